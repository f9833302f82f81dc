/*
 * Binds items from a points-exchange order into rows showing image, name, combined
 * cash-plus-points price and quantity, reusing rows through a tag-stored ViewHolder.
 */
package com.norvarex.consumer.view.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.view.market.viewmodel.IntegralOrderViewModel;
import com.norvarex.consumer.view.widget.CustomThreeFourthsImage;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

/**
 * 已用积分换购商品适配器
 */
public class IntegralProductAdapter extends BaseGroupAdapter<IntegralOrderViewModel.Product> {
    public IntegralProductAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the item layout's own layout params
            // apply without adding the row to the list twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_detail_product,
                    viewGroup, false);
            holder.ivProduct = (CustomThreeFourthsImage) convertView.findViewById(R.id.iv_product);
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvWareNum = (TextView) convertView.findViewById(R.id.tv_wareNum);
            convertView.setTag(holder);
        } else {
            // A recycled row already has its holder, so only the data is rebound below.
            holder = (ViewHolder) convertView.getTag();
        }
        final IntegralOrderViewModel.Product bean = getItem(i);
        mImageLoader.loadInto(mContext, bean.getBreviary(),holder.ivProduct);
        holder.tvGoodsName.setText(bean.getPname());
        // Cash price and points are joined into one label, e.g. price 12.5 gives "￥12.5+" followed
        // by the rounded points and "积分".
        holder.tvPrice.setText("￥" + bean.getPrice() + "+" + StringTool.roundDouble(bean.getIntegral())
                + "积分");
        // Quantity is shown with an "X" prefix, e.g. 3 becomes "X3".
        holder.tvWareNum.setText("X" + bean.getWareNum());
        return convertView;
    }

    private class ViewHolder {
        CustomThreeFourthsImage ivProduct;
        TextView tvGoodsName;
        TextView tvPrice;
        TextView tvWareNum;
    }
}
