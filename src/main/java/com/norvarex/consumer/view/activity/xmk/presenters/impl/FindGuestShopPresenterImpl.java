/*
 * Loads a list of sellers for a given type and page and gives it to the view's adapter.
 * getFindGuestShopList registers an async task through addSubscription. The task's onBackground
 * posts the parameters with XmnHttp, parses the response into a FindGuestShopViewModel when the
 * state is 100, and passes a ResponseParseBean to uiHandler. onNext then either fills the adapter
 * or shows the server's info text. onDestroy runs the base class cleanup and then drops the view
 * reference.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestShopPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestShopView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

public class FindGuestShopPresenterImpl extends FindGuestShopPresenter {

    /**
     * Holds the most recently parsed model; it is written in onBackground and also wrapped into
     * the emitted result, so it outlives the callback.
     */
    private FindGuestShopViewModel mFindGuestShopViewModel;
    private FindGuestShopView mFindGuestShopView;

    public FindGuestShopPresenterImpl(FindGuestShopView view) {
        this.mFindGuestShopView = view;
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
        // Dropped after the base class's onDestroy so the presenter keeps no reference to the
        // destroyed view.
        mFindGuestShopView = null;
    }


    @Override
    public void getFindGuestShopList(int type, int page) {
        addSubscription(new AsyncHelper<ResponseParseBean<FindGuestShopViewModel>>()
                .async(new AsyncInterface<ResponseParseBean<FindGuestShopViewModel>>() {

                    @Override
                    public void onBackground(UIHandler<ResponseParseBean<FindGuestShopViewModel>> uiHandler) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        // Both ints are autoboxed into the map as Integer values before XmnHttp
                        // sends them.
                        params.put("type", type);
                        params.put("page", page);

                        ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getSellerListUrl(), params);
                        // For state 100 a result is emitted only with a non-empty response; any
                        // other state is emitted without a parsed model.
                        if (responseBean.getState() == 100) {
                            if (responseBean.getResponse() != null && responseBean.getResponse().length() > 0) {
                                mFindGuestShopViewModel = FindGuestShopViewModel.parse(responseBean.getResponse());
                                // The raw ResponseBean travels with the parsed entity so onNext
                                // can switch on the state and still reach the data.
                                ResponseParseBean<FindGuestShopViewModel> result = new ResponseParseBean<>(responseBean, mFindGuestShopViewModel);
                                uiHandler.onNext(result);
                                uiHandler.onCompleted();
                            }
                        } else {
                            // The entity is null here, but onNext reads the entity only in its
                            // state 100 case, which this branch never reaches.
                            ResponseParseBean<FindGuestShopViewModel> result = new ResponseParseBean<>(responseBean, null);
                            uiHandler.onNext(result);
                            uiHandler.onCompleted();
                        }
                    }

                    @Override
                    public void onNext(ResponseParseBean<FindGuestShopViewModel> result) {
                        // State 100 gives the view the entity's seller list; any other state, such
                        // as 301, shows the info text the server returned.
                        switch (result.responseBean.getState()) {
                            case 100:
                                mFindGuestShopView.initAdapter(result.entity.getSellers());
                                break;
                            default:
                                mFindGuestShopView.showToast(result.responseBean.getInfo());
                                break;
                        }
                    }

                    // Failures raise no message and leave the view unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                }));

    }


}
