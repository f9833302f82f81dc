/*
 * Frees the bitmap shown by an ImageView.
 */
package com.norvarex.consumer.model.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片资源释放
 */
public class ImgUtils {

	/**
	 * 从ImageView上取下位图并回收
	 */
	public static void releaseImageViewResouce(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// The view lets go of the drawable before the bitmap is recycled, so it never draws a
			// recycled bitmap. Drawables that are not BitmapDrawable are left alone.
			imageView.setImageDrawable(null);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
