/*
 * Shifts the canvas before the normal drawing, so the left drawable, its padding and the text sit
 * centered together. Without a left drawable the view draws as a plain TextView.
 */
package cn.telvobex.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that centres its left compound drawable together with its text, as one block.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + getCompoundDrawablePadding() + left.getIntrinsicWidth();
            // Shifts by half the free width: a content width of 200 with text 60, padding 8 and
            // drawable 32 gives a body of 100 and a shift of 50.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
