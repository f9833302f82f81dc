/*
 * Shows a paying screen for a material order and asks the presenter to query the payment result.
 * The presenter answers through toMaterialPayPaySuccess or toMaterialPayFail, which show a toast
 * and then post a message whose arg1 tells mHandler either to open the success page or just to
 * close. Both of those paths post the exit and shop update events. WeChat results reach onResp
 * through handleIntent, but only failure codes are acted on there.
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
import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.IntegralCheckoutActivity;
import com.norvarex.consumer.view.activity.xmk.presenters.MaterialPayPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.MaterialPayPresenterImpl;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;

import de.greenrobot.event.EventBus;

public class MaterialPayIngActivity extends BaseActivity implements IWXAPIEventHandler,MaterialPayIngView {
    private IWXAPI api ;
    private MaterialPayPresenter mMaterialPayPresenter;
    private static final int SUCCESS = 0x01;
    private static final int FAIL = 0x02;
    /**
     * Messages are told apart by arg1, not what. An arg1 other than SUCCESS or FAIL is ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1== SUCCESS){
                sendExitAppMsg();
                sendUpdateShopInfo();
                Intent intent = new Intent(MaterialPayIngActivity.this,MaterialPaySuccessActivity.class);
                startActivity(intent);
                finish();
            }else if(msg.arg1== FAIL){
                sendExitAppMsg();
                sendUpdateShopInfo();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_pay_ing);
        api = WXAPIFactory.createWXAPI(this, IntegralCheckoutActivity.appid);
        api.handleIntent(getIntent(), this);
        // The presenter must exist before showInfo, which calls queryPayResult on it.
        mMaterialPayPresenter = new MaterialPayPresenterImpl(this);
        showInfo();
    }

    private void showInfo() {
        setHeadTitle("支付中");
        showPageDialog("支付中,请稍后。。。", R.anim.pay_frame);
        mMaterialPayPresenter.queryPayResult();
    }


    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(final BaseResp resp) {

        // Only codes 1 to 5 and -1 to -5 are handled, each through failIinfo. Code 0 and any other
        // code do nothing here, so success arrives only through toMaterialPayPaySuccess.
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
        }
    }

    /**
     * Unlike the FAIL message path, this posts the exit event but not the shop update event, and
     * it closes at once.
     */
    private void failIinfo(String payInfo) {
        showToastMsg(payInfo);
        sendExitAppMsg();
        finish();
    }

    private void sendExitAppMsg() {
        EventBus.getDefault().post(new EventType("tag_findguest_materialchoose_exit"));
    }
    private void sendUpdateShopInfo() {
        EventBus.getDefault().post(new EventType("tag_guest_shopdetail_update"));
    }

    @Override
    public String getOrderId() {
        // Read from ctrler.sp on each call, so it returns whichever order id was stored last.
        return ctrler.sp.getString("material_order_id");
    }

    @Override
    public void toMaterialPayPaySuccess() {
        showToastMsg("支付成功");
        Message msg = mHandler.obtainMessage();
        msg.arg1 = SUCCESS;
        // The 1500 ms delay keeps this screen and its toast up before the handler leaves.
        mHandler.sendMessageDelayed(msg,1500);
    }

    @Override
    public void toMaterialPayFail() {
        showToastMsg("支付失败");
        Message msg = mHandler.obtainMessage();
        msg.arg1 = FAIL;
        mHandler.sendMessageDelayed(msg,1500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        closePageDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the screen stays until a result arrives.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
