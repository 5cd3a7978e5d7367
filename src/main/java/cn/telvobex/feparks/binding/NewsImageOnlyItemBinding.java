/*
 * Fills an image-only news item from one NewsVO: its title, image and publish time. setNews stores
 * the object and schedules a pass. executeBindings checks whether the image URL is empty; if it
 * is, imageView and publishTimeTv are hidden and dateTv is shown instead, otherwise the reverse.
 * The publish time is written into both text views either way. mDirtyFlags is shared by all
 * methods and guarded by the object's lock.
 */
package cn.telvobex.feparks.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.model.vo.NewsVO;
import cn.telvobex.support.utils.ImageLoader;
import cn.telvobex.support.utils.StringUtils;

public class NewsImageOnlyItemBinding extends NewsImageBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is found by id alone; every slot is a bound view.
     */
    private static final SparseIntArray sViewsWithIds = null;


    private final android.widget.RelativeLayout rootLayout;
    /**
     * 0x1 marks a new news object and 0x2 a full refresh. Starting at -1 sets every bit until the
     * first pass.
     */
    private long mDirtyFlags = -1L;

    public NewsImageOnlyItemBinding(DataBindingComponent bindingComponent, View view) {
        // 5 slots, 0 to 4, all of them bound views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private NewsImageOnlyItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base class gets null for two views this layout does not have, so those base fields
        // are null for this binding.
        super(bindingComponent, view, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4], null, null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        imageView.setTag(null);
        titleTv.setTag(null);
        publishTimeTv.setTag(null);
        dateTv.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setNews(NewsVO news) {
        this.news = news;
        synchronized (this) {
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
            // Copying and clearing under the lock keeps bits set mid-pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isImgEmpty = false;
        int imageVisibility = 0;
        int dateVisibility = 0;
        String imgUrl = null;
        String title = null;
        NewsVO news = this.news;
        String publishtime = null;

        // Either bit in 0x3 rebinds every view.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null news leaves all strings null, so the texts are set to null text.
            if (news != null) {
                // read news.title
                title = news.getTitle();
                // read news.img
                imgUrl = news.getImg();
                // read news.publishtime
                publishtime = news.getPublishtime();
            }
            // read StringUtils.isEmpty(news.img)
            isImgEmpty = StringUtils.isEmpty(imgUrl);
            if ((dirtyFlags & 0x3L) != 0) {
                if (isImgEmpty) {
                    dirtyFlags |= 0x8L | 0x20L;
                } else {
                    dirtyFlags |= 0x4L | 0x10L;
                }
            }
            // read isImgEmpty ? View.GONE : View.VISIBLE
            imageVisibility = isImgEmpty ? View.GONE : View.VISIBLE;
            // read isImgEmpty ? View.VISIBLE : View.GONE
            dateVisibility = isImgEmpty ? View.VISIBLE : View.GONE;
        }

        // Example: an img that StringUtils.isEmpty reports as empty hides imageView and
        // publishTimeTv and shows dateTv; any other img reverses this.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoader.loadImage(this.imageView, imgUrl);
            this.imageView.setVisibility(imageVisibility);
            TextViewBindingAdapter.setText(this.titleTv, title);
            TextViewBindingAdapter.setText(this.publishTimeTv, publishtime);
            this.publishTimeTv.setVisibility(imageVisibility);
            TextViewBindingAdapter.setText(this.dateTv, publishtime);
            this.dateTv.setVisibility(dateVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone passes the 0x3 test, so a plain assignment is enough.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
