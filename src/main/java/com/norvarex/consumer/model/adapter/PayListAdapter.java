/*
 * Shows merchants as pay-list rows, each with a thumbnail sized from the screen width, the
 * merchant name, and optional coupon, bar, activity and reduction labels. getView recycles rows
 * through HoldView and fills each one from the HomePageBean at that position. Tapping the row
 * opens BusinessDetailActivity and tapping the pay text opens CheckOutActivity, both with the
 * seller id passed as "seller_id" through the hosting activity's ctrler.
 */
package com.norvarex.consumer.model.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.HomePageBean;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.CheckOutActivity;
import com.norvarex.consumer.view.activity.OtherActivity;
import com.norvarex.consumer.view.base.BaseFramActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.customui.LeftIconTextView;
import com.norvarex.consumer.view.widget.RoundAngleImageView;
import com.norvarex.consumer.xmk.utils.StringUtils;

import java.text.DecimalFormat;

/**
 * paylist适配器类
 */
public class PayListAdapter extends BaseImgGroupAdapter< HomePageBean>{
	/**
	 * Used to inflate rows, measure the screen, load images and, cast to an activity, to navigate.
	 */
	private Context context;
	
	public PayListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HomePageBean bean = getItem(position);
		HoldView hold = null;
		if (convertView == null) {
			hold = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.paylist_ada, null);
			// fl_item_rebate_percentage and fl_item_rebate_percentages are looked up by the same
			// id, so both fields point at one view, first as a TextView and then as a
			// LeftIconTextView.
			hold.fl_item_rebate_percentage = (TextView) convertView.findViewById(R.id.fl_item_rebate_percentages);
			hold.fl_item_address2 = (TextView) convertView.findViewById(R.id.fl_item_address2);
			hold.fl_item_img = (RoundAngleImageView) convertView.findViewById(R.id.fl_item_img_w);
			hold.fl_item_name = (TextView) convertView.findViewById(R.id.fl_item_name);
			hold.list_item = (LinearLayout) convertView.findViewById(R.id.list_item);
			hold.agio_back = (Button) convertView.findViewById(R.id.fan);
			hold.kuaiT=(TextView) convertView.findViewById(R.id.fl_pay_kuai);
			hold.fl_item_reduction = (LeftIconTextView) convertView.findViewById(R.id.fl_item_reduction);
			hold.fl_item_coupon = (LeftIconTextView) convertView.findViewById(R.id.fl_item_coupon);
			hold.fl_item_rebate_percentages = (LeftIconTextView) convertView.findViewById(R.id.fl_item_rebate_percentages);
			hold.fl_item_bar = (LeftIconTextView) convertView.findViewById(R.id.fl_item_bar);
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}

		// Because this is the same view as fl_item_rebate_percentages, it is hidden further down
		// when the activity text is blank.
		hold.fl_item_rebate_percentage.setText(bean.getNewActivity());

		ViewGroup.LayoutParams lp = hold.fl_item_img
				.getLayoutParams();
		int screenWidth = ScreenUtils.getScreenWidth(context);
		// The thumbnail is 29% of the screen width wide and 22% high, rounded to whole pixels by
		// the "0" pattern; on a 1080-pixel-wide screen, 313.2 becomes 313 and 237.6 becomes 238.
		lp.width = Integer.parseInt(new DecimalFormat("0").format(screenWidth * 0.29));
		lp.height = Integer.parseInt(new DecimalFormat("0").format(screenWidth * 0.22));
		hold.fl_item_img.setLayoutParams(lp);
		displayImage(bean.getBreviary(), hold.fl_item_img,context);
		// Each optional label is shown with its text only when the bean's value is non-blank after
		// trimming; otherwise it is set to GONE, which also clears whatever a recycled row showed.
		if (StringUtils.isTrimEmpty(bean.getSeller_coupon())) {
			hold.fl_item_coupon.setVisibility(View.GONE);
		} else {
			hold.fl_item_coupon.setText(bean.getSeller_coupon());
			hold.fl_item_coupon.setVisibility(View.VISIBLE);
		}
		if (StringUtils.isTrimEmpty(bean.getSeller_bar())) {
			hold.fl_item_bar.setVisibility(View.GONE);
		} else {
			hold.fl_item_bar.setText(bean.getSeller_bar());
			hold.fl_item_bar.setVisibility(View.VISIBLE);
		}
		if (StringUtils.isTrimEmpty(bean.getNewActivity())) {
			hold.fl_item_rebate_percentages.setVisibility(View.GONE);
		} else {
			hold.fl_item_rebate_percentages.setText(bean.getNewActivity());
			hold.fl_item_rebate_percentages.setVisibility(View.VISIBLE);
		}
		if (StringUtils.isTrimEmpty(bean.getReduction())) {
			hold.fl_item_reduction.setVisibility(View.GONE);
		} else {
			hold.fl_item_reduction.setText(bean.getReduction());
			hold.fl_item_reduction.setVisibility(View.VISIBLE);
		}
		hold.fl_item_name.setText(bean.getSellernmae());


		hold.list_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("seller_id", bean.getSellerid());
				// The context is cast to Activity before the type checks, so the adapter expects
				// an activity host; a host that is neither BaseFramActivity nor OtherActivity
				// makes the tap do nothing.
				if ((Activity) context instanceof BaseFramActivity) {
					((BaseFramActivity)context).ctrler.jumpToActivity(BusinessDetailActivity.class,bundle,false);
				}else if ((Activity) context instanceof OtherActivity) {
					((OtherActivity)context).ctrler.jumpToActivity(BusinessDetailActivity.class,bundle,false);
				}
			}
		});
		
		hold.kuaiT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("seller_id", bean.getSellerid());
				// Same routing as the row tap, but the target is CheckOutActivity.
				if ((Activity) context instanceof BaseFramActivity) {
					((BaseFramActivity)context).ctrler.jumpToActivity(CheckOutActivity.class,bundle,false);
				}else if ((Activity) context instanceof OtherActivity) {
					((OtherActivity)context).ctrler.jumpToActivity(CheckOutActivity.class,bundle,false);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Row holder stored as the convertView tag so that recycled rows skip the view lookups.
	 */
	class HoldView {
		TextView fl_item_rebate_percentage, fl_item_address2, fl_item_name,kuaiT;
		RoundAngleImageView fl_item_img;
		LeftIconTextView fl_item_reduction, fl_item_coupon, fl_item_rebate_percentages,
		fl_item_bar;
		LinearLayout list_item;
		Button agio_back;
	}

}
