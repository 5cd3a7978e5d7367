/*
 * Declares the view references and the topic variable that a topic row binding exposes, and leaves
 * setTopic for subclasses to implement. A subclass constructor resolves its views and passes them
 * in, and because the fields are final they are fixed once the binding exists.
 */
package cn.telvobex.feparks.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.model.vo.square.TopicVO;
import cn.telvobex.support.view.DrawableCenterTextView;
import cn.telvobex.support.view.gird.ImageGridByRecyclerView;
import cn.telvobex.support.view.imageview.ImageViewWithRatioListener;

public abstract class TopicItemBinding extends ViewDataBinding {
    public final TextView titleView;
    public final LinearLayout containerLayout;
    public final ImageView avatarView;
    public final ImageView ivCover;
    public final DrawableCenterTextView delButton;
    public final ImageView ivHeadIcon;
    public final ImageGridByRecyclerView imageGrid;
    public final ImageView ivLinkIcon;
    public final RelativeLayout layoutSingleImage;
    public final LinearLayout layoutBottom;
    public final ImageViewWithRatioListener singleImage;
    public final RelativeLayout bigPicLayout;
    public final TextView typeTitle;
    public final LinearLayout headLine;
    public final View headLineDivider;
    // variable values
    protected TopicVO topic;

    protected TopicItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleView
            , LinearLayout containerLayout
            , ImageView avatarView
            , ImageView ivCover
            , DrawableCenterTextView delButton
            , ImageView ivHeadIcon
            , ImageGridByRecyclerView imageGrid
            , ImageView ivLinkIcon
            , RelativeLayout layoutSingleImage
            , LinearLayout layoutBottom
            , ImageViewWithRatioListener singleImage
            , RelativeLayout bigPicLayout
            , TextView typeTitle
            , LinearLayout headLine
            , View headLineDivider

    ) {
        // _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields
        // from it.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument is stored unchecked, so a view passed as null stays null in its field.
        this.titleView = titleView;
        this.containerLayout = containerLayout;
        this.avatarView = avatarView;
        this.ivCover = ivCover;
        this.delButton = delButton;
        this.ivHeadIcon = ivHeadIcon;
        this.imageGrid = imageGrid;
        this.ivLinkIcon = ivLinkIcon;
        this.layoutSingleImage = layoutSingleImage;
        this.layoutBottom = layoutBottom;
        this.singleImage = singleImage;
        this.bigPicLayout = bigPicLayout;
        this.typeTitle = typeTitle;
        this.headLine = headLine;
        this.headLineDivider = headLineDivider;
    }
    /**
     * Abstract so each concrete layout binding decides how a new topic reaches its views.
     */
    public abstract void setTopic(cn.telvobex.feparks.model.vo.square.TopicVO topic);
}
