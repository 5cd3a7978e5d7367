package cn.telvobex.support.view.refresh.header;

import android.animation.ObjectAnimator;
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

/**
 * Pull-to-refresh header that cross-fades two stacked images while refreshing and swaps its text
 * at the release point.
 */
public final class RefreshHeaderView extends LinearLayout implements RefreshHeader {
    private ImageView firstImage;
    private ImageView secondImage;
    private TextView titleText;
    private ObjectAnimator alphaOutAnimator;
    private ObjectAnimator alphaInAnimator;

    public RefreshHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View view = LayoutInflater.from(context).inflate(R.layout.item_refresh_head, this, true);
        View findViewById1 = view.findViewById(R.id.iv1);
        this.firstImage = (ImageView) findViewById1;
        View findViewById2 = view.findViewById(R.id.iv2);
        this.secondImage = (ImageView) findViewById2;
        View findViewById = view.findViewById(R.id.tv);
        this.titleText = (TextView) findViewById;
    }

    /**
     * Animators are built once and reused. Cancelling both before starting restarts them together
     * so the two fades stay in phase.
     */
    private final void startAnimation() {
        if (null == this.alphaOutAnimator) {
            ImageView imageView = this.secondImage;
            // 600 ms per leg, repeat -1 is endless and mode 2 reverses, so secondImage goes 1 to 0
            // while firstImage goes 0 to 1, then both swap back.
            this.alphaOutAnimator = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{1f, 0f});
            ObjectAnimator objectAnimator = this.alphaOutAnimator;
            if (objectAnimator != null) {
                objectAnimator.setDuration(600);
            }
            ObjectAnimator objectAnimator2 = this.alphaOutAnimator;
            if (objectAnimator2 != null) {
                objectAnimator2.setRepeatCount(-1);
            }
            ObjectAnimator objectAnimator3 = this.alphaOutAnimator;
            if (objectAnimator3 != null) {
                objectAnimator3.setRepeatMode(2);
            }
        }
        if (null == this.alphaInAnimator) {
            ImageView imageView2 = this.firstImage;
            this.alphaInAnimator = ObjectAnimator.ofFloat(imageView2, "alpha", new float[]{0f, 1f});
            ObjectAnimator objectAnimator4 = this.alphaInAnimator;
            if (objectAnimator4 != null) {
                objectAnimator4.setDuration(600);
            }
            ObjectAnimator objectAnimator5 = this.alphaInAnimator;
            if (objectAnimator5 != null) {
                objectAnimator5.setRepeatCount(-1);
            }
            ObjectAnimator objectAnimator6 = this.alphaInAnimator;
            if (objectAnimator6 != null) {
                objectAnimator6.setRepeatMode(2);
            }
        }
        ObjectAnimator objectAnimator7 = this.alphaOutAnimator;
        if (objectAnimator7 != null) {
            objectAnimator7.cancel();
        }
        ObjectAnimator objectAnimator8 = this.alphaInAnimator;
        if (objectAnimator8 != null) {
            objectAnimator8.cancel();
        }
        ObjectAnimator objectAnimator9 = this.alphaOutAnimator;
        if (objectAnimator9 != null) {
            objectAnimator9.start();
        }
        ObjectAnimator objectAnimator10 = this.alphaInAnimator;
        if (objectAnimator10 != null) {
            objectAnimator10.start();
        }
    }

    /**
     * Restores the rest state that the animators start from: firstImage hidden, secondImage fully
     * shown.
     */
    private final void resetAnimation() {
        ObjectAnimator objectAnimator = this.alphaOutAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        ObjectAnimator objectAnimator2 = this.alphaInAnimator;
        if (objectAnimator2 != null) {
            objectAnimator2.cancel();
        }
        ImageView imageView = this.firstImage;
        imageView.setAlpha(0f);
        ImageView imageView2 = this.secondImage;
        imageView2.setAlpha(1f);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean result) {
        // Stops the fade so a finished refresh leaves the images at their rest alphas.
        resetAnimation();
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
        // The fade starts only on a transition into an opening state.
        if (newState.isOpening) {
            startAnimation();
        }
    }

    @Override
    public void onMoving(boolean dragging, float percent, int offset, int height, int maxDragHeight) {
        TextView textView = this.titleText;
        // The text switches at percent 1. For example, 0.8 shows 下拉刷新页面 and 1.0 or more shows
        // 松开刷新页面.
        textView.setText((CharSequence) (percent >= 1 ? "松开刷新页面" : "下拉刷新页面"));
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
        SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
        return spinnerStyle;
    }

    @Override
    public View getView() {
        // The header is this layout itself.
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }
}
