/*
 * Lets the user set quantities for a pageable list of materials, shows a running total, and takes
 * the order through to payment. The presenter fills the shared item list through setData, and the
 * adapter, upadtePrice and the buy button all read that same Group. A buy click sends the non-zero
 * lines to the presenter as JSON. The presenter then calls back setOrderData and selectPayType.
 * The pay window reports the chosen type to createPayOrder, which leads to callWXPay or
 * callAlipay. EventBus registration spans onCreate to onDestroy, so an exit event can close the
 * screen from elsewhere.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.PayResult;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.pay.SecuerPayManager;
import com.norvarex.consumer.view.activity.xmk.adapter.FindGuestMaterialChooseAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestMaterialChoosePresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.FindGuestMaterialChoosePresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestMaterialChooseViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestMaterialChooseView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.FreshCheckOutWindow;
import com.norvarex.consumer.view.widget.MaterialPopInfo;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.wxapi.MaterialPayIngActivity;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.ui.xlistview.XListView;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGuestMaterialChooseActivity extends BaseActivity
		implements FindGuestMaterialChooseView {
	/**
	 * onEventMainThread compares incoming event messages with this value and finishes the activity
	 * on a match.
	 */
	public final static String TAG_FINDGUESTMATERIALCHOOSE_EXIT = "tag_findguest_materialchoose_exit";
	/**
	 * Static, so it is shared by every instance; sendPayReq overwrites it with the appid from the
	 * payment payload and then reads it back into the request.
	 */
	public static String appid = "";
	private TopNavBar mTopNavBar;
	private XListView mListView;
	private FindGuestMaterialChoosePresenter mFindGuestMaterialChoosePresenter;
	private FindGuestMaterialChooseAdapter mFindGuestMaterialChooseAdapter;
	/**
	 * One Group that keeps growing: setData appends each page to it, and the adapter is handed
	 * this same instance rather than a copy of each page.
	 */
	private Group<FindGuestMaterialChooseViewModel> mFindGuestMaterialChooseViewModels;
	private TextView fg_material_money;
	private TextView fg_material_buy;
	private TextView fg_material_hint;
	/**
	 * 微信支付
	 */
	private IWXAPI mWXPayManager;
	/**
	 * 支付宝支付
	 */
	private SecuerPayManager mAliPayManager;
	private MaterialPopInfo materialPopInfo;
	private FreshCheckOutWindow payWindow;
	/**
	 * Cached total, recomputed only in upadtePrice; the buy click sends whatever value was last
	 * computed.
	 */
	private Double price = 0.0;
	// 金额
	private String mMmamount;
	private String mOrdersn;
	private String mid;// 商户id
	// 支付方式
	private String mPaymenttype;
	/**
	 * Stays "0.0" until the first setData call replaces it with the freight the presenter
	 * supplies.
	 */
	private String mfreight = "0.0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findguest_activity_materialchoose);
		// Registration must come before any exit event can be delivered, and it is matched by the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
		// initView must run first, because it creates the presenter and item list that the
		// listeners, the payment setup and initData all use.
		initView();
		initListener();
		initAliPay();
		initWXPay();
		initData();
	}

	private void initView() {
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		mTopNavBar.setTitleText("购买物料");
		mListView = (XListView) findViewById(R.id.list_view);
		// Load-more starts enabled and pull-to-refresh is turned off below, so paging only ever
		// appends.
		mListView.setPullLoadEnable(true);
		fg_material_money = (TextView) findViewById(R.id.fg_material_money);
		fg_material_buy = (TextView) findViewById(R.id.fg_material_buy);
		fg_material_hint = (TextView) findViewById(R.id.fg_material_hint);
		mFindGuestMaterialChoosePresenter = new FindGuestMaterialChoosePresenterImpl(
				this);
		mFindGuestMaterialChooseViewModels = new Group<FindGuestMaterialChooseViewModel>();
		mListView.setPullRefreshEnable(false);
	}

	private void initListener() {
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				mFindGuestMaterialChoosePresenter.loadMore();
			}
		});
		fg_material_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The amount comes from the cached price rather than a fresh sum, so it matches
				// the total on screen.
				String amount=String.valueOf(price);
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < mFindGuestMaterialChooseViewModels.size(); i++) {
					FindGuestMaterialChooseViewModel findGuestMaterialChooseViewModel = mFindGuestMaterialChooseViewModels
							.get(i);
					JSONObject jsonObject = new JSONObject();
					// Lines with quantity 0 are skipped, so choosing 2 of item A and 0 of item B
					// sends a single JSON object.
					if (findGuestMaterialChooseViewModel.getNumber() != 0) {
						try {
							// The view model id is a String and must hold an integer, because it
							// is sent as a JSON number.
							jsonObject.put("id", Integer
									.parseInt(findGuestMaterialChooseViewModel
											.getId()));
							jsonObject.put("name",findGuestMaterialChooseViewModel.getName());
							// The price is passed through StringTool.getTwoBit and parsed back, so
							// each line is sent with the same rounding used for the displayed
							// total.
							jsonObject.put("price", Double
									.parseDouble(StringTool.getTwoBit(findGuestMaterialChooseViewModel
											.getPrice())));
							jsonObject.put("quantity",
									findGuestMaterialChooseViewModel.getNumber());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(jsonObject);
					}
				}
				String orderitems = jsonArray.toString();
				// mid is only set in initData, which runs during onCreate, so the seller id is in
				// place before any click.
				mFindGuestMaterialChoosePresenter.buyMaterialorder(mid, amount,mfreight, orderitems);
			}
		});
	}

	private void initData() {
		mFindGuestMaterialChoosePresenter.initData(null);
		// If the launching intent has no "sellerid" extra, "1" is used.
		mid = getIntent().getExtras().getString("sellerid", "1");
	}

	@Override
	public void initAdapter() {
		// Created only when the presenter calls initAdapter, so it must exist before the first
		// setData.
		mFindGuestMaterialChooseAdapter = new FindGuestMaterialChooseAdapter(
				this, this);
		mListView.setAdapter(mFindGuestMaterialChooseAdapter);
	}

	@Override
	public void startRefresh() {
		setLoadDialog();
	}

	@Override
	public void stopRefresh() {
		closeLoadDialog();
	}

	@Override
	public void setData(
			Group<FindGuestMaterialChooseViewModel> findGuestMaterialChooseViewModels,
			String context, String freight) {
		if (findGuestMaterialChooseViewModels != null) {
			// Each page is appended to the existing list, so load-more results accumulate. Paging
			// stops once a page returns fewer than 20 items.
			mFindGuestMaterialChooseViewModels
					.addAll(findGuestMaterialChooseViewModels);
			mFindGuestMaterialChooseAdapter
					.setGroup(mFindGuestMaterialChooseViewModels);
			mListView.setVisibility(View.VISIBLE);
			if (findGuestMaterialChooseViewModels.size() < 20) {
				mListView.setPullLoadEnable(false);
			}
			mListView.stopLoadMore();
		} else {
			// A null page hides the list, but freight, total and hint below are still updated.
			mListView.setVisibility(View.GONE);
		}
		// Each page can bring new freight and hint text, and the total is recounted over the whole
		// accumulated list.
		this.mfreight = freight;
		upadtePrice();
		fg_material_hint.setText(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mFindGuestMaterialChoosePresenter.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mFindGuestMaterialChoosePresenter.onDestroy();
	}

	@Override
	public void upadtePrice() {
		for (int i = 0; i < mFindGuestMaterialChooseViewModels.size(); i++) {
			// Each item's price string must parse as a double; the line total is that price times
			// the chosen quantity.
			Double sprice = Double.parseDouble(mFindGuestMaterialChooseViewModels
					.get(i).getPrice());
			int number = mFindGuestMaterialChooseViewModels.get(i).getNumber();
			Double gprice = sprice * number;
			// The first item assigns the total instead of adding to it, so every recount starts
			// fresh. For example, 2.5 × 2 plus 1.0 × 3 gives 8.0. With an empty list, price is
			// never assigned and keeps its previous value, which is 0.0 at first.
			if (i == 0) {
				price = gprice;
			} else {
				price += gprice;
			}
		}
		// Rounding is applied once to the final sum, not to each line.
		price = Double.parseDouble(StringTool.getTwoBit(String.valueOf(price)));
		fg_material_money.setText("总价：￥" + price);
	}

	@Override
	public void setOrderData(String address, String amount, String name,
			String ordersn, String phone) {
		// A new popup is built for each order, with this activity passed in so the popup can call
		// back.
		materialPopInfo = new MaterialPopInfo(this, address, amount, name,
				ordersn, phone, this);
		materialPopInfo.show();

	}

	@Override
	public void selectPayType(String mamount, String ordersn) {
		// The amount and order number are kept for the getters below and for the pay window; the
		// order number is also saved under "material_order_id".
		this.mMmamount = mamount;
		this.mOrdersn = ordersn;
		SharePrefHelper sp = ctrler.sp;
		SharePrefHelper.setString("material_order_id",
				mOrdersn);
		showPayWindow();
	}

	private void showPayWindow() {
		// The null check stops a second window from opening while one is showing; the dismiss
		// listener resets the field, so a later call builds a fresh window with the current
		// amount.
		if (payWindow == null) {
			payWindow = new FreshCheckOutWindow(this, mMmamount + "");
			payWindow.showPopupWindow(fg_material_buy);
			payWindow
					.setCreateOrderListener(new FreshCheckOutWindow.ICreateOrderListener() {

						@Override
						public void getPayType(int payType) {
							// The type is kept as a string for getPaymenttype and saved under
							// "material_order_type" before createPayOrder runs.
							mPaymenttype = payType + "";
							SharePrefHelper sp = ctrler.sp;
							SharePrefHelper.setString(
									"material_order_type",
									mPaymenttype);
							mFindGuestMaterialChoosePresenter
									.createPayOrder();
						}
					});

			payWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							payWindow = null;
						}
					});
		}
	}

	// 初始化阿里支付方式
	private void initAliPay() {
		mAliPayManager = new SecuerPayManager(this);
		mAliPayManager
				.setPaylistener(new SecuerPayManager.PayResultListener() {

					@Override
					public void payResult(String result) {
						// The pay window is closed before the result is checked, whatever the
						// status.
						if (payWindow != null && payWindow.isShowing()) {
							payWindow.dismiss();
						}
						PayResult payResult = new PayResult(result);
						String resultStatus = payResult.getResultStatus();
						// "9000" opens the paying screen, "8000" only shows a toast, and any other
						// status does nothing more after the window closes.
						if (TextUtils.equals(resultStatus, "9000")) {
							goFreshPayIng();
						} else if (TextUtils.equals(resultStatus, "8000")) {
							showToastMsg("支付结果确认中");
						}
					}
				});
	}

	// 初始化微信支付
	private void initWXPay() {
		// This instance only serves the support check in callWXPay; sendPayReq replaces it with
		// one registered under the payload's appid.
		mWXPayManager = WXAPIFactory.createWXAPI(this, "", false);
	}

	private void goFreshPayIng() {
		Intent intent = new Intent(this, MaterialPayIngActivity.class);
		startActivity(intent);
		// Finishing here means Back from the paying screen does not return to this list.
		finish();
	}

	@Override
	public void callWXPay(String wxpay) {
		// 微信支付所需的最低 SDK 版本
		boolean isPaySupported = mWXPayManager.getWXAppSupportAPI() >= 570425345;
		if (isPaySupported) {
			sendPayReq(wxpay);
		} else {
			showToastMsg("你的手机不支持微信支付,请你更新版本或下载微信");
			finish();
		}
	}

	private void sendPayReq(String data) {
		JSONObject wxPayObj = null;
		try {
			// Malformed JSON leaves wxPayObj null, so nothing is sent; absent keys become empty
			// strings through optString.
			wxPayObj = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (wxPayObj != null) {
			appid = (wxPayObj.optString("appid"));
			mWXPayManager = WXAPIFactory.createWXAPI(this, null);
			mWXPayManager.registerApp(appid);
			PayReq req = new PayReq();
			req.appId = FindGuestMaterialChooseActivity.appid;
			req.partnerId = wxPayObj.optString("partnerid");
			req.prepayId = wxPayObj.optString("prepayid");
			req.nonceStr = wxPayObj.optString("noncestr");
			req.timeStamp = wxPayObj.optString("timestamp");
			req.packageValue = wxPayObj.optString("package");
			req.sign = wxPayObj.optString("sign");
			// The callback class name sends the payment result to MaterialPayIngActivity.
			PayReq.Options option = new PayReq.Options();
			option.callbackClassName = "com.norvarex.consumer.wxapi.MaterialPayIngActivity"; // 调用第三方自己定义的wxpay_entry class
			req.options = option;
			mWXPayManager.sendReq(req);
		}
	}

	@Override
	public void callAlipay(String alipay) {
		// The result comes back asynchronously through the payResult listener set in initAliPay.
		mAliPayManager.pay(alipay);
	}

	@Override
	public String getMmamount() {
		return mMmamount;
	}

	@Override
	public String getOrderSn() {
		return mOrdersn;
	}

	@Override
	public String getPaymenttype() {
		return mPaymenttype;
	}

	public void onEventMainThread(EventType event) {
		// Events with any other message are ignored.
		if (event.getMsg().equals(TAG_FINDGUESTMATERIALCHOOSE_EXIT)) {
			finish();
		}
	}
}
