/*
 * Posts the profile details read from the view (avatar, user name, email and WeChat number) and
 * then sends the view on to the next screen whatever state the server returns. subsimtInfo does
 * the post in the background and emits one result per request, and onNext inspects only its state.
 * The other lifecycle hooks do nothing, except onDestroy, which clears the view.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.xmk.presenters.XMKCompletInfoPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKCompletInfoViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKCompletInfoView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

public class XMKCompletInfoPresenterImpl extends XMKCompletInfoPresenter{
    private XMKCompletInfoView mXMKCompletInfoView;
    private XMKCompletInfoViewModel mXMKCompletInfoViewModel;
    public XMKCompletInfoPresenterImpl(XMKCompletInfoView xmkCompletInfoView) {
        mXMKCompletInfoView = xmkCompletInfoView;
        // This empty model is only wrapped into the result; nothing here fills it.
        mXMKCompletInfoViewModel = new XMKCompletInfoViewModel();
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
        // Clearing the view makes onNext skip UI work for a response that arrives late.
        mXMKCompletInfoView = null;
    }

    @Override
    public void subsimtInfo() {
        addSubscription(new AsyncHelper<ResponseParseBean<XMKCompletInfoViewModel>>().async(new AsyncInterface<ResponseParseBean<XMKCompletInfoViewModel>>() {

            @Override
            public void onBackground(UIHandler<ResponseParseBean<XMKCompletInfoViewModel>> uiHandler) {

                // The four values are read from the view on the background thread at the time of
                // the call and sent under the keys shown.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("avatar",mXMKCompletInfoView.getAvatar());
                params.put("userrname",mXMKCompletInfoView.getUserName());
                params.put("useremail",mXMKCompletInfoView.getEmail());
                params.put("wechatnum",mXMKCompletInfoView.getWX());
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getEditXmerInfo(), params);
                // The result is emitted for every state, so onNext handles both success and
                // failure.
                ResponseParseBean<XMKCompletInfoViewModel> responseParseBean = new ResponseParseBean<XMKCompletInfoViewModel>(responseBean,mXMKCompletInfoViewModel);
                uiHandler.onNext(responseParseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<XMKCompletInfoViewModel> responseParseBean) {
                if (mXMKCompletInfoView != null) {
                    // State 100 shows the success toast before navigating. Any other state
                    // navigates first and then shows the common response message.
                    switch (responseParseBean.responseBean.getState()) {
                        case 100:

                            mXMKCompletInfoView.showToast("资料修改成功!");
                            mXMKCompletInfoView.toXMKFindGuestActivity();
                            break;
                        default:
                            mXMKCompletInfoView.toXMKFindGuestActivity();
                            showCommResponseMsg(mXMKCompletInfoView,responseParseBean.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {
            }
        }));
    }
}
