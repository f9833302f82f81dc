/*
 * Shows one album's ImageItem list as thumbnails with checkboxes, and a tap flips the item's own
 * isSelected flag in place. selectTotal counts selections made here and chosenList holds earlier
 * ones. Their sum is capped at MAX_PHOTOS. A refused tap sends empty message 0 to the handler. An
 * accepted tap updates the checkbox and reports the combined count to the TextCallback. Thumbnails
 * load through this adapter's BitmapCache, and the callback draws only when the path still matches
 * the view's tag.
 */
package com.norvarex.consumer.model.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.ImageItem;
import com.norvarex.consumer.model.utils.BitmapCache;

import java.util.List;

/**
 * Pictures of one album. Tapping a picture toggles its selection; together with the pictures the
 * caller already chose, at most five may be selected.
 */
public class PhotoGridAdapter extends BaseAdapter {
    /**
     * Pictures chosen before this screen plus those selected here may not exceed this.
     */
    private static final int MAX_PHOTOS = 5;

    private Activity act;
    private List<ImageItem> dataList;
    private List<ImageItem> chosenList;
    private Handler mHandler;
    /**
     * Stays null until setTextCallback is called; taps check for null before reporting.
     */
    private TextCallback textcallback = null;
    private BitmapCache cache;
    /**
     * Number of album pictures currently selected here.
     */
    private int selectTotal = 0;

    /**
     * Receives the selected count (earlier choices included) after every change.
     */
    public interface TextCallback {
        void onListen(int count);
    }

    private BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                // A bitmap whose path no longer matches the tag belongs to an earlier binding and
                // is dropped.
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    };

    /**
     * list holds the pictures chosen before; the handler gets what 0 when the limit is hit.
     */
    public PhotoGridAdapter(Activity act, List<ImageItem> dataList, Handler mHandler,
            List<ImageItem> list) {
        this.act = act;
        this.dataList = dataList;
        this.mHandler = mHandler;
        this.chosenList = list;
        cache = new BitmapCache();
        // Seeding the count from flags already true keeps the limit right when items arrive
        // preselected; a null list leaves it at 0.
        if (dataList != null) {
            for (ImageItem item : dataList) {
                if (item.isSelected) {
                    selectTotal++;
                }
            }
        }
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.item_image_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.selected = (CheckBox) convertView.findViewById(R.id.ckb_select);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ImageItem item = dataList.get(position);
        // Set before displayBmp so the callback compares against this binding's path.
        holder.iv.setTag(item.imagePath);
        cache.displayBmp(holder.iv, item.thumbnailPath, item.imagePath, callback);
        holder.selected.setChecked(item.isSelected);
        // Each bind installs a new listener holding this position's item and holder, replacing the
        // old one. A recycled view therefore never toggles its former item.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting is always allowed and does not consult the limit.
                if (item.isSelected) {
                    item.isSelected = false;
                    selectTotal--;
                } else if (chosenCount() + selectTotal < MAX_PHOTOS) {
                    item.isSelected = true;
                    selectTotal++;
                } else {
                    mHandler.sendEmptyMessage(0);
                    // Returning skips the checkbox update and the callback, so the box stays as it
                    // was.
                    return;
                }
                holder.selected.setChecked(item.isSelected);
                if (textcallback != null) {
                    textcallback.onListen(chosenCount() + selectTotal);
                }
            }
        });
        return convertView;
    }

    private int chosenCount() {
        // Read on every tap, so the current size of the caller's list is used; null counts as no
        // earlier choices.
        return chosenList == null ? 0 : chosenList.size();
    }

    class Holder {
        ImageView iv;
        CheckBox selected;
    }
}
