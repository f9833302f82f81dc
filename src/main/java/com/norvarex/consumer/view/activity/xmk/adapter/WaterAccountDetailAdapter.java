/*
 * Binds WaterAccountDetailViewModel items to rows of the item_water_account layout with the same
 * reuse pattern. A new row is inflated and its three TextViews are cached in a ViewHolder set as
 * the row's tag. A recycled row gets that holder back, and each call overwrites all three texts
 * from the item at the position.
 */
package com.norvarex.consumer.view.activity.xmk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.viewmodel.WaterAccountDetailViewModel;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

/**
 * 账户流水 rows: merchant, trade time and trade amount.
 */
public class WaterAccountDetailAdapter extends BaseGroupAdapter<WaterAccountDetailViewModel> {

    public WaterAccountDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_water_account, null);
            holder = new ViewHolder();
            holder.sellername = (TextView) convertView.findViewById(R.id.sellername);
            holder.dealdate = (TextView) convertView.findViewById(R.id.dealdate);
            holder.dealmoney = (TextView) convertView.findViewById(R.id.dealmoney);
            convertView.setTag(holder);
        } else {
            // The cast assumes the recycled row was built by the inflate branch of this method.
            holder = (ViewHolder) convertView.getTag();
        }
        WaterAccountDetailViewModel model = getItem(position);
        holder.sellername.setText(model.getSellername());
        holder.dealdate.setText(model.getDealdate());
        // Appending "" builds a String from whatever getDealmoney returns, so setText receives
        // text in the value's own string form.
        holder.dealmoney.setText(model.getDealmoney() + "");
        return convertView;
    }

    /**
     * Holds lookups made once per inflated row, so rebinding costs only three setText calls.
     */
    class ViewHolder {
        TextView sellername;
        TextView dealdate;
        TextView dealmoney;
    }
}
