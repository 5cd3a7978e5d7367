/*
 * A horizontally paged grid RecyclerView that groups items into pages of spanRow × spanColumn
 * cells and, depending on scrollType, either mirrors the scroll position on a SeekBar (1) or snaps
 * one page per swipe and updates a PageIndicator (2). The inner PageAdapter sizes each cell from
 * the parent width and page margin and, in type 2, pads the list with one page of invisible cells.
 * currentPage (1-based), pageCount and totalScrollX are shared by setAdapter, updatePageCount and
 * onTouchEvent. The PageAdapter constructor reads scrollType and the indicators, so setScrollType,
 * setSpan and setIndicator must be called before the adapter is created.
 */
package cn.telvobex.support.view.gridrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.util.List;

public class PageRecyclerView extends RecyclerView {
    //最大行数
    private int spanRow;
    //最大列数
    private int spanColumn;

    private Context context = null;
    private PageAdapter adapter = null;
    /**
     * -2000 marks that no touch-down x is recorded; it is reset after each release and in
     * setAdapter.
     */
    private float downX = -2000;
    private float moveX = 0;
    /**
     * Running sum of horizontal scroll dx from onScrolled, i.e. the current pixel offset that the
     * page snap in onTouchEvent is measured against.
     */
    private float totalScrollX = 0;

    private int pageCount = 0;
    /**
     * Kept between 1 and pageCount by the swipe logic; indicators receive currentPage - 1.
     */
    private int currentPage = 1;
    private int pageMargin = 0;
    private int swipeThreshold;
    private PageIndicator pageIndicator = null;
    private SeekBar seekBarIndicator = null;

