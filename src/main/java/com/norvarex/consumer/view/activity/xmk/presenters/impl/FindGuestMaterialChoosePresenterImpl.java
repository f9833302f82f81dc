/*
 * Drives a paged material list and a two-step purchase. initData loads the first page after a
 * short delay, getNewes and loadMore fetch pages from the material list endpoint, buyMaterialorder
 * creates an order from the chosen items, and createPayOrder asks for payment data for the order
 * number the view reports and hands it to the Alipay or WeChat call on the view. Each request runs
 * its HTTP post in onBackground, delivers the result through onNext, and is registered with
 * addSubscription. The page counter and the view reference are the only state, and onDestroy
 * clears the view.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestMaterialChoosePresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestMaterialChooseViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestMaterialChooseView;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.AsyncInterfaceTimer;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.config.UserConfig;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 物料－购买
 */
public class FindGuestMaterialChoosePresenterImpl extends FindGuestMaterialChoosePresenter {

    /**
     * Set in the constructor and nulled in onDestroy. Each onNext, onError and onCompleted that
     * touches it checks it first, so a response that arrives after destruction changes no UI.
     */
    private FindGuestMaterialChooseView mFindGuestMaterialChooseView;

    /**
     * The 1-based number of the last page requested. loadMore raises it before requesting, a user
     * refresh resets it to 1, and a failed load-more lowers it again so the same page is retried.
     */
    private int page = 1;

    public FindGuestMaterialChoosePresenterImpl(FindGuestMaterialChooseView findGuestMaterialChooseView) {
        mFindGuestMaterialChooseView = findGuestMaterialChooseView;
    }

    @Override
    public void initData(Bundle bundle) {

        // The first load runs through AsyncHelper.postDelayed with 300, in a fixed order: the
        // adapter is created, the refresh indicator starts, then a non-user load of the current
        // page runs, which is page 1 on a fresh presenter.
        addSubscription(AsyncHelper.postDelayed(300, new AsyncInterfaceTimer<Object>() {
            @Override
            public void onNext(Object obj) {
                if (mFindGuestMaterialChooseView != null) {
                    mFindGuestMaterialChooseView.initAdapter();
                    mFindGuestMaterialChooseView.startRefresh();
                    getNewes(false);
                }

            }
        }));
    }

