/*
 * Binds the products of one order into rows showing picture, name, price and quantity;
 * FreshOrderAdapter makes one per order row. billtype decides which image field is loaded: image
 * for 0, breviary for 1 or 2. Any other billtype loads no image and sets no price. Row views are
 * cached in a ViewHolder kept in the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.FreshProductBean;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.widget.CustomThreeFourthsImage;

public class FreshProductAdapter extends BaseImgGroupAdapter<FreshProductBean> {

	private Context mContext;

	public FreshProductAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FreshProductBean freshProductBean = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_forder_product, parent, false);
			viewHolder.ivFood = (CustomThreeFourthsImage) convertView
					.findViewById(R.id.iv_food);
			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.priceTv = (TextView) convertView
					.findViewById(R.id.price_tv);
			viewHolder.wareNumTv = (TextView) convertView
					.findViewById(R.id.ware_num_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (freshProductBean.billtype == 0) {
			// For type 0 the image field is loaded through the base adapter's displayImage.
			displayImage(freshProductBean.image, viewHolder.ivFood, mContext);
		} else if (freshProductBean.billtype == 1
				|| freshProductBean.billtype == 2) {
			// For types 1 and 2 the breviary field is loaded instead of image.
			displayImage(freshProductBean.breviary, viewHolder.ivFood, mContext);

		}

		// Appending an empty string turns a null pname into the text null rather than passing null
		// to the view.
		viewHolder.nameTv.setText(freshProductBean.pname + "");
		if (freshProductBean.billtype == 0) {
			// Both branches write the same ￥ plus salePrice text, for example ￥12.5.
			viewHolder.priceTv.setText("￥" + freshProductBean.salePrice);
		} else if (freshProductBean.billtype == 1
				|| freshProductBean.billtype == 2) {
			viewHolder.priceTv.setText("￥" + freshProductBean.salePrice);
		}

		// For example, wareNum 3 gives X3.
		viewHolder.wareNumTv.setText("X" + freshProductBean.wareNum + "");
		return convertView;
	}

	private class ViewHolder {
		private CustomThreeFourthsImage ivFood;
		private TextView nameTv;
		private TextView priceTv;
		private TextView wareNumTv;
	}

}
