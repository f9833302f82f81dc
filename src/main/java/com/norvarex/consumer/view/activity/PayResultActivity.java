/*
 * Shows the outcome of a paid order. On creation it reads the order number from the launching
 * intent, broadcasts a payment-finished event and requests the order status from the server. The
 * response handler reproseSgHttpClient splits the returned data object into order, fresh-item and
 * coupon parts and fills the matching views. The two bottom buttons post a series of finish events
 * on the default EventBus before closing this screen, and the title-bar button opens the paid
 * order detail screen instead. The activity also acts as the SendCommentView for a comment
 * presenter, exposing the rating bar, the order number and the seller id taken from the order
 * response.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.FreshAdapter;
import com.norvarex.consumer.model.bean.FreshBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.my.PaidOrderDetailActivity;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.market.presenter.SendCommentPresenter;
import com.norvarex.consumer.view.market.presenter.impl.SendCommentPresenterImpl;
import com.norvarex.consumer.view.market.view.SendCommentView;
import com.norvarex.consumer.xmk.base.ui.CircleTextView;
import com.norvarex.consumer.view.widget.CommontRatingRar;
import com.norvarex.consumer.view.widget.MyGridView;
import com.norvarex.consumer.view.widget.TopNavBar;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayResultActivity extends BaseActivity implements SendCommentView {

	private TextView paymentTv, reductionTv, couponMontyTv, zcouponMoneyTv,
			zcouponMsgTv, payMentCodeTv, orderMoneyTv, ordernumberTv,
			payTimeTv, payHaspointsTv, payGotocashTv, payGotomainTv;
	private TopNavBar mTopNavBar;
	private View vCoupon;
	private CircleTextView mReduce, mCoupon, mGive;
	private LinearLayout zcouponMoneyll, couponll;
	private MyGridView gvFresh;

	private String orderNo;// 订单号
	private String current = "";// 当前页标示
	/**
	 * Fresh items parsed from the response are added to this list, which is never cleared, so a
	 * second successful response would append to the existing entries.
	 */
	private Group<FreshBean> freshList = new Group<FreshBean>();
	private FreshAdapter mAdapter;

	private LinearLayout llLayout;
	private CommontRatingRar mCommontRatingRar;
	private SendCommentPresenter mSendCommentPresenter;
	/**
	 * Starts empty and is set from seller_id in anysiOrder, so the presenter reads an empty string
	 * until the status response has arrived.
	 */
	private String sellerid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setIsRightS(false);
		setContentView(R.layout.activity_pay_result);
		Intent intent = getIntent();
		orderNo = intent.getStringExtra("num");
		current = intent.getStringExtra("current");
		// initView must run first: initListener attaches listeners to the views it looks up, and
		// the getOrderInfo response writes into them.
		initView();
		initListener();
		getOrderInfo();
		// Posted as soon as the screen is created, independent of whether the status request
		// succeeds.
		sendExitPay();
	}

	private void initView() {
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		mTopNavBar.setTitleText("支付成功");
		vCoupon = findViewById(R.id.v_coupon);

		payMentCodeTv = (TextView) findViewById(R.id.pay_paymentcode_tv);
		orderMoneyTv = (TextView) findViewById(R.id.order_money_tv);
		ordernumberTv = (TextView) findViewById(R.id.pay_ordernumber_tv);
		payTimeTv = (TextView) findViewById(R.id.pay_time_tv);
		payHaspointsTv = (TextView) findViewById(R.id.pay_haspoints_tv);
		payGotocashTv = (TextView) findViewById(R.id.pay_gotocash_tv);
		payGotomainTv = (TextView) findViewById(R.id.pay_gotomain_tv);
		llLayout = (LinearLayout) findViewById(R.id.layout);

		gvFresh = (MyGridView) findViewById(R.id.gv_fresh);

		mReduce = (CircleTextView) findViewById(R.id.tv_reduce);
		mReduce.setBackgroundColor(getResources().getColor(
				R.color.red_font_integral_detail));
		mCoupon = (CircleTextView) findViewById(R.id.tv_coupon);
		mCoupon.setBackgroundColor(getResources().getColor(R.color.yellow_xmk));
		mGive = (CircleTextView) findViewById(R.id.tv_give);
		mGive.setBackgroundColor(getResources().getColor(
				R.color.orange_give_font));

		reductionTv = (TextView) findViewById(R.id.reduction_tv);
		couponMontyTv = (TextView) findViewById(R.id.coupon_monty_tv);
		zcouponMoneyTv = (TextView) findViewById(R.id.zcoupon_money_tv);
		zcouponMsgTv = (TextView) findViewById(R.id.zcoupon_msg_tv);
		paymentTv = (TextView) findViewById(R.id.payment_tv);
		zcouponMoneyll = (LinearLayout) findViewById(R.id.zcoupon_money_ll);
		couponll = (LinearLayout) findViewById(R.id.coupon_ll);

		mCommontRatingRar = (CommontRatingRar) findViewById(R.id.rb_comment);
		// A step size of 1 limits the rating to whole values.
		mCommontRatingRar.setStepSize((float) 1);
		mSendCommentPresenter = new SendCommentPresenterImpl(this);
	}

	private void initListener() {
		// Posts the finish events, requests finish(), and only then posts the fresh-select event;
		// the event order differs from the other button.
		payGotocashTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendBusinessFinish();
				sendRecentlyBrowse();
				sendOrderDetails();
				sendMyOrder();
				sendOtherActivity();
				finish();
				sendFreshSelect();
			}
		});
		// Same finish events as the first button, then asks the comment presenter for the newest
		// comment before closing; the presenter reads its inputs through the getters at the end of
		// this class.
		payGotomainTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendRecentlyBrowse();
				sendBusinessFinish();
				sendOrderDetails();
				sendMyOrder();
				sendOtherActivity();
				mSendCommentPresenter.getNewestComment();
				finish();
			}
		});
		// Opens the detail screen for the same order with current set to "1", and finishes this
		// one so Back does not return here.
		mTopNavBar.setRightText("查看订单", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PayResultActivity.this,
						PaidOrderDetailActivity.class);
				intent.putExtra("num", orderNo);
				intent.putExtra("current", "1");
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Each send method posts one EventType carrying a string tag on the default EventBus;
	 * receivers are matched by that tag, so renaming a string breaks the receiver without any
	 * compile error.
	 */
	public void sendFreshSelect() {
		EventBus.getDefault().post(new EventType("select_freshtmall"));
	}

	public void sendBusinessFinish() {
		EventBus.getDefault().post(new EventType("Finish_Business"));
	}

	public void sendRecentlyBrowse() {
		EventBus.getDefault().post(new EventType("finishRecentlyBrowse"));
	}

	public void sendMyOrder() {
		EventBus.getDefault().post(new EventType("finish_my_order"));
	}

	public void sendOrderDetails() {
		EventBus.getDefault().post(new EventType("finish_order_details"));
	}

	public void sendOtherActivity() {
		EventBus.getDefault().post(new EventType("finish_other"));
	}

	/**
	 * 获取订单信息
	 */
	public void getOrderInfo() {
		// The loading dialog opened here is closed in reproseSgHttpClient; request code 1 routes
		// the response to the parsing branch there.
		showPageDialog();
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", ctrler.sp.getString("code"));
		request.put("bid", orderNo);
		sendGetHttpC(ServerAddress.getAds("/order/orderStatus.html"), request,
				new BaseJsonParseable(), 1);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable bean = (BaseJsonParseable) data;
		// The dialog is closed before the request code and status are checked, so it also closes
		// when the status flag is false.
		closePageDialog();
		switch (requestCode) {
		case 1:
			// Only a successful status is parsed; otherwise the views keep their layout defaults.
			if (bean.isStatus) {
				JSONObject dataObj = JsonIParse.getJson(bean.contextInfo,
						"data");
				JSONObject order = JsonIParse.getJson(dataObj, "order");
				anysiOrder(order);

				JSONArray freshArray = JsonIParse.getJSONArray(dataObj,
						"fresh");
				anysiFresh(freshArray);

				JSONObject coupon = JsonIParse.getJson(dataObj, "coupon");
				anysiCoupon(coupon);
			}
		}
	}

	/**
	 * The coupon label is set only when denomination is neither empty nor the literal text null,
	 * which optString can return for a JSON null. Visibility follows the parsed amount: a
	 * denomination of 5 gives 5.0 and shows the row, while a value parsed to 0 or less hides both
	 * the row and the divider vCoupon.
	 */
	private void anysiCoupon(JSONObject json) {
		String denomination = json.optString("denomination");
		String use_msg = json.optString("use_msg");
		if (!TextUtils.isEmpty(denomination) && !"null".equals(denomination)) {
			zcouponMoneyTv.setText("优惠券");
		}
		if (!TextUtils.isEmpty(use_msg)) {
			zcouponMsgTv.setText("" + use_msg);
		}
		double couponMoney = StringTool.getDoublic(denomination);
		if (couponMoney > 0) {
			zcouponMoneyll.setVisibility(View.VISIBLE);
		} else {
			zcouponMoneyll.setVisibility(View.GONE);
			vCoupon.setVisibility(View.GONE);
		}
	}

	/**
	 * A null array leaves the grid without an adapter. An entry that fails getJSONObject is logged
	 * and skipped so the rest still load, and the adapter is created after the loop and given the
	 * whole list.
	 */
	private void anysiFresh(JSONArray freshArray) {
		if (freshArray != null) {
			int length = freshArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj;
				try {
					obj = freshArray.getJSONObject(i);
					FreshBean bean = new FreshBean();
					bean.fresh_id = obj.optString("fresh_id");
					bean.fresh_img = obj.optString("fresh_img");
					bean.fresh_name = obj.optString("fresh_name");
					bean.fresh_price = obj.optString("fresh_price");
					freshList.add(bean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mAdapter = new FreshAdapter(this);
			gvFresh.setAdapter(mAdapter);
			mAdapter.setGroup(freshList);
		}
	}

	/**
	 * Missing keys give empty strings from optString, so a missing amount shows only the currency
	 * sign. The coupon row is only ever made visible here, never hidden; optDouble returns NaN for
	 * a missing or non-numeric coupon_money, and NaN > 0 is false.
	 */
	private void anysiOrder(JSONObject orderObj) {

		payMentCodeTv.setText("消费码:" + orderObj.optString("pay_code"));
		orderMoneyTv.setText("￥" + orderObj.optString("order_money"));
		ordernumberTv.setText(orderNo + "");
		payHaspointsTv.setText(orderObj.optString("integral_msg"));
		payTimeTv.setText(orderObj.optString("pay_time"));

		reductionTv.setText("-￥" + orderObj.optString("reduction"));
		couponMontyTv.setText("-￥" + orderObj.optString("coupon_money"));
		paymentTv.setText("￥" + orderObj.optString("payment"));
		sellerid=orderObj.optString("seller_id");
		
		if (orderObj.optDouble("coupon_money") > 0) {
			couponll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 通知支付完成
	 */
	public void sendExitPay() {
		EventBus.getDefault().post(new EventType("tag_pay_finish"));
	}

	/**
	 * These getters supply the comment presenter with the rating bar, the order number and the
	 * seller id.
	 */
	@Override
	public CommontRatingRar getRatingRar() {
		return mCommontRatingRar;
	}

	@Override
	public String getbId() {
		return orderNo;
	}

	@Override
	public void submitSuccess() {

	}

	/**
	 * Shop picture and name are not known on this screen, so both getters return null.
	 */
	@Override
	public String getshopPic() {
		return null;
	}

	@Override
	public String getshopName() {
		return null;
	}

	@Override
	public String getsellerId() {
		return sellerid;
	}

}
