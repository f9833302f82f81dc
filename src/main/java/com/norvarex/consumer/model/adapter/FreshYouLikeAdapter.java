/*
 * Shows suggested goods as rows with a name, a price prefixed with "￥" and an image, inside a
 * FreshDetailActvity that the constructor requires as its context. Tapping the image starts
 * another FreshDetailActvity, passing the item's codeId as the "codeId" extra, the same key the
 * other adapters use.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.FreshYouLikeBean;
import com.norvarex.consumer.view.activity.FreshDetailActvity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

public class FreshYouLikeAdapter extends BaseImgGroupAdapter<FreshYouLikeBean> {
	private FreshDetailActvity mContext;

	public FreshYouLikeAdapter(FreshDetailActvity context) {
		super(context);
		mContext = context;
	}

	/**
	 * Recycled rows reuse their holder from the view tag; text, image and click listener are set
	 * again on each bind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FreshYouLikeBean bean = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_fresh_youlike, null);
			viewHolder.ivFreshYoulike = (ImageView) convertView
					.findViewById(R.id.iv_fresh_youlike);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvName.setText(bean.goodsName);
		viewHolder.tvPrice.setText("￥" + bean.price);
		displayImage(bean.breviary, viewHolder.ivFreshYoulike, mContext);
		// A new listener per bind captures this row's bean, so a recycled view never opens the
		// item it showed earlier.
		viewHolder.ivFreshYoulike.setOnClickListener(new goToFreshDetail(bean));
		return convertView;
	}

	private class ViewHolder {
		ImageView ivFreshYoulike;
		TextView tvName;
		TextView tvPrice;
	}

	/**
	 * Holds one bean and starts its detail screen when clicked.
	 */
	private class goToFreshDetail implements View.OnClickListener {
		private FreshYouLikeBean mBean;

		public goToFreshDetail(FreshYouLikeBean bean) {
			this.mBean = bean;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, FreshDetailActvity.class);
			intent.putExtra("codeId", mBean.codeId);
			mContext.startActivity(intent);
		}
	}

}
