/*
 * Works like the rounded-image helper, but the caller picks the placeholder, and there is no
 * rounding.
 */
package com.norvarex.consumer.model.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 页面里加载网络图片，加载中、地址为空和失败时显示默认图
 */
public class ActivityImageLoader {

	public static void setImageView(String url, ImageView imageView, int defaultResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// A null or empty URL shows defaultResId at once through showImageForEmptyUri. ImageLoader
		// must already be initialized.
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
