/*
 * Polls the server for the payment state of the view's order until a final result arrives.
 * queryPayResult starts a plain thread that sets isOneMinute after 15 s, and a background loop
 * that posts the order id and passes each response to onNext. onNext and onError clear the loop's
 * isContinue flag to stop polling and send the view to success or failure. Unsubscribing also ends
 * the loop. isOneMinute is the state shared between the timer thread and onNext.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.xmk.presenters.MaterialPayPresenter;
import com.norvarex.consumer.wxapi.MaterialPayIngView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

public class MaterialPayPresenterImpl extends MaterialPayPresenter {

    private MaterialPayIngView mMaterialPayIngView;
    public MaterialPayPresenterImpl(MaterialPayIngView materialPayEditView) {
        this.mMaterialPayIngView = materialPayEditView ;
    }

    /**
     * Set to true by ThreadOneMinute; nothing in this class sets it back to false.
     */
    private boolean isOneMinute = false ;

    @Override
    public void queryPayResult() {
        // The timer runs on its own thread and is not added as a subscription.
        ThreadOneMinute rhreadOneMinute = new ThreadOneMinute();
        Thread thread = new Thread(rhreadOneMinute);
        thread.start();
        addSubscription(new AsyncHelper<ResponseBean>().asyncNoBuffer(new AsyncInterface<ResponseBean>() {

            // Volatile because onNext and onError write it while the background loop reads it.
            private volatile boolean isContinue = true ;
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                Map<String,Object> params = new HashMap<>();
                // The loop ends when a callback clears isContinue or the subscription is dropped,
                // whichever comes first.
                while (isContinue && !uiHandler.isUnsubscribed()){
                    // The order id is re-read from the view on each pass.
                    params.put("ordersn",mMaterialPayIngView.getOrderId());
                    try {
                        ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getMaterialInquireUrl(), params);
                        uiHandler.onNext(responseBean);
                        // The 2 s pause follows only a delivered response; an exception skips it,
                        // so the next post is sent at once.
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Signals completion once the loop exits; the onCompleted handler here does
                // nothing.
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                // State 100 is judged by its ispay value; any other state stops polling and
                // reports failure at once.
                switch (responseBean.getState()){
                    case 100 :
                        int ispay = responseBean.getResponse().optInt("ispay");
                        // After 15 s an unpaid result reports failure and clears isContinue,
                        // so polling stops.
                        if(ispay == 0 && isOneMinute){//未支付
                            isContinue = false ;
                            mMaterialPayIngView.toMaterialPayFail();//支付失败
                        }else if(ispay == 1){//支付成功
                            isContinue = false ;
                            if(mMaterialPayIngView != null){
                                mMaterialPayIngView.toMaterialPayPaySuccess();
                            }
                        }else if(ispay == 2 && isOneMinute){//支付失败

                            isContinue = false ;
                            if(mMaterialPayIngView != null){
                                mMaterialPayIngView.toMaterialPayFail();
                            }

                        }
                        break;
                    default:
                        isContinue = false ;
                        if(mMaterialPayIngView != null){
                            mMaterialPayIngView.toMaterialPayFail();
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
                isContinue = false ;
                if(mMaterialPayIngView != null){
                    mMaterialPayIngView.toMaterialPayFail();
                }
            }
        }));
    }

    public class ThreadOneMinute implements Runnable{
        @Override
        public void run() {
            try {
                // If this sleep is interrupted, isOneMinute stays false, so unpaid and failed
                // results keep polling.
                Thread.sleep(15 * 1000);
                isOneMinute = true ;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }
}
