package cn.telvobex.support.utils;

import cn.telvobex.AppHolder;

public class DensityUtils {

    /** The pixels of a length in dp on this screen. */
    public static int dp2px(int dp) {
        return (int) (dp * AppHolder.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
