/*
 * Renders the goods description as a column of images, one FreshDetailBean url per row, loaded
 * with BaseImgGroupAdapter's displayImage. The ImageView itself is the row tag, so reused rows
 * skip the lookup.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.FreshDetailBean;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

/**
 * The goods description below the detail header: one full-width picture per row.
 */
public class FreshDetailAdapter extends BaseImgGroupAdapter<FreshDetailBean> {
    private Context mContext;

    public FreshDetailAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fresh_detail_item, null);
            imageView = (ImageView) convertView.findViewById(R.id.image);
            // The tag holds the ImageView directly rather than a holder object.
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        // Bound on every call, so a reused row shows this position's url.
        displayImage(getItem(position).getUrl(), imageView, mContext);
        return convertView;
    }
}
