/*
 * Fills a news list item from one NewsVO: title, publish time, an image and a read marker. setNews
 * stores the object, sets a dirty bit and schedules a pass. executeBindings derives two booleans,
 * the read state and whether the image URL is empty, and from them picks the title color and which
 * views are visible. The publish time goes into two text views, of which only one is shown:
 * publishTimeTv when there is an image, dateTv when there is not. mDirtyFlags is shared and
 * guarded by the object's lock.
 */
package cn.telvobex.feparks.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.model.vo.NewsVO;
import cn.telvobex.support.utils.ImageLoader;
import cn.telvobex.support.utils.StringUtils;

public class NewsImageItemBinding extends NewsImageBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 6, rv_new, is found by id and passed to the base class; slots 0 to 5 are the bound
        // views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_new, 6);
    }

    private final LinearLayout rootLayout;
    /**
     * 0x1 marks a new news object and 0x2 a full refresh. Starting at -1 sets every bit until the
     * first pass.
     */
    private long mDirtyFlags = -1L;

    public NewsImageItemBinding(DataBindingComponent bindingComponent, View view) {
        // 7 slots, one past slot 6.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private NewsImageItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ImageView) bindings[5], (TextView) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4], (RelativeLayout) bindings[6], (TextView) bindings[1]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        imageView.setTag(null);
        titleTv.setTag(null);
        publishTimeTv.setTag(null);
        dateTv.setTag(null);
        readFlagLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setNews(NewsVO news) {
        this.news = news;
        synchronized (this) {
            // Set after the field, so the pass, which reads the field after taking the bits, sees
            // the new object.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.news);
        // Schedules the pass rather than running it, so several changes can share one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing while copying under the lock keeps bits set mid-pass for the next pass.
            mDirtyFlags = 0;
        }
        boolean isReadFlag = false;
        boolean isImgEmpty = false;
        int titleColor = 0;
        int imageVisibility = 0;
        int dateVisibility = 0;
        int readFlagVisibility = 0;
        NewsVO news = this.news;
        String publishtime = null;
        String isRead = null;
        String title = null;
        String imgUrl = null;

        // 0x3 covers both bits; either one rebinds every view in the item.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null news leaves every string null, so the texts are set to null text.
            if (news != null) {
                // read news.publishtime
                publishtime = news.getPublishtime();
                // read news.isRead
                isRead = news.getIsRead();
                // read news.title
                title = news.getTitle();
                // read news.img
                imgUrl = news.getImg();
            }
            // read "1".equals(news.isRead)
            isReadFlag = "1".equals(isRead);
            // read StringUtils.isEmpty(news.img)
            isImgEmpty = StringUtils.isEmpty(imgUrl);
            if ((dirtyFlags & 0x3L) != 0) {
                if (isReadFlag) {
                    dirtyFlags |= 0x20L | 0x200L;
                } else {
                    dirtyFlags |= 0x10L | 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (isImgEmpty) {
                    dirtyFlags |= 0x8L | 0x80L;
                } else {
                    dirtyFlags |= 0x4L | 0x40L;
                }
            }
            // read isReadFlag ? @color/grey_label_text : @color/primary_text
            titleColor = getColorFromResource(titleTv, isReadFlag ? R.color.grey_label_text : R.color.primary_text);
            // read isReadFlag ? View.GONE : View.VISIBLE
            readFlagVisibility = isReadFlag ? View.GONE : View.VISIBLE;
            // read isImgEmpty ? View.GONE : View.VISIBLE
            imageVisibility = isImgEmpty ? View.GONE : View.VISIBLE;
            // read isImgEmpty ? View.VISIBLE : View.GONE
            dateVisibility = isImgEmpty ? View.VISIBLE : View.GONE;
        }

        // Example: isRead "1" gives a grey_label_text title and hides readFlagLayout; any other
        // value, null included, gives primary_text and shows it. An img that StringUtils.isEmpty
        // does not accept as empty shows imageView and publishTimeTv and hides dateTv; an empty
        // img does the reverse.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageView.setVisibility(imageVisibility);
            ImageLoader.loadImage(this.imageView, imgUrl);
            TextViewBindingAdapter.setText(this.titleTv, title);
            this.titleTv.setTextColor(titleColor);
            TextViewBindingAdapter.setText(this.publishTimeTv, publishtime);
            this.publishTimeTv.setVisibility(imageVisibility);
            TextViewBindingAdapter.setText(this.dateTv, publishtime);
            this.dateTv.setVisibility(dateVisibility);
            this.readFlagLayout.setVisibility(readFlagVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment is enough because 0x2 alone passes the 0x3 test; it also drops the
            // starting -1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any leftover bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
