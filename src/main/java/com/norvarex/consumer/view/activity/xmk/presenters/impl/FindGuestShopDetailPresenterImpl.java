/*
 * Loads one alliance shop's details and sends it material, both keyed by sellerid.
 * getFindGuestShopDetail parses the response into a FindGuestShopDetailViewModel for the view's
 * initData. putFindGuestShopMaterial posts to the send-material endpoint and calls putSuccess on
 * state 100. Each runs its post in onBackground and reacts in onNext via addSubscription, and
 * errors thrown by either request are ignored.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestShopDetailPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopDetailViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestShopDetailView;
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
 * 联盟店详情
 */
public class FindGuestShopDetailPresenterImpl extends FindGuestShopDetailPresenter {

    private FindGuestShopDetailView mFindGuestShopDetailView;
    /**
     * Holds the last detail that was parsed successfully. It is written from onBackground and not
     * read anywhere else in this class.
     */
    private FindGuestShopDetailViewModel mFindGuestShopDetailViewModel;

    public FindGuestShopDetailPresenterImpl(FindGuestShopDetailView findGuestShopDetailView) {
        mFindGuestShopDetailView = findGuestShopDetailView;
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
        mFindGuestShopDetailView = null;
    }

    @Override
    public void getFindGuestShopDetail(final int sellerid) {


        addSubscription(new AsyncHelper<ResponseParseBean<FindGuestShopDetailViewModel>>().async(new AsyncInterface<ResponseParseBean<FindGuestShopDetailViewModel>>() {
            @Override
            public void onNext(ResponseParseBean<FindGuestShopDetailViewModel> responseParseBean) {


                // State 100 hands the whole wrapper to the view's initData. Any other state shows
                // the server's info text.
                switch (responseParseBean.responseBean.getState()) {
                    case 100:
                        mFindGuestShopDetailView.initData(responseParseBean);
                        break;
                    default:
                        mFindGuestShopDetailView.showToast(responseParseBean.responseBean.getInfo());
                        break;
                }


            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onBackground(UIHandler<ResponseParseBean<FindGuestShopDetailViewModel>> uiHandler) {

                Map<String, Object> params = new HashMap<String, Object>();

                params.put("sellerid", sellerid);

                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getSellerInfoUrl(), params);

                // Parsing only happens on state 100 with a non-null, non-empty body. A non-100
                // state is delivered with a null entity, which onNext routes to the toast branch
                // and never to initData.
                if (responseBean.getState() == 100) {

                    if (responseBean.getResponse() != null) {
                        if (responseBean.getResponse().length() > 0) {

                            mFindGuestShopDetailViewModel = FindGuestShopDetailViewModel.parse(responseBean.getResponse());

                            ResponseParseBean<FindGuestShopDetailViewModel> responseParseBean = new ResponseParseBean<FindGuestShopDetailViewModel>(
                                    responseBean, mFindGuestShopDetailViewModel);

                            uiHandler.onNext(responseParseBean);
                        }
                    }
                } else {
                    uiHandler.onNext(new ResponseParseBean<FindGuestShopDetailViewModel>(responseBean, null));
                }
                // Completion is signalled once for every branch, after any onNext.
                uiHandler.onCompleted();
            }
        }));
    }

    @Override
    public void putFindGuestShopMaterial(final int sellerid) {

        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onNext(ResponseBean responseBean) {


                // On state 100 the view gets a fixed toast and then putSuccess. Otherwise the
                // server's info text is shown.
                switch (responseBean.getState()) {
                    case 100:
                        mFindGuestShopDetailView.showToast("发送成功");
                        mFindGuestShopDetailView.putSuccess();
                        break;
                    default:
                        mFindGuestShopDetailView.showToast(responseBean.getInfo());
                        break;
                }


            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {

                Map<String, Object> params = new HashMap<String, Object>();

                params.put("sellerid", sellerid);

                ResponseBean response = XmnHttp.getInstance()
                        .doPost(Api.getSendMaterielUrl(),params);

                uiHandler.onNext(response);
                uiHandler.onCompleted();
            }

        }));
    }
}
