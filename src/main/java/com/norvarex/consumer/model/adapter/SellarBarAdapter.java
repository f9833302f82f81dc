/*
 * Lists redeemable items for one seller, showing a name, price text, a struck-through original
 * price, a redemption count and an image sized from the screen width. The seller id given to the
 * constructor is shared by every row. Tapping the redeem button opens SpecialCheckoutActivity with
 * that seller id and the row's bean when is_Login finds a stored "code". Otherwise it opens
 * UserLoginActivity.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.SellarBarBean;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.view.activity.SpecialCheckoutActivity;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoader;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoaderFactory;

import java.text.DecimalFormat;

/**
 * 品牌商家 Bar 区
 * 
 */
public class SellarBarAdapter extends BaseGroupAdapter<SellarBarBean> {
	/**
	 * Kept for the click handler, which passes it on as the "seller_id" extra.
	 */
	private String seller_id;
	private ImageLoader imageLoader;
	public SellarBarAdapter(Context ctx, String seller_id) {
		super(ctx);
		this.seller_id = seller_id;
		// One loader is taken from the factory per adapter and used for every row's image.
		imageLoader = ImageLoaderFactory.getInstance().getImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Each new row is tagged with its holder so later binds can reuse the looked-up views.
			convertView = View.inflate(mContext, R.layout.item_bd_sellerbar, null);
			viewHolder = new ViewHolder();
			viewHolder.item_bd_seller_iv = (ImageView) convertView
					.findViewById(R.id.item_bd_seller_iv);
			viewHolder.item_bd_seller_name = (TextView) convertView.findViewById(R.id.item_bd_seller_name);
			viewHolder.item_bd_seller_points = (TextView) convertView.findViewById(R.id.item_bd_seller_points);
			viewHolder.item_bd_seller_original = (TextView) convertView.findViewById(R.id.item_bd_seller_original);
			viewHolder.item_bd_seller_goto_change = (TextView) convertView
					.findViewById(R.id.item_bd_seller_goto_change);
			viewHolder.item_bd_seller_number = (TextView) convertView.findViewById(R.id.item_bd_seller_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener below can capture this row's bean.
		final SellarBarBean sellarBarBean = getItem(position);

		viewHolder.item_bd_seller_name.setText(sellarBarBean.pname);
		viewHolder.item_bd_seller_original.setText("原价:￥" + sellarBarBean.original_price);
		// Strike-through is added to the existing paint flags, which are kept.
		viewHolder.item_bd_seller_original.getPaint().setFlags(viewHolder.item_bd_seller_original.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间画线
		viewHolder.item_bd_seller_points.setText(sellarBarBean.price_str);
		viewHolder.item_bd_seller_number.setText(sellarBarBean.dcount + "人兑换");
		
		ViewGroup.LayoutParams lp = viewHolder.item_bd_seller_iv.getLayoutParams();
		int screenWidth = ScreenUtils.getScreenWidth(mContext);
		// The sizing works the same way as in the other list adapters. A 720-pixel screen gives
		// 720 * 0.29 = 208.8, formatted as "209", and 720 * 0.22 = 158.4, formatted as "158".
		lp.width = Integer.parseInt(new DecimalFormat("0").format(screenWidth * 0.29));
		lp.height = Integer.parseInt(new DecimalFormat("0").format(screenWidth * 0.22));
		viewHolder.item_bd_seller_iv.setLayoutParams(lp);
		imageLoader.loadInto(mContext, sellarBarBean.image, viewHolder.item_bd_seller_iv);
		
		viewHolder.item_bd_seller_goto_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转兑换(特价买单)页面
				if (is_Login()) {
					Intent intent = new Intent();
					intent.setClass(mContext, SpecialCheckoutActivity.class);
					// The bean goes into the Intent as an extra, so SellarBarBean must be
					// Serializable or Parcelable for a putExtra overload to accept it.
					intent.putExtra("seller_id", seller_id + "");
					intent.putExtra("tab_sellar_bar", sellarBarBean);
					mContext.startActivity(intent);
				} else {
					mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
				}

			}
		});

		return convertView;
	}
	
	/**
	 * Treats the user as logged in when the "code" value read through SharePrefHelper.getString is
	 * non-empty; an empty string means logged out.
	 */
	private boolean is_Login() {
		SharePrefHelper sp = Ctrler.getInstance(mContext).sp;
		String code = SharePrefHelper.getString("code");
		if (code.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	class ViewHolder {
		ImageView item_bd_seller_iv;
		TextView item_bd_seller_name, item_bd_seller_points, item_bd_seller_original, item_bd_seller_goto_change,
				item_bd_seller_number;
	}

}
