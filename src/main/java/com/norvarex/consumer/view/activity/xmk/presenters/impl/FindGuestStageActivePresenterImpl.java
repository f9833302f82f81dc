/*
 * Fetches a page of activities for a type and id and shows them in the view's list.
 * getFindGuestStageActiveList registers an async task through addSubscription. Its onBackground
 * posts the type, id and page. On state 100 it stores the response through
 * UserConfig.setDepositInfo with the current time, and it always emits a ResponseParseBean built
 * from the "activityList" array, followed by onCompleted. onNext chooses the view call by state,
 * and onCompleted and onError stop the refresh indicator. onDestroy clears the view, and every
 * callback that uses the view checks it for null.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestStageActivePresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageActiveViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestStageActiveView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.config.UserConfig;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class FindGuestStageActivePresenterImpl extends FindGuestStageActivePresenter {

    private FindGuestStageActiveView mFindGuestStageActiveView;

    public FindGuestStageActivePresenterImpl(FindGuestStageActiveView view) {
        this.mFindGuestStageActiveView = view;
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
        // Cleared after the base class cleanup, so the callbacks' null checks skip view work once
        // the view is gone.
        mFindGuestStageActiveView = null;
    }

    @Override
    public void getFindGuestStageActiveList(int type, int page, String id) {
        addSubscription(new AsyncHelper<ResponseParseBean<Group<FindGuestStageActiveViewModel>>>()
                .async(new AsyncInterface<ResponseParseBean<Group<FindGuestStageActiveViewModel>>>() {
                    @Override
                    public void onBackground(UIHandler<ResponseParseBean<Group<FindGuestStageActiveViewModel>>> uiHandler) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("type", type);
                        // All three values are sent as request parameters; the map gives them no
                        // order.
                        params.put("id", id);
                        params.put("page", page);

                        ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getMoreActivityUrl(), params);
                        if (responseBean.getState() == 100) {
                            if (responseBean.getResponse() != null) {
                                // The response is saved together with the current time through
                                // UserConfig, only for state 100 with a non-null response.
                                UserConfig.getInstance().setDepositInfo(System.currentTimeMillis(), responseBean.getResponse());
                            }
                        }
                        // optJSONArray returns null when "activityList" is missing or is not an
                        // array, and the loop below guards against that.
                        JSONArray stagesArray = responseBean.getResponse().optJSONArray("activityList");

                        Group<FindGuestStageActiveViewModel> findGuestStageActiveViews = new Group<>();
                        // A null or empty array leaves the group empty; the group is still
                        // emitted, so on state 100 the adapter receives an empty list.
                        if (stagesArray != null && stagesArray.length() > 0) {
                            for (int i = 0; i < stagesArray.length(); i++) {
                                // optJSONObject yields null for an entry that is not an object,
                                // and that value is handed to parse as it is.
                                FindGuestStageActiveViewModel findGuestStageActiveViewModel = FindGuestStageActiveViewModel.parse(stagesArray.optJSONObject(i));
                                findGuestStageActiveViews.add(findGuestStageActiveViewModel);
                            }
                        }
                        ResponseParseBean<Group<FindGuestStageActiveViewModel>> data = new ResponseParseBean<>(responseBean, findGuestStageActiveViews);
                        uiHandler.onNext(data);
                        uiHandler.onCompleted();
                    }

                    @Override
                    public void onNext(ResponseParseBean<Group<FindGuestStageActiveViewModel>> data) {
                        if (mFindGuestStageActiveView != null) {
                            // State 100 fills the adapter, 301 shows the server's info text, and
                            // any other state shows the generic unknown error string.
                            switch (data.responseBean.getState()) {
                                case 100:
                                    mFindGuestStageActiveView.initAdapter(data.entity);
                                    break;
                                case 301:
                                    mFindGuestStageActiveView.showToast(data.responseBean.getInfo());
                                    break;
                                default:
                                    mFindGuestStageActiveView.showToast(R.string.unknown_err);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (mFindGuestStageActiveView != null) {
                            // onBackground calls onCompleted right after onNext, so the refresh
                            // indicator stops once the list has been handled.
                            mFindGuestStageActiveView.stopRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed, then the user sees the generic error and the
                        // refresh indicator stops.
                        e.printStackTrace();
                        if (mFindGuestStageActiveView != null) {
                            mFindGuestStageActiveView.showToast(R.string.unknown_err);
                            mFindGuestStageActiveView.stopRefresh();
                        }
                    }
                }));
    }
}
