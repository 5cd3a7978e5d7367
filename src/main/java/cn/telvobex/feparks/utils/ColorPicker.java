/*
 * Returns a randomly chosen pair of a color value and a background drawable resource id. The
 * four-entry list is built from application resources on the first call and reused afterwards.
 */
package cn.telvobex.feparks.utils;

import android.util.Pair;

import cn.telvobex.AppHolder;
import cn.telvobex.feparks.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPicker {
    /**
     * Filled lazily by nextPair. Every entry pairs the white color value with a different drawable
     * id.
     */
    private static List<Pair<Integer, Integer>> colorPairs;
    private static int selectedIndex;


    public static Pair<Integer, Integer> nextPair() {
        // Math.random() lies in [0,1), so multiplying by 4, truncating and adding 1 gives 1..4.
        // For example, 0.6 becomes 2+1=3, and get(2) then returns the orange pair.
        selectedIndex = ((int) (Math.random() * 4) + 1);

        if (colorPairs == null) {
            colorPairs = new ArrayList<>();
            colorPairs.add(Pair.create(AppHolder.getContext().getResources().getColor(R.color.white), R.drawable.text_red_color));
            colorPairs.add(Pair.create(AppHolder.getContext().getResources().getColor(R.color.white), R.drawable.text_blue_color));
            colorPairs.add(Pair.create(AppHolder.getContext().getResources().getColor(R.color.white), R.drawable.text_orange_color));
            colorPairs.add(Pair.create(AppHolder.getContext().getResources().getColor(R.color.white), R.drawable.text_green_color));
        }
        return colorPairs.get(selectedIndex-1);
    }

}
