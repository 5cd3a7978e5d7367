/*
 * Holds the views shared by the image and text topic item bindings and routes the topic variable
 * to them. Subclasses pass every view to the constructor and implement setTopic. setVariable is
 * the generic entry point of data binding, so a call with BR.topic ends in the subclass's
 * setTopic.
 */
package cn.telvobex.feparks.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.model.vo.square.TopicVO;
import cn.telvobex.support.view.DrawableCenterTextView;
import cn.telvobex.support.view.gird.ImageGridByRecyclerView;
import cn.telvobex.support.view.imageview.ImageViewWithRatioListener;

/**
 * Base of the topic item bindings (layouts topic_image_item and topic_text_item): the views both
 * layouts expose and the bound TopicVO. headLine and typeTitle are null in the text item.
 */
public abstract class TopicItemBaseBinding extends ViewDataBinding {
    public final TextView bigPicTip;
    public final LinearLayout containerLayout;
    public final ImageView delBtn;
    public final DrawableCenterTextView btnFollow;
    public final View headLine;
    public final ImageView ivHeadIcon;
    public final ImageGridByRecyclerView imageGridView;
    public final LinearLayout linkLayout;
    public final ImageViewWithRatioListener singleImg;
    public final RelativeLayout singleImgContainer;
    public final TextView contentView;
    public final LinearLayout typeTitle;
    /**
     * Holds the bound topic; subclasses assign it in their setTopic.
     */
    protected TopicVO topic;

    protected TopicItemBaseBinding(Object bindingComponent, View root, int localFieldCount,
            TextView bigPicTip, LinearLayout containerLayout, ImageView delBtn,
            DrawableCenterTextView btnFollow, View headLine, ImageView ivHeadIcon,
            ImageGridByRecyclerView imageGridView, LinearLayout linkLayout,
            ImageViewWithRatioListener singleImg, RelativeLayout singleImgContainer,
            TextView contentView, LinearLayout typeTitle) {
        // localFieldCount goes straight to ViewDataBinding, which sizes its table of observed
        // fields from it.
        super(bindingComponent, root, localFieldCount);
        this.bigPicTip = bigPicTip;
        this.containerLayout = containerLayout;
        this.delBtn = delBtn;
        this.btnFollow = btnFollow;
        this.headLine = headLine;
        this.ivHeadIcon = ivHeadIcon;
        this.imageGridView = imageGridView;
        this.linkLayout = linkLayout;
        this.singleImg = singleImg;
        this.singleImgContainer = singleImgContainer;
        this.contentView = contentView;
        this.typeTitle = typeTitle;
    }

    /**
     * Implemented per layout and reached either directly or through setVariable.
     */
    public abstract void setTopic(TopicVO topic);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, which tells the caller that this binding has no
        // such variable.
        if (BR.topic != variableId) {
            return false;
        }
        // The value must be a TopicVO or null, because it is cast without a check.
        setTopic((TopicVO) variable);
        return true;
    }
}
