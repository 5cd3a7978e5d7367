/*
 * Binds one text-only topic row. A new TopicVO or a full invalidation sets a dirty bit, and
 * executeBindings then reads the topic once. It writes the follow count and icon, avatar, nickname
 * and its color, time, link fields, comment count and content. The constructor passes the views
 * from mapBindings to the superclass, with null for two parameters, keeps the remaining views as
 * private fields, and invalidates so the first pass binds them all. Flags are taken and cleared
 * under the object's lock, so setters and the binding pass can interleave without losing a change.
 */
package cn.telvobex.feparks.binding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.model.vo.square.TopicVO;
import cn.telvobex.support.component.BindingUtils;
import cn.telvobex.support.view.DrawableCenterTextView;
import cn.telvobex.support.view.gird.ImageGridByRecyclerView;
import cn.telvobex.support.view.imageview.ImageViewWithRatioListener;

public class TopicTextItemBinding extends TopicItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five untagged views are looked up by id, filling slots 10–14; slots 0–9 are the tagged
     * views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.del_btn, 10);
        sViewsWithIds.put(R.id.image_grid_view, 11);
        sViewsWithIds.put(R.id.single_img_container, 12);
        sViewsWithIds.put(R.id.single_img, 13);
        sViewsWithIds.put(R.id.big_pic_tip, 14);
    }

    public TopicTextItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 15 slots cover the highest index in the id table, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private TopicTextItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed as the container layout, and the two null arguments leave
        // those superclass fields empty for this row, so shared code using them must allow null.
        super(bindingComponent, root, 0
                , (TextView) bindings[14]
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[10]
                , (DrawableCenterTextView) bindings[9]
                , null
                , (ImageView) bindings[1]
                , (ImageGridByRecyclerView) bindings[11]
                , (LinearLayout) bindings[5]
                , (ImageViewWithRatioListener) bindings[13]
                , (RelativeLayout) bindings[12]
                , (TextView) bindings[4]
                , null

        );
        // The root is also containerLayout here, so its tag is cleared through that field
        // alongside the other tagged views.
        this.containerLayout.setTag(null);
        this.btnFollow.setTag(null);
        this.ivHeadIcon.setTag(null);
        this.tvNickname = (TextView) bindings[2];
        this.tvNickname.setTag(null);
        this.tvCreateTime = (TextView) bindings[3];
        this.tvCreateTime.setTag(null);
        this.ivLinkIcon = (ImageView) bindings[6];
        this.ivLinkIcon.setTag(null);
        this.tvLinkTitle = (TextView) bindings[7];
        this.tvLinkTitle.setTag(null);
        this.tvComment = (DrawableCenterTextView) bindings[8];
        this.tvComment.setTag(null);
        this.linkLayout.setTag(null);
        this.contentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private final TextView tvNickname;
    private final TextView tvCreateTime;
    private final ImageView ivLinkIcon;
    private final TextView tvLinkTitle;
    private final DrawableCenterTextView tvComment;
    /**
     * 0x1 marks a new topic and 0x2 a full invalidation. Starting at -1 keeps hasPendingBindings
     * true until the constructor's invalidateAll stores 0x2.
     */
    private long dirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 rather than ORing it in is enough, since that bit alone makes the next
            // pass rewrite every view.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTopic(cn.telvobex.feparks.model.vo.square.TopicVO Topic) {
        // The field is written before the dirty bit, so the pass scheduled below sees the new
        // topic.
        this.topic = Topic;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.topic);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, because the superclass was constructed with a count of zero.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags in one locked step keeps a concurrent setTopic from
            // being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TopicVO topic = this.topic;
        java.lang.String topicUrlTitle = null;
        java.lang.String topicCreateTime = null;
        java.lang.String topicFollowCount = null;
        java.lang.String topicUrlImg = null;
        java.lang.String topicUrl = null;
        java.lang.String topicCommentCount = null;
        java.lang.String topicContent = null;
        java.lang.String topicHeadIcon = null;
        java.lang.String topicUsername = null;
        Drawable followDrawable = null;
        int nicknameColor = 0;

        // Any change rebuilds every value. vip and is_follow are compared with "1".equals on the
        // literal, so a null topic or a missing value counts as false.
        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.String topicVip = null;
            java.lang.String topicIsFollow = null;

            if (topic != null) {
                topicUrlTitle = topic.getUrlTitle();
                topicVip = topic.getVip();
                topicIsFollow = topic.getIs_follow();
                topicCreateTime = topic.getCreate_time();
                topicFollowCount = topic.getFollow_count();
                topicUrlImg = topic.getUrlImg();
                topicUrl = topic.getUrl();
                topicCommentCount = topic.getComment_count();
                topicContent = topic.getContent();
                topicHeadIcon = topic.getHeadIcon();
                topicUsername = topic.getUsername();
            }
            // read "1".equals(topic.vip)
            boolean topicIsVip = "1".equals(topicVip);
            // read "1".equals(topic.is_follow)
            boolean topicIsFollowed = "1".equals(topicIsFollow);
            if ((dirtyFlags & 0x3L) != 0) {
                if (topicIsVip) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (topicIsFollowed) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // read vip ? @color/topic_vip : @color/primary_text
            nicknameColor = getColorFromResource(tvNickname, topicIsVip ? R.color.topic_vip : R.color.primary_text);
            // read followed ? @drawable/topic_follow_on : @drawable/topic_follow
            followDrawable = getDrawableFromResource(btnFollow, topicIsFollowed ? R.drawable.topic_follow_on : R.drawable.topic_follow);
        }
        // With vip "1" the nickname uses topic_vip, otherwise primary_text. With is_follow "1" the
        // follow button gets topic_follow_on, and with "0" or null it gets topic_follow.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btnFollow, topicFollowCount);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.btnFollow, followDrawable);
            BindingUtils.loadAvatar(this.ivHeadIcon, topicHeadIcon);
            this.tvNickname.setTextColor(nicknameColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNickname, topicUsername);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCreateTime, topicCreateTime);
            // The link image comes from urlImg, while the link layout's visibility is decided
            // separately from url.
            BindingUtils.loadImage(this.ivLinkIcon, topicUrlImg, R.drawable.share_link_icon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLinkTitle, topicUrlTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvComment, topicCommentCount);
            BindingUtils.showIfNotEmpty(this.linkLayout, topicUrl);
            // contentView takes its text and then its visibility from the same content value, so
            // both reflect the current topic.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, topicContent);
            BindingUtils.showIfNotEmpty(this.contentView, topicContent);
        }
    }
}
