/*
 * Loads the user's deposit flow list and hands it to a DepositView, choosing between a network
 * request and the copy cached in UserConfig. initData waits 300 ms, then prepares the adapter,
 * starts the refresh indicator and calls getNewestDeposit(false). The background step fetches or
 * reads the JSON, turns its flows array into DepositViewModel items, and sends the result to
 * onNext and onCompleted on the UI side. onDestroy drops the view reference; after that the
 * callbacks skip all view work and getNewestDeposit starts no new load.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.DepositPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.DepositViewModel;
import com.norvarex.consumer.view.activity.xmk.views.DepositView;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.AsyncInterfaceTimer;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.config.UserConfig;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepositPresenterImpl extends DepositPresenter {
    private static final String TAG = DepositPresenterImpl.class.getName();

    private DepositView mDepositView;
    private DepositViewModel mDepositViewModel;

    public DepositPresenterImpl(DepositView depositView) {
        this.mDepositView = depositView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        addSubscription(AsyncHelper.postDelayed(300, new AsyncInterfaceTimer<Object>() {
            @Override
            public void onNext(Object t) {
                if (mDepositView != null) {
                    /*初始化适配器*/
                    mDepositView.initAdapter();
                    /*获取最新的押金信息*/
                    mDepositView.startRefresh();
                    getNewestDeposit(false);
                }
            }
        }));
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDepositView = null;
    }

    @Override
    public void getNewestDeposit(boolean isUserRefresh) {
        if (mDepositView != null) {
            addSubscription(new AsyncHelper<ResponseParseBean<Group<DepositViewModel>>>().async(new AsyncInterface<ResponseParseBean<Group<DepositViewModel>>>() {
                @Override
                public void onBackground(UIHandler<ResponseParseBean<Group<DepositViewModel>>> uiHandler) {
                    ResponseBean responseBean;
                    // The network is used when the base loadFromNet_1D check on the stored request
                    // time says so, or when the user asked for a refresh. isUserRefresh is read
                    // inside the anonymous class, so it must stay effectively final.
                    if (loadFromNet_1D(UserConfig.getInstance().getDepositRequestTime()) || isUserRefresh) {
                        responseBean = XmnHttp.getInstance().doPost(Api.getDepositDetailUrl(), null);
                        // Only a successful response with a non-null body is cached, with the
                        // current time, so a failed fetch leaves the previous cache and timestamp
                        // in place.
                        if (responseBean.getState() == 100 && responseBean.getResponse() != null) {
                            UserConfig.getInstance().setDepositInfo(System.currentTimeMillis(), responseBean.getResponse());
                        }
                    } else {
                        JSONObject mDepositJson = UserConfig.getInstance().getDepositJson();
                        // A cache hit is wrapped in a synthetic ResponseBean with state 100, so
                        // onNext treats it exactly like a successful fetch.
                        responseBean = new ResponseBean();
                        responseBean.setState(100);
                        responseBean.setResponse(mDepositJson);
                    }
                    /*组装列表*/
                    JSONArray flowArray = responseBean.getResponse().optJSONArray("flows");
                    Group<DepositViewModel> depositViewModels = new Group<DepositViewModel>();
                    if (flowArray != null && flowArray.length() > 0) {
                        for (int i = 0; i < flowArray.length(); i++) {
                            // Entries are parsed in array order, and a non-object entry passes the
                            // null from optJSONObject into DepositViewModel.parse.
                            DepositViewModel depositViewModel = DepositViewModel.parse(flowArray.optJSONObject(i));
                            depositViewModels.add(depositViewModel);
                        }
                    }

                    /*数据信息*/
                    ResponseParseBean<Group<DepositViewModel>> responseParseBean = new ResponseParseBean<>(responseBean, depositViewModels);

                    uiHandler.onNext(responseParseBean);
                    uiHandler.onCompleted();
                }

                @Override
                public void onNext(ResponseParseBean<Group<DepositViewModel>> responseParseBean) {
                    if (mDepositView == null) {
                        return;
                    }
                    // State 100 shows the list, 301 shows the server's info text, and every other
                    // state shows the generic unknown error string.
                    switch (responseParseBean.responseBean.getState()) {
                        case 100:
                            mDepositView.setData(responseParseBean.entity);
                            break;
                        case 301:
                            mDepositView.showToast(responseParseBean.responseBean.getInfo());
                            break;
                        default:
                            mDepositView.showToast(R.string.unknown_err);
                            break;
                    }
                }

                @Override
                public void onCompleted() {
                    if (mDepositView != null) {
                        // Stops the refresh indicator after the result is delivered; onError also
                        // stops it, after showing the error.
                        mDepositView.stopRefresh();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (mDepositView != null) {
                        mDepositView.showToast(R.string.unknown_err);
                        mDepositView.stopRefresh();
                    }
                }
            }));
        }
    }

    @Override
    public void loadMoreDeposit() {

    }


}
