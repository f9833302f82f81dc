/*
 * Loads one stage's details by id from the stage info endpoint and gives the parsed model to the
 * view's initDatas. getData registers an async task through addSubscription. Its onBackground
 * posts the id and emits a ResponseParseBean that carries a parsed FindGuestStageOtherViewModel on
 * state 100 and a null entity for any other state. onNext fills the view or shows the server's
 * info text, and it returns early once onDestroy has cleared the view reference. Errors and
 * completion trigger nothing.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestStageOtherPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageOtherViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestStageOtherView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

public class FindGuestStageOtherPresenterImpl extends FindGuestStageOtherPresenter {


    /**
     * Last parsed stage model, assigned in onBackground and also carried in the emitted result.
     */
    private FindGuestStageOtherViewModel mFindGuestStageOtherViewModel;
    private FindGuestStageOtherView mFindGuestStageOtherView;

    public FindGuestStageOtherPresenterImpl(FindGuestStageOtherView view) {
        this.mFindGuestStageOtherView = view;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base class cleanup; onNext checks for null and skips its work once
        // this has happened.
        mFindGuestStageOtherView = null;
    }

    @Override
    public void getData(String id) {
        addSubscription(new AsyncHelper<ResponseParseBean<FindGuestStageOtherViewModel>>()
                .async(new AsyncInterface<ResponseParseBean<FindGuestStageOtherViewModel>>() {

                    @Override
                    public void onBackground(UIHandler<ResponseParseBean<FindGuestStageOtherViewModel>> uiHandler) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        // The stage id is the only request parameter.
                        params.put("id", id);

                        ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getStageInfoUrl(), params);
                        // A result is emitted for state 100 with a non-empty response and for any other state;
                        // for state 100 with an empty response neither onNext nor onCompleted is called from here.
                        if (responseBean.getState() == 100) {
                            if (responseBean.getResponse() != null && responseBean.getResponse().length() > 0) {
                                // The whole response object is parsed into a single model; it is
                                // not split into a list.
                                mFindGuestStageOtherViewModel = FindGuestStageOtherViewModel.parse(responseBean.getResponse());
                                ResponseParseBean<FindGuestStageOtherViewModel> result = new ResponseParseBean<>(responseBean, mFindGuestStageOtherViewModel);
                                uiHandler.onNext(result);
                                uiHandler.onCompleted();
                            }
                        } else {
                            // A null entity is safe here because onNext reads the entity only in
                            // its state 100 case.
                            ResponseParseBean<FindGuestStageOtherViewModel> result = new ResponseParseBean<>(responseBean, null);
                            uiHandler.onNext(result);
                            uiHandler.onCompleted();
                        }
                    }

                    @Override
                    public void onNext(ResponseParseBean<FindGuestStageOtherViewModel> result) {
                        // Returning early means a result that arrives after onDestroy is dropped
                        // without touching the view.
                        if (mFindGuestStageOtherView == null) {
                            return;
                        }
                        // On state 100 the parsed model fills the view; any other state shows the
                        // server's info text.
                        switch (result.responseBean.getState()) {
                            case 100:
                                mFindGuestStageOtherView.initDatas(result.entity);
                                break;
                            default:
                                mFindGuestStageOtherView.showToast(result.responseBean.getInfo());
                                break;
                        }
                    }

                    // An error shows no message and leaves the view as it was.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                }));

    }
}
