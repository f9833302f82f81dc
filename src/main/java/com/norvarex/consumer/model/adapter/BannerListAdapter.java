/*
 * Shows banner rows in two layouts: view type 0 holds one full-width image, and type 1 holds two
 * images side by side. getView inflates the layout that matches the bean's viewType, sizes the
 * image heights from the screen width, loads each picture by its pic_url and wires a click
 * listener that hands the matching BannerItemBean to bannerJumpTo. That method routes by the
 * item's type string to a browser page, a seller detail, a fresh-product detail, a listener set
 * through setToXMKActivityListener, or an EventBus event.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.communal.BrowserYellowActivity;
import com.norvarex.consumer.model.bean.BannerBean;
import com.norvarex.consumer.model.bean.BannerItemBean;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.FreshDetailActvity;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.base.EventType;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class BannerListAdapter extends BaseImgGroupAdapter<BannerBean> {
	private Context context;
	/**
	 * Optional callback for banner type "6"; it stays null until setToXMKActivityListener is
	 * called, and until then such clicks do nothing.
	 */
	private IToXMKActivityListener XMKActivityListener;

	public BannerListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the values viewType can take: each bean's viewType has to be 0 or 1, because
		// the list recycles views separately per type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		BannerBean bannerBean = getItem(position);
		return bannerBean.viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		final BannerBean bean = getItem(position);
		int type = getItemViewType(position);
		if (convertView == null) {
			holdView = new HoldView();
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.banner_list_item1, null);
				holdView.item_banner_iv1 = (ImageView) convertView
						.findViewById(R.id.item_banner_iv1);
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.banner_list_item2, null);
				holdView.item_banner_iv2 = (ImageView) convertView
						.findViewById(R.id.item_banner_iv2);
				holdView.item_banner_iv3 = (ImageView) convertView
						.findViewById(R.id.item_banner_iv3);
				break;
			default:
				break;
			}
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// Heights scale with the screen width: at 1080 px wide, a type-0 image gets 1080 × 0.4 =
		// 432 px, and each type-1 image gets 1080 × 0.24 = 259.2, which the "0" pattern formats to
		// "259".
		int screenWidth = ScreenUtils.getScreenWidth(context);
		switch (type) {
		case 0:
			ViewGroup.LayoutParams lp1=holdView.item_banner_iv1.getLayoutParams();
			DecimalFormat df = new DecimalFormat( "0" );
			lp1.height = Integer.parseInt(df.format(screenWidth*0.4));
			holdView.item_banner_iv1.setLayoutParams(lp1);
			// A type-0 bean needs at least one BannerItemBean and a type-1 bean at least two, or
			// the get(1) call below fails.
			displayImage(bean.getBannerItemBeans().get(0).pic_url, holdView.item_banner_iv1,
					context);
			// Listeners are set on every bind, not only at inflation, so a recycled view always
			// acts on the bean now at this position.
			holdView.item_banner_iv1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bannerJumpTo(bean.getBannerItemBeans().get(0));					
				}
			});
			break;
		case 1:
			ViewGroup.LayoutParams lp=holdView.item_banner_iv2.getLayoutParams();
			DecimalFormat df1 = new DecimalFormat( "0" );
			lp.height = Integer.parseInt(df1.format(screenWidth*0.24));
			holdView.item_banner_iv2.setLayoutParams(lp);
			displayImage(bean.getBannerItemBeans().get(0).pic_url, holdView.item_banner_iv2,
					context);
			ViewGroup.LayoutParams lp2=holdView.item_banner_iv3.getLayoutParams();
			lp2.height=Integer.parseInt(df1.format(screenWidth*0.24));
			holdView.item_banner_iv3.setLayoutParams(lp2);
			displayImage(bean.getBannerItemBeans().get(1).pic_url, holdView.item_banner_iv3,
					context);
			holdView.item_banner_iv2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			    bannerJumpTo(bean.getBannerItemBeans().get(0));					
				}
			});
			holdView.item_banner_iv3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bannerJumpTo(bean.getBannerItemBeans().get(1));	
				}
			});
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * banner跳转
	 */
	private void bannerJumpTo(BannerItemBean bannerItemBean) {
		// Types "1" and "2" do nothing on click, and a type not matched by any branch is ignored
		// as well.
		if (bannerItemBean.type.equals("1") || bannerItemBean.type.equals("2")) {
			
		} else if (bannerItemBean.type.equals("3")) {
			// A logRequired of "0" opens the content URL directly; any other value first checks
			// the login state and sends a logged-out user to the login screen instead.
			if (bannerItemBean.logRequired.equals("0")) {
				// 不需要登录
				Bundle bundle2 = new Bundle();
				bundle2.putString("url", bannerItemBean.content);
				ctrler.jumpToActivity(BrowserYellowActivity.class, bundle2, false);
			} else {
				// 需要登陆
				if (!is_Login()) {
					ctrler.jumpTo(UserLoginActivity.class);
				} else {
					Bundle bundle2 = new Bundle();
					bundle2.putString("url", bannerItemBean.content);
					ctrler.jumpToActivity(BrowserYellowActivity.class, bundle2, false);
				}
			}
		} else if (bannerItemBean.type.equals("4")) {
			// 跳入商家详情
			Bundle bundle = new Bundle();
			bundle.putString("seller_id", bannerItemBean.content);
			ctrler.jumpToActivity(BusinessDetailActivity.class, bundle, false);
		} else if (bannerItemBean.type.equals("5")) {
			// 进入生鲜商品详情
			Bundle bundle = new Bundle();
			bundle.putString("codeId", bannerItemBean.content);
			ctrler.jumpToActivity(FreshDetailActvity.class, bundle, false);
		} else if (bannerItemBean.type.equals("6")) {
			// 进入活动页面
			if (XMKActivityListener != null)
				XMKActivityListener.toXMKActiviy();
		} else if (bannerItemBean.type.equals("7")) {
			// Type "7" only posts a "select_freshtmall" event on the default EventBus; whatever
			// subscribes to that event decides what happens next.
			EventBus.getDefault().post(new EventType("select_freshtmall"));
		}
	}

	public void setToXMKActivityListener(IToXMKActivityListener xmkActivityListener) {
		this.XMKActivityListener = xmkActivityListener;
	}

	public interface IToXMKActivityListener {
		public void toXMKActiviy();
	}

	class HoldView {
		ImageView item_banner_iv1;
		ImageView item_banner_iv2;
		ImageView item_banner_iv3;
	}

}
