/*
 * Fetches share content for the invitation screen as soon as the presenter is initialised and
 * passes the raw server response to the view. The request runs in the background through
 * AsyncHelper, and its result is handled on the UI side in onNext. onCompleted and onError do
 * nothing, so a failed request changes nothing on screen.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestInvitationPresenter;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestInvitationView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

public class FindGuestInvitationPresenterImpl extends FindGuestInvitationPresenter{

    private FindGuestInvitationView mFindGuestInvitationView;

    public FindGuestInvitationPresenterImpl(FindGuestInvitationView findGuestInvitationView){
        this.mFindGuestInvitationView = findGuestInvitationView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts the share request immediately, with no delay; nothing else is loaded for this
        // screen.
        getShareContent();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFindGuestInvitationView = null;
    }

    @Override
    public void getShareContent() {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                // Posts with no parameters and forwards the whole ResponseBean, so the view reads
                // whichever fields it needs.
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getXmkShareUrl(), null);
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                // State 100 gives the full response to setData; any other state shows the server's
                // info text as a toast.
                switch (responseBean.getState()){
                    case 100:
                        mFindGuestInvitationView.setData(responseBean);
                        break;
                    default:
                        mFindGuestInvitationView.showToast(responseBean.getInfo());
                        break;
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        }));
    }
}
