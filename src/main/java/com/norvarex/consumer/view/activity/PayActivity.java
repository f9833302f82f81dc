/*
 * Shows the OrderBean from the Intent, submits it with an MD5 sign to ServerAddress.PAY on tap,
 * and passes the returned "result" string to SecuerPayManager. The path runs createPay, then
 * reproseSgHttpClient (or setFail), then pay, then the payResult listener. That listener branches
 * on the status: 9000 opens a success page, 8000 opens OrderFailureActivity, and anything else
 * re-enables the pay button. orderNumber is filled in the response handler and stored under
 * "order_id" in shared preferences before paying.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.OrderBean;
import com.norvarex.consumer.model.bean.PayResult;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.pay.SecuerPayManager;
import com.norvarex.consumer.view.base.BaseActivity;

/**
 * 订单支付页：显示 Intent 中 "orderInfo"（OrderBean）的名称和金额，点支付后把订单提交到支付服务，
 * 拿到签好的订单信息交给 SecuerPayManager 支付。成功进入 PayResultActivity，结果确认中进入
 * OrderFailureActivity 查询，失败留在本页可重新支付。
 */
public class PayActivity extends BaseActivity {

	/** 支付服务的签名密钥：参数值按键名排序相连后接上它做 MD5。 */
	public static final String signKey = "SIGN_KEY_PLACEHOLDER";
	/** 支付宝的支付渠道 */
	private static final String THIRD_ALIPAY = "1000001";
	/**
	 * Request code that marks the pay-service response in reproseSgHttpClient.
	 */
	private static final int REQUEST_PAY = 1;

	private OrderBean orderBean;
	private SecuerPayManager mAliPayManager;
	private TextView payBtn;
	/**
	 * Set only after a successful submit, so it is filled by the time a 9000 result opens the
	 * success page.
	 */
	private String orderNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		goBack();
		setHeadTitle("支付");
		// Without an OrderBean the page closes at once, and initView and initAliPay never run.
		orderBean = (OrderBean) getIntent().getSerializableExtra("orderInfo");
		if (orderBean == null) {
			showToastMsg("订单信息有误");
			finish();
			return;
		}
		initView();
		initAliPay();
	}

	private void initView() {
		TextView orderNameTv = (TextView) findViewById(R.id.shop_name);
		TextView amountTv = (TextView) findViewById(R.id.amount_tv);
		payBtn = (TextView) findViewById(R.id.btn_pay);
		orderNameTv.setText(orderBean.getOrderName());
		amountTv.setText("￥" + getPayAmount());
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createPay();
			}
		});
	}

	/** 商家订单填 amount，年费订单填 money。 */
	private String getPayAmount() {
		// Empty or null amount falls back to money; for example, amount "" with money "99" shows
		// ￥99.
		return TextUtils.isEmpty(orderBean.getAmount()) ? orderBean.getMoney() : orderBean.getAmount();
	}

	private void initAliPay() {
		mAliPayManager = new SecuerPayManager(this);
		mAliPayManager.setPaylistener(new SecuerPayManager.PayResultListener() {
			@Override
			public void payResult(String resultInfo) {
				String resultStatus = new PayResult(resultInfo).getResultStatus();
				// Statuses come from PayResult parsing the "resultStatus={..}" part of the string
				// SecuerPayManager builds.
				if (TextUtils.equals(resultStatus, "9000")) {
					showToastMsg("支付成功");
					// 年费订单（codeid -1）进入支付年费成功页
					Intent intent = new Intent(PayActivity.this, "-1".equals(orderBean.getCodeid())
							? XiangMiKeJoinSuccessActivity.class : PayResultActivity.class);
					intent.putExtra("num", orderNumber);
					startActivity(intent);
					// RESULT_OK tells the caller the order was paid; the 8000 branch finishes
					// without setting a result.
					setResult(RESULT_OK);
					finish();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					showToastMsg("支付结果确认中");
					Intent intent = new Intent(PayActivity.this, OrderFailureActivity.class);
					// The raw result string is passed on, and OrderFailureActivity queries by the
					// "order_id" stored before paying.
					intent.putExtra("orderMsg", resultInfo);
					intent.putExtra("payType", THIRD_ALIPAY);
					startActivity(intent);
					finish();
				} else {
					showToastMsg("支付失败");
					// Any other status, such as 4000, leaves the page open with the button usable
					// again.
					payBtn.setEnabled(true);
				}
			}
		});
	}

	/** 把订单提交到支付服务，返回支付客户端要用的订单信息。 */
	private void createPay() {
		// Disabled until a response or failure re-enables it, so repeated taps cannot submit the
		// order twice.
		payBtn.setEnabled(false);
		setLoadDialog("正在提交订单...");
		BaseRequest request = new BaseRequest(false, this);
		request.put("orderId", orderBean.getOrderId());
		request.put("orderName", orderBean.getOrderName());
		request.put("amount", orderBean.getAmount());
		request.put("money", orderBean.getMoney());
		request.put("codeid", orderBean.getCodeid());
		request.put("userId", orderBean.getUserId());
		request.put("phoneId", orderBean.getPhoneId());
		request.put("merchId", orderBean.getMerchId());
		request.put("waiterId", orderBean.getWaiterId());
		request.put("serial", orderBean.getSerial());
		request.put("cdenom", orderBean.getCdenom());
		request.put("bamount", orderBean.getBamount());
		request.put("detailed", orderBean.getDetailed());
		request.put("payType", orderBean.getPayType());
		request.put("appId", orderBean.getAppId());
		request.put("appVersion", orderBean.getAppVersion());
		request.put("clientType", orderBean.getClientType());
		request.put("callBackUrl", orderBean.getCallBackUrl());
		request.put("thirdName", THIRD_ALIPAY);
		// The sign is computed before "sign" itself is put, over the fields above plus signKey;
		// adding or removing a field here changes the sign the service must match.
		request.put("sign", MD5.Encode(request.set() + signKey));
		sendPostHttpC(ServerAddress.PAY, request, new BaseJsonParseable(), REQUEST_PAY);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		// The loading dialog is closed for any request code, before the check below.
		closeLoadDialog();
		BaseJsonParseable bean = (BaseJsonParseable) data;
		if (requestCode != REQUEST_PAY) {
			return;
		}
		// The signed order string for the payment client sits under "result" in contextInfo; a
		// false status or an empty value both count as a failed submit.
		String payInfo = JsonIParse.getString(bean.contextInfo, "result");
		if (!bean.isStatus || TextUtils.isEmpty(payInfo)) {
			showToastMsg(TextUtils.isEmpty(bean.msg) ? "订单提交失败" : bean.msg);
			payBtn.setEnabled(true);
			return;
		}
		// The server's order number is preferred; the local orderId is used when the response has
		// none.
		orderNumber = JsonIParse.getString(bean.contextInfo, "orderNumber");
		if (TextUtils.isEmpty(orderNumber)) {
			orderNumber = orderBean.getOrderId();
		}
		// OrderFailureActivity 按这个订单号查询支付结果
		ctrler.sp.setString("order_id", orderNumber);
		mAliPayManager.pay(payInfo);
	}

	/**
	 * A network failure re-enables the button so the user can retry the submit.
	 */
	@Override
	protected void setFail(String error) {
		super.setFail(error);
		closeLoadDialog();
		showToastMsg("网络连接失败，请重试");
		payBtn.setEnabled(true);
	}
}
