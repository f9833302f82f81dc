/*
 * Shows search results from FreshTmallBean items: picture, name, description, a struck-through
 * original price and a cash plus points price. Row views are cached in a HoldView in the view's
 * tag, so new rows are inflated only when the list offers no view to reuse. The context is the
 * FreshSearchActivty itself, which inflates rows and loads pictures through the base adapter's
 * displayImage.
 */
package com.norvarex.consumer.model.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.FreshTmallBean;
import com.norvarex.consumer.view.activity.FreshSearchActivty;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.widget.CustomThreeFourthsImage;

/**
 * 搜索结果
 */
public class FreshSearchAdapater extends BaseImgGroupAdapter<FreshTmallBean> {


	private FreshSearchActivty mContext;

	public FreshSearchAdapater(FreshSearchActivty context ) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FreshTmallBean reshFindBean = getItem(position);
		HoldView hold = null;
		if (convertView == null) {
			hold = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_fresh_search, null);
			hold.productImageIv = (CustomThreeFourthsImage) convertView
					.findViewById(R.id.product_image_iv);
			hold.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
			hold.descriTv = (TextView) convertView.findViewById(R.id.descri_tv);
			hold.originalPriceTv = (TextView) convertView.findViewById(R.id.original_price_tv);
			// The strike-through flag is added to the paint once, when the row is made, and stays
			// on when the view is reused.
			hold.originalPriceTv.getPaint().setFlags(
					hold.originalPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			hold.saleTv = (TextView) convertView.findViewById(R.id.sale_tv);

			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		hold.titleTv.setText(reshFindBean.getGoodsName());
		// Appending an empty string makes the text a String whatever getSuttle returns, so a
		// number is shown as text and not taken as a resource id.
		hold.descriTv.setText(reshFindBean.getSuttle()+"");
		hold.originalPriceTv.setText("原价:"+reshFindBean.getPrice());
		// For example, cash 9.9 and integral 100 give ￥9.9+100积分.
		hold.saleTv.setText("￥"+reshFindBean.getCash()
				+ "+" + reshFindBean.getIntegral() + "积分");

		// The picture is loaded from the breviary value through the base adapter's displayImage.
		displayImage(reshFindBean.getBreviary(),
				hold.productImageIv,mContext);
		
		return convertView;
	}
	
	class HoldView {

		ImageView addShopcarIv;
		CustomThreeFourthsImage productImageIv;
		TextView titleTv;
		TextView descriTv;
		TextView originalPriceTv;
		TextView saleTv;
	}

	
}
