/*
 * Drives a points-order screen: it loads the order's detail and sends cancel and pickup-confirm
 * requests, each as a task handed to addSubscription whose onBackground posts over XmnHttp and
 * whose onNext reports to the IntegralOrderView. The view supplies the order id and receives data,
 * toasts and success callbacks. The view model field is replaced by each detail load, and its
 * being non-null gates every result handler. initData starts the first detail load.
 */
package com.norvarex.consumer.view.market.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.norvarex.consumer.view.market.view.IntegralOrderView;
import com.norvarex.consumer.view.market.viewmodel.IntegralOrderViewModel;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

public class IntegralOrderPresenterImpl extends IntegralOrderPresenter {

    private IntegralOrderView mIntegralOrderView;
    /**
     * Starts as an empty model from the constructor and is overwritten on the background thread by
     * loadOrderDetail; if parsing ever returns null, the results of all three requests are dropped
     * in onNext.
     */
    private IntegralOrderViewModel mIntegralOrderViewModel;

    public IntegralOrderPresenterImpl(IntegralOrderView integralOrderView) {
        mIntegralOrderView = integralOrderView;
        mIntegralOrderViewModel = new IntegralOrderViewModel();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadOrderDetail();
    }

    /**
     * Does nothing, so the detail is fetched only by initData or a direct loadOrderDetail call,
     * not on return to the screen.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void loadOrderDetail() {
        addSubscription(new AsyncHelper<ResponseParseBean<IntegralOrderViewModel>>()
                .async(new AsyncInterface<ResponseParseBean<IntegralOrderViewModel>>() {
                    @Override
                    public void onBackground(
                            UIHandler<ResponseParseBean<IntegralOrderViewModel>> uiHandler) {
                        Map<String, Object> params = new HashMap<>();
                        // The order id is read from the view on the background thread at send
                        // time, not captured when the request is queued.
                        params.put("bid", mIntegralOrderView.getOrderId());
                        ResponseBean responseBean = XmnHttp.getInstance().doPost(
                                Api.getIntegralOrderDetail(), params);
                        // Assigned to the field before onNext runs, so onNext reads the fresh
                        // model; the raw response is still kept in the ResponseParseBean for its
                        // state code.
                        mIntegralOrderViewModel = IntegralOrderViewModel.parse(responseBean
                                .getResponse());
                        ResponseParseBean<IntegralOrderViewModel> responseParseBean = new ResponseParseBean<IntegralOrderViewModel>(
                                responseBean, mIntegralOrderViewModel);
                        uiHandler.onNext(responseParseBean);
                        uiHandler.onCompleted();
                    }

                    @Override
                    public void onNext(
                            ResponseParseBean<IntegralOrderViewModel> responseParseBean) {
                        if (mIntegralOrderViewModel != null) {
                            // State 100 shows the parsed model, 321 shows the server's info text
                            // as a toast, and any other state goes to the shared
                            // showCommResponseMsg handling.
                            switch (responseParseBean.responseBean.getState()) {
                                case 100:
                                    mIntegralOrderView.setData(mIntegralOrderViewModel);
                                    break;
                                case 321:
                                    mIntegralOrderView.showToast(responseParseBean.responseBean
                                            .getInfo());
                                    break;
                                default:
                                    showCommResponseMsg(mIntegralOrderView,
                                            responseParseBean.responseBean);
                                    break;
                            }
                        }
                    }

                    // Left empty, so a failed detail request shows nothing to the user.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    @Override
    public void CancelOrder(String bid) {
        addSubscription(new AsyncHelper<ResponseParseBean<String>>()
                .async(new AsyncInterface<ResponseParseBean<String>>() {
                    @Override
                    public void onBackground(
                            UIHandler<ResponseParseBean<String>> uiHandler) {
                        Map<String, Object> params = new HashMap<>();
                        // An explicit bid wins; only a null or empty argument falls back to the
                        // view's current order id. pickUpConfirm uses the opposite order.
                        if (TextUtils.isEmpty(bid)) {
                            params.put("bid", mIntegralOrderView.getOrderId());
                        } else {
                            params.put("bid", bid);
                        }
                        ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getIntegralOrderClose(), params);
                        // Only the info text is kept as payload, since onNext needs just the state
                        // and the message.
                        String netData = responseBean.getInfo();
                        ResponseParseBean<String> responseParseBean = new ResponseParseBean<String>(
                                responseBean, netData);
                        uiHandler.onNext(responseParseBean);
                        uiHandler.onCompleted();
                    }


                    @Override
                    public void onNext(
                            ResponseParseBean<String> responseParseBean) {
                        // The info toast appears for every state, while cancelOrderSuccess is
                        // called only on state 100; for example, state 100 with info X calls
                        // cancelOrderSuccess and then toasts X.
                        if (mIntegralOrderViewModel != null) {
                            switch (responseParseBean.responseBean.getState()) {
                                case 100:
                                    mIntegralOrderView.cancelOrderSuccess();
                                    break;
                                default:
                                    break;
                            }
                            mIntegralOrderView.showToast(responseParseBean.responseBean.getInfo());
                        }
                    }

                    // Shows a fixed retry message rather than server text.
                    @Override
                    public void onError(Throwable e) {
                        mIntegralOrderView.showToast("取消订单失败，请重试");
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));

    }

    @Override
    public void pickUpConfirm(String bid) {
        addSubscription(new AsyncHelper<ResponseParseBean<String>>()
                .async(new AsyncInterface<ResponseParseBean<String>>() {
                    @Override
                    public void onBackground(
                            UIHandler<ResponseParseBean<String>> uiHandler) {
                        Map<String, Object> params = new HashMap<>();
                        // Here the view's order id takes precedence, and the bid argument is used
                        // only when the view has none; for example, an empty view id with bid "B1"
                        // sends "B1".
                        if (!TextUtils.isEmpty(mIntegralOrderView.getOrderId())) {
                            params.put("bid", mIntegralOrderView.getOrderId());
                        } else {
                            params.put("bid", bid);
                        }
                        ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getIntegralPickUpConfirm(), params);
                        String netData = responseBean.getInfo();
                        ResponseParseBean<String> responseParseBean = new ResponseParseBean<String>(
                                responseBean, netData);
                        uiHandler.onNext(responseParseBean);
                        uiHandler.onCompleted();
                    }


                    @Override
                    public void onNext(
                            ResponseParseBean<String> responseParseBean) {
                        // Same pattern as cancel: pickUpConfirmSuccess is called only on state
                        // 100, and the server's info is toasted for every state while the model is
                        // non-null.
                        if (mIntegralOrderViewModel != null) {
                            switch (responseParseBean.responseBean.getState()) {
                                case 100:
                                    mIntegralOrderView.pickUpConfirmSuccess();
                                    break;
                                default:
                                    break;
                            }
                            mIntegralOrderView.showToast(responseParseBean.responseBean.getInfo());
                        }
                    }

                    // Fixed retry message for a failed confirmation request.
                    @Override
                    public void onError(Throwable e) {
                        mIntegralOrderView.showToast("确认收货失败，请重试");
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}
