/*
 * Shows a paying screen for a points order, asks the server for the payment state, and after a
 * five-second delay opens the success page with the order id. The WeChat SDK passes its payment
 * result to onResp through handleIntent, both at creation and in onNewIntent. A failure code
 * closes the screen at once, while code 0 schedules the same delayed jump. That jump is a single
 * message with what 0 on mHandler, which reproseSgHttpClient reschedules and failIinfo cancels by
 * removing that message.
 */
package com.norvarex.consumer.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.FreshPayBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.view.activity.IntegralCheckoutActivity;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class IntegralPayIngActivity extends BaseActivity implements IWXAPIEventHandler {
    private FreshPayBean mFreshPayBean;
    private IWXAPI api ;
    private int payType =  1000003;
    /**
     * Set only in onResp, so it marks that the result came from the WeChat callback. It decides
     * whether the checkout exit event is posted and whether showInfo schedules the jump.
     */
    private boolean isWexin =false;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(IntegralCheckoutActivity.isFreshOrder){
                sendExitOrder();
            }
            if(isWexin){
                sendExitAppMsg();
            }
            Intent intent = new Intent();
            // The order id is read from ctrler.sp when the message runs, not when it was
            // scheduled. It is passed as bid, the extra that IntegralPaySuccessActivity reads.
            intent.putExtra("bid",ctrler.sp.getString("order_id"));
            intent.setClass(IntegralPayIngActivity.this,IntegralPaySuccessActivity.class);
            startActivity(intent);
            finish();
        }
    };

    public void sendExitOrder() {
        EventBus.getDefault().post(new EventType("tag_finish_Order"));
    }

    public void sendExitAppMsg() {
        EventBus.getDefault().post(new EventType("exit_integral_checkout"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_pay_ing);
        api = WXAPIFactory.createWXAPI(this, IntegralCheckoutActivity.appid);
        // Runs before showInfo, so isWexin is already true there only if the SDK called onResp
        // during this call.
        api.handleIntent(getIntent(), this);
        showInfo();
    }

    private void showInfo() {
        setHeadTitle("支付中");
        showPageDialog("支付中,请稍后。。。", R.anim.pay_frame);
        getSearchPay();
        sendShopUpdate();
        // Without a WeChat result yet, the success jump is scheduled whatever the query later
        // returns.
        if(!isWexin){
            goFreshOrderDelay();
        }
    }

    private void sendShopUpdate() {
        EventBus.getDefault().post(new EventType("update_shop_car"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void goFreshOrderDelay() {
        mHandler.sendEmptyMessageDelayed(0, 5000);
    }

    private void getSearchPay() {
        // Sends order_id and order_type from ctrler.sp. Request code 1 routes the reply to case 1
        // in reproseSgHttpClient.
        BaseRequest r1 = new BaseRequest(true,this);
        r1.put("orderId", ctrler.sp.getString("order_id"));
        r1.put("orderType",ctrler.sp.getString("order_type"));
        sendGetHttpC("https://pay.shop.example/pay/fresh/searchPay", r1, new BaseJsonParseable(),
                1);
    }
    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        BaseJsonParseable bean = (BaseJsonParseable) data;
        JSONObject jsonObj = JsonIParse.getJson(bean.contextInfo);
        String state = JsonIParse.getString(jsonObj, "state");
        String info = JsonIParse.getString(jsonObj, "info");
        Log.i("contextInfo", bean.contextInfo + "   " + requestCode);
        switch (requestCode) {
            case 1:
                // State 201 cancels any pending jump and schedules a new one, so the five-second
                // wait restarts from when the reply arrives. Other states and request codes change
                // nothing.
                if ("201".equals(state)) {
                    mHandler.removeMessages(0);
                    goFreshOrderDelay();
                }
                break;
        }
    }

    @Override
	public void onReq(BaseReq req) {
	}

    @Override
    public void onResp(final BaseResp resp) {
        isWexin = true;
        // Codes 1 to 5 and -1 to -5 end in failIinfo with a matching message. Code 0 schedules the
        // delayed success jump, and any other code does nothing.
        switch (resp.errCode) {
            case -1://支付失败
            case 1://支付失败
                failIinfo("支付失败");
                break;
            case -4://授权失败
            case 4://授权失败
                failIinfo("授权失败");
                break;
            case -2://退出微信支付
            case 2://退出微信支付
                failIinfo("退出微信支付");
                break;
            case -3://发送失败
            case 3://发送失败
                failIinfo("发送失败");
                break;
            case -5://微信不支持
            case 5://微信不支持
                failIinfo("微信不支持");
                break;
            case 0:
                goFreshOrderDelay();
                break;
            default:
                break;
        }
    }

    /**
     * Closes without the success page. A message already queued on mHandler is removed here.
     */
    public void failIinfo(String payInfo) {
        mHandler.removeMessages(0);
        showToastMsg(payInfo);
        finish();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog is closed whenever the screen stops, including after finish.
        closePageDialog();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave while payment is pending.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
