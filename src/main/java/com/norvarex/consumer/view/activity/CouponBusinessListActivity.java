/*
 * Lists sellers for the coupon id "cid" from the intent, filtered by a trade id and ordered by one
 * of two sort codes. Two header tabs open popups. Picking an item updates tid or sort and calls
 * getSellerList again. reproseSgHttpClient refills in place the Group the adapter already holds,
 * then refreshes the list. Tapping a row opens BusinessDetailActivity for that seller.
 */
package com.norvarex.consumer.view.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.CouponBdListAdapter;
import com.norvarex.consumer.model.bean.CouponPageBean;
import com.norvarex.consumer.model.bean.HotOtherBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MyLongLat;
import com.norvarex.consumer.model.utils.PopupWindowUtil;
import com.norvarex.consumer.model.utils.Utils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.CustomListView;
import com.norvarex.consumer.view.widget.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponBusinessListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout coupon_all_bd_rl, coupon_distance_nearest_rl;
	private CustomListView coupon_bd_listview;
	private DrawableCenterTextView coupon_all_bd, coupon_distance_nearest;
	private TextView no_bd;
	private View all_bd_img, distance_nearest_img;
	private CouponBdListAdapter adapter;
	/**
	 * res, res_no, tv_titles and img are parallel arrays filled in initView. Index 0 is the trade
	 * tab and index 1 is the sort tab, and setColors relies on that order.
	 */
	private int[] res = new int[] {};
	private int[] res_no = new int[] {};
	private View[] img = new View[] {};
	private TextView[] tv_titles = new TextView[] {};
	/**
	 * This instance is handed to the adapter via setGroup, so it must be cleared and refilled,
	 * never replaced.
	 */
	private Group<CouponPageBean> list = new Group<CouponPageBean>();
	/**
	 * tid stays null until a trade is picked. sort starts as "zj", the same code popup item 0
	 * sets.
	 */
	private String cid, sort = "zj", tid;
	private PopupWindowUtil popup, popupP;
	/**
	 * Longitude and latitude are read from this shared object at each request, so every reload
	 * sends the values current at that moment.
	 */
	private MyLongLat myLongLat = MyLongLat.getMyLongLat();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.coupon_business_list);
		goBack();
		setHeadTitle("商家列表");
		cid = getIntent().getExtras().getString("cid");
		initView();
		getSellerList();
	}

	private void initView() {
		popup = new PopupWindowUtil(this);
		popupP = new PopupWindowUtil(this);
		coupon_all_bd = (DrawableCenterTextView) findViewById(R.id.coupon_all_bd);
		coupon_distance_nearest = (DrawableCenterTextView) findViewById(R.id.coupon_distance_nearest);
		all_bd_img = findViewById(R.id.all_bd_img);
		distance_nearest_img = findViewById(R.id.distance_nearest_img);
		res = new int[] { R.drawable.s_nav3, R.drawable.s_nav2 };
		res_no = new int[] { R.drawable.s_nav33, R.drawable.s_nav22 };
		tv_titles = new TextView[] { coupon_all_bd, coupon_distance_nearest };
		img = new View[] { all_bd_img, distance_nearest_img };
		coupon_all_bd_rl = (RelativeLayout) findViewById(R.id.coupon_all_bd_rl);
		coupon_distance_nearest_rl = (RelativeLayout) findViewById(R.id.coupon_distance_nearest_rl);
		coupon_all_bd_rl.setOnClickListener(this);
		coupon_distance_nearest_rl.setOnClickListener(this);
		coupon_bd_listview = (CustomListView) findViewById(R.id.coupon_bd_listview);
		adapter = new CouponBdListAdapter(this);
		coupon_bd_listview.setAdapter(adapter);
		adapter.setGroup(list);
		coupon_bd_listview.setSelector(new ColorDrawable(0));
		coupon_bd_listview.setOnItemClickListener(this);
		no_bd = (TextView) findViewById(R.id.no_bd);
		popup.initLeastDistancePopupWindow(new PopupWindowUtil.PopupSingleItemClick() {

			@Override
			public void singleItemClick(String selectContent, int position) {
				coupon_all_bd.setText(selectContent);
				// The popup position indexes HotOtherBean.group directly. This works because
				// onClick builds the popup's items from that group in the same order.
				tid = HotOtherBean.group.get(position).getTid();
				getSellerList();
			}
		});
		popupP.initLeastDistancePopupWindow(new PopupWindowUtil.PopupSingleItemClick() {

			@Override
			public void singleItemClick(String selectContent, int position) {
				// Position 0 sets "zj" and position 1 sets "fl". Any other position changes
				// nothing and sends no request.
				switch (position) {
				case 0:
					sort = "zj";
					getSellerList();
					coupon_distance_nearest.setText(selectContent);
					break;
				case 1:
					sort = "fl";
					getSellerList();
					coupon_distance_nearest.setText(selectContent);
					break;

				default:
					break;
				}
			}
		});
	}

	private void getSellerList() {
		showPageDialog();
		BaseRequest request = new BaseRequest(true, this);
		request.put("cid", cid);
		request.put("tid", tid);
		request.put("sort", sort);
		request.put("longitude", myLongLat.Longitude() + "");
		request.put("latitude", myLongLat.Latitude() + "");
		sendGetHttpC(ServerAddress.getAds("/seller/couponsellerlist.html"),
				request, new BaseJsonParseable(), 0);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			JSONArray array = JsonIParse.getJSONArray(datas.contextInfo,
					"data");
			// Cleared before parsing so each reload replaces the rows instead of appending to
			// them.
			if (list != null)
				list.clear();
			// A null or empty array shows the no-sellers text and leaves the list empty.
			if (array == null || array.length() <= 0) {
				no_bd.setVisibility(View.VISIBLE);
			} else {
				no_bd.setVisibility(View.GONE);
				try {
					for (int i = 0; i < array.length(); i++) {
						CouponPageBean coupon = new CouponPageBean();
						JSONObject jobj = array.getJSONObject(i);
						coupon.setSellerName(jobj.optString("sellername"));
						coupon.setDistance(jobj.optString("distance"));
						String yledger = jobj.optString("yledger");
						// An empty yledger shows "0". Any other value is formatted by
						// Utils.getFanLi.
						coupon.setFanli(yledger.equals("") ? "0" : Utils
								.getFanLi(yledger));
						coupon.setAddress(jobj.optString("address"));
						coupon.setSellerId(jobj.optString("sellerid"));
						coupon.setTelNum(jobj.optString("tel"));
						coupon.setPicUrl(jobj.optString("picurl"));
						list.add(coupon);
					}
				} catch (JSONException e) {
					// A bad entry ends the loop. Rows already added stay and are still shown by
					// the notify below.
					e.printStackTrace();
				}
			}
			// Runs on every successful reply, including the empty case, so stale rows disappear
			// from the view.
			adapter.notifyDataSetChanged();
		}
		// On failure the old rows remain and no message is shown, but the dialog is still closed.
		closePageDialog();
	}

	/**
	 * Highlights the tab at index and dims the other. Only 0 and 1 are meaningful, since the loop
	 * covers two tabs.
	 */
	public void setColors(int index) {
		for (int i = 0; i < 2; i++) {
			if (index == i) {
				// Here img still means the View array field. The local Drawable named img is
				// declared after this line and only shadows the field below it.
				img[i].setVisibility(View.VISIBLE);
				tv_titles[i].setTextColor(getResources().getColor(R.color.color_3));
				Drawable img = getResources().getDrawable(res[i]);
				// Compound drawables need bounds to draw. Setting them to the minimum width and
				// height shows the icon at its natural size.
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				tv_titles[i].setCompoundDrawables(img, null, null, null);
			} else {
				img[i].setVisibility(View.INVISIBLE);
				tv_titles[i].setTextColor(getResources().getColor(R.color.color_6));
				Drawable img = getResources().getDrawable(res_no[i]);
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				tv_titles[i].setCompoundDrawables(img, null, null, null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_all_bd_rl:
			setColors(0);
			// This local list shadows the field and only holds trade names for the popup.
			List<String> list = new ArrayList<String>();
			// If HotOtherBean.group is empty or unset, a toast is shown instead of the popup.
			if (HotOtherBean.group == null
					|| HotOtherBean.group.size() == 0)
				showToastMsg("获取数据失败");
			else {
				for (int i = 0; i < HotOtherBean.group.size(); i++) {
					list.add(HotOtherBean.group.get(i).getTradename());
				}
				popup.setListPopup(v, list);
			}
			break;
		case R.id.coupon_distance_nearest_rl:
			setColors(1);
			List<String> list2 = Arrays.asList(getResources().getStringArray(
					R.array.noopsyche_paixu));
			popupP.setListPopup(v, list2);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 and rows past the data are ignored, and row 1 maps to list element 0.
		if (position > 0 && position <= list.size()) {
			Bundle bundle = new Bundle();
			bundle.putString("seller_id", list.get(position - 1).getSellerId());

			ctrler.jumpToActivity(BusinessDetailActivity.class, bundle, false);
		}
	}
}
