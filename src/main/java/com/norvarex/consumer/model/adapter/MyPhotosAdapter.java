/*
 * Lists MyPhotoBean entries, one row per date label over a nested grid. Each bind builds a fresh
 * PhotoAdapter from the bean's int array, whose entries are drawable resource ids shown with
 * setImageResource. The inner adapter inflates its cells with the outer adapter's mContext.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;
import com.norvarex.consumer.model.bean.MyPhotoBean;

import java.util.List;

/**
 * 我的爆照: one row per upload date, the date above a grid of that day's pictures.
 */
public class MyPhotosAdapter extends BaseGroupAdapter<MyPhotoBean> {

    public MyPhotosAdapter(Context context, List<MyPhotoBean> list) {
        super(context);
        setGroup(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_photos_item, null);
            holder.tvDate = (TextView) convertView.findViewById(R.id.time_tv);
            holder.gvPhoto = (GridView) convertView.findViewById(R.id.gv_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyPhotoBean bean = getItem(position);
        holder.tvDate.setText(bean.getUploadDate());
        int[] imgs = bean.getImgs();
        // A null array becomes an empty one so the inner getCount returns 0 instead of throwing.
        // The new adapter replaces whatever the recycled grid held before.
        holder.gvPhoto.setAdapter(new PhotoAdapter(imgs == null ? new int[0] : imgs));
        return convertView;
    }

    static class ViewHolder {
        TextView tvDate;
        GridView gvPhoto;
    }

    /**
     * The pictures of one day; each entry of the array is a drawable resource id.
     */
    private class PhotoAdapter extends BaseAdapter {
        /**
         * The array is stored as given, with no copy.
         */
        private int[] imgs;

        PhotoAdapter(int[] imgs) {
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public Object getItem(int position) {
            // The resource id is returned boxed as an Integer.
            return imgs[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable if the array changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.my_photos_gridview_item, null);
                imageView = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(imageView);
            } else {
                imageView = (ImageView) convertView.getTag();
            }
            imageView.setImageResource(imgs[position]);
            return convertView;
        }
    }
}
