/*
 * Loads one activity's detail by id and enrolls the user in that activity, each through an async
 * task registered with addSubscription. getData posts the id to the activity info endpoint. On
 * state 100 it parses a FindGuestStageActiveDetailViewModel for the view's setData; otherwise it
 * shows the server's info, and on an error it shows a generic string. joinActive shows a progress
 * dialog, posts the id to the enroll endpoint, calls submitSuccess on state 100, and closes the
 * dialog from onCompleted or onError. onDestroy clears the view reference, and several callbacks
 * check it for null first.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestStageActiveDetailPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageActiveDetailViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestStageActiveDetailView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

public class FindGuestStageActiveDetailPresenterImpl extends FindGuestStageActiveDetailPresenter {


    /**
     * Last parsed detail model, assigned in getData's onBackground and also passed on inside the
     * result.
     */
    private FindGuestStageActiveDetailViewModel mFindGuestStageActiveDetailViewModel;
    private FindGuestStageActiveDetailView mFindGuestStageActiveDetailView;

    public FindGuestStageActiveDetailPresenterImpl(FindGuestStageActiveDetailView view) {
        this.mFindGuestStageActiveDetailView = view;
    }

    @Override
    public void getData(String id) {
        addSubscription(new AsyncHelper<ResponseParseBean<FindGuestStageActiveDetailViewModel>>()
                .async(new AsyncInterface<ResponseParseBean<FindGuestStageActiveDetailViewModel>>() {

                    @Override
                    public void onBackground(UIHandler<ResponseParseBean<FindGuestStageActiveDetailViewModel>> uiHandler) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        // The id is sent as the only parameter, exactly as the caller passed it.
                        params.put("id", id);

                        ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getActivityInfoUrl(), params);
                        // For state 100 a result is emitted only with a non-empty response;
                        // any other state is forwarded without an entity.
                        if (responseBean.getState() == 100) {
                            if (responseBean.getResponse() != null && responseBean.getResponse().length() > 0) {
                                mFindGuestStageActiveDetailViewModel = FindGuestStageActiveDetailViewModel.parse(responseBean.getResponse());
                                // The result pairs the ResponseBean with the parsed model so
                                // onNext can use both the state and the entity.
                                ResponseParseBean<FindGuestStageActiveDetailViewModel> result = new ResponseParseBean<>(responseBean, mFindGuestStageActiveDetailViewModel);
                                uiHandler.onNext(result);
                                uiHandler.onCompleted();
                            }
                        } else {
                            // The entity is null here, but onNext reads the entity only in its
                            // state 100 case.
                            ResponseParseBean<FindGuestStageActiveDetailViewModel> result = new ResponseParseBean<>(responseBean, null);
                            uiHandler.onNext(result);
                            uiHandler.onCompleted();
                        }
                    }

                    @Override
                    public void onNext(ResponseParseBean<FindGuestStageActiveDetailViewModel> result) {
                        // On state 100 the parsed model goes to setData; any other state shows the
                        // server's info text.
                        switch (result.responseBean.getState()) {
                            case 100:
                                mFindGuestStageActiveDetailView.setData(result.entity);
                                break;
                            default:
                                mFindGuestStageActiveDetailView.showToast(result.responseBean.getInfo());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The null check covers an error that arrives after onDestroy has cleared
                        // the view.
                        if (mFindGuestStageActiveDetailView != null) {
                            mFindGuestStageActiveDetailView.showToast(R.string.unknown_err);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));

    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void joinActive(final String id) {

        if (mFindGuestStageActiveDetailView != null) {
            // The dialog opens before the request; both onCompleted and onError close it, so every
            // finished call dismisses it.
            mFindGuestStageActiveDetailView.showDataDialog("正在提交");
        }
        addSubscription(new AsyncHelper<ResponseBean>()
                .async(new AsyncInterface<ResponseBean>() {
                    @Override
                    public void onBackground(UIHandler<ResponseBean> uiHandler) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("id", id);
                        // The response is left unparsed because the result handling only looks at
                        // its state.
                        ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getEnrollActivityUrl(), params);
                        // The response is emitted whatever its state, so onCompleted always
                        // follows and closes the dialog.
                        uiHandler.onNext(responseBean);
                        uiHandler.onCompleted();

                    }

                    @Override
                    public void onNext(ResponseBean result) {
                        // Only state 100 gets a reaction. Any other state shows no message; the
                        // only visible effect is the dialog closing in onCompleted.
                        switch (result.getState()) {
                            case 100:
                                mFindGuestStageActiveDetailView.submitSuccess();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // onBackground calls onCompleted right after onNext, so the dialog closes
                        // after submitSuccess has run.
                        if (mFindGuestStageActiveDetailView != null) {
                            mFindGuestStageActiveDetailView.closeDataDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an error the dialog is closed without any message to the user.
                        if (mFindGuestStageActiveDetailView != null) {
                            mFindGuestStageActiveDetailView.closeDataDialog();
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base class cleanup; the null checks in the callbacks rely on this.
        mFindGuestStageActiveDetailView = null;
    }
}
