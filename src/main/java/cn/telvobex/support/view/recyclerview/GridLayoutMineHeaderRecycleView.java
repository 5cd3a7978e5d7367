package cn.telvobex.support.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/** The personal-info header's item grid. */
public class GridLayoutMineHeaderRecycleView extends GridLayoutRecycleView {

    public GridLayoutMineHeaderRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the list its adapter holds, after a change. */
    public void setList(List<?> list) {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
