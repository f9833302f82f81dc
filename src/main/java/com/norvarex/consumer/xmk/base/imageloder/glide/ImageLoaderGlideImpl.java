/*
 * Implements ImageLoader with Glide: each method builds one request bound to the given context's
 * lifecycle and ends by loading into the target view. The only shared state is one color drawable,
 * built in the constructor and reused by every circle-with-defaults request as both placeholder
 * and error image. Circular variants create a new CircleTransform on every call.
 */
package com.norvarex.consumer.xmk.base.imageloder.glide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoader;

public class ImageLoaderGlideImpl implements ImageLoader {

    private final Drawable mDefaultErrorDrawable;

    /**
     * Reads the image_bg color from the application object's resources, so that object must
     * already be available when the factory first builds this loader on the first getImageLoader()
     * call.
     */
    public ImageLoaderGlideImpl () {
        this.mDefaultErrorDrawable = new ColorDrawable(
                XmnConsumerApplication.getApplication().getResources().getColor(R.color.image_bg));

    }

    @Override
    public void loadInto(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    @Override
    public void clear(View view) {
        Glide.clear(view);
    }

    @Override
    public void loadInto(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadIntoDefaultError(Context context, String url, ImageView imageView) {
        // Uses the image_loading and image_fail drawables, unlike loadIntoCircleDefaultError,
        // which shows the flat image_bg color for both the loading and failed states.
        Glide.with(context).load(url)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_fail)
                .into(imageView);
    }

    @Override
    public void loadIntoCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .transform(new BitmapTransformation[]{new CircleTransform(context)})
                .into(imageView);
    }

    @Override
    public void loadIntoCircleDefaultError(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(mDefaultErrorDrawable)
                .error(mDefaultErrorDrawable)
                .transform(new BitmapTransformation[]{new CircleTransform(context)})
                .into(imageView);
    }

    @Override
    public void loadIntoDefaultCustom(Context context, String url, ImageView imageView,int resourceId) {
        Glide.with(context).load(url)
                .placeholder(resourceId)
                .error(resourceId)
                .into(imageView);
    }
}
