/*
 * Shows fresh items on a payment-result screen, each with a price, name and image. Tapping an
 * image calls six send methods on PayResultActivity in a fixed order. It then starts
 * FreshDetailActvity with the item's fresh_id and finishes the payment-result activity. The
 * constructor takes PayResultActivity rather than a plain Context because the click handler calls
 * those methods.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.FreshBean;
import com.norvarex.consumer.view.activity.FreshDetailActvity;
import com.norvarex.consumer.view.activity.PayResultActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

public class FreshAdapter extends BaseImgGroupAdapter<FreshBean> {
    private PayResultActivity mContext;

    public FreshAdapter(PayResultActivity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FreshBean bean = this.getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fresh, null);
            holder.freshIv = (ImageView) convertView.findViewById(R.id.iv_fresh);
            holder.freshPriceTv = (TextView) convertView.findViewById(R.id.tv_fresh_price);
            holder.freshNamev = (TextView) convertView.findViewById(R.id.tv_fresh_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" gives setText a CharSequence; a bare int would be read as a string
        // resource id.
        holder.freshPriceTv.setText(bean.fresh_price + "");
        holder.freshNamev.setText(bean.fresh_name);
        displayImage(bean.fresh_img, holder.freshIv, mContext);
        // A new ClickListener on each bind captures the current bean, so a recycled image opens
        // the item it now shows.
        holder.freshIv.setOnClickListener(new ClickListener(bean));
        return convertView;
    }

    private class ViewHolder {
        ImageView freshIv;
        TextView freshPriceTv;
        TextView freshNamev;
    }

    private class ClickListener implements View.OnClickListener {
        private FreshBean mBean;

        public ClickListener(FreshBean bean) {
            mBean = bean;
        }

        @Override
        public void onClick(View v) {
            mContext.sendBusinessFinish();
            mContext.sendFreshSelect();
            mContext.sendRecentlyBrowse();
            mContext.sendOrderDetails();
            mContext.sendMyOrder();
            mContext.sendOtherActivity();
            // The id travels in the intent extras under the key "codeId". finish() is called after
            // startActivity, so the payment-result screen closes once the detail screen has been
            // launched.
            Intent intent = new Intent(mContext, FreshDetailActvity.class);
            Bundle bundle = new Bundle();
            bundle.putString("codeId", mBean.fresh_id);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            mContext.finish();
        }
    }
}
