/*
 * Binds each ShopCarBean of the group to a row with thumbnail, name, cash-plus-points price and
 * quantity; the rows set no click handling. Thumbnails go through BaseImgGroupAdapter's
 * displayImage. Views are reused through a ViewHolder kept in the row tag.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.ShopCarBean;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

/**
 * Read-only rows of the goods being checked out: picture, name, cash-plus-points price and count.
 */
public class FreshCheckoutAdapter extends BaseImgGroupAdapter<ShopCarBean> {
    /**
     * The same context passed to super, kept here for inflating rows and for displayImage.
     */
    private Context mContext;

    public FreshCheckoutAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopCarBean bean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fresh_checkout_item, null);
            holder.ivBreviary = (ImageView) convertView.findViewById(R.id.iv_breviary);
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            // The price is written into the layout's tv_balance view.
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_balance);
            holder.tvNum = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        displayImage(bean.getBreviary(), holder.ivBreviary, mContext);
        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        holder.tvGoodsName.setText(bean.getGoodsName() + "");
        // For example cash 10 and integral 200 show as "￥10+200积分".
        holder.tvPrice.setText("￥" + bean.getCash() + "+" + bean.getIntegral() + "积分");
        // For example, a num of 3 shows as "x3".
        holder.tvNum.setText("x" + bean.getNum());
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivBreviary;
        TextView tvGoodsName;
        TextView tvPrice;
        TextView tvNum;
    }
}
