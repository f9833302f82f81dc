package com.norvarex.consumer.view.activity.xmk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.viewmodel.TotalIncomeViewModel;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

/**
 * 收益详情 rows: what the income was for, when, and how much.
 */
public class TotalIncomeAdapter extends BaseGroupAdapter<TotalIncomeViewModel> {

    public TotalIncomeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_total_income, null);
            holder = new ViewHolder();
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.sdate = (TextView) convertView.findViewById(R.id.sdate);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TotalIncomeViewModel model = getItem(position);
        holder.desc.setText(model.getDesc());
        holder.sdate.setText(model.getSdate());
        holder.amount.setText(model.getAmount() + "");
        return convertView;
    }

    class ViewHolder {
        TextView desc;
        TextView sdate;
        TextView amount;
    }
}
