package cn.telvobex.support.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A widget's grid inside the scrolling main page: it shows all its cells and leaves scrolling to
 * the page.
 */
public class GridLayoutRecycleView extends RecyclerView {

    public GridLayoutRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
