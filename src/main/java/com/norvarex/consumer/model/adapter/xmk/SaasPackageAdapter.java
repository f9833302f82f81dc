/*
 * Shows SaaS package options from a caller-supplied list of SaasPackageViewModel, one
 * item_xmk_saas_package row each, with count, price, discount, struck-through original price and a
 * percentage line. Colors are resolved once in the constructor and reused on every bind. A row
 * whose bean reports isChecked is drawn in yellow with a yellow discount badge, and the rest are
 * gray with a gray badge. The adapter keeps no selection of its own, so a selection change shows
 * only after the beans are updated and the rows are bound again.
 */
package com.norvarex.consumer.model.adapter.xmk;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.viewmodel.SaasPackageViewModel;

import java.util.ArrayList;

/**
 * saas套餐列表adapter
 */
public class SaasPackageAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor argument; the adapter reads the
     * caller's list directly, so getCount and getView see changes made to it there.
     */
    private ArrayList<SaasPackageViewModel> mData = new ArrayList<SaasPackageViewModel>();

    private LayoutInflater layoutInflater;
    private Context mContext;
    private int yellow;
    private int gray;
    private int graybg;
    private int white;

    public SaasPackageAdapter(Context context, ArrayList<SaasPackageViewModel> data) {
        this.mContext = context;
        this.mData = data;
        layoutInflater = LayoutInflater.from(context);

        // Colors are resolved once here instead of on every bind; graybg holds the yellow_xmk_bg
        // color and is the background of the percentage bar when a row is not checked.
        white = context.getResources().getColor(R.color.white);
        yellow = context.getResources().getColor(R.color.yellow_xmk);
        gray = context.getResources().getColor(R.color.color_6);
        graybg = context.getResources().getColor(R.color.yellow_xmk_bg);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SaasPackageViewModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_xmk_saas_package, null);
            viewHolder = new ViewHolder();
            viewHolder.tvNums = (TextView) convertView.findViewById(R.id.tv_nums);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tvAgo = (TextView) convertView.findViewById(R.id.tv_ago);
            viewHolder.tvMprice = (TextView) convertView.findViewById(R.id.tv_mprice);
            viewHolder.tvPoint = (TextView) convertView.findViewById(R.id.tv_point);
            viewHolder.tvPackage = (TextView)convertView.findViewById(R.id.tv_package);
            viewHolder.llPercentSelect = (LinearLayout)convertView.findViewById(R.id.ll_percent_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SaasPackageViewModel bean = mData.get(position);
        viewHolder.tvNums.setText(bean.getNums());
        // For example, price "99", agio "8" and mprice "120" give ￥99元, 8折 and 原价:120元.
        viewHolder.tvPrice.setText("￥" + bean.getPrice() + "元");
        viewHolder.tvAgo.setText(bean.getAgio() + "折");
        viewHolder.tvMprice.setText("原价:" + bean.getMprice() + "元");
        viewHolder.tvPoint.setText(bean.getPoint() + "%的寻蜜客的选择");
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the existing paint flags, and repeating it on a
        // recycled row leaves them unchanged.
        viewHolder.tvMprice.getPaint().setAntiAlias(true);
        viewHolder.tvMprice.getPaint().setFlags(viewHolder.tvMprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Both branches set the same six properties (tvPrice, tvPackage, the percentage bar,
        // tvNums, tvPoint and the tvAgo background), so a recycled row never keeps the other
        // state's look.
        if (bean.isChecked()) {
            viewHolder.tvPrice.setTextColor(yellow);
            viewHolder.tvPackage.setTextColor(yellow);
            viewHolder.llPercentSelect.setBackgroundColor(yellow);
            viewHolder.tvAgo.setBackground(mContext.getResources().getDrawable(R.drawable.xmk_corner_yellow_bg));
            viewHolder.tvNums.setTextColor(yellow);
            // When checked, the percentage text is white on the yellow bar; when unchecked it is
            // gray on graybg.
            viewHolder.tvPoint.setTextColor(white);
        } else {
            viewHolder.tvPrice.setTextColor(gray);
            viewHolder.tvPackage.setTextColor(gray);
            viewHolder.llPercentSelect.setBackgroundColor(graybg);
            viewHolder.tvNums.setTextColor(gray);
            viewHolder.tvPoint.setTextColor(gray);
            viewHolder.tvAgo.setBackground(mContext.getResources().getDrawable(R.drawable.xmk_corner_gray_bg));
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView tvNums;
        public TextView tvPrice;
        public TextView tvAgo;
        public TextView tvMprice;
        public TextView tvPoint;
        public LinearLayout llPercentSelect;
        public TextView tvPackage;
    }
}
