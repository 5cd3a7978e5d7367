/*
 * Passes the width-to-height ratio of each new drawable to the one registered listener, right
 * after the drawable is installed.
 */
package cn.telvobex.support.view.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that reports the width-to-height ratio of each image it is given to its listener.
 */
public class ImageViewWithRatioListener extends ImageView {

    public interface RatioListener {
        void onRatio(float ratio);
    }

    private RatioListener ratioListener;

    public ImageViewWithRatioListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatioListener(RatioListener ratioListener) {
        this.ratioListener = ratioListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Nothing is reported with no listener, a null drawable or a height of zero or less (a
        // drawable without an intrinsic size reports -1), which also avoids dividing by zero. A
        // 300 by 200 drawable gives 1.5.
        if (ratioListener != null && drawable != null && drawable.getIntrinsicHeight() > 0) {
            ratioListener.onRatio((float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
        }
    }
}
