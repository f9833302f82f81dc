/*
 * Shows the user's coupons in four tabs (all, unused, used, expired), lets them redeem a coupon
 * code, and, when started with type "1", becomes a picker that returns one eligible coupon to the
 * caller. Choosing a tab through setHead highlights it and calls IntentData, which sends a GET
 * with request code tab index + 1. reproseSgHttpClient sends each reply to IntentBackData, which
 * rebuilds the shared list only if that code still equals headType, so replies for a tab the user
 * has left are dropped. Request code 5 is the redeem call, and setFail resets the button, dialog
 * and refresh state on any network failure.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.CouponAdapter;
import com.norvarex.consumer.model.bean.CouponBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.CustomListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券列表
 */

public class CouponListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, CustomListView.OnRefreshListener {
	/** 所有优惠券图标 所有优惠券标签 未使用图标 未使用标签 已使用图标 已使用标签 过期图标 过期标签 */
	private ImageView ivAllCoupon, ivNotUseCoupon, ivUseCoupon, ivOutDateCoupon;
	private TextView tvAllCoupon, tvNotUseCoupon, tvUseCoupon, tvOutDateCoupon;
	/**
	 * Redeem-code row, hidden in picker mode.
	 */
	private LinearLayout conversion_ll;
	/**
	 * 选中状态下优惠券图标
	 */
	private int[] drawables = { R.drawable.all_coupon, R.drawable.not_use_coupon, R.drawable.use_coupon, R.drawable.date_coupon };
	/**
	 * Unselected tab icons, in the same index order as drawables, imageViews and textViews, so
	 * setHead can pick either array by tab index.
	 */
	private int[] drawablesNull = { R.drawable.all_coupon_null, R.drawable.not_use_coupon_null, R.drawable.use_coupon_null, R.drawable.date_coupon_null };
	private ImageView[] imageViews;
	private TextView[] textViews;
	/** 优惠劵列表数据 */
	private CustomListView lvCoupon;
	private CouponAdapter couponAdapter;
	/**
	 * The same instance is kept by the adapter and is cleared and refilled in place by clearData
	 * and IntentBackData.
	 */
	private Group<CouponBean> list;
	/** 优惠券号码 */
	private EditText etCouponNumber;
	private Button btSend;
	/** head聚焦状态 记录数据加载用 */
	private int headType = 1;
	/**
	 * 是否显示提示
	 */
	private boolean isDialog = true;
	/**
	 * Threshold passed in by the caller and read only in picker mode: a coupon qualifies when its
	 * own condition is not above this value.
	 */
	private String condition;
	/**
	 * "1" switches the screen into picker mode, which changes the endpoint in IntentData and the
	 * click handling in onItemClick.
	 */
	private String type;
	private LinearLayout tab_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.coupon_list_activity);
		setHeadRightButton(R.drawable.zh_help, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("xieyi", "6");
				ctrler.jumpToActivity(AgreementWebViewActivity.class, bundle, false);
			}
		}, 30);
		setHeadTitle("我的优惠券");
		goBack();
		initView();
		initData();
		// Read after initView but before setHead(0), because IntentData reads type to choose the
		// endpoint and whether to send the seller id.
		condition = getIntent().getStringExtra("condition");
		type = getIntent().getStringExtra("type");
		if (type != null && type.equals("1")) {
			conversion_ll.setVisibility(View.GONE);
			tab_ll.setVisibility(View.GONE);
			setHeadTitle("选择优惠劵");
		} else {
			conversion_ll.setVisibility(View.VISIBLE);
			tab_ll.setVisibility(View.VISIBLE);
			setHeadTitle("我的优惠券");
		}
		// Selects the first tab and starts the first load with request code 1, matching headType's
		// starting value of 1.
		setHead(0);
	}

	private void initView() {
		lvCoupon = (CustomListView) findViewById(R.id.lv_coupon);
		tvAllCoupon = (TextView) findViewById(R.id.tv_all_coupon);
		tvNotUseCoupon = (TextView) findViewById(R.id.tv_not_use_coupon);
		tvUseCoupon = (TextView) findViewById(R.id.tv_use_coupon);
		tvOutDateCoupon = (TextView) findViewById(R.id.tv_out_coupon);
		etCouponNumber = (EditText)findViewById(R.id.et_conversion);
		btSend = (Button) findViewById(R.id.bt_conversion);
		ivAllCoupon = (ImageView) findViewById(R.id.iv_all_coupon);
		ivNotUseCoupon = (ImageView) findViewById(R.id.iv_not_use_coupon);
		ivUseCoupon = (ImageView) findViewById(R.id.iv_use_coupon);
		ivOutDateCoupon = (ImageView) findViewById(R.id.iv_out_coupon);
		conversion_ll = (LinearLayout) findViewById(R.id.rl_conversion);
		tab_ll = (LinearLayout)findViewById(R.id.ll_tab);
		tvAllCoupon.setOnClickListener(this);
		tvNotUseCoupon.setOnClickListener(this);
		tvUseCoupon.setOnClickListener(this);
		tvOutDateCoupon.setOnClickListener(this);
		btSend.setOnClickListener(this);
		lvCoupon.setOnItemClickListener(this);
		lvCoupon.setOnRefreshListener(this);
		
		textViews = new TextView[]{tvAllCoupon, tvNotUseCoupon, tvUseCoupon, tvOutDateCoupon};
		imageViews = new ImageView[]{ivAllCoupon, ivNotUseCoupon, ivUseCoupon, ivOutDateCoupon};
	}
	
	/** 初始化 适配器 等 */
	private void initData() {
		list = new Group<CouponBean>();
		couponAdapter = new CouponAdapter(this);
		lvCoupon.setAdapter(couponAdapter);
		couponAdapter.setGroup(list);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_all_coupon:// 所有优惠券 
			// Each tab case clears the visible list first, so old rows never show under the new
			// tab while its request is pending.
			closePageDialog();
			clearData();
			headType = 1;
			setHead(0);
			isDialog = true;
			break;
		case R.id.tv_not_use_coupon:// 未使用
			closePageDialog();
			clearData();
			headType = 2;
			setHead(1);
			isDialog = true;
			break;
		case R.id.tv_use_coupon:// 已使用
			closePageDialog();
			clearData();
			headType = 3;
			setHead(2);
			isDialog = true;
			break;
		case R.id.tv_out_coupon:// 已过期
			closePageDialog();
			clearData();
			setHead(3);
			headType = 4;
			isDialog = true;
			break;
		case R.id.bt_conversion:
			String number = etCouponNumber.getText().toString().trim();
			if(number != null && !"".equals(number)) {
				// Disabled until the redeem reply or setFail re-enables it, so a second tap cannot
				// send a duplicate redeem request.
				btSend.setClickable(false);
				BaseRequest request = new BaseRequest(true, this);
				request.put("version", ""+AppManager.getVersionCode(this));
				request.put("code", SharePrefHelper.getString("code"));
				request.put("serial", number);
				String urlString = ServerAddress.getAds("/user/exchange.html?");
				sendGetHttpC(urlString, request, new BaseJsonParseable(), 5);
			}
			break;
		}
	}
	
	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable)data;
		// Request codes 1–4 are tab loads (tab index + 1) and 5 is redeem.
		if (datas.isStatus) {
			switch (requestCode) {
			case 1:
				IntentBackData(datas, 1);
				break;
			case 2:
				IntentBackData(datas, 2);
				break;
			case 3:
				IntentBackData(datas, 3);
				break;
			case 4:
				IntentBackData(datas, 4);
				break;
			case 5:
				btSend.setClickable(true);
				showCouponAlert(R.drawable.od_ds_ok_img, "优惠券兑换成功", "");
				shutdownDialog(3000);
				// After a successful redeem, the current tab is reloaded (headType is 1-based,
				// IntentData takes the 0-based index) so the new coupon appears.
				IntentData(String.valueOf(headType-1));
				isDialog = false;
				break;
			}
		} else {
			// Only the tab still on screen stops its refresh and dialog; a failed reply for a tab
			// already left is ignored here.
			if (requestCode == headType) {
				lvCoupon.onRefreshComplete();
				closePageDialog();
			}
			switch (requestCode) {
			case 1:
				showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
				break;
			case 2:
				showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
				break;
			case 3:
				showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
				break;
			case 4:
				showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
				break;
			case 5:
				btSend.setClickable(true);
				// The failure reason is read from data.type; if it is missing or not numeric,
				// valueOf throws, alertType stays 0 and no alert is shown.
				String jsonData = JsonIParse.getString(JsonIParse.getJson(datas.contextInfo, "data"), "type");
				int alertType = 0;
				try {
					alertType = Integer.valueOf(jsonData);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				switch (alertType) {
				case 1: 
					showCouponAlert(R.drawable.od_refund, "优惠券码无效哦", "");
					shutdownDialog(3000);
					break;
				case 2:
					showCouponAlert(R.drawable.od_refund, "兑换失败\n该优惠券每人限领2张哦", "");
					shutdownDialog(3000);
					break;
				case 3: 
					showCouponAlert(R.drawable.od_refund, "兑换失败\n该优惠券码已过期哦", "");
					shutdownDialog(3000);
					break;
				}
				break;
			}
		}
	}

	@Override
	protected void setFail(String error) {
		super.setFail(error);
		// All three resets are needed because setFail does not know whether a tab load or the
		// redeem call failed.
		btSend.setClickable(true);
		closePageDialog();
		lvCoupon.onRefreshComplete();
	}
	
	/** 请求数据 */
	private void IntentData(String i) {
		// isDialog is false for pull-to-refresh and right after a redeem, so the list's own
		// refresh indicator is used instead of the page dialog.
		if(isDialog) {
			showPageDialog();
		}
		BaseRequest request = new BaseRequest(true, this);
		request.put("version", ""+AppManager.getVersionCode(this));
		request.put("code", SharePrefHelper.getString("code"));
		request.put("type", i);
		String urlString = "";
		// In picker mode, only the given seller's coupons are requested.
		if (type != null && type.equals("1")) {
			request.put("sid", getIntent().getStringExtra("seller_id"));
			urlString = ServerAddress.getAds("/seller/getcouponlist.html");
		} else {
			urlString = ServerAddress.getAds("/user/couponList.html");
		}
		// Turns the 0-based tab index into the request code, for example "2" (used) becomes 3,
		// which matches headType 3.
		sendGetHttpC(urlString, request, new BaseJsonParseable(), Integer.valueOf(i)+1);
	}

	/** 接收返回数据 */
	private void IntentBackData(BaseJsonParseable datas, int requestCode) {
		// Drops replies that arrive after the user switched tabs; a missing or empty "data" array
		// leaves the list empty, and an entry that fails to parse is skipped.
		if (requestCode == headType) {
			lvCoupon.onRefreshComplete();
			closePageDialog();
			list.clear();
			JSONArray array = JsonIParse.getJSONArray(datas.contextInfo, "data");
			if(array != null && array.length() > 0) {
				int count = array.length();
				for (int i = 0; i < count; i++) {
					try {
						JSONObject jsonObject = array.getJSONObject(i);
						CouponBean couponBean = new CouponBean();
						String cName = JsonIParse.getString(jsonObject, "cname");
						String endDate = JsonIParse.getString(jsonObject, "end_date");
						String denomination = JsonIParse.getString(jsonObject, "denomination");
						// These locals shadow the condition and type fields, so the coupon's own
						// values never overwrite the picker-mode settings.
						String condition = JsonIParse.getString(jsonObject, "condition");
						String cdId = JsonIParse.getString(jsonObject, "cdid");
						String cId = JsonIParse.getString(jsonObject, "cid");
						String type = JsonIParse.getString(jsonObject, "type");
						couponBean.setcName(cName);
						couponBean.setEndDate(endDate);
						couponBean.setDenomination(denomination);
						couponBean.setCondition(condition);
						couponBean.setCdId(cdId);
						couponBean.setcId(cId);
						couponBean.setType(type);
						couponBean.setCouponType(jsonObject.optInt("coupon_type"));
						list.add(couponBean);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			couponAdapter.setGroup(list);
		}
	}
	
	private void setHead(int i) {
		// Loops over all four tabs, showing the indicator, the dark text colour and the filled
		// icon only on tab i, then loads that tab.
		int ivLength = imageViews.length;
		for(int n = 0; n < ivLength; n++) {
			imageViews[n].setVisibility(n==i ? View.VISIBLE : View.INVISIBLE );
			textViews[n].setTextColor(getResources().getColor(n==i ? R.color.color_3 : R.color.color_9));
			textViews[n].setCompoundDrawablesWithIntrinsicBounds(n==i ? drawables[n] : drawablesNull[n], 0, 0, 0);
		}
		IntentData(String.valueOf(i));
	}
	
	/** 清空列表数据 */
	private void clearData() {
		list.clear();
		couponAdapter.setGroup(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is a row before the data, so row n maps to list index n-1, and positions
		// outside that range are ignored.
		if (position > 0 && position <= list.size()) {
			Bundle bundle = new Bundle();
			if (type != null && type.equals("1")) {
				float intCondition = 0;
				if (condition != null && !"".equals(condition)) {
					intCondition = Float.valueOf(condition);
				}
				String tCondition = list.get(position-1).getCondition();
				if (TextUtils.isEmpty(tCondition)) {
					tCondition = "0.0";
				}
				// A coupon with condition "0.00" always qualifies; otherwise, with a caller
				// threshold of 50 a coupon needing 30 qualifies and one needing 80 does not, and
				// an empty coupon condition compares as 0.0.
				if (list.get(position-1).getCondition().equals("0.00") || (Float.valueOf(tCondition) <= intCondition)) {
					// Coupon type "1" or empty means usable; "2" is reported as used and any other
					// value as expired.
					if (list.get(position-1).getType().equals("1") || list.get(position-1).getType().equals("")) {
						Intent intent = new Intent();
						bundle.putSerializable("coupon", list.get(position-1));
						intent.putExtras(bundle);
						// Result code 5 carries the chosen coupon under "coupon" back to the
						// starting activity.
						setResult(5, intent);
						finish();
					} else {
						showToastMsg(list.get(position-1).getType().equals("2") ? "优惠劵已经使用" : "优惠劵已经过期");
					}
				} else {
					// The picker closes even on an ineligible choice, returning without a result.
					showToastMsg("您选择的优惠劵不满足使用规则");
					finish();
				}
			} else {
				String couponType = list.get(position-1).getType();
				int typeInt = 0;
				// An empty type counts as 1 (usable); a non-numeric type would throw from valueOf.
				if (couponType.equals("")) {
					typeInt = 1;
				} else {
					typeInt = Integer.valueOf(couponType);
				}
				// Usable coupons open the detail screen with their ids and types, while used (2)
				// and expired (above 2) ones only show a toast.
				if (typeInt <= 1) {
					bundle.putString("cid", list.get(position-1).getcId());
					bundle.putString("cdid", list.get(position-1).getCdId());
					bundle.putString("type", list.get(position-1).getType());
					bundle.putString("coupon_type", list.get(position-1).getCouponType()+"");
					ctrler.jumpToActivity(CouponDetailActivity.class, bundle, false);
				} else {
					showToastMsg(typeInt == 2 ? "优惠劵已经使用" : "优惠劵已经过期");
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the current tab without the page dialog, since the list shows
		// its own indicator.
		isDialog = false;
		IntentData(String.valueOf(headType-1));
	}
}
