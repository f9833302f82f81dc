/*
 * Fills each grid cell with a PingPaiBean's picture, brand name and rebate. The constructor's list
 * becomes the adapter's group through setGroup. Cells are reused through the Holder kept in the
 * tag. Rebate text is formatted by Utils.getFanLi and appears only for a readable non-zero value.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;
import com.norvarex.consumer.model.bean.PingPaiBean;
import com.norvarex.consumer.model.utils.Utils;

import java.util.List;

/**
 * Brand grid: picture, brand name and rebate, in the same cell layout as the home page brand strip.
 * Taps are handled by the grid's own item listener.
 */
public class GridViewAdapter extends BaseGroupAdapter<PingPaiBean> {

    public GridViewAdapter(List<PingPaiBean> list, Context context) {
        super(context);
        setGroup(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder hold;
        if (convertView == null) {
            hold = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pingpaihot_ada, null);
            hold.pic = (ImageView) convertView.findViewById(R.id.pp_im);
            hold.brand_name = (TextView) convertView.findViewById(R.id.pp_name);
            hold.rebate = (TextView) convertView.findViewById(R.id.pp_fl);
            hold.fan = (TextView) convertView.findViewById(R.id.fan);
            convertView.setTag(hold);
        } else {
            hold = (Holder) convertView.getTag();
        }
        PingPaiBean bean = getItem(position);
        mImageLoader.loadIntoDefaultError(mContext, bean.getPicurl(), hold.pic);
        hold.brand_name.setText(bean.getBrand_name());
        String rebate = bean.getRebate();
        boolean noRebate;
        try {
            // The null check comes first so parseDouble never sees null. For example, "0" or
            // "0.00" parse to 0 and hide, "abc" throws and hides, and "5" shows.
            noRebate = rebate == null || rebate.equals("") || Double.parseDouble(rebate) == 0;
        } catch (NumberFormatException e) {
            noRebate = true;
        }
        // A zero, empty or unreadable rebate hides the amount and its "赠送" label, keeping their
        // space.
        if (noRebate) {
            hold.rebate.setVisibility(View.INVISIBLE);
            hold.fan.setVisibility(View.INVISIBLE);
        } else {
            hold.rebate.setText(Utils.getFanLi(rebate));
            hold.fan.setText("赠送");
            hold.rebate.setVisibility(View.VISIBLE);
            hold.fan.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class Holder {
        TextView brand_name, rebate, fan;
        ImageView pic;
    }
}
