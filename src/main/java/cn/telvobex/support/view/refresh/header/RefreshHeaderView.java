/*
 * A pull-to-refresh header for SmartRefreshLayout that inflates a layout with two images and a
 * title. While dragging, onMoving switches the title between a pull prompt and a release prompt;
 * when the state turns to an opening one, two alpha animators cross-fade the images endlessly, and
 * onFinish cancels them and restores the resting alphas. It moves with the content (Translate
 * style), ignores horizontal drag, and leaves the other callbacks empty.
 */
package cn.telvobex.support.view.refresh.header;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.feparks.R;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public final class RefreshHeaderView extends LinearLayout implements RefreshHeader {
    private ImageView firstImage;
    private ImageView secondImage;
    private TextView titleText;
    private ObjectAnimator alphaOutAnimator;
    private ObjectAnimator alphaInAnimator;

    /**
     * Only this two-argument constructor exists, so the header is built from XML or with explicit
     * attributes.
     */
    public RefreshHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflated with attachToRoot true, so the child lookups run on this header.
        View view = LayoutInflater.from(context).inflate(R.layout.item_refresh_head, this, true);
        this.firstImage = (ImageView) view.findViewById(R.id.iv1);
        this.secondImage = (ImageView) view.findViewById(R.id.iv2);
        this.titleText = (TextView) view.findViewById(R.id.tv);
    }

    private final void startAnimation() {
        // Animators are created lazily on the first opening and reused afterwards.
        if (null == this.alphaOutAnimator) {
            // 600 ms per leg, repeated endlessly in reverse, so secondImage goes 1 to 0
            // while firstImage goes 0 to 1, then both swap back.
            this.alphaOutAnimator = ObjectAnimator.ofFloat(this.secondImage, "alpha", 1f, 0f);
            if (this.alphaOutAnimator != null) {
                this.alphaOutAnimator.setDuration(600);
            }
            if (this.alphaOutAnimator != null) {
                this.alphaOutAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            if (this.alphaOutAnimator != null) {
                this.alphaOutAnimator.setRepeatMode(ValueAnimator.REVERSE);
            }
        }
        if (null == this.alphaInAnimator) {
            this.alphaInAnimator = ObjectAnimator.ofFloat(this.firstImage, "alpha", 0f, 1f);
            if (this.alphaInAnimator != null) {
                this.alphaInAnimator.setDuration(600);
            }
            if (this.alphaInAnimator != null) {
                this.alphaInAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            if (this.alphaInAnimator != null) {
                this.alphaInAnimator.setRepeatMode(ValueAnimator.REVERSE);
            }
        }
        // Cancelling before starting restarts both from their first values together, keeping the
        // two fades in step on each new opening.
        if (this.alphaOutAnimator != null) {
            this.alphaOutAnimator.cancel();
        }
        if (this.alphaInAnimator != null) {
            this.alphaInAnimator.cancel();
        }
        if (this.alphaOutAnimator != null) {
            this.alphaOutAnimator.start();
        }
        if (this.alphaInAnimator != null) {
            this.alphaInAnimator.start();
        }
    }

    private final void resetAnimation() {
        if (this.alphaOutAnimator != null) {
            this.alphaOutAnimator.cancel();
        }
        if (this.alphaInAnimator != null) {
            this.alphaInAnimator.cancel();
        }
        // Restores the resting look, first image hidden and second shown, matching the animators'
        // start values.
        this.firstImage.setAlpha(0f);
        this.secondImage.setAlpha(1f);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean result) {
        resetAnimation();
        // Returns 0 as the delay before the layout closes the header.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percent, int offsetX, int offsetMax) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only opening states start the animation; it keeps running until onFinish.
        if (newState.isOpening) {
            startAnimation();
        }
    }

    @Override
    public void onMoving(boolean dragging, float percent, int offset, int height, int maxDragHeight) {
        // percent reaches 1 when the drag equals the header height; from there the release prompt
        // is shown, below it the pull prompt.
        this.titleText.setText(percent >= 1 ? "松开刷新页面" : "下拉刷新页面");
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        // The header is its own view.
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }
}
