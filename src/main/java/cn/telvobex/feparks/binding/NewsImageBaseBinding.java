package cn.telvobex.feparks.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.model.vo.NewsVO;

/**
 * Base of the news item bindings with an image (layouts news_image_item and news_image_only_item):
 * the views they expose and the bound NewsVO. rvNew and readFlagLayout are null in the image-only
 * item.
 */
public abstract class NewsImageBaseBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView titleTv;
    public final TextView publishTimeTv;
    public final TextView dateTv;
    public final RelativeLayout rvNew;
    public final TextView readFlagLayout;
    protected NewsVO news;

    protected NewsImageBaseBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView imageView, TextView titleTv, TextView publishTimeTv, TextView dateTv,
            RelativeLayout rvNew, TextView readFlagLayout) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.titleTv = titleTv;
        this.publishTimeTv = publishTimeTv;
        this.dateTv = dateTv;
        this.rvNew = rvNew;
        this.readFlagLayout = readFlagLayout;
    }

    public abstract void setNews(NewsVO news);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.news != variableId) {
            return false;
        }
        setNews((NewsVO) variable);
        return true;
    }
}
