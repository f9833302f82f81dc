/*
 * Draws the image inside a rounded rectangle the size of the view. Each draw rebuilds a clip path
 * from the current size and the two radii read at construction, then lets ImageView draw within
 * it.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norvarex.consumer.R;

/**
 * ImageView with rounded corners; the corner radii come from roundWidth and roundHeight
 * (R.styleable.RoundAngleImageView, 5dp each by default).
 */
public class RoundAngleImageView extends ImageView {

    private float mRoundWidth;
    private float mRoundHeight;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default radius of 5dp in pixels, e.g. 10 on a density of 2.
        float defaultRound = 5 * context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
        mRoundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, defaultRound);
        mRoundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, defaultRound);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRoundWidth, mRoundHeight, Path.Direction.CW);
        // Saving and later restoring the canvas keeps the clip to the image alone, so the view's
        // later drawing is not cut by it.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
