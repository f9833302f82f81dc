/*
 * Binds BalanceDetailViewModel items to rows with desc, sdate and amount views, reusing recycled
 * rows through a ViewHolder stored as the view tag. Subclasses may pass another layout through the
 * protected constructor; that layout must hold the same three ids.
 */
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
public class BalanceDetailAdapter<M extends BalanceDetailViewModel> extends BaseGroupAdapter<M> {
    /**
     * Row layout inflated for each new row; it defaults to item_balance_detail.
     */
    private int layout;

    public BalanceDetailAdapter(Context context) {
        this(context, R.layout.item_balance_detail);
    }

    protected BalanceDetailAdapter(Context context, int layout) {
        super(context);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is none to recycle; recycled rows carry their
        // ViewHolder in the tag, which saves the three findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(mContext, layout, null);
            holder = new ViewHolder();
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.sdate = (TextView) convertView.findViewById(R.id.sdate);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        M model = getItem(position);
        holder.desc.setText(model.getDesc());
        holder.sdate.setText(model.getSdate());
        // Concatenating "" turns whatever getAmount returns into text before it is shown.
        holder.amount.setText(model.getAmount() + "");
        return convertView;
    }

    /**
     * Inner (non-static) class that caches the three TextViews of one row.
     */
    class ViewHolder {
        TextView desc;
        TextView sdate;
        TextView amount;
    }
}
