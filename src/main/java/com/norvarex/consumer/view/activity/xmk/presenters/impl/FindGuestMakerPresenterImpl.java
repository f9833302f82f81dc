/*
 * Submits a phone number to the add endpoint and reports the result on a FindGuestMakerView.
 * Nothing is requested during initData, and each submitPhone call starts one background POST with
 * a single phone parameter. On success the view shows a confirmation toast and closes the screen.
 * On any other state it shows the server's info text and stays open.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestMakerPresenter;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestMakerView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

public class FindGuestMakerPresenterImpl extends FindGuestMakerPresenter{

    private FindGuestMakerView mFindGuestMakerView;

    public FindGuestMakerPresenterImpl(FindGuestMakerView findGuestMakerView){
        this.mFindGuestMakerView = findGuestMakerView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFindGuestMakerView = null;
    }

    @Override
    public void submitPhone(final String phone) {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("phone",phone);
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getAddCKUrl(), params);
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                // Only state 100 counts as success: it shows 添加成功 and calls finishFindGuestMaker.
                // Any other state, for example a server rejection, keeps the screen open and shows
                // the server's info message.
                switch (responseBean.getState()){
                    case 100:
                        mFindGuestMakerView.showToast("添加成功");
                        mFindGuestMakerView.finishFindGuestMaker();
                        break;
                    default:
                        mFindGuestMakerView.showToast(responseBean.getInfo());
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
