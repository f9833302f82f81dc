/*
 * Shows a payment-in-progress screen after a WeChat payment and confirms the outcome by polling
 * the server. On create it registers with the WeChat API so that onResp receives the client
 * result; any error code closes the screen with a toast, while success is left to polling. A
 * countdown timer queries the order inquiry endpoint about every five seconds for fifteen seconds.
 * A polled status of "1" sets isOrderSuccess, which stops further polling and the timeout failure,
 * and the success screen opens after a short delay. If the timer runs out without success, a
 * failure toast is shown and the screen closes.
 */
package com.norvarex.consumer.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.FreshPayBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.view.activity.IntegralCheckoutActivity;
import com.norvarex.consumer.view.activity.PayActivity;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.market.SpecialConvertSuccessActivity;

import de.greenrobot.event.EventBus;

public class SpecialPayIngActivity extends BaseActivity implements IWXAPIEventHandler {
    private int payType = 1000003;
    private IWXAPI api;
    /**
     * Set once onResp has been called, whatever the error code, so the success path knows a WeChat
     * result arrived and posts the checkout exit event.
     */
    private boolean isWexin = false;
    /**
     * Becomes true only on a polled status of "1". The timer reads it so that later ticks skip
     * polling and onFinish does not report failure.
     */
    private boolean isOrderSuccess = false;
    
    private FreshPayBean mFreshPayBean;
    
    private SearchPayStatusTimer mSearchPayStatusTimer;
    
    private static final String PAY_NOPAY = "0"; // 未支付

    private static final String PAY_SUCCESS = "1"; // 成功

    private static final String PAY_FAIL = "2"; // 失败

    private static final String APPLY_DRAWBACK = "3"; // 申请退款

    private static final String DRAWBACK_SUCCESS = "4"; // 申请退款成功

    private static final String DRAWBACK_FAIL = "5"; // 申请退款失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_pay_ing);
        // The API object must exist before handleIntent, which runs here so that a result carried
        // in the launching intent reaches onResp.
        api = WXAPIFactory.createWXAPI(this, IntegralCheckoutActivity.appid);
        api.handleIntent(getIntent(), this);
        showInfo();
        initTimer();
    }

    private void showInfo() {
        setHeadTitle("支付中");
        showPageDialog("支付中,请稍后。。。",R.anim.pay_frame);
    }
    
    
    private void initTimer(){
        // 15000 ms total with a 5000 ms interval gives ticks at roughly 15, 10 and 5 seconds
        // remaining, so about three inquiries before onFinish.
        mSearchPayStatusTimer = new SearchPayStatusTimer(15000,5000);
        mSearchPayStatusTimer.start();
    }
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The exit_integral_checkout event is posted only when a WeChat result was received.
            if(isWexin){
                sendExitAppMsg();
            }
            
            Intent intent = new Intent();
            // The order id stored in shared preferences is passed on as bid.
            intent.putExtra("bid", SharePrefHelper.getString("order_id"));
            intent.setClass(SpecialPayIngActivity.this, SpecialConvertSuccessActivity.class);
            startActivity(intent);
            finish();
        }
    };
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent and handling it again lets a WeChat result delivered to an already
        // running instance reach onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void toPaySuccessActivity() {
        // The success screen opens 1.5 seconds later; the message content is ignored by
        // handleMessage.
        mHandler.sendEmptyMessageDelayed(0, 1500);
    }
    
    
    private void toPayFailActivity() {
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void getSearchPay() {
        BaseRequest request = new BaseRequest(true, this);
        // Both orderSn and sign come from the same order_id preference. Sign is the MD5 of that id
        // followed by PayActivity.signKey.
        String orderSn = SharePrefHelper.getString("order_id");
        request.put("orderSn", SharePrefHelper.getString("order_id"));
        request.put("sign", MD5.Encode(orderSn + PayActivity.signKey));
        // Request code 1 routes the reply to the case 1 branch of reproseSgHttpClient.
        sendGetHttpC("https://pay.example/payapi/unified_order/inquire", request, new BaseJsonParseable(), 1);
    }
    
    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        BaseJsonParseable bean = (BaseJsonParseable) data;
        // Status is read from the contextInfo JSON before the request code is checked. Only "1"
        // acts; any other status, such as unpaid, failed or refund states, is ignored and the
        // timer keeps polling.
        String status = JsonIParse.getString(JsonIParse.getJson(bean.contextInfo), "status");
        switch (requestCode) {
            case 1:
                if(PAY_SUCCESS.equals(status)){
                    isOrderSuccess = true;
                    toPaySuccessActivity();
                }
                break;

            default:
                break;
        }
        
    }


    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        isWexin = true;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_COMM:
            case 1:
                failIinfo("支付失败");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case 4:
                failIinfo("授权失败");
                break;
            // A successful client result does nothing here, so success is confirmed only by server
            // polling.
            case BaseResp.ErrCode.ERR_OK:
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case 3:
                failIinfo("发送失败");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case 5:
                failIinfo("微信不支持");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case 2:
                failIinfo("退出微信支付");
                break;
            default:
                break;
        }
    }
    
    public void failIinfo(String payInfo){
        showToastMsg(payInfo);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the progress dialog whenever the screen leaves view.
        closePageDialog();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps ticks and onFinish from firing after the activity is destroyed,
        // including after failIinfo or the success transition.
        mSearchPayStatusTimer.cancel();
    }
    
    private void sendExitOrder() {
        EventBus.getDefault().post(new EventType("tag_finish_Order"));
    }
    
    private void sendExitAppMsg(){
        EventBus.getDefault().post(new EventType("exit_integral_checkout"));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user here until polling or a WeChat result closes the
        // screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
    /**
     * 定时查到当前订单是否支付成功
     */
    private class SearchPayStatusTimer extends CountDownTimer{

        public SearchPayStatusTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(!isOrderSuccess){
                getSearchPay();
            }
        }

        @Override
        public void onFinish() {
            // Reached when fifteen seconds pass without a polled success; closes with a failure
            // toast.
            if(!isOrderSuccess){
                toPayFailActivity();
            }
        }
        
    }
}
