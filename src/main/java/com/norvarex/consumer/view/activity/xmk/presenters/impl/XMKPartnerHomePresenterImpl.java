/*
 * Loads a partner's profile from the server and, when asked, pays to reveal that partner's WeChat
 * number, passing each result to the view. Both requests run through AsyncHelper. onBackground
 * builds POST parameters from the view's id, posts them through XmnHttp and wraps the raw response
 * together with the model in a ResponseParseBean. onNext then branches on the response state. The
 * view model field is shared state: loadPartnerData replaces it with the parsed profile, and
 * askForWX reads its WeChat price and hands the same instance to parseAskForWX.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKPartnerHomePresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKPartnerHomeViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKPartnerHomeView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

public class XMKPartnerHomePresenterImpl extends XMKPartnerHomePresenter {
    private XMKPartnerHomeView mPartnerHomeView;
    /**
     * Starts as an empty model so getWeChatPrice and getPhone can be called before any load
     * finishes; loadPartnerData later reassigns it from the background thread.
     */
    private XMKPartnerHomeViewModel mPartnerHomeViewModel;

    public XMKPartnerHomePresenterImpl(XMKPartnerHomeView partnerHomeView) {
        mPartnerHomeView = partnerHomeView;
        mPartnerHomeViewModel = new XMKPartnerHomeViewModel();
    }

    @Override
    public void initData(Bundle bundle) {
        // Every init starts a fresh profile fetch; the bundle is not read.
        loadPartnerData();
    }

    @Override
    public void onResume() {

    }

    @Override
    public String getWeChatPrice() {
        // Reads from whichever model loadPartnerData stored last, so the value reflects the most
        // recent parse.
        return mPartnerHomeViewModel.getWeChatPrice();
    }

    @Override
    public String getPhone() {
        return mPartnerHomeViewModel.getPhone();
    }

    /**
     * 拉取数据
     */
    @Override
    public void loadPartnerData() {
        // onCompleted is empty. A failed request shows the unknown-error toast.
        addSubscription(new AsyncHelper<ResponseParseBean<XMKPartnerHomeViewModel>>().async(new AsyncInterface<ResponseParseBean<XMKPartnerHomeViewModel>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<XMKPartnerHomeViewModel>> uiHandler) {

                Map<String, Object> params = new HashMap<>();
                // The same view id is sent as both id and uid.
                params.put("id", mPartnerHomeView.getId());
                params.put("uid", mPartnerHomeView.getId());

                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getFriendInfoUrl(), params);
                // Overwrites the shared field from the background thread; onNext below and
                // askForWX read this same field, not a copy.
                mPartnerHomeViewModel = XMKPartnerHomeViewModel.parse(responseBean.getResponse());
                ResponseParseBean<XMKPartnerHomeViewModel> responseParseBean = new ResponseParseBean<>(responseBean, mPartnerHomeViewModel);

                uiHandler.onNext(responseParseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<XMKPartnerHomeViewModel> mResponseParseBean) {
                // Tests the field that onBackground just reassigned, so if parse yielded null no
                // branch runs and the view stays unchanged.
                if (mPartnerHomeViewModel != null) {
                    switch (mResponseParseBean.responseBean.getState()) {
                        // State 100 hands the parsed entity to setData, 321 shows the server's
                        // info text, and any other state goes to the shared showCommResponseMsg
                        // handler.
                        case 100:
                            mPartnerHomeView.setData(mResponseParseBean.entity);
                            break;
                        case 321:
                            mPartnerHomeView.showToast(mResponseParseBean.responseBean.getInfo());
                            break;
                        default:
                            showCommResponseMsg(mPartnerHomeView, mResponseParseBean.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mPartnerHomeView.showToast(R.string.unknown_err);
            }
        }));
    }

    /**
     * 问微信号
     */
    @Override
    public void askForWX() {
        addSubscription(new AsyncHelper<ResponseParseBean<XMKPartnerHomeViewModel>>().async(new AsyncInterface<ResponseParseBean<XMKPartnerHomeViewModel>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<XMKPartnerHomeViewModel>> uiHandler) {

                Map<String, Object> params = new HashMap<>();
                params.put("solduid", mPartnerHomeView.getId());
                // The price comes from the model currently held, so it holds a server value only
                // if a profile load has already completed.
                params.put("integral", mPartnerHomeViewModel.getWeChatPrice());
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getPayWeChat(), params);
                // The response and the existing model are passed to parseAskForWX, and that same
                // model instance is wrapped for onNext.
                XMKPartnerHomeViewModel.parseAskForWX(responseBean.getResponse(),mPartnerHomeViewModel);
                ResponseParseBean<XMKPartnerHomeViewModel> responseParseBean = new ResponseParseBean<>(responseBean, mPartnerHomeViewModel);
                uiHandler.onNext(responseParseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<XMKPartnerHomeViewModel> mResponseParseBean) {
                if (mPartnerHomeViewModel != null) {
                    switch (mResponseParseBean.responseBean.getState()) {
                        case 100:
                            // On success the WeChat number is read directly from the raw JSON
                            // under wechatno, not from the model.
                            mPartnerHomeView.askWechatnoSuccess(mResponseParseBean.responseBean.getResponse().optString("wechatno"));
                            break;
                        case 106:
                            mPartnerHomeView.askWechatnoFail(mResponseParseBean.responseBean.getInfo());
                            break;
                        case 300:
                            mPartnerHomeView.showToast(mResponseParseBean.responseBean.getInfo());
                            break;
                        default:
                            showCommResponseMsg(mPartnerHomeView, mResponseParseBean.responseBean);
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
