/*
 * Fills one row per points item with its name, a cash-plus-points price, a total amount and an
 * image. The image view is resized on every bind from the screen width. The base class's
 * mImageLoader then loads the item's url into it.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopDetailViewModel;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

import java.text.DecimalFormat;

public class FindGuestShopPointsAdapter extends BaseGroupAdapter<FindGuestShopDetailViewModel.Coinspic> {
    private Context mContext;

    public FindGuestShopPointsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FindGuestShopDetailViewModel.Coinspic bean = this.getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fdshop_points, null);
            holder.fgshop_points_iv = (ImageView) convertView.findViewById(R.id.fgshop_points_iv);
            holder.fgshop_points_name = (TextView) convertView.findViewById(R.id.fgshop_points_name);
            holder.fgshop_points_points = (TextView) convertView.findViewById(R.id.fgshop_points_points);
            holder.fgshop_points_all = (TextView) convertView.findViewById(R.id.fgshop_points_all);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.fgshop_points_name.setText(bean.getName());
        // The price reads as ¥, the cash amount, +, the integral amount and 积分. For example, cash
        // 10 and integral 200 give ¥10+200积分.
        holder.fgshop_points_points.setText("¥" + bean.getCash() + "+" + bean.getIntegral() + "积分");
        holder.fgshop_points_all.setText("¥" + bean.getNeedMoney());

        ViewGroup.LayoutParams lp = holder.fgshop_points_iv.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(mContext);
        // Width and height are 0.29 and 0.22 of the screen width, rounded by DecimalFormat("0")
        // and parsed back to int. On a 1080-pixel screen, 313.2 becomes 313 and 237.6 becomes 238.
        // The image therefore keeps a fixed 29:22 shape relative to the screen.
        lp.width = Integer.parseInt(new DecimalFormat("0").format(width * 0.29));
        lp.height = Integer.parseInt(new DecimalFormat("0").format(width * 0.22));
        holder.fgshop_points_iv.setLayoutParams(lp);
        mImageLoader.loadIntoDefaultError(mContext, bean.getUrl(), holder.fgshop_points_iv);
        return convertView;
    }

    private class ViewHolder {
        ImageView fgshop_points_iv;
        TextView fgshop_points_name;
        TextView fgshop_points_points;
        TextView fgshop_points_all;
    }

}
