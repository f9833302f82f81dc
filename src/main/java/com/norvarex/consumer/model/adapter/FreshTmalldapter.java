/*
 * Binds points-mall items to rows showing an image and a name. Images load through Universal Image
 * Loader with this adapter's own options. Tapping the image opens FreshDetailActvity with the
 * item's codeId. Tapping the add icon sends a user who is not logged in to UserLoginActivity, and
 * otherwise posts a join-cart request for one unit with request tag 1; in both cases it then calls
 * the TrackBallAnim callback with the tapped icon. setTrackBallAnim must be called before any add
 * icon is tapped, because the click handler calls the callback without a check.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.FreshTmallBean;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.FreshDetailActvity;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.widget.CustomThreeFourthsImage;

/**
 * 
 * @Description: 积分商城列表的适配器
 * @className：FreshTmalldapter
 */
public class FreshTmalldapter extends BaseImgGroupAdapter<FreshTmallBean> {
	private BaseActivity mContext;
	private DisplayImageOptions moptions;
	/**
	 * Host callback that receives the tapped add icon, set through setTrackBallAnim.
	 */
	private TrackBallAnim mTrackBallAnim;
	private ImageLoadingListener animateFirstListener ;

	public FreshTmalldapter(BaseActivity context) {
		super(context);
		this.mContext = context;
		// Resets the view and shows the fresh_loading placeholder while loading, caches in memory
		// and on disk, decodes as RGB_565 (2 bytes per pixel), and applies EXIF orientation.
		moptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.fresh_loading)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
	}



	/**
	 * Overrides the base class's loading so every row uses moptions.
	 */
	@Override
	public void displayImage(String urls, ImageView view, Context context) {
		super.imageLoader.displayImage(urls, view, moptions, animateFirstListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FreshTmallBean bean = getItem(position);
		HoldView hold = null;
		if (convertView == null) {
			hold = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.score_tmall_item1, null);

			hold.ivFresh = (CustomThreeFourthsImage) convertView
					.findViewById(R.id.iv_fresh_product);
			hold.ivAddShopcar = (ImageView) convertView
					.findViewById(R.id.iv_add_shopcar);
			hold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		displayImage(bean.getBreviary(), hold.ivFresh, mContext);
		// A fresh listener per bind holds the current bean, so a recycled row acts on the item it
		// now shows; one listener class serves both views and picks its action by view id.
		hold.ivFresh.setOnClickListener(new ItemClickListener(bean));
		hold.ivAddShopcar.setOnClickListener(new ItemClickListener(bean));
		hold.tvTitle.setText(bean.getGoodsName());
		return convertView;
	}

	public interface TrackBallAnim {
		public void startAnim(View view);
	}

	private class ItemClickListener implements View.OnClickListener {
		private FreshTmallBean mFreshFindBean;

		public ItemClickListener(FreshTmallBean reshFindBean) {
			this.mFreshFindBean = reshFindBean;
		}

		@Override
		public void onClick(View v) {
			// Clicks on any other view id do nothing.
			switch (v.getId()) {
			case R.id.iv_fresh_product:
				goFreshDetail(mFreshFindBean);
				break;
			case R.id.iv_add_shopcar:
				addShopCar(mFreshFindBean);
				// Runs after addShopCar returns in either branch, including the jump to login.
				mTrackBallAnim.startAnim(v);
				break;
			}
		}

	}

	/**
	 * 跳转到详情
	 * 
	 * @param freshFindBean
	 */
	private void goFreshDetail(FreshTmallBean freshFindBean) {
		Intent intent = new Intent(mContext, FreshDetailActvity.class);
		Bundle bundle = new Bundle();
		bundle.putString("codeId", freshFindBean.getCodeId());
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	private void addShopCar(FreshTmallBean fb) {
		// Without a login, no request is sent.
		if (!is_Login()) {
			ctrler.jumpTo(UserLoginActivity.class);
		} else {
			String code = ctrler.sp.getString("code");
			BaseRequest mRequest = new BaseRequest(true, mContext);
			mRequest.put("code", code);
			mRequest.put("codeId", fb.getCodeId());
			// Each tap adds exactly one unit; "isBuy" is sent as "0".
			mRequest.put("num", "1");
			mRequest.put("isBuy", "0");
			mContext.sendPostHttpC(
					ServerAddress.getAds("/fresh/joinCart.html"),
					mRequest, new BaseJsonParseable(), 1);
		}
	}

	public void setTrackBallAnim(TrackBallAnim trackBallAnim) {
		mTrackBallAnim = trackBallAnim;
	}

	/**
	 * Stored as the row's tag so recycled rows reuse these references.
	 */
	class HoldView {
		CustomThreeFourthsImage ivFresh;
		TextView tvTitle;
		TextView tvSalesInfo;
		TextView tvPrice;
		TextView tvSuttle;
		TextView tvIntegral;
		ImageView ivAddShopcar;
	}
}
