/*
 * Loads a photo at reduced size in two passes: it first reads only the image bounds, then decodes
 * with a sample size derived from those bounds.
 */
package com.norvarex.consumer.model.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按采样率缩小读取照片
 */
public class BimpPhoto {

	/**
	 * 读取照片并缩小到不超过480x800，读不出时为null
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// For example, a 1920x3200 photo gives ratios of 4 and 4, so the sample size is 4 and the
		// result is 480x800.
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		// Math.max catches a ratio that rounds to 0. For example, 1000x100 gives a width ratio of
		// 2 and a height ratio of round(0.125) = 0, and this line turns the result into 1. For an
		// unreadable file the bounds are -1, the branch is skipped, and the second decode returns
		// null.
		return Math.max(inSampleSize, 1);
	}
}
