/*
 * Fills a text-only news item from one NewsVO: title, type name, content, publish time and a read
 * marker. setNews stores the object and schedules a pass. executeBindings decides whether the
 * content is empty and whether the item is read, then sets the texts and visibilities. The read
 * marker is made INVISIBLE rather than GONE, so it keeps its space in the row. mDirtyFlags is
 * shared by all methods and guarded by the object's lock.
 */
package cn.telvobex.feparks.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.model.vo.NewsVO;
import cn.telvobex.support.utils.StringUtils;

public class NewsTextItemBinding extends NewsTextBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every slot is a view bound in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = null;


    private final android.widget.RelativeLayout rootLayout;
    private final TextView typenameTv;
    private final TextView publishTimeTv;
    private final TextView readFlagView;
    /**
     * 0x1 marks a new news object and 0x2 a full refresh. Starting at -1 sets every bit until the
     * first pass.
     */
    private long mDirtyFlags = -1L;

    public NewsTextItemBinding(DataBindingComponent bindingComponent, View view) {
        // 6 slots, 0 to 5, all of them bound views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private NewsTextItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 0 observed fields; onFieldChange always returns false.
        super(bindingComponent, view, 0, (TextView) bindings[2], (TextView) bindings[1]);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        typenameTv = (TextView) bindings[3];
        typenameTv.setTag(null);
        publishTimeTv = (TextView) bindings[4];
        publishTimeTv.setTag(null);
        readFlagView = (TextView) bindings[5];
        readFlagView.setTag(null);
        contentTv.setTag(null);
        titleTv.setTag(null);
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
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps bits set mid-pass for the next pass.
            mDirtyFlags = 0;
        }
        boolean isReadFlag = false;
        String contentStr = null;
        String title = null;
        boolean isContentEmpty = false;
        String typename = null;
        NewsVO news = this.news;
        String publishtime = null;
        String isRead = null;
        int contentVisibility = 0;
        int readFlagVisibility = 0;

        // Either bit in 0x3 rebinds all six views.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null news leaves every string null, so the texts are set to null text.
            if (news != null) {
                // read news.title
                title = news.getTitle();
                // read news.typename
                typename = news.getTypename();
                // read news.content
                contentStr = news.getContent();
                // read news.publishtime
                publishtime = news.getPublishtime();
                // read news.isRead
                isRead = news.getIsRead();
            }
            // read StringUtils.isEmpty(news.content)
            isContentEmpty = StringUtils.isEmpty(contentStr);
            // read "1".equals(news.isRead)
            isReadFlag = "1".equals(isRead);
            if ((dirtyFlags & 0x3L) != 0) {
                if (isContentEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (isReadFlag) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // read isContentEmpty ? View.GONE : View.VISIBLE
            contentVisibility = isContentEmpty ? View.GONE : View.VISIBLE;
            // read isReadFlag ? View.INVISIBLE : View.VISIBLE
            readFlagVisibility = isReadFlag ? View.INVISIBLE : View.VISIBLE;
        }

        // Example: isRead "1" makes readFlagView INVISIBLE while keeping its space; any other
        // value, null included, shows it. Content that StringUtils.isEmpty reports as empty hides
        // contentTv with GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.typenameTv, typename);
            TextViewBindingAdapter.setText(this.publishTimeTv, publishtime);
            this.readFlagView.setVisibility(readFlagVisibility);
            TextViewBindingAdapter.setText(this.contentTv, contentStr);
            this.contentTv.setVisibility(contentVisibility);
            TextViewBindingAdapter.setText(this.titleTv, title);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone passes the 0x3 test; assigning it also drops the starting -1.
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
