/*
 * Draws the dots as plain Views with the page_indicator_dot background, whose selected state marks
 * the current page.
 */
package cn.telvobex.support.view.gridrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.telvobex.feparks.R;

/**
 * Row of dots, one per page of a PageRecyclerView, with the current page's dot selected.
 */
public class PageIndicator extends LinearLayout {

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setPageCount(int count) {
        // Clears the old dots first, so a new count replaces them rather than adding to them. New
        // dots start unselected, so call setSelectedPage afterwards.
        removeAllViews();
        // Converts 6 dp to pixels: at density 3 a dot is 18 px wide, with 9 px on each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.page_indicator_dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }

    public void setSelectedPage(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0..count-1 leaves every dot unselected.
            getChildAt(i).setSelected(i == index);
        }
    }
}
