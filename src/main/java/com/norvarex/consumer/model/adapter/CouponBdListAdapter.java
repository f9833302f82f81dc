/*
 * Binds each CouponPageBean to a seller row that shows name, distance, rebate text, address and
 * logo image; views are recycled through a holder stored in the view's tag.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.CouponPageBean;
import com.norvarex.consumer.model.utils.Utils;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.widget.RoundAngleImageView;

public class CouponBdListAdapter extends BaseImgGroupAdapter<CouponPageBean> implements View.OnClickListener {

    private Context context;

    public CouponBdListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent and false applies the row's XML layout params without
            // attaching the view, since the list attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_bdlist_item, parent, false);
            holder.selle_name = (TextView) convertView.findViewById(R.id.coupon_bd_name);
            holder.distance = (TextView) convertView.findViewById(R.id.coupon_bd_distance);
            holder.fanli = (TextView) convertView.findViewById(R.id.tv_fan);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.ivSeller = (RoundAngleImageView) convertView.findViewById(R.id.iv_seller_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.selle_name.setText(getItem(position).getSellerName());
        // Utils.getLocation turns the raw distance into display text, and an empty result hides
        // the label.
        String str = Utils.getLocation(getItem(position).getDistance());
        if ("".equals(str)) {
            // INVISIBLE keeps the label's space, so rows without a distance line up with the rest;
            // the VISIBLE branch restores recycled rows that were hidden.
            holder.distance.setVisibility(View.INVISIBLE);
        } else {
            holder.distance.setVisibility(View.VISIBLE);
            holder.distance.setText(str);
        }

        holder.fanli.setText(getItem(position).getFanli());
        holder.address.setText(getItem(position).getAddress());
        String Url = getItem(position).getPicUrl();
        // Called on every bind, so a recycled row's logo is replaced by the one for this bean's
        // picUrl.
        displayImage(Url, holder.ivSeller, context);
        return convertView;
    }

    class ViewHolder {
        TextView selle_name; // 商家
        TextView distance; // 距离
        TextView fanli; // 返利
        TextView address; // 商围
        RoundAngleImageView ivSeller; // 商家logo
    }

    @Override
    public void onClick(View view) {
    }
}
