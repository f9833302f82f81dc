/*
 * Lists ImageBucket albums, each row with the first picture as cover, the album name and the
 * picture count. Covers load through this adapter's own BitmapCache, which reports back via
 * callback. A load can finish after its row was reused, so the ImageView tag records the path the
 * row currently wants, and the callback draws only on a match.
 */
package com.norvarex.consumer.model.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.ImageBucket;
import com.norvarex.consumer.model.bean.ImageItem;
import com.norvarex.consumer.model.utils.BitmapCache;

import java.util.List;

/**
 * Photo albums to pick from: the album's first picture as cover, its name and its picture count.
 */
public class PhotoBucketAdapter extends BaseAdapter {
    private Activity act;
    private List<ImageBucket> dataList;
    private BitmapCache cache;

    /**
     * Drops a bitmap that arrives after the view was rebound to another album.
     */
    private BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                // A null or non-matching params[0] leaves the view unchanged, dropping the bitmap.
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    };

    /**
     * A null list shows no albums.
     */
    public PhotoBucketAdapter(Activity act, List<ImageBucket> list) {
        this.act = act;
        this.dataList = list;
        cache = new BitmapCache();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty; getItem and getView are only reached for positions
        // below this count.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.item_image_bucket, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.text);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageBucket item = dataList.get(position);
        // Prefixing "" makes the int into text; setText(int) would treat it as a string resource
        // id.
        holder.count.setText("" + item.count);
        holder.name.setText(item.bucketName);
        if (item.imageList != null && item.imageList.size() > 0) {
            ImageItem cover = item.imageList.get(0);
            // The tag names the picture the row now wants, for the callback's check.
            holder.iv.setTag(cover.imagePath);
            cache.displayBmp(holder.iv, cover.thumbnailPath, cover.imagePath, callback);
        } else {
            // Clearing both tag and image stops a reused row from keeping another album's cover or
            // accepting that album's late bitmap.
            holder.iv.setTag(null);
            holder.iv.setImageBitmap(null);
        }
        return convertView;
    }

    class Holder {
        ImageView iv;
        TextView name;
        TextView count;
    }
}
