/*
 * Base for the text-only news item. It holds the content and title views the subclass finds and
 * sends the news variable to the subclass's setNews.
 */
package cn.telvobex.feparks.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.model.vo.NewsVO;

/**
 * Base of the text-only news item binding (layout news_text_item): the views it exposes and the
 * bound NewsVO.
 */
public abstract class NewsTextBaseBinding extends ViewDataBinding {
    public final TextView contentTv;
    public final TextView titleTv;
    protected NewsVO news;

    protected NewsTextBaseBinding(Object bindingComponent, View root, int localFieldCount,
            TextView contentTv, TextView titleTv) {
        super(bindingComponent, root, localFieldCount);
        this.contentTv = contentTv;
        this.titleTv = titleTv;
    }

    public abstract void setNews(NewsVO news);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.news (21) is taken. Any other id returns false, so the value is ignored here.
        if (BR.news != variableId) {
            return false;
        }
        setNews((NewsVO) variable);
        return true;
    }
}
