package com.norvarex.consumer.view.activity.xmk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.viewmodel.BalanceDetailViewModel;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

/**
 * 余额明细 rows: what changed the balance, when, and by how much.
 */
public class BalanceDetailAdapter extends BaseGroupAdapter<BalanceDetailViewModel> {

    public BalanceDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_balance_detail, null);
            holder = new ViewHolder();
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.sdate = (TextView) convertView.findViewById(R.id.sdate);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BalanceDetailViewModel model = getItem(position);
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
