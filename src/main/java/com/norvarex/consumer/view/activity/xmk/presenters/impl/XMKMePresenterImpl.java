/*
 * Fetches a record from Api.getXmerMarkUrl in the background and keeps the parsed model for
 * navigation. initData starts getXMKCustomeInfo, which posts an empty parameter map and replaces
 * the held model only on a state-100 response with a non-empty body. The UI callback reports any
 * other state through showCommResponseMsg. toXMKActivity passes whatever model is held, which is
 * the default-constructed one until a parse succeeds.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.xmk.presenters.XMKMePresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKMeViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKMeFramView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

public class XMKMePresenterImpl extends XMKMePresenter {
    private XMKMeFramView mXMKMeFramView;
    private XMKMeViewModel mXMKMeViewModel = new XMKMeViewModel();

    public XMKMePresenterImpl(XMKMeFramView XMKMeFramView) {
        mXMKMeFramView = XMKMeFramView;
    }

    @Override
    public void getXMKCustomeInfo() {
        addSubscription(new AsyncHelper<ResponseParseBean<XMKMeViewModel>>().async(new AsyncInterface<ResponseParseBean<XMKMeViewModel>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<XMKMeViewModel>> uiHandler) {
                Map<String, Object> postParams = new HashMap<String, Object>();
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getXmerMarkUrl(), postParams);
                // All three checks must pass before parsing; for example, state 100 with an empty
                // body keeps the earlier model.
                if (responseBean.getState() == 100 && responseBean.getResponse() != null && responseBean.getResponse().length() > 0) {
                    mXMKMeViewModel = XMKMeViewModel.parse(responseBean.getResponse());
                }
                // The wrapper carries the current model even when parsing was skipped, so onNext
                // receives the previous data together with the new state.
                ResponseParseBean<XMKMeViewModel> responseParseBean = new ResponseParseBean<XMKMeViewModel>(responseBean, mXMKMeViewModel);
                uiHandler.onNext(responseParseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<XMKMeViewModel> t) {
                if (null != mXMKMeFramView) {
                    switch (t.responseBean.getState()) {
                        case 100:
                            // State 100 needs no view update here; the parsed model is only used
                            // later by toXMKActivity.
                            break;
                        default:
                            showCommResponseMsg(mXMKMeFramView, t.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onCompleted() {}
        }));
    }

    @Override
    public void initData(Bundle bundle) {
        getXMKCustomeInfo();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mXMKMeFramView = null;
    }

    @Override
    public void toXMKActivity() {
        // The view is dereferenced without a check, so this must run before onDestroy clears it.
        mXMKMeFramView.toXMKActivity(mXMKMeViewModel);
    }
}
