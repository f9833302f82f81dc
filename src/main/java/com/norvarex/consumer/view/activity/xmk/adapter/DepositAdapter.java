/*
 * Builds the list rows for an Android adapter view from DepositViewModel items, inflating
 * item_deposit only when no recycled row is offered. A ViewHolder kept in each row's tag caches
 * the row's four TextViews, so findViewById runs once per inflated row. Every call to getView then
 * rewrites all four texts from the item at that position.
 */
package com.norvarex.consumer.view.activity.xmk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.viewmodel.DepositViewModel;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

/**
 * Deposit detail rows: merchant, signing date, deposit amount and whether it has been returned.
 */
public class DepositAdapter extends BaseGroupAdapter<DepositViewModel> {

    public DepositAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse. The layout is inflated and its views
        // are looked up here, then the holder is stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_deposit, null);
            holder = new ViewHolder();
            holder.sellername = (TextView) convertView.findViewById(R.id.sellername);
            holder.signdate = (TextView) convertView.findViewById(R.id.signdate);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            // The cast needs every recycled row to come from the branch above. All four texts are
            // set again below, so nothing from the row's previous item stays visible.
            holder = (ViewHolder) convertView.getTag();
        }
        DepositViewModel model = getItem(position);
        holder.sellername.setText(model.getSellername());
        holder.signdate.setText(model.getSigndate());
        // A double is turned into text first; setText(int) would read it as a resource id.
        holder.amount.setText(model.getAmount() + "");
        holder.status.setText(model.toStatus());
        return convertView;
    }

    /**
     * The holder is filled once when its row is inflated and then travels with the row through its
     * tag.
     */
    class ViewHolder {
        TextView sellername;
        TextView signdate;
        TextView amount;
        TextView status;
    }
}
