/*
 * Fetches logistics details for a bid read from the saved-state bundle and shows them on the
 * attached view. initData reads bid and immediately calls getNewestLogistics. That method posts
 * the bid on a background task, parses the response into a SeeLogisticsListViewModel, and passes
 * the bean and model to onNext. State 100 sets the model on the view, other states go to
 * showCommResponseMsg, and an error shows the generic unknown error text.
 */
package com.norvarex.consumer.view.market.presenter.impl;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.market.presenter.SeeLogisticsPresenter;
import com.norvarex.consumer.view.market.view.SeeLogisticsView;
import com.norvarex.consumer.view.market.viewmodel.SeeLogisticsListViewModel;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.Map;

/**
 * 功能：看物流的Presenter
 */
public class SeeLogisticsPresenterImpl extends SeeLogisticsPresenter {

    private SeeLogisticsView mSeeLogisticsView;
    /**
     * The bid read from the bundle under the key bid. It stays null when initData gets no bundle,
     * and the request is still sent with that value.
     */
    private String mBid;

    public SeeLogisticsPresenterImpl(SeeLogisticsView seeLogisticsView) {
        mSeeLogisticsView = seeLogisticsView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mBid = savedInstanceState.getString("bid");
        }
        // The request starts as soon as initData runs, with no delay and no check that bid was
        // found.
        getNewestLogistics(mBid);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSeeLogisticsView = null;
    }


    private void getNewestLogistics(final String bid) {
        // The task is started directly rather than through addSubscription, so this presenter
        // keeps no reference to it.
        new AsyncHelper<ResponseParseBean<SeeLogisticsListViewModel>>().async(new AsyncInterface<ResponseParseBean<SeeLogisticsListViewModel>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<SeeLogisticsListViewModel>> handler) {
                Map<String, Object> params = new ArrayMap<>();
                params.put("bid", bid);
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getExpressViewUrl(), params);
                // The response is parsed before its state is checked, so a model is built even
                // when the request failed. onNext only uses it for state 100.
                SeeLogisticsListViewModel seeLogisticsListViewModel = SeeLogisticsListViewModel.parse(responseBean.getResponse());
                ResponseParseBean<SeeLogisticsListViewModel> responseParseBean = new ResponseParseBean<SeeLogisticsListViewModel>(responseBean, seeLogisticsListViewModel);
                handler.onNext(responseParseBean);
                handler.onCompleted();

            }

            @Override
            public void onNext(ResponseParseBean<SeeLogisticsListViewModel> responseBean) {
                switch (responseBean.responseBean.getState()) {
                    case 100:
                        if (mSeeLogisticsView != null) {
                            mSeeLogisticsView.setData(responseBean.entity);
                        }
                        break;
                    default:
                        // Any non-100 state goes to showCommResponseMsg, which receives null once
                        // onDestroy has cleared the view.
                        showCommResponseMsg(mSeeLogisticsView, responseBean.responseBean);
                        break;
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mSeeLogisticsView != null) {
                    mSeeLogisticsView.showToast(R.string.unknown_err);
                }
            }
        });


    }
}
