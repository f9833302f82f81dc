/*
 * Shows a payment-in-progress screen for a SaaS purchase paid through WeChat and routes the user
 * to a success or failure screen. On create it registers with the WeChat API, creates the
 * presenter and then asks it to query the payment result, with getOrderId supplying the order id.
 * The view callbacks goXmkSaasPaySuccess and goXmkSaasPayFail each post exit_buysaas_activity, and
 * three seconds later the handler opens the matching screen. A WeChat error code instead shows a
 * toast and goes straight to the failure screen.
 */
package com.norvarex.consumer.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.FindGuestActivity;
import com.norvarex.consumer.view.activity.xmk.XMKBuySaasActivity;
import com.norvarex.consumer.view.activity.xmk.XMKPayFailActivity;
import com.norvarex.consumer.view.activity.xmk.XMKPaySuccessActivity;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKSaasPayIngPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.XMKSaasPayIngPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.views.XMKSaasPayIngView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;

import de.greenrobot.event.EventBus;

public class XMKSaasPayIngActivity extends BaseActivity implements IWXAPIEventHandler
,XMKSaasPayIngView {
    private IWXAPI api;
    private XMKSaasPayIngPresenter mXMKSaasPayIngPresenter;
    /**
     * These values are carried in Message.arg1 to tell the handler which screen to open.
     */
    private static final int SUCCESS = 1;
    private static final int FAIL = 2;
    
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 is SUCCESS only when sent by goXmkSaasPaySuccess. Any other value, FAIL
            // included, opens the failure screen.
            if(msg.arg1 == SUCCESS){
                // A repeat purchase that is not for a shop goes to FindGuestActivity. A first
                // purchase goes to XMKPaySuccessActivity.
                if(XMKBuySaasActivity.isBuysaasAgain){
                    if(!XMKBuySaasActivity.isShop){
                        Intent intent = new Intent(XMKSaasPayIngActivity.this,
                                FindGuestActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    Intent intent = new Intent(XMKSaasPayIngActivity.this,
                            XMKPaySuccessActivity.class);
                    startActivity(intent);
                    finish();
                }
            }else{
                Intent intent = new Intent(XMKSaasPayIngActivity.this,
                        XMKPayFailActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_pay_ing);
        api = WXAPIFactory.createWXAPI(this, XMKBuySaasActivity.appid);
        api.handleIntent(getIntent(), this);
        // The presenter must be created before showInfo, because showInfo immediately calls
        // queryPayResult on it.
        mXMKSaasPayIngPresenter = new XMKSaasPayIngPresenterImpl(this);
        showInfo();
    }
    
    public void sendExitAppMsg(){
        EventBus.getDefault().post(new EventType("exit_buysaas_activity"));
    }
    
    private void showInfo() {
        setHeadTitle("支付中");
        showPageDialog("支付中,请稍后。。。",R.anim.pay_frame);
        queryPayResult();
    }
    
    @Override
    public void goXmkSaasPayFail() {
        sendExitAppMsg();
        // obtainMessage ties the message to mHandler, and arg1 selects the branch in
        // handleMessage.
        Message msg = mHandler.obtainMessage();
        msg.arg1 = FAIL;
        mHandler.sendMessageDelayed(msg, 3*1000);
    }
    
    @Override
    public void goXmkSaasPaySuccess() {
        sendExitAppMsg();
        Message msg = mHandler.obtainMessage();
        msg.arg1 = SUCCESS;
        mHandler.sendMessageDelayed(msg, 3*1000);
    }
    
    private void queryPayResult() {
        mXMKSaasPayIngPresenter.queryPayResult();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_COMM:
            case 1:
                failIinfo("支付失败");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case 4:
                failIinfo("授权失败");
                break;
            // A successful WeChat result does nothing here; the outcome is left to the
            // queryPayResult callbacks.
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
        // Unlike the delayed callbacks, an error result posts the exit event and opens the failure
        // screen right after the toast, with no delay.
        sendExitAppMsg();
        Intent intent = new Intent(this,XMKPayFailActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        closePageDialog();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that the screen stays until a result navigates away.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getOrderId() {
        // Reads the order id from the saas_order_id preference, a different key from the order_id
        // key used for the other payment flow.
        return SharePrefHelper.getString("saas_order_id");
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the end of the activity's lifecycle to the presenter.
        mXMKSaasPayIngPresenter.onDestroy();
    }
}
