/*
 * Shows the success screen after a discounted purchase and loads that order's summary from the
 * server. onCreate reads the order id ("bid") from the intent and binds the views, then wires the
 * two buttons and sends a GET request tagged with connection id 1. The reply comes back through
 * reproseSgHttpClient, which closes the loading dialog and either fills the text views or toasts
 * the server's message. "Back home" posts a "Finish_Business" event and then closes the screen.
 * "See order" posts "finishRecentlyBrowse", opens SpecialDetailActivity with the same bid, and
 * then closes this screen.
 */
package com.norvarex.consumer.view.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.TopNavBar;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 特惠购买成功
 */
public class SpecialConvertSuccessActivity extends BaseActivity {

	private TopNavBar mTopNavBar;
	private Button btnSeeOrder;
	private Button btnBackHome;
	private String bid;
	private TextView codeidTv;
	private TextView amountTv;                //订单金额
	private TextView useIntTv;				  //需消耗积分
	private TextView sellerNameTv;            //商户名称
	private TextView phoneTv;				  //手机号
	private TextView addressTv;               //地址
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_success);
		// initView must come first, because it sets bid and the button fields that initListener
		// and getOrderInfo read.
		initView();
		initListener();
		getOrderInfo();
	}
	
	protected void initView(){
		// If the intent has no "bid" extra, bid stays null, and the later bid+"" turns it into the
		// text "null".
		bid = getIntent().getStringExtra("bid");
		mTopNavBar = (TopNavBar) findViewById(R.id.top_nav);
		mTopNavBar.setTitleText("支付成功");
		btnBackHome = (Button) findViewById(R.id.btn_back_home);
		btnSeeOrder = (Button) findViewById(R.id.btn_see_order);
		codeidTv = (TextView) findViewById(R.id.codeid_tv);
		amountTv = (TextView) findViewById(R.id.amount_tv);
		useIntTv = (TextView) findViewById(R.id.use_int_tv);
		phoneTv = (TextView) findViewById(R.id.phone_tv);
		addressTv = (TextView) findViewById(R.id.address_tv);
		sellerNameTv = (TextView) findViewById(R.id.seller_name_tv);
	}
	
	protected void initListener(){
		// 返回首页
		btnBackHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is posted before finish(), while this activity still exists.
				sendBusinessFinish();
				finish();
			}
		});
		// 查看订单
		btnSeeOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendRecentlyBrowse();
				Intent intent = new Intent(SpecialConvertSuccessActivity.this,SpecialDetailActivity.class);
				intent.putExtra("bid", bid+"");
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * 处理请求返回的数据
	 */
	@Override
	public void reproseSgHttpClient(IParseable datas, int connectid) {
		super.reproseSgHttpClient(datas, connectid);
		// The cast relies on the response being a BaseJsonParseable, which is the parser
		// getOrderInfo passes in.
		BaseJsonParseable jsonParseable = (BaseJsonParseable) datas;
		// The dialog opened in getOrderInfo is closed for every connection id, not only id 1.
		closePageDialog();
		boolean isSuccess = jsonParseable.isStatus;
		switch (connectid) {
		// 1 is the connection id that getOrderInfo sends with its request.
		case 1:
			String msg;
			if (isSuccess) {
				analysis(jsonParseable);
			} else {
				// On failure, the toast shows the server's "msg" field from the response context.
				msg = JsonIParse.getString(jsonParseable.contextInfo, "msg");
				showToast(msg);
				
			}
			break;
		
		default:
			break;
		}

	}
	
	/**
	 * 数据解析
	 * @param jsonBaseEntity
	 */
	private void analysis(BaseJsonParseable jsonBaseEntity) {
		// optString gives "" for a missing key, so a reply without "amount" shows just "￥".
		JSONObject object = JsonIParse.getJson(jsonBaseEntity.contextInfo, "data");
		sellerNameTv.setText(object.optString("seller_name"));
		amountTv.setText("￥"+object.optString("amount"));
		codeidTv.setText(object.optString("codeid"));
		phoneTv.setText(object.optString("phone"));
		addressTv.setText(object.optString("address"));
		// For example, use_int "300" is shown as "300积分".
		useIntTv.setText(object.optString("use_int")+"积分");
	}
	
	/**
	 * 进入页面拉取订单信息
	 */
	public void getOrderInfo() {
		showPageDialog();
		BaseRequest request = new BaseRequest(true, this);
		// The user code is read from shared preferences under the key "code".
		request.put("user_code", SharePrefHelper.getString("code"));
		request.put("bill_id", bid+"");
		// The reply arrives later in reproseSgHttpClient, tagged with connection id 1.
		sendGetHttpC(ServerAddress.getAds("/order/bargainOk.html"), request,
				new BaseJsonParseable(), 1);
	}
	
	/**
	 * 发送最近浏览跳页的通知
	 */
	public void sendRecentlyBrowse() {
		EventBus.getDefault().post(new EventType("finishRecentlyBrowse"));
	}
	
	/**
	 * 发送订单完成
	 */
	public void sendBusinessFinish() {
		EventBus.getDefault().post(new EventType("Finish_Business"));
	}
}
