/*
 * Reads the two ratio attributes once in the constructor. After the normal ImageView measurement,
 * it replaces the measured height with width × scaleHeight / scaleWidth.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norvarex.consumer.R;

/**
 * ImageView whose height follows its measured width in the ratio scaleHeight : scaleWidth
 * (attributes of R.styleable.ScaleImageView; without them it is square).
 */
public class CustomScaleImageView extends ImageView {

    private float mScaleWidth;
    private float mScaleHeight;

    public CustomScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
        // Both attributes default to 1. With scaleWidth 4 and scaleHeight 3, a 400 px width gives
        // a 300 px height.
        mScaleWidth = a.getFloat(R.styleable.ScaleImageView_scaleWidth, 1);
        mScaleHeight = a.getFloat(R.styleable.ScaleImageView_scaleHeight, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero or negative scaleWidth skips the override, and the ImageView keeps its own
        // measured height.
        if (mScaleWidth > 0) {
            int width = getMeasuredWidth();
            // heightMeasureSpec is not consulted here. The cast truncates, so a width of 301 at
            // 4:3 gives 225.75, stored as 225.
            setMeasuredDimension(width, (int) (width * mScaleHeight / mScaleWidth));
        }
    }
}
