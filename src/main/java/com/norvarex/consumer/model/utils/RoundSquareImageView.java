/*
 * Square image view whose content is drawn through a rounded-rectangle clip with 4dp corners.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 高度等于宽度、四角为4dp圆角的ImageView
 */
public class RoundSquareImageView extends SquareImageView {

	/**
	 * The path and rectangle are reused on every draw so that onDraw allocates nothing.
	 */
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundSquareImageView(Context context) {
		super(context);
	}

	public RoundSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundSquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is converted to pixels on every draw; 4dp at density 3 is 12px.
		float radius = 4 * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		// Clipping before super.onDraw rounds the image itself. save and restore keep the clip
		// from reaching later drawing on the same canvas.
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
