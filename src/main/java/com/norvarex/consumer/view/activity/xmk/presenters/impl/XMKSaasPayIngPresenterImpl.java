/*
 * Polls the server for an order's payment result and sends the view to a success or failure
 * screen. queryPayResult first starts a side thread that sets isOneMinute after a delay. It then
 * subscribes a background loop that repeatedly posts the order id and passes each response to
 * onNext. onNext and onError decide when to stop by clearing the volatile isContinue flag that the
 * loop checks. ispay values 1 and 3 can end polling only after the delay has passed, while ispay 2
 * ends it at once.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKSaasPayIngPresenter;
import com.norvarex.consumer.view.activity.xmk.views.XMKSaasPayIngView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.xmk.base.viewmodel.XMKSaasPayIngViewModel;

import java.util.HashMap;
import java.util.Map;

public class XMKSaasPayIngPresenterImpl extends XMKSaasPayIngPresenter {
    private XMKSaasPayIngView mXMKSaasPayIngView;
    private XMKSaasPayIngViewModel mXMKSaasPayIngViewModel;
    /**
     * Set only by ThreadOneMinute and never reset here, so a later queryPayResult on the same
     * presenter finds it already true.
     */
    private boolean isOneMinute = false;

    public XMKSaasPayIngPresenterImpl(XMKSaasPayIngView xmkSaasPayIngView) {
        mXMKSaasPayIngView = xmkSaasPayIngView;
        mXMKSaasPayIngViewModel = new XMKSaasPayIngViewModel();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void queryPayResult() {
        // A new timer thread is started on each call, just before the subscription, so the delay
        // is counted from when polling begins.
        ThreadOneMinute rhreadOneMinute = new ThreadOneMinute();
        Thread thread = new Thread(rhreadOneMinute);
        thread.start();
        addSubscription(new AsyncHelper<ResponseBean>().asyncNoBuffer(new AsyncInterface<ResponseBean>() {

            // Volatile so that a write from onNext or onError is seen by the thread running the
            // polling loop.
            private volatile boolean isContinue = true;

            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                Map<String, Object> params = new HashMap<>();
                // Poll the payment result every 2 seconds until stopped or unsubscribed
                while (isContinue && !uiHandler.isUnsubscribed()) {
                    // The same map is filled again on each pass, so the order id is read from the
                    // view again every time.
                    params.put("orderid", mXMKSaasPayIngView.getOrderId());
                    params.put("type", 1);
                    try {
                        ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getQueryPayResultUrl(), params);
                        uiHandler.onNext(responseBean);
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Reached once the flag is cleared or the subscriber has unsubscribed.
                uiHandler.onCompleted();

            }

            @Override
            public void onNext(ResponseBean responseBean) {
                switch (responseBean.getState()) {
                    case 100:
                        // Example: ispay 2 stops polling at once with success. ispay 1 or 3 seen 5
                        // seconds in keeps polling, but the same value after 10 seconds stops with
                        // failure. Any other ispay value keeps polling.
                        int isPay = responseBean.getResponse().optInt("ispay");
                        if (isPay == 1 && isOneMinute) {
                            isContinue = false;
                            mXMKSaasPayIngView.goXmkSaasPayFail();
                        } else if (isPay == 2) {
                            isContinue = false;
                            if (mXMKSaasPayIngView != null) {
                                mXMKSaasPayIngView.goXmkSaasPaySuccess();
                            }

                        } else if (isPay == 3 && isOneMinute) {
                            isContinue = false;
                            if (mXMKSaasPayIngView != null) {
                                mXMKSaasPayIngView.goXmkSaasPayFail();
                            }
                        }
                        break;
                    default:
                        // Any state other than 100 stops polling, shows the common server message
                        // and then goes to the failure screen.
                        isContinue = false;
                        if (mXMKSaasPayIngView != null) {
                            showCommResponseMsg(mXMKSaasPayIngView, responseBean);
                            mXMKSaasPayIngView.goXmkSaasPayFail();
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
                // Clearing the flag stops the background loop as well before the long toast and
                // the failure screen.
                isContinue = false;
                if (mXMKSaasPayIngView != null) {
                    mXMKSaasPayIngView.showToastLong(R.string.weixin_pay_unknown_error);
                    mXMKSaasPayIngView.goXmkSaasPayFail();
                }

            }
        }));
    }


    public class ThreadOneMinute implements Runnable {

        @Override
        public void run() {
            try {
                // Sleeps 10 seconds (1000 * 10 ms) before ispay 1 and 3 are allowed to end
                // polling; if interrupted, the flag stays false.
                Thread.sleep(1000 * 10);
                isOneMinute = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
