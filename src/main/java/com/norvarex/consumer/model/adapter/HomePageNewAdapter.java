/*
 * Binds one merchant row of the first_list_item_new layout from a HomePageBean. getView reuses the
 * HoldView cached in the row tag, loads the breviary image, and sets the seller name and distance.
 * It also makes the row open BusinessDetailActivity with the seller id. As in HomePageAdapter,
 * navigation needs the constructor's Context to be an Activity. Dp2Px is a static helper that
 * getView does not call.
 */
package com.norvarex.consumer.model.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.HomePageBean;
import com.norvarex.consumer.model.utils.Utils;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.OtherActivity;
import com.norvarex.consumer.view.base.BaseFramActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

public class HomePageNewAdapter extends BaseImgGroupAdapter<HomePageBean> {
    private Context context;

    public HomePageNewAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // final so the click listener below captures this position's bean; a new listener replaces
        // the one left on a recycled row.
        final HomePageBean bean = getItem(position);
        HoldView holdView;
        // Inflate only when nothing is recycled, and cache the child views in the tag so reused
        // rows skip findViewById.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.first_list_item_new, null);
            holdView.first_list_item_iv = (ImageView) convertView.findViewById(R.id.first_list_item_iv);
            holdView.first_list_item_nv = (TextView) convertView.findViewById(R.id.first_list_item_nv);
            holdView.first_list_item_shopName = (TextView) convertView.findViewById(R.id.first_list_item_shopName);
            holdView.first_list_item_money = (TextView) convertView.findViewById(R.id.first_list_item_money);
            holdView.first_list_item_distances = (TextView) convertView.findViewById(R.id.first_list_item_distances);
            holdView.list_item_new = (LinearLayout) convertView.findViewById(R.id.list_item_new);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }

        displayImage(bean.getBreviary(), holdView.first_list_item_iv, context);
        holdView.first_list_item_shopName.setText(bean.getSellernmae());
        // The distance goes in as the hint, which a TextView displays only while its text is
        // empty; the raw string is converted by Utils.getLocation first.
        holdView.first_list_item_distances.setHint(Utils.getLocation(bean.getDistance()));

        holdView.list_item_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();  //携带商家的id 跳转到下一个界面的条件
                b.putString("seller_id", bean.getSellerid());
                // Navigation depends on the host: BaseFramActivity and OtherActivity open the
                // detail screen through their ctrler, and other hosts do nothing. The leading
                // (Activity) cast throws ClassCastException for a non-Activity context.
                if ((Activity) context instanceof BaseFramActivity) {
                    ((BaseFramActivity) context).ctrler.jumpToActivity(BusinessDetailActivity.class, b, false);
                } else if ((Activity) context instanceof OtherActivity) {
                    ((OtherActivity) context).ctrler.jumpToActivity(BusinessDetailActivity.class, b, false);
                }
            }
        });
        return convertView;
    }


    class HoldView {
        ImageView first_list_item_iv;
        TextView first_list_item_nv;
        TextView first_list_item_shopName;
        TextView first_list_item_distances;
        TextView first_list_item_money;

        LinearLayout list_item_new;
    }

    /**
     * 根据屏幕密度由px的单位转成dp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int Dp2Px(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by screen density and adds 0.5 so truncation rounds to nearest; at density 2.0 a
        // value of 45 becomes 22.5 + 0.5 → 23.
        return (int) (pxValue / scale + 0.5f);
    }

}
