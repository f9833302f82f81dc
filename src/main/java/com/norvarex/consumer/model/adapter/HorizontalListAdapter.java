package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoader;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoaderFactory;

import java.util.List;

/**
 * The seller's picture strip on the business detail page, one picture per cell.
 */
public class HorizontalListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Pics> list;
    private ImageLoader imageLoader;

    /**
     * The list is kept by reference and must be non-null.
     */
    public HorizontalListAdapter(Context context, List<Pics> list) {
        this.mContext = context;
        this.list = list;
        imageLoader = ImageLoaderFactory.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
        imageLoader.loadIntoDefaultError(mContext, list.get(position).getPicurl(), imageView);
        return convertView;
    }
}
