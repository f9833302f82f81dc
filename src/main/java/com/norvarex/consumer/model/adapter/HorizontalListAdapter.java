/*
 * Shows the Pics list given to the constructor as image cells, loading each picurl through the
 * base adapter's image loader. The ImageView is stored directly as the row tag for reuse.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;
import com.norvarex.consumer.model.bean.Pics;

import java.util.List;

/**
 * The seller's picture strip on the business detail page, one picture per cell.
 */
public class HorizontalListAdapter extends BaseGroupAdapter<Pics> {

    public HorizontalListAdapter(Context context, List<Pics> list) {
        super(context);
        // Count and getItem then come from the base class's group.
        setGroup(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.business_image_item, null);
            imageView = (ImageView) convertView.findViewById(R.id.bd_img_item);
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        // Called on every bind, so a recycled cell switches to this position's picture.
        mImageLoader.loadIntoDefaultError(mContext, getItem(position).getPicurl(), imageView);
        return convertView;
    }
}
