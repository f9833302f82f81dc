/*
 * Sends the user's edited résumé to the server and reports the server's reply as a toast. The view
 * is passed in through the constructor and supplies its view model, which is read on a background
 * thread when the request is built. AsyncHelper runs the request off the UI thread and sends the
 * result or error back to the view. The subscription is registered with the base presenter, so it
 * is tied to the presenter's lifecycle. The initData and onResume hooks do nothing here.
 */
package com.norvarex.consumer.view.activity.job.presenter.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.job.presenter.EmployCompletPresenter;
import com.norvarex.consumer.view.activity.job.utils.FastJsonTools;
import com.norvarex.consumer.view.activity.job.views.EmployCompletView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

public class EmployCompletPresenterImpl extends EmployCompletPresenter {

    private EmployCompletView mEmployCompletView;

    public EmployCompletPresenterImpl(EmployCompletView employCompletView) {
        mEmployCompletView = employCompletView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void submitUserInfo() {
        // The request runs in onBackground, and its parsed result is passed to onNext through the
        // handler, followed by onCompleted.
        addSubscription(new AsyncHelper<ResponseParseBean<String>>().async(new AsyncInterface<ResponseParseBean<String>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<String>> handler) {
                Map<String, Object> params = new HashMap<>();
                params.put("ishide", mEmployCompletView.getViewModel().getIshide());
                params.put("id", mEmployCompletView.getViewModel().getId());
                params.put("shieldshop", mEmployCompletView.getViewModel().getShieldshop());
                // The whole view model is also sent as a JSON string under "info", besides the
                // three fields sent on their own.
                params.put("info", FastJsonTools.createJsonString(mEmployCompletView.getViewModel()));
                ResponseBean bean = XmnHttp.getInstance().doPost(Api.getEditUserCVInfo(), params);
                // The empty string is the second constructor argument; no entity is parsed from
                // this reply.
                ResponseParseBean<String> result = new ResponseParseBean<>(bean, "");
                handler.onNext(result);
                handler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<String> data) {
                // State 100 and every other state show the same toast with the server's info text.
                switch (data.responseBean.getState()) {
                    case 100:
                        mEmployCompletView.showToast(data.responseBean.getInfo());
                        break;
                    default:
                        mEmployCompletView.showToast(data.responseBean.getInfo());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Some exceptions have no message, so toString() is used to keep the toast from
                // showing null.
                mEmployCompletView.showToast(e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
