/*
 * displayBmp looks up a process-wide soft-reference cache keyed by the path it decodes. On a hit
 * it calls back at once, on the caller's thread. On a miss it clears the view, decodes on a new
 * thread, stores the bitmap and posts the callback to the main looper. The map is static, and get
 * and put are synchronized because decode threads write to it.
 */
package com.norvarex.consumer.model.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 在后台线程读取本地照片（有缩略图用缩略图，否则缩小原图），软引用缓存，读完在主线程回调
 */
public class BitmapCache {

	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure; get treats
	 * a cleared or recycled entry as a miss.
	 */
	private static final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		/** params[0]为原图路径sourcePath */
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	private static synchronized Bitmap get(String path) {
		SoftReference<Bitmap> ref = imageCache.get(path);
		Bitmap bmp = ref == null ? null : ref.get();
		return bmp == null || bmp.isRecycled() ? null : bmp;
	}

	private static synchronized void put(String path, Bitmap bmp) {
		imageCache.put(path, new SoftReference<Bitmap>(bmp));
	}

	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			return;
		}
		final boolean isThumb = !TextUtils.isEmpty(thumbPath);
		final String path = isThumb ? thumbPath : sourcePath;
		// The key is the thumbnail path when there is one and the source path otherwise, so the
		// same photo can be cached under two different keys.
		Bitmap cached = get(path);
		if (cached != null) {
			if (callback != null) {
				callback.imageLoad(iv, cached, sourcePath);
			}
			return;
		}
		// Blanks out an old image so a reused view does not show it while decoding. Because this
		// touches the view, displayBmp must be called on the main thread.
		iv.setImageBitmap(null);
		new Thread() {
			@Override
			public void run() {
				// A thumbnail is decoded at full size; only an original is shrunk.
				final Bitmap bmp = isThumb ? BitmapFactory.decodeFile(path) : revisionImageSize(path);
				if (bmp != null) {
					put(path, bmp);
				}
				// The callback also runs when decoding returned null, so callbacks must handle a
				// null bitmap.
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoad(iv, bmp, sourcePath);
						}
					});
				}
			}
		}.start();
	}

	/** 原图按2的倍数缩小到边长不超过256 */
	private static Bitmap revisionImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int i = 0;
		// Halves the size until both sides fit within 256. For example, 1000x600 stops at i = 2,
		// giving a sample size of 4 and an image of 250x150. For an unreadable file the bounds are
		// -1, and -1 >> i stays -1, so the loop never runs.
		while ((options.outWidth >> i) > 256 || (options.outHeight >> i) > 256) {
			i++;
		}
		options.inSampleSize = 1 << i;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
