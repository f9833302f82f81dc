package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.norvarex.consumer.R;

/**
 * Text badge drawn on a rectangle with semicircle ends: a circle for one digit, a stadium shape
 * for longer text. The colour comes from the backgroundColor attribute or setBackground.
 */
public class SemiCircleRectView extends TextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SemiCircleRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SemiCircleRectView);
        mPaint.setColor(a.getColor(R.styleable.SemiCircleRectView_backgroundColor, Color.RED));
        a.recycle();
        setGravity(Gravity.CENTER);
    }

    /**
     * Sets the end radius in dp (the badge is at least twice that high and wide) and the fill
     * colour.
     */
    public void setBackground(int radiusDp, int color) {
        int diameter = (int) (2 * radiusDp * getResources().getDisplayMetrics().density + 0.5f);
        setMinWidth(diameter);
        setMinHeight(diameter);
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        super.onDraw(canvas);
    }
}
