/*
 * List adapter base that adds image loading to BaseGroupAdapter for items of type T. Each
 * constructor builds one DisplayImageOptions, using either the newload drawable or a
 * caller-supplied placeholder. displayImage applies those options to every load, so all rows share
 * the same placeholder and caching. The class also exposes the shared controller, a synchronous
 * fetch, cache clearing and a login check based on the stored "code" preference.
 */
package com.norvarex.consumer.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

public abstract class BaseImgGroupAdapter<T extends AutoType> extends
		BaseGroupAdapter<T> {
	protected LayoutInflater mInflater;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	protected Ctrler ctrler;
	private ImageLoadingListener animateFirstListener;
	private int imageId;

	public BaseImgGroupAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// The default placeholder newload covers the loading, empty-URL and failed cases; images
		// are cached in memory and on disk and decoded in RGB_565 at an integer sample size.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.newload)
				.showImageForEmptyUri(R.drawable.newload)
				.showImageOnFail(R.drawable.newload).resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
		ctrler = Ctrler.getInstance(context);

	}

	public BaseImgGroupAdapter(Context context, int imageId) {
		super(context);
		this.imageId = imageId;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Same settings as the default constructor, except that imageId is the placeholder for
		// loading, empty and failed URLs.
		options = new DisplayImageOptions.Builder().showImageOnLoading(imageId)
				.showImageForEmptyUri(imageId).showImageOnFail(imageId)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
		ctrler = Ctrler.getInstance(context);

	}

	public void displayImage(String uri, ImageView imageView, Context context) {
		imageLoader.displayImage(uri, imageView, options, animateFirstListener);
	}

	public void clearBitmp() {
		// Clears the shared singleton's disk and memory caches, which affects every screen, then
		// asks the VM to collect garbage.
		imageLoader.clearDiskCache();
		imageLoader.clearMemoryCache();
		System.gc();
	}

	public void displayImageStyle(String uri, ImageView imageView, int style,
			Context context) {
		// style is stored as the view tag before loading starts, so code that later reads the tag
		// sees it.
		imageView.setTag(style);
		displayImage(uri, imageView, context);
	}

	public Bitmap getImage(String url) {
		// loadImageSync blocks the calling thread until the image loads or fails.
		return imageLoader.loadImageSync(url);
	}

	/**
	 * 用户是否登录 true 已登录 false 未登录
	 */
	protected boolean is_Login() {
		// Logged in means the stored "code" string is non-empty.
		String initCode = SharePrefHelper.getString("code");
		if (initCode.equals("")) {
			return false;
		} else {
			return true;
		}
	}

}
