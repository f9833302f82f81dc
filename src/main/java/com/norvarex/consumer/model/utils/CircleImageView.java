/*
 * Draws the drawable as a filled circle through a BitmapShader, then adds an optional border ring.
 * Every onDraw converts the drawable to a bitmap and rebuilds the shader with a matrix that scales
 * the bitmap to cover the circle. onDraw never calls super, so ImageView's scaleType and image
 * matrix have no effect.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norvarex.consumer.R;

/**
 * 圆形头像：图片居中裁成圆形，可带边框（属性border_width、border_color）
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private int borderWidth;
	private int borderColor;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The border attributes are read only here; the class has no setters for them.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Drawables that are not bitmaps, such as colors and shapes, are rendered into a new ARGB_8888
	 * bitmap on every call. A color drawable reports an intrinsic size of -1, which is clamped to
	 * 1x1.
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		// The circle is centered in the content area inside the padding, and its diameter is the
		// smaller side of that area.
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = Math.min(width, height) / 2f;

		// 按CENTER_CROP缩放，使图片铺满圆
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		// For example, a 100x100 view with a 200x100 bitmap gives a radius of 50 and a scale of
		// max(0.5, 1) = 1. The translation is then (50 - 100, 50 - 50), which is (-50, 0), so the
		// middle of the bitmap fills the circle.
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, bitmapPaint);

		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// A stroke is centered on its path, so insetting by half the width keeps the ring
			// inside the circle. For example, a radius of 50 with a border of 4 draws at 48 and
			// covers 46 to 50.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
