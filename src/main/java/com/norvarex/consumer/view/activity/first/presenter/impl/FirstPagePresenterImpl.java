/*
 * Loads home page data for a city through an async task and hands the outcome to a FirstPageView.
 * getFirstData builds an AsyncHelper task and registers it through addSubscription. Its
 * onBackground issues a GET with the city, parses the body and emits the result. onNext then
 * routes that result to setData or to a toast. The view reference is set in the constructor and
 * cleared in onDestroy.
 */
package com.norvarex.consumer.view.activity.first.presenter.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.first.presenter.FirstPagePresenter;
import com.norvarex.consumer.view.activity.first.view.FirstPageView;
import com.norvarex.consumer.view.activity.first.viewmodel.FirstPageViewModel;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

public class FirstPagePresenterImpl extends FirstPagePresenter {

    /**
     * Set by the constructor and set to null in onDestroy.
     */
    private FirstPageView mFirstPageView;
    /**
     * Holds the last parsed model and is written from onBackground.
     */
    private FirstPageViewModel mFirstPageViewModel;

    public FirstPagePresenterImpl(FirstPageView baseView) {
        super();
        mFirstPageView = baseView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFirstPageView = null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void getFirstData(final String city) {
        // The task is passed to addSubscription so that the base presenter keeps track of it.
        addSubscription(new AsyncHelper<ResponseParseBean<FirstPageViewModel>>().async(new AsyncInterface<ResponseParseBean<FirstPageViewModel>>() {
            @Override
            public void onNext(ResponseParseBean<FirstPageViewModel> result) {
                // State 100 carries a parsed model. Any other state arrives with a null entity, so
                // only its info text is shown.
                switch (result.responseBean.getState()) {
                    case 100:
                        mFirstPageView.setData(result.entity);
                        break;
                    default:
                        mFirstPageView.showToast(result.responseBean.getInfo());

                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown failure reaches the view as its exception message.
                mFirstPageView.showToast(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onBackground(UIHandler<ResponseParseBean<FirstPageViewModel>> uiHandler) {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("city", city);
                // The GET sends a single parameter, city, to the home endpoint.
                ResponseBean mResponseBean = XmnHttp.getInstance().doGet(Api.getCateHome(), paramMap);
                // Only state 100 with a non-empty body is parsed and delivered with a model; any
                // other state is delivered without a model so its info text can be shown.
                if (mResponseBean.getState() == 100 && mResponseBean.getResponse() != null && mResponseBean.getResponse().length() > 0) {
                    mFirstPageViewModel = FirstPageViewModel.parse(mResponseBean.getResponse());
                    ResponseParseBean<FirstPageViewModel> bean = new ResponseParseBean<FirstPageViewModel>(mResponseBean, mFirstPageViewModel);
                    uiHandler.onNext(bean);
                    uiHandler.onCompleted();
                } else if (mResponseBean.getState() != 100) {
                    uiHandler.onNext(new ResponseParseBean<FirstPageViewModel>(mResponseBean, null));
                    uiHandler.onCompleted();
                }

            }
        }));
    }

}
