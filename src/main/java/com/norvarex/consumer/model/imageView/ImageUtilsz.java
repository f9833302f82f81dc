/*
 * Shows a URL in an ImageView through the shared Universal Image Loader. One placeholder covers
 * the loading, empty-address and failure cases, and corners can optionally be rounded.
 */
package com.norvarex.consumer.model.imageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 把网络图片显示到ImageView上（加载中和失败时显示R.drawable.newload）
 */
public class ImageUtilsz {

	/**
	 * @param round 为true时图片显示为8dp圆角
	 */
	public static void setBitmap(Context context, ImageView imageView, String url, boolean round) {
		// The options are rebuilt on every call. RGB_565 uses two bytes per pixel instead of four
		// and has no alpha channel, so transparent parts of an image render opaque.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.newload)
				.showImageForEmptyUri(R.drawable.newload)
				.showImageOnFail(R.drawable.newload)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (round) {
			builder.displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(context, 8)));
		}
		// ImageLoader must already have been initialized with a configuration before this call.
		ImageLoader.getInstance().displayImage(url, imageView, builder.build());
	}
}
