/*
 * A Glide bitmap transformation that makes each decoded image circular by handing it to
 * BitmapUtils.getCircularBitmapImage.
 */
package com.norvarex.consumer.xmk.base.imageloder.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.norvarex.consumer.xmk.utils.BitmapUtils;

public class CircleTransform extends BitmapTransformation {

	public CircleTransform(Context context) {
		super(context);
	}

	@Override
	public String getId() {
		// Glide puts this id into cache keys for transformed images, and it is a constant, so all
		// instances share cached circle results.
		return "Glide_Circle_Transformation";
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// The pool and requested size are not passed on, so the helper alone decides the output
		// size.
		return BitmapUtils.getCircularBitmapImage(toTransform);
	}
}
