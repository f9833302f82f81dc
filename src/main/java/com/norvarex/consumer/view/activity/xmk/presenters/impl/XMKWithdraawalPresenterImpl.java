/*
 * Submits a cash withdrawal and reports the server's reply to the view. withDrawData reads the
 * bank id and amount from the view's withdraw model on a background thread and posts them through
 * XmnHttp. It wraps the response in a ResponseParseBean whose entity is never used, and the UI
 * callbacks use only the response state and info text.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.xmk.presenters.XMKWithdraawalPresenter;
import com.norvarex.consumer.view.activity.xmk.views.XMKWithdraawalView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

public class XMKWithdraawalPresenterImpl extends XMKWithdraawalPresenter {
    private XMKWithdraawalView mXMKWithdraawalView;

    public XMKWithdraawalPresenterImpl(XMKWithdraawalView xmkWithdraawalView) {
        mXMKWithdraawalView = xmkWithdraawalView;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void withDrawData() {
        addSubscription(new AsyncHelper<ResponseParseBean<String>>().async(new AsyncInterface<ResponseParseBean<String>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<String>> uiHandler) {
                Map<String, Object> params = new HashMap<>();
                // Both values are read through getwithDrawViewModel when the request runs, so the
                // view's model must already hold the bank id and amount when withDrawData is
                // called.
                params.put("id", mXMKWithdraawalView.getwithDrawViewModel().getBankid());
                params.put("amount", mXMKWithdraawalView.getwithDrawViewModel().getAmount());
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getWithdrawCash(), params);
                // The entity is an empty string and is never read; onNext uses only responseBean.
                ResponseParseBean<String> responseParseBean = new ResponseParseBean<>(responseBean, "");
                uiHandler.onNext(responseParseBean);
                uiHandler.onCompleted();

            }

            @Override
            public void onNext(ResponseParseBean<String> stringResponseParseBean) {
                // The server's info text is shown for every response state; withDrawSuccess is
                // called only for state 100.
                mXMKWithdraawalView.showToast(stringResponseParseBean.responseBean.getInfo());
                if (stringResponseParseBean.responseBean.getState() == 100) {
                    mXMKWithdraawalView.withDrawSuccess();
                }
            }

            @Override
            public void onCompleted() {

            }

            // When the request throws, the view is told that the withdrawal failed.
            @Override
            public void onError(Throwable e) {
                mXMKWithdraawalView.showToast("提现失败");
            }
        }));
    }
}
