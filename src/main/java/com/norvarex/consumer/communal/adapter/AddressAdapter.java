/*
 * Shows each address item as a single-line text row, building a styled TextView only when the list
 * has no recycled view to reuse. Padding sizes come from dimension resources on the first row
 * built and are kept in fields for later rows.
 */
package com.norvarex.consumer.communal.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.communal.bean.AddressInfoBean;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

public class AddressAdapter extends BaseGroupAdapter<AddressInfoBean> {

    /**
     * -1 marks "not loaded yet"; any value at or below zero makes getView read the resource again.
     */
    private int paddingH = -1;
    private int paddingV = -1;

    public AddressAdapter(Context context) {
        super(context);
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            tv = new TextView(mContext);
            tv.setId(tv.hashCode());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(params);
            if (paddingH <= 0) {
                paddingH = mContext.getResources().getDimensionPixelSize(R.dimen.comm_padding);
            }
            if (paddingV <= 0) {
                paddingV = mContext.getResources().getDimensionPixelSize(R.dimen.comm_padding_18);
            }
            tv.setPadding(paddingH, paddingV, paddingH, paddingV);
            tv.setTextColor(mContext.getResources().getColor(R.color.normal_text));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setBackgroundResource(R.drawable.normal_item_white);
            convertView = tv;
        } else {
            // Recycled rows are ones built in the branch above, so the cast to TextView holds as
            // long as this adapter creates every row.
            tv = (TextView) convertView;
        }
        AddressInfoBean bean = getItem(position);
        // Text is set on every call because a recycled row still shows the previous item's name.
        tv.setText(bean.getName());
        return convertView;
    }

}
