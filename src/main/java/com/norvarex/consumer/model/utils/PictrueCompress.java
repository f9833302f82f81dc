/*
 * Downscales an image file to a maximum width and saves it as JPEG. It decodes in two passes so
 * that only a subsampled bitmap is ever loaded into memory.
 */
package com.norvarex.consumer.model.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class PictrueCompress {

	/**
	 * 把srcPath的图片缩到宽不超过width像素，按quality质量存成JPEG文件dir/fileName
	 */
	public static void getPictrues(int width, int quality, String srcPath, String dir, String fileName)
			throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		// The first pass read only the dimensions. sample doubles while another halving would
		// still leave at least width pixels. For example, a 4000px image with width 800 gives
		// sample 4 (1000px), because 8 would give 500px.
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		// A file that cannot be decoded, or a missing one, ends here with an IOException.
		if (bitmap == null) {
			throw new IOException("cannot decode " + srcPath);
		}
		if (bitmap.getWidth() > width) {
			// The height keeps the aspect ratio, computed with integer arithmetic. For example,
			// 1000x750 at width 800 gives 600.
			int height = bitmap.getHeight() * width / bitmap.getWidth();
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			bitmap.recycle();
			bitmap = scaled;
		}
		new File(dir).mkdirs();
		FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
		} finally {
			// Closing the stream and recycling the bitmap run even when compress throws.
			fos.close();
			bitmap.recycle();
		}
	}
}
