/*
 * Shows each IntegralGridViewBean as a banner image. getView inflates item_integral_banner only
 * for new rows and caches its CustomScaleImageView in a ViewHolder tag. It then hands the bean's
 * URL to the inherited mImageLoader. Both mContext and mImageLoader come from BaseGroupAdapter.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.IntegralGridViewBean;
import com.norvarex.consumer.view.widget.CustomScaleImageView;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

/**
 * 活动的适配器
 * 
 * 
 */
public class IntegralActivityAdapter extends BaseGroupAdapter<IntegralGridViewBean> {

    private ImageView buyImg;

    public IntegralActivityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_integral_banner, null);
            viewHolder = new ViewHolder();
            viewHolder.ivIntegralBanner = (CustomScaleImageView) convertView.findViewById(R.id.iv_integral_banner);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        IntegralGridViewBean integralGridViewBean = getItem(position);
        // The load is requested on every bind, including recycled rows, so the image view is
        // pointed at the current position's URL.
        mImageLoader.loadInto(mContext, integralGridViewBean.getUrl(), viewHolder.ivIntegralBanner);
        return convertView;
    }

    class ViewHolder {
        CustomScaleImageView ivIntegralBanner;
    }
}
