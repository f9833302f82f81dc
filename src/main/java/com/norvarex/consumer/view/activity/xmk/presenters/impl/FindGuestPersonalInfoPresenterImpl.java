/*
 * Reads and edits the current user's profile. getPersonalInfo posts an empty request, parses a
 * non-empty body into a FindGuestPersonalInfoViewModel and hands it to the view. subsimtInfo sends
 * one field name and value and reports the outcome as a toast. Both run the post in onBackground,
 * deliver through onNext via addSubscription, and skip the UI once onDestroy has cleared the view.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestPersonalInfoPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestPersonalInfoViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestPersonalInfoView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料
 */
public class FindGuestPersonalInfoPresenterImpl extends FindGuestPersonalInfoPresenter {

    private FindGuestPersonalInfoView mFindGuestPersonalInfoView;
    /**
     * Starts as an empty instance and is replaced by the parsed result of each state-100
     * getPersonalInfo. The replacement happens on the background side.
     */
    private FindGuestPersonalInfoViewModel mfindGuestPersonalInfoViewModel;

    public FindGuestPersonalInfoPresenterImpl(FindGuestPersonalInfoView findGuestPersonalInfoView) {
        mFindGuestPersonalInfoView = findGuestPersonalInfoView;
        mfindGuestPersonalInfoViewModel = new FindGuestPersonalInfoViewModel();
    }

    @Override
    public void subsimtInfo(final String fieldname, final String fieldvalue) {

        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {

            @Override
            public void onNext(ResponseBean responseByte) {
                if (mFindGuestPersonalInfoView != null) {
                    // State 100 confirms the change with a fixed toast. Any other state uses the
                    // base presenter's response-message helper.
                    switch (responseByte.getState()) {
                        case 100:
                            mFindGuestPersonalInfoView.showToast("资料修改成功!");

                            break;
                        default:
                            showCommResponseMsg(mFindGuestPersonalInfoView,responseByte);
                            break;
                    }

                }

            }

            @Override
            public void onError(Throwable e) {
                // A thrown error shows a fixed failure toast, not the exception text.
                if (mFindGuestPersonalInfoView != null) {
                    mFindGuestPersonalInfoView.showToast("资料修改失败!");
                }

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {

                Map<String, Object> params = new HashMap<String, Object>();

                params.put("fieldname", fieldname);
                params.put("fieldvalue", fieldvalue);

                ResponseBean response = XmnHttp.getInstance()
                        .doPost(Api.getModifyXmerInfo(),params);

                uiHandler.onNext(response);
                uiHandler.onCompleted();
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
    public void onDestroy() {
        super.onDestroy();
        // Later callbacks find null and leave the UI alone.
        mFindGuestPersonalInfoView = null;

    }

    /***
     * 获取用户个人信息
     **/
    @Override
    public void getPersonalInfo() {

        addSubscription(new AsyncHelper<ResponseParseBean<FindGuestPersonalInfoViewModel>>().async(new AsyncInterface<ResponseParseBean<FindGuestPersonalInfoViewModel>>() {
            @Override
            public void onError(Throwable e) {
                if (mFindGuestPersonalInfoView != null) {
                    mFindGuestPersonalInfoView.showToast("获取资料失败!");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onBackground(UIHandler<ResponseParseBean<FindGuestPersonalInfoViewModel>> uiHandler) {
                Map<String, Object> params = new HashMap<String, Object>();
                // The endpoint is called with an empty parameter map.
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getXmerInfo(), params);

                // On state 100, the body must be non-null and hold at least one key before it is
                // parsed and delivered.
                if (responseBean.getState() == 100) {
                    if (responseBean.getResponse() != null) {
                        if (responseBean.getResponse().length() > 0) {

                            mfindGuestPersonalInfoViewModel = FindGuestPersonalInfoViewModel.parse(responseBean.getResponse());

                            ResponseParseBean<FindGuestPersonalInfoViewModel> responseParseBean = new ResponseParseBean<FindGuestPersonalInfoViewModel>(
                                    responseBean, mfindGuestPersonalInfoViewModel);

                            uiHandler.onNext(responseParseBean);

                            uiHandler.onCompleted();
                        }
                    }
                } else {
                    // A non-100 state is still delivered, with a null entity, so onNext can show
                    // the server message. That null entity only reaches the default branch, never
                    // setData.
                    uiHandler.onNext(new ResponseParseBean<FindGuestPersonalInfoViewModel>(responseBean, null));
                    uiHandler.onCompleted();
                }
            }

            @Override
            public void onNext(ResponseParseBean<FindGuestPersonalInfoViewModel> responseParseBean) {

                if (mFindGuestPersonalInfoView != null) {
                    switch (responseParseBean.responseBean.getState()) {
                        case 100:
                            // The whole wrapper goes to the view, giving it both the parsed model
                            // and the raw response.
                            mFindGuestPersonalInfoView.setData(responseParseBean);
                            break;
                        default:
                            showCommResponseMsg(mFindGuestPersonalInfoView, responseParseBean.responseBean);
                            break;
                    }
                }
            }
        }));
    }
}
