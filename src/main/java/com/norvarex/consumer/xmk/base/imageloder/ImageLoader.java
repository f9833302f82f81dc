/*
 * Declares the image-loading operations the app calls. They cover loads from a resource or URL
 * into an ImageView, circular variants, variants with built-in loading and error images, and
 * clearing a view's pending load. ImageLoaderFactory supplies the Glide-backed implementation.
 */
package com.norvarex.consumer.xmk.base.imageloder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageLoader {
    /**
     * 加载资源文件中的图片
     *
     */
    void loadInto(Context context, int resId, ImageView imageView);

    /**
     * 清理/重置指定view中正在载入的图片(如果这个view正在载入图片的话)
     *
     */
    void clear(View view);

    /**
     * 加载网络图片
     *
     */
    void loadInto(Context context, String url, ImageView imageView);

    /**
     * 加载网络图片，用默认的加载中和错误图片
     *
     */
    void loadIntoDefaultError(Context context, String url, ImageView imageView);

    /**
     * 加载网络图片，并展示为圆形
     *
     */
    void loadIntoCircle(Context context, String url, ImageView imageView);

    /**
     * 加载网络图片，并展示为圆形，用默认的加载中和错误图片
     *
     */
    void loadIntoCircleDefaultError(Context context, String url, ImageView imageView);

    /**
     * Loads a network image, using the given drawable resource id as both the loading placeholder
     * and the error image.
     */
    void loadIntoDefaultCustom(Context context, String url, ImageView imageView, int resourceId);
}
