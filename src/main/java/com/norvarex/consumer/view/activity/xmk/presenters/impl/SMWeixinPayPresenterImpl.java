/*
 * Runs a payment screen for one order. initData reads the order id, amount, seller id and a type
 * from the bundle, shows the amount, and 5000 ms later starts a background loop. That loop posts
 * the order id to the pay-result endpoint about every 2 seconds and hands each response to onNext
 * on the callback side. The volatile isContinue flag is shared by the loop, the callbacks,
 * paidByXmk and onDestroy; clearing it ends the loop at its next check. showQRCode draws the
 * pay-confirm URL for the same seller and order, and paySuccess picks the next screen from the
 * type.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.google.zxing.WriterException;
import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.SMWeixinPayPresenter;
import com.norvarex.consumer.view.activity.xmk.views.SMWeixinPayView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.AsyncInterfaceTimer;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.zxing.QRFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付P
 */
public class SMWeixinPayPresenterImpl extends SMWeixinPayPresenter {
    private SMWeixinPayView mSMWeixinPayView;
    private String mOrderId;            //订单Id
    private double mAmount;             //金额
    /**
     * Volatile because the polling thread reads it while callbacks and onDestroy write it; once
     * false, the while loop exits before its next request.
     */
    private volatile boolean isContinue;         //是否继续轮询
    private String mSellerId;
    /**
     * A value of 2 sends a paid order to the find-guest-shop screen; every other value, including
     * the default 1, opens the pay-success screen.
     */
    private int     mType;       //类型，决定支付成功后的跳转

    public SMWeixinPayPresenterImpl(SMWeixinPayView smWeixinPayView) {
        mSMWeixinPayView = smWeixinPayView;
        mOrderId = "";
        mAmount = 0.0d;
        mSellerId = "";
        isContinue =true;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            // Without a "type" key the value is 1, which takes the default branch of paySuccess.
            mType = bundle.getInt("type",1);
            mOrderId = bundle.getString("orderid","");
            mAmount = bundle.getDouble("amount");
            // getString without a default gives null for a missing key, replacing the "" set in
            // the constructor.
            mSellerId = bundle.getString("sellerid");
        }
        mSMWeixinPayView.setAmount(mAmount);
        // Polling starts once, 5 seconds after setup, and is registered through addSubscription
        // like the other async jobs here.
        addSubscription(AsyncHelper.postDelayed(5000, new AsyncInterfaceTimer<Object>() {
            @Override
            public void onNext(Object o) {
                getOrderStatus();
            }
        }));
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // The flag is cleared first so a poll in progress sees it and stops; the view is nulled
        // last, and the callbacks below check it before use.
        isContinue =false;
        super.onDestroy();
        mSMWeixinPayView = null;
    }

    /**
     * 获取订单状态
     */
    private void getOrderStatus() {
        addSubscription(new AsyncHelper<ResponseBean>().asyncNoBuffer(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                Map<String, Object> params = new HashMap<>();
                // Each pass posts orderid and type 2, emits the response, then sleeps 2000 ms. If
                // doPost or the sleep throws, the exception is printed and the loop goes round
                // again at once, without the pause.
                while (isContinue) {
                    if (uiHandler.isUnsubscribed()) {
                        break;
                    }
                    // The same map is reused, so these puts overwrite the same two keys on every
                    // pass.
                    params.put("orderid", mOrderId);
                    params.put("type",2);
                    try {
                        ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getQueryPayResultUrl(), params);
                        uiHandler.onNext(responseBean);
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached when the flag is cleared or the handler reports it is unsubscribed.
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                switch (responseBean.getState()) {
                    case 100:
                        // optInt gives 0 when "ispay" is missing. A value of 1 leaves polling
                        // running, 2 means paid, and any other value, 0 included, stops polling
                        // and shows the unknown-error dialog.
                        int ispay = responseBean.getResponse().optInt("ispay");
                        switch (ispay) {
                            case 1:
                                break;
                            case 2:
                                // Only the first paid answer navigates. A response that was
                                // already queued, or one that arrives after paidByXmk succeeded,
                                // finds the flag false and is ignored.
                                if (isContinue) {
                                    isContinue =false;
                                    if (mSMWeixinPayView != null) {
                                        paySuccess();
                                    }
                                }
                                break;
                            default:
                                isContinue = false;
                                if (mSMWeixinPayView != null) {
                                    mSMWeixinPayView.showErrorDialog(R.string.weixin_pay_unknown_error);
                                }
                                break;
                        }
                    break;
                    default:
                        // Any state other than 100 stops polling. State 102 gets only the common
                        // response message; every other state also shows the pay-error dialog.
                        isContinue =false;
                        showCommResponseMsg(mSMWeixinPayView,responseBean);
                        if(responseBean.getState() !=102 && mSMWeixinPayView !=null){
                            mSMWeixinPayView.showErrorDialog(R.string.weixin_pay_error);
                        }
                    break;
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isContinue = false;
                if (mSMWeixinPayView != null) {
                    mSMWeixinPayView.showErrorDialog(R.string.weixin_pay_error);
                }
            }
        }));
    }

    @Override
    public void showQRCode(int size) {
        Bitmap bitmap = null;
        try {
            bitmap = QRFactory.createCommQRCode(Api.getPayConfirmUrl(mSellerId, mOrderId),size);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (mSMWeixinPayView != null) {
            if (bitmap != null) {
                mSMWeixinPayView.showQRCode(bitmap);
            } else {
                mSMWeixinPayView.showToast(R.string.qr_code_create_fail);
            }
        }
    }

    @Override
    public void paidByXmk() {
        // Posts the order id as "bid" to the "anotherPay" endpoint once. State 100 stops polling
        // and navigates like a polled success. Other states only show the common message, so
        // polling keeps running.
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                Map<String,Object> params = new ArrayMap<>();
                params.put("bid",mOrderId);
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getCommonUrl("anotherPay"), params);
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                switch (responseBean.getState()){
                    case 100:
                        isContinue = false;
                        if(mSMWeixinPayView !=null){
                            mSMWeixinPayView.showToast("付款成功");
                            paySuccess();
                        }
                        break;
                    default:
                        showCommResponseMsg(mSMWeixinPayView,responseBean);
                        break;
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if(mSMWeixinPayView !=null){
                    mSMWeixinPayView.showErrorDialog(R.string.weixin_pay_error);
                }
            }
        }));
    }

    /**
     * 跳转到支付成功界面
     */
    private void paySuccess(){
        // The view is not null-checked here; every caller checks mSMWeixinPayView before calling.
        switch (mType){
            case 2:
                mSMWeixinPayView.toFindGuestShopActivity();
                break;
            default:
                mSMWeixinPayView.toPaySuccessActivity(mSellerId);
                break;
        }
    }
}