    //滚动类别
    private int scrollType = 0;

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults of 1 row and 3 columns are set before init so its first layout manager uses them.
     */
    public PageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        spanRow = 1;
        spanColumn = 3;
        init(context);
    }

    /**
     * 进度条指示器
     */
    private void initSeekBar() {
        seekBarIndicator.setPadding(0, 0, 0, 0);
        seekBarIndicator.setThumbOffset(0);
        // Each setIndicator(SeekBar) call runs this, so repeated calls add further listeners; the
        // bar's max is range minus extent, e.g. range 2400 and extent 800 give max 1600, and
        // offset 800 gives progress 800.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //屏幕标准宽度
                int itmWidth = computeHorizontalScrollExtent();
                //滚动范围
                int itmSize = computeHorizontalScrollRange();
                //偏移量
                int itmOffset = computeHorizontalScrollOffset();
                //滚动条盘最大值
                int itmMark = itmSize - itmWidth;
                //设置滚动条最大值
                seekBarIndicator.setMax(itmMark);

                // A scroll callback with dx of 0 sets the bar back to 0.
                if (dx == 0) {
                    seekBarIndicator.setProgress(0);
                } else if (dx > 0 || dx < 0) {
                    seekBarIndicator.setProgress(itmOffset);
                }
            }
        });
    }

    private void init(Context context) {
        this.context = context;
        // With a horizontal grid the span count is the row count, so items fill each column top to
        // bottom before moving right.
        setLayoutManager(new GridLayoutManager(this.context, spanRow, GridLayoutManager.HORIZONTAL, false));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 更新PageIndicator中点个数
     */
    private void updatePageCount() {
        // For example, 7 items on a 1×3 page give ceil(7/3) = 3 pages, and an empty list gives 0.
        // Without a pageIndicator only the count is kept.
        int newPageCount = (int) (Math.ceil((double) adapter.items.size() / (spanRow * spanColumn)));
        if (newPageCount != pageCount) {
            if (pageIndicator != null) {
                pageIndicator.setPageCount(newPageCount);
            }
            // Shrinking while on the last page moves to the new last page, e.g. 3 pages on page 3
            // dropping to 2 pages sets currentPage to 2 and scrolls back one view width.
            if (newPageCount < pageCount && currentPage == pageCount) {
                currentPage = newPageCount;
                smoothScrollBy(-getWidth(), 0);
            }

            if (pageIndicator != null) {
                pageIndicator.setSelectedPage(currentPage - 1);
            }
            // pageCount is updated last so the checks above compare against the old count; adapter
            // must be non-null here.
            pageCount = newPageCount;
        }
    }

    /**
     * 设置跨度 - spanRow : 行数   spanColumn: 列数
     */
    public void setSpan(int spanRow, int spanColumn) {
        // Zero or negative arguments keep the previous value.
        this.spanRow = (spanRow <= 0) ? this.spanRow : spanRow;
        // The layout manager is then rebuilt from scrollType, so call setScrollType first; the new
        // spans also change the page size used by updatePageCount and PageAdapter.
        this.spanColumn = (spanColumn <= 0) ? this.spanColumn : spanColumn;

        //重新设置 - 布局管理器
        if (scrollType == 0) {
            //禁用滑动
            setLayoutManager(new GridLayoutManager(this.context, this.spanColumn));
        } else {
            //横向滑动
            setLayoutManager(new GridLayoutManager(this.context, this.spanRow, GridLayoutManager.HORIZONTAL, false));
        }

    }

    /**
     * 获取跨度 - 列数
     */
    public float getSpanColumn() {
        return spanColumn;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // An eighth of the width, e.g. 100 px for an 800 px view.
        swipeThreshold = getMeasuredWidth() / 8;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        //累计横向滚动距离
        totalScrollX = totalScrollX + dx;
        super.onScrolled(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        //左右滑动视图指示器：按页滑动
        if (scrollType == 2) {
            // Only type 2 handles touches here; other types pass every event straight to super.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If no down event was seen, the first move supplies the start x.
                    if (downX == -2000) {
                        downX = e.getX();
                    }

                    // On the last page a leftward drag is consumed, so the list cannot scroll on
                    // into the padding cells.
                    if (currentPage == pageCount && (downX - e.getX() > 0)) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Positive moveX means the finger moved right, toward the previous page.
                    moveX = e.getX() - downX;
                    // With threshold 100, a -150 px drag advances a page; a -60 px drag keeps the
                    // page but still snaps back below.
                    if (Math.abs(moveX) > swipeThreshold) {
                        if (moveX > 0) {
                            currentPage = (currentPage == 1) ? 1 : currentPage - 1;
                        } else {
                            currentPage = (currentPage == pageCount) ? pageCount : currentPage + 1;
                        }

                        if (pageIndicator != null) {
                            pageIndicator.setSelectedPage(currentPage - 1);
                        }
                    }
                    // Scrolls to the page's start offset, e.g. width 800, page 2 and totalScrollX
                    // 950 give a scroll of -150; returning true keeps the release from super.
                    smoothScrollBy((int) ((currentPage - 1) * getWidth() - totalScrollX), 0);
                    downX = -2000;
                    return true;
                default:
                    break;
            }
        }

        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter must be a PageAdapter or the cast throws; paging state is reset before pages
        // are recounted.
        super.setAdapter(adapter);

        this.adapter = (PageAdapter) adapter;
        currentPage = 1;
        pageCount = 0;
        totalScrollX = 0;
        downX = -2000;
        updatePageCount();
    }

    public void setIndicator(SeekBar mSeekBar) {
        seekBarIndicator = mSeekBar;
        seekBarIndicator.setVisibility(View.VISIBLE);
        // The bar is shown and a scroll listener installed; a later PageAdapter constructor may
        // hide it again.
        initSeekBar();
    }

    public void setIndicator(PageIndicator pageIndicator) {
        this.pageIndicator = pageIndicator;
        this.pageIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Read when cells are created and bound; set it before the first view holder is made, since
     * itemWidth is cached then.
     */
    public void setPageMargin(int margin) {
        pageMargin = margin;
    }

    /**
     * 设置滚动类别：0 - 禁用滑动；1 - 进度条指示器；2 - 左右滑动视图指示器
     */
    public void setScrollType(int scrollType) {
        // Read by setSpan, onTouchEvent and the PageAdapter constructor; changing it after the
        // adapter exists does not change its item count.
        this.scrollType = scrollType;
    }

    /**
     * bindViewHolder is called only for positions below the real item count.
     */
    public interface PageViewFactory {
        ViewHolder createViewHolder(ViewGroup parent, int viewType);

        void bindViewHolder(ViewHolder holder, int position);
    }

    /**
     * An inner class, so it reads this view's spans, margin, scrollType and indicators and needs
     * an enclosing PageRecyclerView to be created.
     */
    public class PageAdapter extends Adapter<ViewHolder> {
        private List<?> items = null;
        private PageViewFactory factory = null;
        private int itemWidth = 0;
        private int itemCount = 0;

        public PageAdapter(List<?> items, PageViewFactory factory) {
            this.items = items;
            this.factory = factory;

            // Both indicators are hidden first, then only the one matching scrollType is shown
            // again.
            if (seekBarIndicator != null) {
                seekBarIndicator.setVisibility(View.GONE);
            }

            if (pageIndicator != null) {
                pageIndicator.setVisibility(View.GONE);
            }

            // The count is fixed here; type 2 adds one full page of blank cells, e.g. 7 items on a
            // 1×3 page give 10 cells.
            if (scrollType == 0) {
                //禁用滑动
                this.itemCount = this.items.size();
            } else if (scrollType == 1) {
                //进度条指示器
                this.itemCount = this.items.size();
                if (seekBarIndicator != null) {
                    seekBarIndicator.setVisibility(View.VISIBLE);
                }
            } else if (scrollType == 2) {
                //左右滑动视图指示器
                this.itemCount = this.items.size() + spanRow * spanColumn;
                if (pageIndicator != null) {
                    pageIndicator.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public int getItemCount() {
            return this.itemCount;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            //spanColumn=1
            if (spanColumn == 1) {
                // A single-column page is one cell wide plus a margin on each side.
                holder.itemView.getLayoutParams().width = itemWidth + 2 * pageMargin;
                holder.itemView.setPadding(pageMargin, 0, pageMargin, 0);
            } else {
                // Since columns fill top to bottom, remainders below spanRow form a page's first
                // column and the last spanRow remainders its last column, e.g. 2×3 gives 0–1
                // first, 4–5 last, 2–3 middle.
                int remainder = position % (spanRow * spanColumn);
                if (remainder < spanRow) {
                    //每一页第一列
                    holder.itemView.getLayoutParams().width = itemWidth + pageMargin;
                    holder.itemView.setPadding(pageMargin, 0, 0, 0);
                } else if (remainder >= spanRow * spanColumn - spanRow) {
                    //每一页最后一列
                    holder.itemView.getLayoutParams().width = itemWidth + pageMargin;
                    holder.itemView.setPadding(0, 0, pageMargin, 0);
                } else {
                    //每一页中间列
                    holder.itemView.getLayoutParams().width = itemWidth;
                    holder.itemView.setPadding(0, 0, 0, 0);
                }
            }

            // Positions past the real items are padding cells that keep their space but stay
            // hidden.
            if (position < items.size()) {
                holder.itemView.setVisibility(View.VISIBLE);
                factory.bindViewHolder(holder, position);
            } else {
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Computed once from the first parent width, e.g. (1080 - 2×30) / 3 = 340; a width of
            // 0 leaves it 0 and it is tried again on the next creation.
            if (itemWidth <= 0) {
                itemWidth = (parent.getWidth() - 2 * pageMargin) / spanColumn;
            }

            // The view is measured with unspecified specs to find its natural height, then its
            // layout params are given itemWidth and that height.
            ViewHolder holder = factory.createViewHolder(parent, viewType);

            //测量view
            holder.itemView.measure(0, 0);
            //获取布局参数
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            //设置宽度
            params.width = itemWidth;
            //设置高度
            params.height = holder.itemView.getMeasuredHeight();

            return holder;
        }

    }
}
