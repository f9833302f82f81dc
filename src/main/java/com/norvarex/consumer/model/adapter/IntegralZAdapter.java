/*
 * Shows IntegralZengkBean entries. Each row is a rule text plus a tvZeng view whose background
 * marks whether the entry is checked. Rows are recycled through a ViewHolder kept in the view tag,
 * and the check state is read from the bean on every bind.
 */
package com.norvarex.consumer.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.IntegralZengkBean;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

/**
 * 积分赠品适配器
 * 
 * 
 */
public class IntegralZAdapter extends BaseImgGroupAdapter<IntegralZengkBean> {

    /**
     * Used for inflating rows and looking up the two background drawables.
     */
    private Context mContext;

    public IntegralZAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The annotation silences lint's ViewHolder warning; inflation still happens only when
     * convertView is null.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final IntegralZengkBean info = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_zeng, null);
            viewHolder.tvZeng = (TextView) convertView.findViewById(R.id.tv_zeng);
            viewHolder.tvIntegralRule = (TextView) convertView.findViewById(R.id.tv_integral_rule);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvIntegralRule.setText(info.getIntegralInfo());
        // Both branches set the background, so a recycled row drops the previous entry's look:
        // fanbg when checked, fanbg_gray otherwise.
        if (info.isCheck()) {
            viewHolder.tvZeng.setBackground(mContext.getResources().getDrawable(R.drawable.fanbg));
        } else {
            viewHolder.tvZeng.setBackground(mContext.getResources().getDrawable(R.drawable.fanbg_gray));
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvZeng;
        TextView tvIntegralRule;
    }
}
