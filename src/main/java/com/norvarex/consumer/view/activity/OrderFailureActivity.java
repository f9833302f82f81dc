/*
 * Shows a failed or unfinished order and polls the payment server until the order is confirmed as
 * paid or a retry limit is reached. onCreate loads the order details with request code 5, and
 * every response comes back through reproseSgHttpClient, which branches on the request code.
 * timerSuccess waits one second, then alternates a payment query (code 1) with an order-status
 * query (code 2). The fields count, payCount and checkSuccess carry the polling state between
 * these callbacks. circle runs the countdown ring, and its end shows the refresh and pay-again
 * controls; pay-again commits the payment (code 3), then opens the order detail page or finishes.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.CircleTimerBar;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.my.PaidOrderDetailActivity;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

import org.json.JSONObject;

/**
 * 订单交易 订单失败页面
 */
public class OrderFailureActivity extends BaseActivity {
	private CircleTimerBar count_down;
	/**
	 * Number of order-status queries in the current chain, incremented in timerSuccess before each
	 * request; polling stops once it reaches 6, and pay-again sets it to 7.
	 */
	private int count=0;
	/**
	 * Number of payment queries in the current chain, counted the same way and held to the same
	 * limit of 6.
	 */
	private int payCount=0;
	private TextView order_coupon,order_mode,order_num,shopName,paymach,order_discount,rebate_pay,reality_pay,pay_mode,order_pay,pay_infoTv;
	private Button  btn_again_pay;
	private RelativeLayout orderFail_ll,pay_info_rl;
	private LinearLayout refresh_select;
	private String payType ="",orderMsg="",order_id="";
	private String pay_id ="";
	/**
	 * Becomes true when a polling chain stops at its limit, so a refresh knows it must start a new
	 * chain rather than rely on one still running.
	 */
	private boolean checkSuccess=false;
	/**
	 * Message 1 starts the countdown ring; it is sent after the order details load and on every
	 * refresh.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				circle();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_failure);
		setHeadBackg(R.color.middle);
		setHeadTitle("未成功订单");
		
		orderMsg=this.getIntent().getStringExtra("orderMsg");
		payType=this.getIntent().getStringExtra("payType");
		initView();
		showPageDialog();
		setData();
	}
	
	private void  setData(){
		// The order number is read from shared preferences, not the intent, and getPayInfo and
		// getOrderInfo reuse it for every later request.
		order_id=ctrler.sp.getString("order_id");
		BaseRequest request = new BaseRequest(false, this);
		
		request.put("orderNumber", order_id);
		sendGetHttpC("https://pay.shop.example/pay/initCheckOrder", request,new BaseJsonParseable(), 5);
	}
	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		// Every response, whatever its code, closes the loading dialog and reveals the order
		// panel.
		closePageDialog();
		orderFail_ll.setVisibility(View.VISIBLE);
		BaseJsonParseable bean=(BaseJsonParseable)data;
		
		if(requestCode==5){
			// Starts the polling chain; the first getPayInfo call raises payCount to 1.
			timerSuccess(1);
			initData(JsonIParse.getJson(bean.contextInfo, "data"));
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
		
		if(requestCode==2){
		if (bean.isStatus) {
			jumpOrderInfo();
		} else {
			// With the counter starting at 0, the sixth failed status check sees count equal to 6
			// and ends the chain instead of scheduling another round.
			if (count < 6) {
				timerSuccess(1);
			} else {
				checkSuccess=true;
				printLogcat("取消---sdff多得多--手机");
			}
		}}
		
		if(requestCode==1){
		if(bean.isStatus){
			// A successful payment query still goes on to an order-status check, because only an
			// order-status success opens the detail page.
			timerSuccess(2);
		}else{
			if(payCount<6){
				timerSuccess(2);
			}else{
				checkSuccess=true;
				printLogcat("取消---多得多--手机");
			}
			
		}
		}
		if(requestCode==3){
			printLogcat("_______"+bean.info);
			String res = JsonIParse.getString(bean.info, "result");
			printLogcat("___s____"+res);
			// Result "0" counts as paid; any other result counts as a cancelled payment and closes
			// this page.
			if(res.equals("0")){
				
				showToastMsg("支付成功，跳转到订单详情页");
				jumpOrderInfo();
			}else{
				showToastMsg("取消支付成功，请重新再支付");
				finish();
			}
		}
		
	}
	private void jumpOrderInfo() {
		Intent intent = new Intent(OrderFailureActivity.this, PaidOrderDetailActivity.class);
		intent.putExtra("num", ctrler.sp.getString("order_id"));
		intent.putExtra("current", "1");
		startActivity(intent);
		finish();
	}

	private void initData(JSONObject json) {
		pay_id=JsonIParse.getString(json, "payId");
		shopName.setText(JsonIParse.getString(json, "orderName"));
		paymach.setText(JsonIParse.getString(json, "samount"));
		order_pay.setText("￥"+JsonIParse.getString(json, "money"));
		order_coupon.setText("￥"+JsonIParse.getString(json, "cdenom"));
		rebate_pay.setText("￥"+JsonIParse.getString(json, "bamount"));
		// Only the one fixed thirdName code gets the first wallet label; every other value is
		// labelled as the second wallet.
		reality_pay.setText((JsonIParse.getString(json, "thirdName").equals("1000001")?"支付宝":"微信")+" ￥ "+JsonIParse.getString(json, "samount"));
		order_num.setText("订单号："+JsonIParse.getString(json, "orderNumber"));
	}

	private void timerSuccess(final int type) {
		 // The single one-second interval works as a delay; onTick does nothing, and onFinish
		 // bumps the matching counter before sending the next request.
		 CountDownTimer timer = new CountDownTimer(1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				if (type==1) {
			payCount++;
			getPayInfo();
				}else{
					count++;
			getOrderInfo();	
				}
			}
		};
		timer.start();
	}

	public void getOrderInfo(){
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", ctrler.sp.getString("code"));
		request.put("bid", order_id);
		sendGetHttpC(ServerAddress.getAds("/order/orderStatus.html"), request,new BaseJsonParseable(), 2);
	}
	
	public void getPayError(){
		BaseRequest request = new BaseRequest(false, this);
		request.put("payId", pay_id);
		sendGetHttpC("https://pay.shop.example/pay/commit", request,new BaseJsonParseable(), 3);
	}
	
	public void getPayInfo() {
		BaseRequest request = new BaseRequest(false, this);
		request.put("orderNumber", order_id);
		request.put("payType", payType);
		request.put("orderMsg", orderMsg);
		// sign the request parameters with the salt appended
		String papams = request.set()+"SIGN_SALT_PLACEHOLDER";
		request.put("orderSign", MD5.Encode(papams));
		sendGetHttpC("https://pay.shop.example/pay/searchSDKPay", request,new BaseJsonParseable(), 1);
	}
	private void initView() {
		shopName=(TextView) findViewById(R.id.shop_name);
		paymach=(TextView) findViewById(R.id.net_pay_text);
		order_mode=(TextView) findViewById(R.id.order_mode);
		refresh_select=(LinearLayout) findViewById(R.id.refresh_select);
		order_pay=(TextView) findViewById(R.id.od_ze_pay);
		order_discount=(TextView) findViewById(R.id.od_zk_pay);
		order_coupon=(TextView) findViewById(R.id.od_yhj_pay);
		rebate_pay=(TextView) findViewById(R.id.od_fl_pay);
		reality_pay=(TextView) findViewById(R.id.od_sj_pay);
		pay_mode=(TextView) findViewById(R.id.od_pay_mode);
		order_num=(TextView) findViewById(R.id.order_num);
		count_down=(CircleTimerBar) findViewById(R.id.count_down);
		btn_again_pay=(Button) findViewById(R.id.btn_again_pay);
		orderFail_ll=(RelativeLayout) findViewById(R.id.orderFail_ll);
		
		pay_info_rl=(RelativeLayout) findViewById(R.id.pay_info_rl);
		pay_infoTv=(TextView) findViewById(R.id.order_mode_info);
		
		refresh_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				count_down.setVisibility(View.VISIBLE);
				btn_again_pay.setVisibility(View.GONE);
				
				pay_info_rl.setBackgroundColor(getResources().getColor(R.color.color_3));
				pay_infoTv.setVisibility(View.VISIBLE);
				order_mode.setVisibility(View.GONE);
				refresh_select.setVisibility(View.GONE);
				
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
				// Resetting both counters gives a chain that is still running a fresh six rounds
				// instead of starting a second chain alongside it.
				payCount=0;
				count=0;
				
				// A new chain is started only when the previous one has stopped, which avoids two
				// chains polling at once.
				if(checkSuccess){
				checkSuccess=false;
				printLogcat("jiazaiwancheng+++++++++++++");
				timerSuccess(1);
				}
			}
		});
		
		btn_again_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Values above the limit of 6 make any pending poll response end its chain at the
				// next counter check.
				payCount=7;
				count=7;
				getPayError();
				showToastMsg("正在处理中。。。");
				// Both controls stay disabled while the commit is pending; the code 3 response
				// then leaves the page either way.
				btn_again_pay.setEnabled(false);
				refresh_select.setEnabled(false);
				
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 //是否触发按键为back键
		     if (keyCode == KeyEvent.KEYCODE_BACK) {
		       return false;
		     } else {
		       return false;
		     }
	}
	
	public void circle() {

		// The callback returns the page to its idle state, hiding the ring and showing the
		// pay-again button and refresh control.
		count_down.setSweepAngle(-360, new CircleTimerBar.SusTimer() {
			@Override
			public void susT() {
				count_down.setVisibility(View.GONE);
				btn_again_pay.setVisibility(View.VISIBLE);
				
				pay_info_rl.setBackgroundColor(getResources().getColor(R.color.color_9));
				pay_infoTv.setVisibility(View.GONE);
				order_mode.setVisibility(View.VISIBLE);
				refresh_select.setVisibility(View.VISIBLE);
				
			}
		});
		// The ring's label is set to 10 after a short delay, once setSweepAngle has been called.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				count_down.setText(10 + "");
			}
		}, 10);
	}
}
