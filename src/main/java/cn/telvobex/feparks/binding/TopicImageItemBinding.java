/*
 * Binds one topic row that carries images. Replacing the TopicVO or invalidating the binding sets
 * a dirty bit and requests a rebind. executeBindings then reads the topic's fields once, turns the
 * follow and comment values into drawables, and writes text, avatar, link image and link
 * visibility. The constructor passes the views resolved by mapBindings to the superclass, keeps
 * the rest as private fields, and invalidates so the first pass binds everything. Bits are taken
 * and cleared under the object's lock before any view is written.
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

public class TopicImageItemBinding extends TopicItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 10–18 of the bindings array come from these ids, while slots 0–9 are the tagged views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_line, 10);
        sViewsWithIds.put(R.id.container, 11);
        sViewsWithIds.put(R.id.del_btn, 12);
        sViewsWithIds.put(R.id.title, 13);
        sViewsWithIds.put(R.id.image_grid_view, 14);
        sViewsWithIds.put(R.id.single_img_container, 15);
        sViewsWithIds.put(R.id.single_img, 16);
        sViewsWithIds.put(R.id.big_pic_tip, 17);
        sViewsWithIds.put(R.id.type_title, 18);
    }

    public TopicImageItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 19 slots cover the highest index in the id table, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private TopicImageItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, so each cast must match
        // the type of the view at that slot or construction throws ClassCastException.
        super(bindingComponent, root, 0
                            , (TextView) bindings[17]
                            , (LinearLayout) bindings[11]
                            , (ImageView) bindings[12]
                            , (DrawableCenterTextView) bindings[9]
                            , (View) bindings[10]
                            , (ImageView) bindings[1]
                            , (ImageGridByRecyclerView) bindings[14]
                            , (LinearLayout) bindings[4]
                            , (ImageViewWithRatioListener) bindings[16]
                            , (RelativeLayout) bindings[15]
                            , (TextView) bindings[13]
                            , (LinearLayout) bindings[18]

        );
        // btnFollow and ivHeadIcon were assigned by the superclass constructor, so their tags can
        // only be cleared after super returns.
        this.btnFollow.setTag(null);
        this.ivHeadIcon.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvUsername = (TextView) bindings[2];
        this.tvUsername.setTag(null);
        this.tvCreateTime = (TextView) bindings[3];
        this.tvCreateTime.setTag(null);
        this.ivShareLink = (ImageView) bindings[5];
        this.ivShareLink.setTag(null);
        this.tvLinkTitle = (TextView) bindings[6];
        this.tvLinkTitle.setTag(null);
        this.tvTopicName = (TextView) bindings[7];
        this.tvTopicName.setTag(null);
        this.tvComment = (DrawableCenterTextView) bindings[8];
        this.tvComment.setTag(null);
        this.linkLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private final LinearLayout layoutRoot;
    private final TextView tvUsername;
    private final TextView tvCreateTime;
    private final ImageView ivShareLink;
    private final TextView tvLinkTitle;
    private final TextView tvTopicName;
    private final DrawableCenterTextView tvComment;
    /**
     * 0x1 means a new topic and 0x2 a full invalidation. The initial -1 keeps hasPendingBindings
     * true until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting drops any pending 0x1, which is harmless because 0x2 already forces
                // every value to be recomputed.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit waits; the next executeBindings zeroes the field as its first
            // step.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

            @Override
            public void setTopic(cn.telvobex.feparks.model.vo.square.TopicVO Topic) {
            // The topic is stored before the bit is set, so the pass triggered by requestRebind
            // reads the new value.
            this.topic = Topic;
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                // Listeners on this binding are told the topic variable changed before the rebind
                // is scheduled.
                notifyPropertyChanged(BR.topic);
                super.requestRebind();
            }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were passed to the superclass, so there is no observed field whose
        // change could land here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags together under the lock keeps a concurrent setTopic
            // from being lost between the read and the reset.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TopicVO topic = this.topic;
        java.lang.String topicUrlTitle = null;
        java.lang.String topicCreateTime = null;
        java.lang.String topicSquareName = null;
        java.lang.String topicFollowCount = null;
        java.lang.String topicUrlImg = null;
        java.lang.String topicUrl = null;
        java.lang.String topicCommentCount = null;
        java.lang.String topicHeadIcon = null;
        java.lang.String topicUsername = null;
        Drawable followDrawable = null;
        Drawable commentDrawable = null;
        int usernameColor = 0;

        // One test covers both bits, so any change rebuilds every view value. A null topic leaves
        // all strings null, and both "1" tests then give false.
        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.String topicVip = null;
            java.lang.String topicIsFollow = null;

            if (topic != null) {
                topicUrlTitle = topic.getUrlTitle();
                topicVip = topic.getVip();
                topicIsFollow = topic.getIs_follow();
                topicCreateTime = topic.getCreate_time();
                topicSquareName = topic.getTopic_Square_name();
                topicFollowCount = topic.getFollow_count();
                topicUrlImg = topic.getUrlImg();
                topicUrl = topic.getUrl();
                topicCommentCount = topic.getComment_count();
                topicHeadIcon = topic.getHeadIcon();
                topicUsername = topic.getUsername();
            }
            // read "1".equals(topic.vip)
            boolean topicIsVip = "1".equals(topicVip);
            // read "1".equals(topic.is_follow)
            boolean topicIsFollowed = "1".equals(topicIsFollow);
            // read "0".equals(topic.comment_count)
            boolean noComment = "0".equals(topicCommentCount);
            if((dirtyFlags & 0x3L) != 0) {
                if(topicIsVip) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(topicIsFollowed) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // The username color always comes from the color_18191a resource. Follow state uses
            // "1".equals on the literal, so null, "0" or any other value selects
            // topic_list_iteam_chick, and only "1" selects topic_list_item_clicked.
            usernameColor = getColorFromResource(tvUsername, R.color.color_18191a);
            // read followed ? @drawable/topic_list_item_clicked : @drawable/topic_list_iteam_chick
            followDrawable = (topicIsFollowed) ? getDrawableFromResource(btnFollow, R.drawable.topic_list_item_clicked)
                    : getDrawableFromResource(btnFollow, R.drawable.topic_list_iteam_chick);

            // Only the exact string "0" counts as no comment. "0" gives the topic_comment
            // drawable, while "3" or a null count give topic_comment_tag.
            boolean hasComment = !noComment;
            if((dirtyFlags & 0x3L) != 0) {
                if(hasComment) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // read hasComment ? @drawable/topic_comment_tag : @drawable/topic_comment
            commentDrawable = (hasComment) ? getDrawableFromResource(tvComment, R.drawable.topic_comment_tag)
                    : getDrawableFromResource(tvComment, R.drawable.topic_comment);
        }
        // All views are written in one block under the same bit test. setDrawableLeft puts
        // followDrawable to the left of the follow count on btnFollow.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.btnFollow, followDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btnFollow, topicFollowCount);
            BindingUtils.loadAvatar(this.ivHeadIcon, topicHeadIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvUsername, topicUsername);
            this.tvUsername.setTextColor(usernameColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCreateTime, topicCreateTime);
            // The link image and the link layout's visibility take separate topic values, urlImg
            // and url, and loadImage also receives share_link_icon as a drawable argument.
            BindingUtils.loadImage(this.ivShareLink, topicUrlImg, R.drawable.share_link_icon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLinkTitle, topicUrlTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTopicName, topicSquareName);
            // The comment count is shown as raw text, and its icon is set right after from the
            // drawable chosen above.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvComment, topicCommentCount);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.tvComment, commentDrawable);
            BindingUtils.showIfNotEmpty(this.linkLayout, topicUrl);
        }
    }
}
