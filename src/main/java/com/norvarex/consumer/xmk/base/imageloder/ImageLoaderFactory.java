/*
 * Lazily creates and keeps one ImageLoaderFactory and, through it, one ImageLoader, so callers of
 * getInstance().getImageLoader() share the same Glide-backed loader.
 */
package com.norvarex.consumer.xmk.base.imageloder;

import com.norvarex.consumer.xmk.base.imageloder.glide.ImageLoaderGlideImpl;

public class ImageLoaderFactory {
    private static ImageLoaderFactory instance = null;
    private ImageLoader imageLoader = null;

    public static ImageLoaderFactory getInstance() {
        if (instance == null) {
            instance = new ImageLoaderFactory();
        }
        return instance;
    }

    private ImageLoaderFactory() {}

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = create();
        }

        return imageLoader;
    }

    /**
     * Only this return decides which ImageLoader implementation the whole app gets.
     */
    private ImageLoader create() {

        return new ImageLoaderGlideImpl();
    }
}
