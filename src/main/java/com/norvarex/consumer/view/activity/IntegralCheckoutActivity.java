/*
 * Runs a points-mall checkout screen: it loads the user's default address, asks the server to
 * price the selected cart or existing order, lets the user offset the total with points and stored
 * funds, creates the order and then starts payment. Every server reply comes back through
 * reproseSgHttpClient and is routed by its request id: 1 for the address list, 4 for the priced
 * order, 2 for the created order, and the pay type number for payment replies. The normal chain is
 * address reply, loadConfirmOrder, the pay button calling createOrder, then initPayBean and
 * payMoney, then createPayOrder. calMoney rebuilds the split held in mFreshOrderBean from the
 * priced totals and the two checkboxes, and initPayBean copies that split into the pay request.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.FreshCheckoutAdapter;
import com.norvarex.consumer.model.bean.FreshExpressBean;
import com.norvarex.consumer.model.bean.FreshOrderBean;
import com.norvarex.consumer.model.bean.FreshPayBean;
import com.norvarex.consumer.model.bean.PayResult;
import com.norvarex.consumer.model.bean.SelectAddressBean;
import com.norvarex.consumer.model.bean.ShopCarBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.model.utils.Utils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.pay.SecuerPayManager;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.FreshCheckOutWindow;
import com.norvarex.consumer.view.widget.ListViewForScrollView;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.wxapi.IntegralPayIngActivity;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralCheckoutActivity extends BaseActivity {

	public static final String IS_FROM_ORDER = "is_from_order";
	public static final String FRESH_ORDER_BID = "fresh_order_bid";
	/**
	 * Static, so the value is shared across instances and survives this activity. It is set from
	 * the launching intent in initVariable and forced to true when the created-order reply carries
	 * code 6100003.
	 */
	public static boolean isFreshOrder = false;
	/**
	 * Static and public; sendPayReq overwrites it with the appid taken from the server's pay data.
	 */
	public static String appid = "";
	/**
	 * Event message that makes onEventMainThread finish this screen.
	 */
	public static final String EXIT_INTEGRAL_CHECKOUT = "exit_integral_checkout";
	private static final String KEY = PayActivity.signKey;
	private Group<ShopCarBean> listWare = new Group<ShopCarBean>();
	private TextView tvAddress, tvPhone, tvUserName , tvPayMoney , tvIntegral , tvExpressName , tvCashSub , tvCash , tvIntegralMsg , tvIntegralSub , tvBillFreight;
	private CheckBox checkIntegral , checkCash;
	private SelectAddressBean selectAddressBean;
	private FreshPayBean mFreshPayBean;
	private TopNavBar mTopNavBar;
	private ListViewForScrollView lvFreshCheckout;
	private LinearLayout llSelectAddress, llFreshPay , ll_fresh_layout , llCash , llIntegral;
	private FreshCheckoutAdapter mFreshCheckoutAdapter;
	private FreshOrderBean mFreshOrderBean = new FreshOrderBean();
	private SecuerPayManager mAliPayManager;
	private IWXAPI mWXPayManager;
	private String ids = "";
	private FreshCheckOutWindow payWindow;
	/**
	 * money, bill_freight and max_integral come from the priced-order reply. integral, balance,
	 * commision, zbalance and cash come from its cash_info object. calMoney and its helpers read
	 * these as the limits for each deduction.
	 */
	private double integral , balance , commision , zbalance , cash , money , max_integral , bill_freight;
	private FreshExpressBean expressBean;
	private View vCash;
	private String bid = "";
	/**
	 * Becomes true once the server has created the order. From then on, the back key asks for
	 * confirmation before leaving.
	 */
	private boolean isConfirm = false;
	/** 订单状态 true 正常   false 已售罄*/
	private boolean isSelleFinish;
	/** 配送状态 true 支持 false 不支持*/
	private boolean isDistribution = true;
	/**
	 * Formats to two decimals. calMoney and calCash parse the text back so payment carries no long
	 * floating-point tail. The library's default rounding mode for this format is half-even.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fresh_checkout);
		// Registration here pairs with the unregister in onDestroy. Without it, onEventMainThread
		// would never receive EXIT_INTEGRAL_CHECKOUT.
		EventBus.getDefault().register(this);
		initView();
		initListener();
		// Must run before any reply arrives, because loadConfirmOrder sends the ids or bid that
		// this call fills in.
		initVariable();
		// Starts the chain: the address reply (id 1) triggers loadConfirmOrder, which in turn
		// fills the prices used by calMoney.
		loadDefaultAddress();
		initAliPay();
		initWXPay();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void initView() {
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		mTopNavBar.setTitleText("结算");

		lvFreshCheckout = (ListViewForScrollView) findViewById(R.id.lv_checkout);
		llSelectAddress = (LinearLayout) findViewById(R.id.ll_selectaddress);
		tvUserName = (TextView) findViewById(R.id.tv_username);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		llFreshPay = (LinearLayout) findViewById(R.id.ll_fresh_pay);
		ll_fresh_layout = (LinearLayout)  findViewById(R.id.ll_fresh_layout);
		tvPayMoney = (TextView)  findViewById(R.id.tv_paymoney);
		tvIntegral = (TextView)  findViewById(R.id.tv_integral);
		tvIntegralMsg = (TextView)  findViewById(R.id.tv_integral_msg);
		tvCashSub = (TextView)  findViewById(R.id.tv_cash_sub);
		tvCash = (TextView)  findViewById(R.id.tv_cash);
		checkIntegral = (CheckBox)  findViewById(R.id.cbx_check_integral);
		checkCash = (CheckBox)  findViewById(R.id.cbx_check_cash);
		tvIntegralSub = (TextView)  findViewById(R.id.tv_integral_sub);
		tvExpressName = (TextView)  findViewById(R.id.tv_express_name);
		llIntegral = (LinearLayout)  findViewById(R.id.ll_integral);
		llCash = (LinearLayout)  findViewById(R.id.ll_cash);
		vCash = findViewById(R.id.v_cash);
		tvBillFreight = (TextView)findViewById(R.id.tv_bill_freight);
		tvIsDistribution = (TextView)findViewById(R.id.tv_isdistribution);
	}	
	
	
	private void initListener() {
		llSelectAddress.setOnClickListener(new ClickListener());
		llFreshPay.setOnClickListener(new ClickListener());
		// Both checkboxes recompute from scratch through calMoney. Toggling one therefore never
		// stacks deductions on an earlier result.
		checkIntegral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				calMoney();
			}
		});
		checkCash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				calMoney();
			}
		});

		// Only on devices with a smart bar and API below 19. A one-shot layout listener moves the
		// bottom pay layout to MainActivity.TAB_TOP minus 30dp. It removes itself first, so later
		// layout passes do not move the view again.
		if (ScreenUtils.hasSmartBar()) {
			if (Build.VERSION.SDK_INT < 19) {
				ll_fresh_layout
						.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
							@Override
							public void onLayoutChange(View view, int left, int top,
									int right, int bottom, int oldLeft, int oldTop,
									int oldRight, int oldBottom) {
								ll_fresh_layout.removeOnLayoutChangeListener(this);
								ll_fresh_layout.setY(MainActivity.TAB_TOP
										- ScreenUtils.dp2px(getApplicationContext(), 30));
							}
						});
			}
		}
	}

	private void initVariable() {
		// Two entry modes. A cart checkout needs the "listSelect" extra, while a checkout for an
		// existing order uses the bid extra and locks the address row.
		isFreshOrder = getIntent().getBooleanExtra(IS_FROM_ORDER, false);
		if(!isFreshOrder){
		@SuppressWarnings("unchecked")
		ArrayList<ShopCarBean> listSelect = (ArrayList<ShopCarBean>) getIntent().getSerializableExtra("listSelect");
		StringBuffer sb = new StringBuffer();
		for (ShopCarBean ware : listSelect) {
			// Joins cart ids with commas and trims the trailing one: ids 3, 7 and 9 become
			// "3,7,9". An empty list leaves ids as "".
			sb.append(ware.getId()).append(",");
		}
		
		if(listSelect.size() > 0) ids = sb.substring(0, sb.length()-1);
		}else{
			bid = getIntent().getStringExtra(FRESH_ORDER_BID);
			// An existing order keeps its address, so the picker row is disabled.
			llSelectAddress.setEnabled(false);
		}
	}

	private void loadDefaultAddress() {
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", ctrler.sp.getString("code"));
		sendGetHttpC(ServerAddress.getAds("/user/getAddressList.html"),request, new BaseJsonParseable(), 1);
	}
	
	
	/**
	 * Requires selectAddressBean to be set. It is only called after a default address is found or
	 * the picker returns one. Exactly one of cartIds and bid carries a value, depending on the
	 * entry mode. The reply comes back as id 4.
	 */
	private void loadConfirmOrder(){
		BaseRequest request = new BaseRequest(true, this);
		request.put("user_code", ctrler.sp.getString("code"));
		request.put("cartIds", ids+"");
		request.put("bid", bid);
		request.put("address_id", selectAddressBean.getId());
		sendGetHttpC(ServerAddress.getAds("/fresh/freshbilllook.html"),request, new BaseJsonParseable(), 4);
	}

	private void initAliPay() {
		mAliPayManager = new SecuerPayManager(this);
		// The listener dismisses any open pay window before reading the result. Status "9000"
		// shows the success toast and moves to the paying-in screen. "8000" only shows the
		// still-confirming toast and keeps this screen. Any other status does nothing.
		mAliPayManager.setPaylistener(new SecuerPayManager.PayResultListener() {

			@Override
			public void payResult(String resultInfo) {
				if(payWindow != null && payWindow.isShowing()){
					payWindow.dismiss();
				}
				PayResult payResult = new PayResult(resultInfo);
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					showToastMsg("支付成功");
					goFreshPayIng();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					showToastMsg("支付结果确认中");
				}
			}
		});

	}

	private void initWXPay() {
		mWXPayManager = WXAPIFactory.createWXAPI(this, "", false);

	}

	@Override
	public void reproseSgHttpClient(IParseable data, int method) {
		// The loading dialog is closed for every reply before dispatch. Ids that match no case are
		// ignored.
		super.reproseSgHttpClient(data, method);
		closeLoadDialog();
		BaseJsonParseable datas = (BaseJsonParseable) data;
		switch (method) {
		case 1:
			analysisAddress(datas);
			break;
		case 2:
			analysisFreshOrder(datas);
			break;
		case 4:
			analysisConfirmOrder(datas);
			break;
		// 微信支付
		case 1000003:
			callWXPay(datas);
			break;
		// 支付宝支付
		case 1000001:
			callAliPay(datas);
			break;
		// 快钱支付
		case 1000008:
			callKuaiQian(datas);
			break;
		// 连连支付
		case 1000010:
			callLianLian(datas);
			break;
		case 1000000:
			callCashInteger(datas);
			break;
		}
	}

	private void callCashInteger(BaseJsonParseable datas) {
		// Reply to the points and stored-funds pay type 1000000. Only state "201" moves on to the
		// paying-in screen; any other state leaves the user here.
		String state = JsonIParse.getString(datas.contextInfo, "state");
		if("201".equals(state)){
			goFreshPayIng();
		}
	}
	
	private void callKuaiQian(BaseJsonParseable datas){
		// The raw info text is passed to FreshWebPayActivity as "pay_html". callLianLian does the
		// same with its own reply.
		String result = datas.info;
		Intent intent = new Intent(this, FreshWebPayActivity.class);
		intent.putExtra("pay_html", result);
		startActivity(intent);
	}
	
	private void callLianLian(BaseJsonParseable datas){
		String result = datas.info;
		Intent intent = new Intent(this, FreshWebPayActivity.class);
		intent.putExtra("pay_html", result);
		startActivity(intent);
	}

	
	private void analysisConfirmOrder(BaseJsonParseable datas){
		JSONObject dataObj = JsonIParse.getJson(datas.contextInfo, "data");
		// The totals are written to the screen and into the order bean before the status check. A
		// failed reply therefore still shows the server's amounts.
		money = JsonIParse.getDouble(dataObj, "bill_money");
		bill_freight = JsonIParse.getDouble(dataObj, "bill_freight");
		max_integral = JsonIParse.getDouble(dataObj, "max_integral");
		tvBillFreight.setText("￥"+StringTool.roundDouble(bill_freight));
		tvPayMoney.setText("￥"+StringTool.roundDouble(money));

		// Resets every deduction so the bean holds the undiscounted total until calMoney applies
		// the checkboxes.
		mFreshOrderBean.give_money = 0;
		mFreshOrderBean.commision = 0;
		mFreshOrderBean.profit = 0;
		mFreshOrderBean.integral = 0;
		mFreshOrderBean.money = money;
		mFreshOrderBean.payment = money;
		
		if(datas.isStatus){
		 // isSelleFinish is set true only on this success path. The pay button refuses to create
		 // an order until this has happened.
		 isSelleFinish = true;
		analysisAddress(JsonIParse.getJSONArray(dataObj, "express_list"));
		analysisShopCar(JsonIParse.getJSONArray(dataObj, "cart_list"));
		analysiscashInfo(JsonIParse.getJson(dataObj, "cash_info"));
		}else{
			// On code 1200005, the method returns before calMoney and marks the order as sold out.
			// For any other failure code, isSelleFinish is left as it was and calMoney still runs.
			if ("1200005".equals(datas.code)) {
				isSelleFinish = false;
				showToastMsg("产品已售罄,请重新选择!");
				return;
			}
		}
		
		calMoney();
	}
	
	private void analysiscashInfo(JSONObject jsonObj)
	{
		integral = JsonIParse.getDouble(jsonObj, "integral");
		balance = JsonIParse.getDouble(jsonObj, "balance");
		commision = JsonIParse.getDouble(jsonObj, "commision");
		zbalance = JsonIParse.getDouble(jsonObj, "zbalance");
		cash = JsonIParse.getDouble(jsonObj, "cash");
		// The cash row appears only when the three fund pools sum above zero. The points row and
		// its divider appear only when integral is positive.
		if(balance+commision+zbalance > 0){
			llCash.setVisibility(View.VISIBLE);
		}else{
			llCash.setVisibility(View.GONE);
		}
		if(integral > 0){
			llIntegral.setVisibility(View.VISIBLE);
			vCash.setVisibility(View.VISIBLE);
		}else{
			llIntegral.setVisibility(View.GONE);
			vCash.setVisibility(View.GONE);
		}
		tvCash.setText("￥"+StringTool.roundDouble(balance+commision+zbalance));
		// The points count shown is the separate integral_num string. The numeric integral is what
		// the deduction math uses.
		tvIntegral.setText(jsonObj.optString("integral_num"));
		tvIntegralMsg.setText(JsonIParse.getString(jsonObj, "integral_msg"));
	}

	private TextView tvIsDistribution;
	
	/**
	 * Overload for the express list from the priced order, not for addresses. Each entry replaces
	 * expressBean, so the name shown is the last parsed entry's. An empty or null list keeps
	 * whatever expressBean already held.
	 */
	private void analysisAddress(JSONArray expressList) {
		// expressList
		if (expressList != null && expressList.length() > 0) {
			for (int i = 0; i < expressList.length(); i++) {
				expressBean = new FreshExpressBean();
				try {
					JSONObject expressObj = expressList.getJSONObject(i);
					expressBean.id = JsonIParse.getString(expressObj, "id");
					expressBean.express_name = JsonIParse.getString(expressObj,
							"express_name");
					expressBean.express_value = JsonIParse.getString(expressObj,
							"express_value");
					expressBean.rdate = JsonIParse.getString(expressObj,
							"rdate");
					expressBean.udate = JsonIParse.getString(expressObj, "udate");
					expressBean.dstatus = JsonIParse.getString(expressObj,
							"dstatus");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if(expressBean != null){
			tvExpressName.setText(expressBean.express_name);
		}
	}

	/**
	 * 解析购物车的数据
	 * 
	 * @param cartList
	 */
	private void analysisShopCar(JSONArray cartList) {
		if (listWare != null) {
			listWare.clear();
		}
		// Reset before the loop so that a previous reply cannot leave delivery blocked. A single
		// item with dis_sta 0 makes the whole order undeliverable, and the pay button then shows
		// the no-delivery toast.
		isDistribution = true;
		for (int i = 0; i < cartList.length(); i++) {
			try {
				JSONObject shopObj = cartList.getJSONObject(i);
				ShopCarBean shopCarBean = new ShopCarBean();
				/** 判断配送状态 0:不支持配送 **/
				if (JsonIParse.getInt(shopObj, "dis_sta") == 0) {
					isDistribution = false;
				}
				shopCarBean.setUid(JsonIParse.getString(shopObj, "uid"));
				shopCarBean.setWeight(JsonIParse.getString(shopObj, "weight"));
				shopCarBean.setBreviary(JsonIParse.getString(shopObj,
						"breviary"));
				shopCarBean.setDiscount(JsonIParse.getString(shopObj,
						"discount"));
				shopCarBean.setUseNum(JsonIParse.getString(shopObj, "useNum"));
				shopCarBean.setId(JsonIParse.getString(shopObj, "id"));
				shopCarBean
						.setBalance(JsonIParse.getDouble(shopObj, "balance"));
				shopCarBean.setSuttle(JsonIParse.getString(shopObj, "suttle"));
				shopCarBean.setNum(JsonIParse.getInt(shopObj, "num"));
				shopCarBean.setPrice(JsonIParse.getInt(shopObj, "price"));
				shopCarBean.setCodeId(JsonIParse.getString(shopObj, "codeId"));
				shopCarBean.setSalePrice(JsonIParse.getDouble(shopObj,"salePrice"));
				shopCarBean.setWareNum(JsonIParse.getInt(shopObj, "wareNum"));
				shopCarBean.setSalesInfo(JsonIParse.getString(shopObj,"salesInfo"));
				shopCarBean.setGoodsName(JsonIParse.getString(shopObj,"goodsName"));
				shopCarBean.setCash(JsonIParse.getString(shopObj,"cash"));
				shopCarBean.setIntegral(JsonIParse.getString(shopObj, "integral"));
				listWare.add(shopCarBean);
			} catch (JSONException e) {
				// 跳过无法解析的商品
			}
		}
		// The adapter is rebuilt on every priced-order reply, so a new address that reloads the
		// order redraws the list from listWare.
		mFreshCheckoutAdapter = new FreshCheckoutAdapter(this);
		lvFreshCheckout.setAdapter(mFreshCheckoutAdapter);
		mFreshCheckoutAdapter.setGroup(listWare);
		if (isDistribution) {
			tvIsDistribution.setVisibility(View.GONE);
		} else {
			tvIsDistribution.setVisibility(View.VISIBLE);
		}
	}

	private void requestOrder() {
		calMoney();
		mFreshOrderBean.paytype = "1000000";
		if (mFreshOrderBean.payment > 0) {
			showPayWindow();
		} else {
			showAlertNew(R.drawable.rating_image_ok, "确定支付？", "", "取消", "确定", null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							shutdownDialog();
							createOrder();
						}
					});

		}
	}

	private void analysisFreshOrder(BaseJsonParseable datas) {
		// Reply to createOrder (id 2).
		JSONObject json = JsonIParse.getJson(datas.contextInfo);

		try {
			boolean status = json.getBoolean("status");
			if (status) {
				JSONObject jsonObject = JsonIParse.getJson(datas.contextInfo,
						"data");
				String bid = JsonIParse.getString(jsonObject, "bid");

				// These locals shadow the fields money and bid. The values written below are then
				// overwritten, because calMoney recomputes money and payment from the priced-order
				// field money and the checkboxes. Only bid and nname survive from this reply into
				// initPayBean.
				double money = JsonIParse.getDouble(jsonObject, "money");
				double payment = JsonIParse.getDouble(jsonObject, "payment");
				JsonIParse.getString(jsonObject, "pnames");
				mFreshOrderBean.money = money;
				mFreshOrderBean.payment = payment;
				mFreshOrderBean.bid = bid;
				mFreshOrderBean.nname = "示例积分超市";
				calMoney();
				// initPayBean must run after calMoney so the pay request carries the current
				// split. payMoney needs mFreshPayBean to exist.
				initPayBean();
				isConfirm = true;
				// Posts update_shop_car, which tells listeners elsewhere that the cart has changed
				// now that the order exists.
				sendShopUpdate();
				payMoney();
			}else{
				// On code 6100003, the bid from the bean is kept and the screen switches to
				// IntegralOrderActivity. Finish_SHOPCAR is posted so listening screens close, and
				// this one finishes.
				if ("6100003".equals(datas.code)) {
					isFreshOrder =true;
					bid = mFreshOrderBean.bid;
					Intent intent = new Intent(this,IntegralOrderActivity.class);
					EventBus.getDefault().post(new EventType("Finish_SHOPCAR"));
					startActivity(intent);
					finish();
					return ;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void payMoney() {

		// A positive remainder needs an external method picked in the pay window. At zero,
		// everything is covered by points and funds, so a confirm dialog sends the pay request
		// with the default pay type 1000000.
		if (mFreshOrderBean.payment > 0) {
			showPayWindow();
		} else {
			showAlertNew(R.drawable.rating_image_ok, "确定支付？", "", "取消", "确定", null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							shutdownDialog();
							createPayOrder();
						}
					});

		}

	}

	private void initPayBean() {
		mFreshPayBean = new FreshPayBean();
		mFreshPayBean.orderId = mFreshOrderBean.bid;
		mFreshPayBean.orderName = mFreshOrderBean.nname;
		mFreshPayBean.orderDetail = "";
		// A fresh 32-character random string per order. It is sent as nonceStr and is part of
		// whatever generateSignElements signs.
		mFreshPayBean.nonceStr = Utils.getRandomString(32);
		// Default pay type 1000000, used when no external method is chosen. showPayWindow replaces
		// it with the type the user picks.
		mFreshPayBean.payType = "1000000";
		mFreshPayBean.orderType = "1";
		mFreshPayBean.orderAmount = StringTool
				.roundDouble(mFreshOrderBean.money)
				+ "";
		mFreshPayBean.payment = StringTool
				.roundDouble(mFreshOrderBean.payment)
				+ "";
		// Field names differ between the two beans: profit becomes balance and give_money becomes
		// zbalance. The amounts are formatted by StringTool.roundDouble and sent as strings.
		mFreshPayBean.balance = StringTool
				.roundDouble(mFreshOrderBean.profit)
				+ "";
		mFreshPayBean.commision = StringTool
				.roundDouble(mFreshOrderBean.commision)
				+ "";
		mFreshPayBean.zbalance = StringTool
				.roundDouble(mFreshOrderBean.give_money)
				+ "";
		mFreshPayBean.integral = StringTool
				.roundDouble(mFreshOrderBean.integral)
				+ "";
		mFreshPayBean.cpAmount = mFreshOrderBean.cuser;
		mFreshPayBean.cardId = mFreshOrderBean.noId;
		mFreshPayBean.cpAmount = mFreshOrderBean.cdenom;
		mFreshPayBean.cardAmount = mFreshOrderBean.cardpay;

		mFreshPayBean.ext1 = "";
		mFreshPayBean.ext2 = "";
		mFreshPayBean.userIp = "";

	}

	/**
	 * 弹框选择支付
	 */
	private void showPayWindow() {
		// Keeps at most one window. The dismiss listener clears payWindow so the next call builds
		// a new one showing the current payment.
		if (payWindow == null) {
			payWindow = new FreshCheckOutWindow(this,mFreshOrderBean.payment+"");
			payWindow.showPopupWindow(llFreshPay);
			payWindow
					.setCreateOrderListener(new FreshCheckOutWindow.ICreateOrderListener() {

						@Override
						public void getPayType(int payType) {
							// The chosen type is stored before createPayOrder, which uses it both
							// in the request and as the reply id.
							mFreshPayBean.payType = payType + "";
							createPayOrder();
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

	/**
	 * 点击生成订单
	 */
	private void createPayOrder() {

		BaseRequest request = new BaseRequest(true, this);

		/** 必传参数 **/
		request.put("orderId", mFreshPayBean.orderId);// 订单ID
		request.put("nonceStr", mFreshPayBean.nonceStr);// 随机字符串
		request.put("payType", mFreshPayBean.payType);// 支付类型
		request.put("orderType", mFreshPayBean.orderType);// 订单类型
		request.put("orderAmount", mFreshPayBean.orderAmount);// 订单金额
		request.put("orderDetail", mFreshPayBean.orderDetail);// 订单详情
		request.put("orderName", mFreshPayBean.orderName);// 订单名称
		request.put("payment", mFreshPayBean.payment);// 微信/支付宝/银联支付金额
		request.put("balance",mFreshPayBean.balance);// 余额支付金额
		request.put("commision", mFreshPayBean.commision);// 提成支付金额
		request.put("zbalance", mFreshPayBean.zbalance);// 消费金支付的金额
		request.put("integral", mFreshPayBean.integral);// 积分支付金额
		request.put("cpAmount", mFreshPayBean.cpAmount);
		request.put("cardId", mFreshPayBean.cardId);
		request.put("cardAmount", mFreshPayBean.cardAmount);
		request.put("ext1", mFreshPayBean.ext1);
		request.put("ext2", mFreshPayBean.ext2);
		request.put("userIp", mFreshPayBean.userIp);// ip地址
		request.put("openId", "");
		// The signature is an MD5 over the bean's sign elements. Any change to the fields above
		// must keep generateSignElements in step, or the server will see a different signature.
		request.put("sign_mall",MD5.Encode(mFreshPayBean.generateSignElements(), "utf-8"));// 签名
		// Stores the pay type and order id in shared preferences under order_type and order_id
		// before the request goes out.
		ctrler.sp.setString("order_type", mFreshPayBean.payType);
		ctrler.sp.setString("order_id", mFreshPayBean.orderId);
		// The pay type is parsed as the request id. A non-numeric payType throws
		// NumberFormatException here, and the reply is routed in reproseSgHttpClient by this
		// number.
		sendPostHttpC("https://pay.example/pay/fresh/payment", request, new BaseJsonParseable(),Integer.parseInt(mFreshPayBean.payType));
	}

	/**
	 * 支付宝返回
	 * 
	 * @param datas
	 */
	public void callAliPay(BaseJsonParseable datas) {
		JSONObject json;
		try {
			json = new JSONObject(datas.contextInfo);
			String info = JsonIParse.getString(json, "result");
			// Hands the server's "result" string to the Ali pay manager. Its outcome arrives later
			// through the listener set in initAliPay.
			mAliPayManager.pay(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 微信支付返回
	 * 
	 * @param datas
	 */
	public void callWXPay(BaseJsonParseable datas) {

		JSONObject json;
		try {
			json = new JSONObject(datas.contextInfo);
			String info = JsonIParse.getString(json, "result");
			// Compares the installed app's reported support level with a fixed threshold. Below
			// it, the screen shows a toast and closes instead of paying.
			boolean isPaySupported = mWXPayManager.getWXAppSupportAPI() >= 570425345;
			if (isPaySupported) {
				sendPayReq(info);
			} else {
				showToastMsg("你的手机不支持微信支付,请你更新版本或下载微信");
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送请求到微信
	 * 
	 * @param data
	 *            微信字段
	 */
	private void sendPayReq(String data) {

		appid = JsonIParse.getString(data, "appid");
		// The API object is created again and registered with the appid from the server's pay
		// data, not the empty one from initWXPay.
		mWXPayManager = WXAPIFactory.createWXAPI(this, null);

		mWXPayManager.registerApp(appid);

		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = JsonIParse.getString(data, "partnerid");
		req.prepayId = JsonIParse.getString(data, "prepayid");
		req.nonceStr = JsonIParse.getString(data, "noncestr");
		req.timeStamp = JsonIParse.getString(data, "timestamp");
		req.packageValue = JsonIParse.getString(data, "package");
		req.sign = JsonIParse.getString(data, "sign");
		PayReq.Options option = new PayReq.Options();
		// Points the SDK's pay callback at IntegralPayIngActivity, so the result returns there
		// rather than to this screen.
		option.callbackClassName = "com.norvarex.consumer.wxapi.IntegralPayIngActivity";
		req.options = option;
		// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
		mWXPayManager.sendReq(req);
	}

	private void WebPayBack(int requestCode, int resultCode, Intent data)
	{
		String payRes = null;;
		try
		{
			// Reads the "result" extra as JSON. If parsing fails, payRes stays null and the code
			// below treats it as leaving payment.
			JSONObject resultJson = new JSONObject(data.getExtras().getString("result")); 
			payRes = resultJson.getString("allinpay_pay_res");
			resultJson.getString("payAmount");
			resultJson.getString("payTime");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Only "allinpay_pay_success" keeps the screen open with a loading message. Every other
		// value shows a toast and finishes.
		if (payRes != null
				&& payRes.equals("allinpay_pay_success"))
		{
			setLoadDialog("付款成功，正在生成订单，请稍后。。。");
		}
		else
		{
			showToastMsg("退出支付！");
			finish();
		}

	}
	
	private void analysisAddress(BaseJsonParseable datas) {
		try {
			JSONArray jsonArray = JsonIParse.getJSONArray(datas.contextInfo,
					"data");
			JSONObject jsonObject = null;
			// Stops at the first entry whose isDefault is "1". Later defaults are ignored.
			for (int i = 0, length = jsonArray.length(); i < length; i++) {
				jsonObject = jsonArray.getJSONObject(i);
				String isDefault = JsonIParse.getString(jsonObject, "isDefault");
				if ("1".equals(isDefault)) {
					selectAddressBean = new SelectAddressBean();
					selectAddressBean.setId(JsonIParse.getString(jsonObject,
							"id"));
					selectAddressBean.setUsername(JsonIParse.getString(
							jsonObject, "username"));
					selectAddressBean.setProvince(JsonIParse.getString(
							jsonObject, "province"));
					selectAddressBean.setProvinceId(JsonIParse.getString(
							jsonObject, "provinceId"));
					selectAddressBean.setCity(JsonIParse.getString(jsonObject,
							"city"));
					selectAddressBean.setCityId(JsonIParse.getString(jsonObject,
							"cityId"));
					selectAddressBean.setAreaname(JsonIParse.getString(
							jsonObject, "areaname"));
					selectAddressBean.setAreaId(JsonIParse.getString(jsonObject,
							"areaId"));
					selectAddressBean.setAddress(JsonIParse.getString(
							jsonObject, "address"));
					selectAddressBean.setPhoneId(JsonIParse.getString(
							jsonObject, "phoneId"));
					selectAddressBean.setTel(JsonIParse.getString(jsonObject,
							"tel"));
					selectAddressBean.setIsDefault(isDefault);
					setAddressInfo();
					break;
				}
			}
			// Without a default address, the priced order is never requested. isSelleFinish then
			// stays false, and the pay button closes the screen instead of creating an order.
			if (selectAddressBean != null) {
				loadConfirmOrder();
				tvAddress.setTextColor(getResources().getColor(R.color.color_9));
			} else {
				tvAddress.setText("请添加收货地址!");
				tvAddress.setTextColor(getResources().getColor(R.color.red));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 显示地址详情 */
	private void setAddressInfo() {
		if (selectAddressBean != null) {
			tvUserName.setText(selectAddressBean.getUsername());
			tvPhone.setText(selectAddressBean.getPhoneId());
			tvAddress.setText(selectAddressBean.getProvince() + selectAddressBean.getCity()
					+ selectAddressBean.getAreaname() + selectAddressBean.getAddress());
		}
	}

	private void createOrder() {
	
		// The order cannot be created without an address id.
		if (selectAddressBean == null || TextUtils.isEmpty(selectAddressBean.getId())) {
			showToastMsg("请选择收货地址!");
			return;
		}
		
			setLoadDialog("正在提交...");

			BaseRequest request = new BaseRequest(true, this);
			request.put("code", ctrler.sp.getString("code"));
			// Cart ids are rebuilt from listWare, the list returned by the priced order, rather
			// than from the ids field. An existing order sends its bid with empty cartIds instead.
			if (!isFreshOrder) {
				request.put("bid", "");
				StringBuffer sb = new StringBuffer();
				for (ShopCarBean ware : listWare) {
					sb.append(ware.getId()).append(",");
				}
				String ids = "";
				if(listWare.size() > 0) ids = sb.substring(0, sb.length()-1);
				request.put("cartIds", ids);
			} else {
				request.put("bid", bid);
				request.put("cartIds", "");
			}
			request.put("cdid", "");
			if (selectAddressBean == null) {
				request.put("addressId", "");
			} else {
				request.put("addressId", selectAddressBean.getId());
			}
			// Express id and the card flag are fixed. The two checkbox states are sent as "1" or
			// "0" flags, and the created-order reply is handled as id 2.
			request.put("expressId", "1");
			request.put("isCard", "0");
			if (checkIntegral.isChecked()) {
				request.put("isIntegral", "1");
			} else {
				request.put("isIntegral", "0");
			}
			if (checkCash.isChecked()) {
				request.put("isEarnings", "1");
			} else {
				request.put("isEarnings", "0");
			}
			sendPostHttpC(ServerAddress.getAds("/fresh/bill.html"), request, new BaseJsonParseable(), 2);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Request code 1 is the address picker opened in ClickListener; only result code 2
			// carries a new address. The order is re-priced for that address.
			if (2 == resultCode) {
				selectAddressBean = (SelectAddressBean) data
						.getSerializableExtra("tag_select_address");
				loadConfirmOrder();
				setAddressInfo();
			}
			break;
		
		// Request code 1356 carries the web pay result handled by WebPayBack.
		case 1356:

			WebPayBack(requestCode, resultCode, data);
			break;
		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	
	/**
	 * 跳转到内购支付页
	 */
	private void goFreshPayIng() {
		Intent intent = new Intent(IntegralCheckoutActivity.this,
				IntegralPayIngActivity.class);
		startActivity(intent);
		finish();
	}
	
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 选择收货地址
			case R.id.ll_selectaddress:
				Intent intent = new Intent(IntegralCheckoutActivity.this,
						FreshSelectAddressActivity.class);
				if (selectAddressBean != null) {
					intent.putExtra("tag_select_address", selectAddressBean);
				}
				startActivityForResult(intent, 1);
				break;
			case R.id.ll_fresh_pay:
				// The delivery check runs first, then the sold-out flag. When the order was not
				// priced successfully, the cart is refreshed and the screen closes.
				if (!isDistribution) {
					showToastMsg("该地区不支持配送！");
					return;
				}
				if (isSelleFinish) {
					createOrder();
				} else {
					showToastMsg("请重新选择产品结算！");
					sendShopUpdate();
					finish();
				}
				break;
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {// 按下的如果是BACK，同时没有重复
			// Before an order exists, back behaves normally. Afterwards a dialog appears, and the
			// screen finishes only when the user confirms.
			if(!isConfirm){
				return super.onKeyDown(keyCode, event);
			}
			showAlertNew(R.drawable.od_refund, "确定离开支付？", "", "取消", "确定", null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
							
						}
					});
			
		}
		return false;
	}
	
	private void sendShopUpdate(){
		EventBus.getDefault().post(new EventType("update_shop_car"));
	}
	
  /**
   * Rebuilds the split from the priced totals every time. Points come off the goods money before
   * freight is added, so points never pay freight. Funds then cover the remainder. Example: money
   * 100, freight 10, integral 30, max_integral 50 gives 30 points and payment 70, then 80 with
   * freight. With zbalance 20, commision 30 and balance 50, calCash takes 20, 30 and 30, leaving
   * payment 0.
   */
  private void calMoney(){
	  	mFreshOrderBean.give_money = 0;
		mFreshOrderBean.commision = 0;
		mFreshOrderBean.profit = 0;
		mFreshOrderBean.integral = 0;
		mFreshOrderBean.money = money;
		mFreshOrderBean.payment = money;
	  if(checkIntegral.isChecked()){
		  calIntegral();
		  tvIntegralSub.setVisibility(View.VISIBLE);
	  }else{
		  tvIntegralSub.setVisibility(View.INVISIBLE);
	  }
	  mFreshOrderBean.payment += bill_freight;
	  if(checkCash.isChecked()){
		  calCash();
		  tvCashSub.setVisibility(View.VISIBLE);
	  }else{
		  tvCashSub.setVisibility(View.INVISIBLE);
	  }
	  mFreshOrderBean.payment = Double.parseDouble(df.format(mFreshOrderBean.payment));
	  tvPayMoney.setText("￥"+StringTool.roundDouble(mFreshOrderBean.payment));
  }

  private void calIntegral(){
	  if(mFreshOrderBean.payment > 0){
		  double thisTimeIntegral ; //本次可积分数量
		  // Points used are the smaller of the user's points and the order's max_integral: 30 and
		  // 50 give 30.
		  thisTimeIntegral = (max_integral >= integral)? integral : max_integral ;
		  // If the points cover everything, they take exactly the payment and payment becomes 0.
		  // Otherwise all allowed points are used and the rest remains to pay.
		  if(mFreshOrderBean.payment  <= thisTimeIntegral){//订单金额小于积分金额
			  mFreshOrderBean.integral = mFreshOrderBean.payment;
			  mFreshOrderBean.payment = 0;
		  }else{//订单金额大于积分金额
			  mFreshOrderBean.integral = thisTimeIntegral;
			  mFreshOrderBean.payment = mFreshOrderBean.payment - mFreshOrderBean.integral;
		  }
	  }
	  tvIntegralSub.setText("-"+StringTool.roundDouble(mFreshOrderBean.integral)+"积分");
  }
  
  private void calCash(){ //订单金额小于今日返现
	  // Funds are drawn in a fixed order: zbalance first, then commision, then balance (stored in
	  // profit). Each pool is used only after the one before it is exhausted. If payment exceeds
	  // all three together, every pool is used in full and the remainder stays in payment.
	  if(mFreshOrderBean.payment <= zbalance){ 
		  mFreshOrderBean.give_money = mFreshOrderBean.payment;
		  mFreshOrderBean.payment = 0;
	  }else if(mFreshOrderBean.payment > zbalance && //今日返现  < 订单金额 <= 今日返现 + 元柱
			  mFreshOrderBean.payment <= zbalance + commision){
		    //今日返现 = 0，元柱 = 可用元柱-(订单金额-今日返现)
		  mFreshOrderBean.give_money = zbalance;
		  mFreshOrderBean.commision = mFreshOrderBean.payment - zbalance;
		  mFreshOrderBean.payment = 0;
	  }else if(mFreshOrderBean.payment > zbalance + commision && //今日返现 + 元柱 < 订单金额 <= 今日返现 + 元柱 + 余额
			  mFreshOrderBean.payment <= zbalance + commision + balance){
		  //今日返现 = 0，元柱 = 0，余额 = 可用余额-（订单金额-今日返现-元柱）
		  mFreshOrderBean.give_money = zbalance;
		  mFreshOrderBean.commision = commision;
		  mFreshOrderBean.profit = mFreshOrderBean.payment - zbalance - commision;
		  mFreshOrderBean.payment = 0;
	  }else if(mFreshOrderBean.payment > zbalance + commision + balance){
		  //今日返现 = 0，元柱 = 0，余额 = 0，（订单金额-今日返现-元柱）
		  mFreshOrderBean.give_money = zbalance;
		  mFreshOrderBean.commision = commision;
		  mFreshOrderBean.profit = balance;
		  mFreshOrderBean.payment = Double.parseDouble(df.format(mFreshOrderBean.payment - zbalance - commision - balance));
	  }
	  // Shows the total taken from the three pools. Any points deduction is shown separately by
	  // calIntegral.
	  tvCashSub.setText("-￥"+StringTool.roundDouble(mFreshOrderBean.give_money + mFreshOrderBean.commision + mFreshOrderBean.profit ));
  }
  
  public void onEventMainThread(final EventType event){
	  // Any other event message is ignored.
	  if(event.getMsg().equals(EXIT_INTEGRAL_CHECKOUT)){
		  finish();
	  }
  }
  
  @Override
  protected void onDestroy() {
	  super.onDestroy();
	  // Pairs with the register in onCreate so the bus stops delivering to this finished activity.
	  EventBus.getDefault().unregister(this);
  }
}
