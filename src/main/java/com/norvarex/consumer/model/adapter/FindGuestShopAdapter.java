/*
 * Binds one row per signed seller: name, signing date, discount, a status image and
 * status-dependent text. getView reuses a row's ViewHolder through the view tag, then rewrites
 * each field, because a recycled row still holds the previous seller's values. The status code
 * picks the image and the main status text. Only a successful seller whose online flag is not "0",
 * "2" or "3" shows the second, monthly flow line; the other listed branches hide it.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopViewModel;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.xmk.utils.NumberUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;

public class FindGuestShopAdapter extends BaseImgGroupAdapter<FindGuestShopViewModel.Sellers> {
    private Context mContext;

    public FindGuestShopAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FindGuestShopViewModel.Sellers bean = this.getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_findguest_shop, null);
            holder.item_fg_shop_allli = (LinearLayout) convertView.findViewById(R.id.item_fg_shop_allli);
            holder.item_fg_shop_name = (TextView) convertView.findViewById(R.id.item_fg_shop_name);
            holder.item_fg_shop_signtime = (TextView) convertView.findViewById(R.id.item_fg_shop_signtime);
            holder.item_fg_shop_stream_all = (TextView) convertView.findViewById(R.id.item_fg_shop_stream_all);
            holder.item_fg_shop_signstate_iv = (ImageView) convertView.findViewById(R.id.item_fg_shop_signstate_iv);
            holder.item_fg_shop_discount = (TextView) convertView.findViewById(R.id.item_fg_shop_discount);
            holder.item_fg_shop_stream = (TextView) convertView.findViewById(R.id.item_fg_shop_stream);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows alternate by position: even positions such as 0 and 2 get white, odd ones such as 3
        // get findguest_item_shop_libg. Both branches set a color, so a recycled row never keeps
        // the shade of its old position.
        if (position % 2 == 0) {
            holder.item_fg_shop_allli.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.item_fg_shop_allli.setBackgroundColor(mContext.getResources().getColor(R.color.findguest_item_shop_libg));
        }
        holder.item_fg_shop_name.setText(bean.getSellername());
        holder.item_fg_shop_signtime.setText("签约时间：" + bean.getSigndate());
        // agio must be a numeric string. It is trimmed, parsed and multiplied by 10, so "0.85"
        // becomes 8.5 before NumberUtils.parseDouble formats it and 折 is appended. A null or
        // non-numeric agio makes getView throw.
        holder.item_fg_shop_discount.setText("签约折扣：" + NumberUtils.parseDouble(Double.parseDouble(bean.getAgio().trim()) * 10) + "折");

        String reason = bean.getReason();
        // Each listed status sets the image, the main text and the visibility of
        // item_fg_shop_stream, since a recycled row may still show the flow line of an online
        // seller.
        switch (bean.getStatus()) {
            case 0://等待提交
                holder.item_fg_shop_stream.setVisibility(View.GONE);
                holder.item_fg_shop_signstate_iv.setImageResource(R.drawable.index_setting);
                holder.item_fg_shop_stream_all.setText("等待提交资料");

                break;
            case 1://审核中
                holder.item_fg_shop_stream.setVisibility(View.GONE);
                holder.item_fg_shop_signstate_iv.setImageResource(R.drawable.fg_shop_ing);
                // A row under review with no reason text falls back to a fixed default reason.
                if (StringUtils.isTrimEmpty(reason)) {
                    reason = "物料部署";
                }
                holder.item_fg_shop_stream_all.setText("审核状态：" + reason);
                break;

            case 2://失败
                holder.item_fg_shop_stream.setVisibility(View.GONE);
                holder.item_fg_shop_signstate_iv.setImageResource(R.drawable.fg_shop_fail);
                // A reason that StringUtils.isTrimEmpty accepts is replaced by an empty string, so
                // the row shows only the 原因： label.
                if (StringUtils.isTrimEmpty(reason)) {
                    reason = "";
                }
                holder.item_fg_shop_stream_all.setText("原因：" + reason);
                break;
            case 3://成功
                holder.item_fg_shop_signstate_iv.setImageResource(R.drawable.fg_shop_success);
                // getIsonline must be non-null here because equals is called on it. The values
                // "0", "2" and "3" each show a shop-state text; any other value is treated as
                // online and shows the flows.
                if (bean.getIsonline().equals("0")) {
                    holder.item_fg_shop_stream_all.setText("店铺状态：未上线");
                    holder.item_fg_shop_stream.setVisibility(View.GONE);
                } else if (bean.getIsonline().equals("2")) {
                    holder.item_fg_shop_stream_all.setText("店铺状态：预上线");
                    holder.item_fg_shop_stream.setVisibility(View.GONE);
                } else if (bean.getIsonline().equals("3")) {
                    holder.item_fg_shop_stream_all.setText("店铺状态：已下线");
                    holder.item_fg_shop_stream.setVisibility(View.GONE);
                } else {
                    // Missing amounts are shown as zero: a totalflow that isTrimEmpty accepts
                    // becomes "0", giving 总流水：0元. mouthflow gets the same treatment below.
                    String totalflow = bean.getTotalflow();
                    if (StringUtils.isTrimEmpty(totalflow)) {
                        totalflow = "0";
                    }
                    holder.item_fg_shop_stream_all.setText("总流水：" + totalflow + "元");
                    String mouthflow = bean.getMouthflow();
                    if (StringUtils.isTrimEmpty(mouthflow)) {
                        mouthflow = "0";
                    }
                    holder.item_fg_shop_stream.setText("本月流水：" + mouthflow + "元");
                    // Made visible explicitly because every other branch sets this view GONE, and
                    // the row may be reused from one of them.
                    holder.item_fg_shop_stream.setVisibility(View.VISIBLE);
                }

                break;
            case 4:
                holder.item_fg_shop_signstate_iv.setImageResource(R.drawable.fg_shop_waiting);
                holder.item_fg_shop_stream.setVisibility(View.GONE);
                holder.item_fg_shop_stream_all.setText("等待提交资料");
                break;
        }


        return convertView;
    }

    /**
     * Caches the row's child views in its tag, so findViewById runs once per inflated row rather
     * than on each bind.
     */
    private class ViewHolder {
        LinearLayout item_fg_shop_allli;
        TextView item_fg_shop_name;
        TextView item_fg_shop_signtime;
        TextView item_fg_shop_stream_all;
        TextView item_fg_shop_discount;
        TextView item_fg_shop_stream;
        ImageView item_fg_shop_signstate_iv;
    }
}
