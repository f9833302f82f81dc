/*
 * Shows recently browsed shops as rows with a title, a business name, up to four optional
 * promotion labels and a logo sized from the screen width. getView inflates or recycles a row
 * through a ViewHolder tag, and setData then writes every field for the current item, so no value
 * from a previous item survives recycling. The new-item and wifi icons are always hidden here.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.RecentlyBrowsedBean;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.customui.LeftIconTextView;
import com.norvarex.consumer.view.widget.RoundAngleImageView;
import com.norvarex.consumer.xmk.utils.StringUtils;

import java.text.DecimalFormat;

public class RecentlyBrowsedAdapter extends BaseImgGroupAdapter<RecentlyBrowsedBean> {
	private Context context;

	public RecentlyBrowsedAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			// mInflater comes from the base adapter. With a null parent, the layout root's own
			// layout params are not applied.
			convertView = mInflater.inflate(R.layout.recentlybrowsed_ada, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.recBrow_ada_title);
			viewHolder.tv_shoppingCircle = (TextView) convertView.findViewById(R.id.recBrow_ada_businesscircle);
			viewHolder.tv_backNumber = (LeftIconTextView) convertView.findViewById(R.id.recBrow_ada_backnumber);
			viewHolder.recBrow_item_reduction = (LeftIconTextView) convertView.findViewById(R.id.recBrow_item_reduction);
			viewHolder.recBrow_item_coupon = (LeftIconTextView) convertView.findViewById(R.id.recBrow_item_coupon);
			viewHolder.recBrow_item_bar = (LeftIconTextView) convertView.findViewById(R.id.recBrow_item_bar);
			viewHolder.iv_shopping_pic = (RoundAngleImageView) convertView.findViewById(R.id.recBrow_ada_pic);
			viewHolder.wifi_yy = (ImageView) convertView.findViewById(R.id.recBrow_fl_wifi_yy);
			viewHolder.ms_new = (ImageView) convertView.findViewById(R.id.recBrow_food_new);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setData(position, viewHolder);
		return convertView;
	}

	/**
	 * Each optional label is hidden with GONE when StringUtils.isTrimEmpty reports its value
	 * empty, so it takes no space. Otherwise it is shown with its text. One of the two branches
	 * runs on every bind, so recycled rows are always reset.
	 */
	private void setData(int position, ViewHolder holder) {
		RecentlyBrowsedBean rb = getItem(position);
		holder.tv_title.setText(rb.getTitle());//标题
		holder.tv_shoppingCircle.setText(rb.getBusinessname());
		holder.tv_backNumber.setText(rb.getNewActivity());
		if(StringUtils.isTrimEmpty(rb.getNewActivity())){
			holder.tv_backNumber.setVisibility(View.GONE);
		} else {
			holder.tv_backNumber.setVisibility(View.VISIBLE);
			holder.tv_backNumber.setText(rb.getNewActivity());
		}
		if(StringUtils.isTrimEmpty(rb.getReduction())){
			holder.recBrow_item_reduction.setVisibility(View.GONE);
		} else {
			holder.recBrow_item_reduction.setVisibility(View.VISIBLE);
			holder.recBrow_item_reduction.setText(rb.getReduction());
		}
		
		if(StringUtils.isTrimEmpty(rb.getSellerCoupon())){
			holder.recBrow_item_coupon.setVisibility(View.GONE);
		} else {
			holder.recBrow_item_coupon.setVisibility(View.VISIBLE);
			holder.recBrow_item_coupon.setText(rb.getSellerCoupon());
		}
		
		if(StringUtils.isTrimEmpty(rb.getSellerBar())){
			holder.recBrow_item_bar.setVisibility(View.GONE);
		} else {
			holder.recBrow_item_bar.setVisibility(View.VISIBLE);
			holder.recBrow_item_bar.setText(rb.getSellerBar());
		}
		
		// These two icons are hidden for every item; nothing in this adapter shows them.
		holder.ms_new.setVisibility(View.GONE);
		holder.wifi_yy.setVisibility(View.GONE);
		// business icon
		ViewGroup.LayoutParams lp = holder.iv_shopping_pic.getLayoutParams();
		// The logo keeps a fixed ratio to the screen width. On a 1080-pixel screen, 1080 * 0.29 =
		// 313.2 formats as "313" and 1080 * 0.22 = 237.6 formats as "238". DecimalFormat("0")
		// rounds to a whole number before parseInt reads it.
		int screenWidth = ScreenUtils.getScreenWidth(context);
		lp.width = Integer.parseInt(new DecimalFormat("0").format(screenWidth * 0.29));
		lp.height = Integer.parseInt(new DecimalFormat("0").format(screenWidth * 0.22));
		holder.iv_shopping_pic.setLayoutParams(lp);
		displayImage(rb.getSellerlogo(), holder.iv_shopping_pic, context);
	}

	class ViewHolder {
		private TextView tv_title, tv_shoppingCircle;
		private LeftIconTextView tv_backNumber;
		private LeftIconTextView recBrow_item_reduction, recBrow_item_coupon, recBrow_item_bar;
		private RoundAngleImageView iv_shopping_pic;
		ImageView wifi_yy, ms_new;
	}
}