    @Override
    public void getNewes(final boolean isUserRefresh) {

        // Nothing is requested once the view has been cleared.
        if (mFindGuestMaterialChooseView != null) {
            // A pull-to-refresh starts over from page 1. Load-more calls arrive here with page
            // already raised by loadMore.
            if (isUserRefresh)
                page = 1;
            // The page is copied on the calling thread because page can change again, through
            // another loadMore, before onBackground runs.
            final int requestPage = page;
            addSubscription(
                    new AsyncHelper<ResponseParseBean<Group<FindGuestMaterialChooseViewModel>>>()
                            .async(new AsyncInterface<ResponseParseBean<Group<FindGuestMaterialChooseViewModel>>>() {
                                @Override
                                public void onBackground(UIHandler<ResponseParseBean<Group<FindGuestMaterialChooseViewModel>>> uiHandler) {
                                    // Only the page number taken when getNewes was called is sent.
                                    Map<String, Object> params = new HashMap<String, Object>();
                                    params.put("page", requestPage);
                                    ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getMateriallistUrl(), params);
                                    // The full response is stored in UserConfig with the current
                                    // time only when the state is 100 and there is a body. The
                                    // parsing below runs for every state.
                                    if (responseBean.getState() == 100) {
                                        if (responseBean.getResponse() != null)
                                            UserConfig.getInstance().setDepositInfo(System.currentTimeMillis(), responseBean.getResponse());

                                    }

                                    // optJSONArray yields null when "data" is absent or is not an
                                    // array, and that leaves the group empty.
                                    JSONArray materialsArray = responseBean.getResponse().optJSONArray("data");
                                    Group<FindGuestMaterialChooseViewModel> findGuestMaterialChooseViewModels = new Group<FindGuestMaterialChooseViewModel>();

                                    if (materialsArray != null && materialsArray.length() > 0) {
                                        for (int i = 0; i < materialsArray.length(); i++) {
                                            // Each element is parsed on its own, and parse
                                            // receives whatever optJSONObject returns, which is
                                            // null for an entry that is not an object.
                                            FindGuestMaterialChooseViewModel findGuestMaterialChooseViewModel = FindGuestMaterialChooseViewModel
                                                    .parse(materialsArray.optJSONObject(i));
                                            findGuestMaterialChooseViewModels.add(findGuestMaterialChooseViewModel);
                                        }
                                    }

                                    // The raw response travels with the parsed list, so onNext can
                                    // branch on its state and read context and freight from the
                                    // same body.
                                    ResponseParseBean<Group<FindGuestMaterialChooseViewModel>> responseParseBean = new ResponseParseBean<Group<FindGuestMaterialChooseViewModel>>(
                                            responseBean, findGuestMaterialChooseViewModels);

                                    uiHandler.onNext(responseParseBean);
                                    uiHandler.onCompleted();
                                }

                                @Override
                                public void onNext(ResponseParseBean<Group<FindGuestMaterialChooseViewModel>> responseParseBean) {

                                    if (mFindGuestMaterialChooseView != null) {
                                        // Only state 100 passes the list to the view, together
                                        // with the context and freight strings from the same
                                        // response.
                                        switch (responseParseBean.responseBean.getState()) {
                                            case 100:
                                                String context = responseParseBean.responseBean.getResponse().optString("context");
                                                String freight = responseParseBean.responseBean.getResponse().optString("freight");

                                                mFindGuestMaterialChooseView.setData(responseParseBean.entity,
                                                        context,
                                                        freight);
                                                break;
                                            // 301 is handled the same way as any other non-100
                                            // state: a failed load-more undoes its page increment
                                            // and the server's info text is shown. Example: page
                                            // is 3, loadMore makes it 4, the server answers 301,
                                            // page goes back to 3, and the next loadMore asks for
                                            // 4 again.
                                            case 301:
                                                if (!isUserRefresh && page > 1)
                                                    page = page - 1;
                                                mFindGuestMaterialChooseView.showToast(responseParseBean.responseBean.getInfo());
                                                break;
                                            default:
                                                if (!isUserRefresh && page > 1)
                                                    page = page - 1;
                                                mFindGuestMaterialChooseView.showToast(responseParseBean.responseBean.getInfo());
                                                break;
                                        }
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                    // Stops the refresh indicator once the background work
                                    // completes, whatever the state was.
                                    if (mFindGuestMaterialChooseView != null) {
                                        mFindGuestMaterialChooseView.stopRefresh();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    // Applies the same rollback as a non-100 state, and then
                                    // onError stops the refresh indicator itself.
                                    if (!isUserRefresh && page > 1)
                                        page = page - 1;
                                    if (mFindGuestMaterialChooseView != null) {
                                        mFindGuestMaterialChooseView.showToast(R.string.unknown_err);
                                        mFindGuestMaterialChooseView.stopRefresh();
                                    }
                                }
                            }));
        }
    }

    @Override
    public void loadMore() {
        // Advances the page before requesting. getNewes lowers it again if this page fails.
        page = page + 1;
        getNewes(false);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks that still arrive after this see null and skip the UI.
        mFindGuestMaterialChooseView = null;
    }

    @Override
    public void buyMaterialorder(final String mid, final String amount, final String freight, final String orderitems) {
        addSubscription(
                new AsyncHelper<ResponseBean>()
                        .async(new AsyncInterface<ResponseBean>() {
                            @Override
                            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                                Map<String, Object> params = new HashMap<String, Object>();

                                params.put("mid", mid);
                                params.put("amount", StringTool.getTwoBit(amount));
                                params.put("freight", StringTool.getTwoBit(freight));
                                params.put("orderitems", orderitems);

                                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getMaterialorderUrl(), params);
                                uiHandler.onNext(responseBean);
                                uiHandler.onCompleted();
                            }

                            @Override
                            public void onNext(ResponseBean responseBean) {
                                if (mFindGuestMaterialChooseView != null) {
                                    switch (responseBean.getState()) {
                                        // State 100 returns the order details, including ordersn,
                                        // and all five are passed to the view in a single
                                        // setOrderData call.
                                        case 100:
                                            String address = responseBean.getResponse().optString("address");
                                            String amount = responseBean.getResponse().optString("amount");
                                            String name = responseBean.getResponse().optString("name");
                                            String ordersn = responseBean.getResponse().optString("ordersn");
                                            String phone = responseBean.getResponse().optString("phone");

                                            mFindGuestMaterialChooseView.setOrderData(address, amount, name, ordersn, phone);

                                            break;
                                        default:
                                            // Any other state goes to the base presenter's shared
                                            // response-message helper.
                                            showCommResponseMsg(mFindGuestMaterialChooseView, responseBean);
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                if (mFindGuestMaterialChooseView != null) {
                                    mFindGuestMaterialChooseView.showToast(R.string.unknown_err);
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }
                        }));

    }


    @Override
    public void createPayOrder() {

        addSubscription(
                new AsyncHelper<ResponseBean>()
                        .async(new AsyncInterface<ResponseBean>() {
                            @Override
                            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                                Map<String, Object> params = new HashMap<String, Object>();

                                params.put("amount", mFindGuestMaterialChooseView.getMmamount());
                                params.put("paymenttype", mFindGuestMaterialChooseView.getPaymenttype());
                                // ordertype, source and subject are the same on every call. Only
                                // the three view values vary.
                                params.put("ordertype", "2");
                                params.put("source", "004");
                                params.put("subject", "");
                                params.put("ordersn", mFindGuestMaterialChooseView.getOrderSn());

                                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getMaterialpayUrl(), params);
                                uiHandler.onNext(responseBean);
                                uiHandler.onCompleted();
                            }

                            @Override
                            public void onNext(ResponseBean responseBean) {
                                if (mFindGuestMaterialChooseView != null) {
                                    switch (responseBean.getState()) {
                                        case 100:
                                            // The payment type chosen on the view decides which
                                            // payment call is made, and the response's info string
                                            // is what gets passed to callAlipay or callWXPay.
                                            if (mFindGuestMaterialChooseView.getPaymenttype().equals("1000001")) {//支付宝

                                                mFindGuestMaterialChooseView.callAlipay(responseBean.getInfo());
                                            } else if (mFindGuestMaterialChooseView.getPaymenttype().equals("1000003")) {//微信

                                                mFindGuestMaterialChooseView.callWXPay(responseBean.getInfo());

                                            } else {
                                                // A payment type that matches neither branch shows
                                                // the response message and starts no payment.
                                                showCommResponseMsg(mFindGuestMaterialChooseView, responseBean);
                                            }
                                            break;
                                        default:
                                            showCommResponseMsg(mFindGuestMaterialChooseView, responseBean);
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                if (mFindGuestMaterialChooseView != null) {
                                    mFindGuestMaterialChooseView.showToast(R.string.unknown_err);
                                }
                            }
                        }));
    }


}
