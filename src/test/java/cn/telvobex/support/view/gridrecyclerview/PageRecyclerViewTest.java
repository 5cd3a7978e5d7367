/*
 * Builds PageRecyclerView inside a 300 by 100 content view, with a factory that makes one TextView
 * per item. It checks page counting, filler slots and indicator selection after swipes, and that
 * the grid still pages when no PageIndicator is set. Each swipe comes from swipeLeft, which sends
 * raw touch events and then drains the main looper so the settling scroll finishes before the
 * assertions.
 */
package cn.telvobex.support.view.gridrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageRecyclerViewTest {

    @Test
    public void pagedGridCountsPagesFillsBlanksAndTurnsOnASwipe() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> items = Arrays.asList("a", "b", "c", "d", "e", "f", "g");
        PageRecyclerView grid = new PageRecyclerView(activity);
        PageIndicator indicator = new PageIndicator(activity);
        activity.setContentView(grid, new FrameLayout.LayoutParams(300, 100));
        grid.setScrollType(2);
        grid.setSpan(1, 3);
        grid.setIndicator(indicator);
        grid.setAdapter(grid.new PageAdapter(items, factory(items)));
        shadowOf(Looper.getMainLooper()).idle();
        // Seven items on pages of one row by three give 3 pages, and so 3 indicator dots.
        assertEquals(3, indicator.getChildCount());
        // The adapter is expected to report 10 positions for the 7 real items; the positions after
        // the last item are blank fillers.
        assertEquals(10, grid.getAdapter().getItemCount());

        swipeLeft(grid);
        assertTrue(indicator.getChildAt(1).isSelected());
        // Each swipe is expected to move exactly one page width, 300 pixels: 300 after the first
        // swipe and 600 after the second, with the matching dot selected.
        assertEquals(300, grid.computeHorizontalScrollOffset());
        swipeLeft(grid);
        assertTrue(indicator.getChildAt(2).isSelected());
        assertEquals(600, grid.computeHorizontalScrollOffset());
        // Position 6 is the last real item, "g", and stays visible, while position 7 is a filler
        // that is present but INVISIBLE.
        TextView last = (TextView) grid.getLayoutManager().findViewByPosition(6);
        assertEquals("g", last.getText().toString());
        assertEquals(View.VISIBLE, last.getVisibility());
        assertEquals(View.INVISIBLE, grid.getLayoutManager().findViewByPosition(7).getVisibility());
    }

    @Test
    public void gridWithoutAPageIndicatorShowsItsItemsAndTurnsPages() {
        // No scroll type, span or indicator is set first, so the grid's defaults must still lay
        // out the items.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = Arrays.asList("a", "b", "c", "d");
        PageRecyclerView grid = new PageRecyclerView(activity);
        activity.setContentView(grid, new FrameLayout.LayoutParams(300, 100));
        grid.setAdapter(grid.new PageAdapter(items, factory(items)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", ((TextView) grid.getLayoutManager().findViewByPosition(0)).getText().toString());

        // Switching the scroll type takes effect with a new adapter, and a swipe must still turn a
        // page even though no indicator is set.
        grid.setScrollType(2);
        grid.setAdapter(grid.new PageAdapter(items, factory(items)));
        shadowOf(Looper.getMainLooper()).idle();
        swipeLeft(grid);
        assertEquals(300, grid.computeHorizontalScrollOffset());
    }

    private PageRecyclerView.PageViewFactory factory(final List<String> items) {
        return new PageRecyclerView.PageViewFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }
        };
    }

    /**
     * Drags from x 250 to x 50 at y 50 over 100 ms, 200 pixels to the left, then idles the main
     * looper so the page settles.
     */
    private void swipeLeft(PageRecyclerView grid) {
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 50, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 50, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
