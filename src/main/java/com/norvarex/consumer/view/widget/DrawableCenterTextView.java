/*
 * Aligns the text to the side of its drawable at construction. At draw time it measures text plus
 * drawable plus padding and shifts the whole canvas so that block sits in the middle of the
 * content width.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that centres its left (or right) compound drawable together with the text, instead of
 * pinning the drawable to the edge.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Compound drawables come as left, top, right, bottom, so index 0 is left and 2 is right.
        // A left drawable wins when both exist.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] != null) {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (drawables[2] != null) {
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable side = drawables[0] != null ? drawables[0] : drawables[2];
        if (side != null) {
            float bodyWidth = getPaint().measureText(getText().toString())
                    + side.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Half of the free content width. A 300 px content area with 100 px of text, a 24 px
            // icon and 8 px padding gives (300 − 132) / 2 = 84.
            float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
            // When text and drawable fill the width or overflow it, the canvas is drawn unshifted.
            if (offset > 0) {
                canvas.save();
                // With right gravity the block hugs the right edge, so it is moved left by the
                // offset instead.
                canvas.translate(drawables[0] != null ? offset : -offset, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
