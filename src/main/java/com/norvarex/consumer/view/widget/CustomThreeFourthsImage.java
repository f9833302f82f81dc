package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height is always three quarters of its measured width (a 4:3 picture).
 */
public class CustomThreeFourthsImage extends ImageView {

    public CustomThreeFourthsImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width * 3 / 4);
    }
}
