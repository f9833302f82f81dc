/*
 * Loads a paid order's details from the server, keeps the parsed view model, and uses that model
 * to answer the screen's seller, refund-button and scratch-card clicks. initData must run first,
 * because it stores the order number that every request sends as "bid". Confirming or cancelling a
 * refund posts a signed request and, on success, reloads the details, so the view sees the new
 * refund state through update. The stored model is written inside the detail loader's onBackground
 * and read by the click handlers. The view reference is cleared in onDestroy, and direct view
 * calls check it for null first.
 */
package com.norvarex.consumer.my.presenter.impl;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.my.presenter.PaidOrderDetailPresenter;
import com.norvarex.consumer.my.view.PaidOrderDetailView;
import com.norvarex.consumer.my.viewmodel.PaidOrderDetailViewModel;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.xmk.utils.LogUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public class PaidOrderDetailPresenterImpl extends PaidOrderDetailPresenter {
    /**
     * Set by the constructor and nulled in onDestroy, so callbacks that finish later skip the
     * guarded view calls.
     */
    private PaidOrderDetailView mPaidOrderDetailView = null;
    /**
     * Null until the first detail load completes; until then sellerInfoClick, handleBtnClick and
     * guaguaClick do nothing.
     */
    private PaidOrderDetailViewModel mPaidOrderDetailViewModel = null;
    /**
     * Empty until initData runs; sent as "bid" by the detail, refund and cancel requests.
     */
    private String mOrderId = "";
    protected static final String TAG = PaidOrderDetailPresenterImpl.class.getName();

    /**
     * Only keeps the view; nothing is loaded until initData is called.
     */
    public PaidOrderDetailPresenterImpl(PaidOrderDetailView paidOrderDetailView) {
        this.mPaidOrderDetailView = paidOrderDetailView;
    }

    @Override
    public void initData(Bundle bundle) {
        // The bundle must be non-null; if it has no "num" entry, getString yields null and null
        // becomes the order id sent to the server.
        this.mOrderId = bundle.getString("num");
        getOrderDetails();
    }

    /** 获取订单详情 */
    private void getOrderDetails() {
        // onBackground builds and posts the request, turns the reply into state 100 (success) or
        // 300 (failure) and emits one ResponseParseBean; onNext then routes on that state.
        addSubscription(new AsyncHelper<ResponseParseBean<PaidOrderDetailViewModel>>().async(
                new AsyncInterface<ResponseParseBean<PaidOrderDetailViewModel>>() {

                    @Override
                    public void onBackground(UIHandler<ResponseParseBean<PaidOrderDetailViewModel>> e) {
                        ResponseBean bean = new ResponseBean();
                        // Plain, unsigned parameters: client type 1, app version name and code,
                        // the user's series, session token as "code", city id and the order number
                        // as "bid".
                        Map<String, Object> map = new ArrayMap<>();
                        map.put("clienttype", 1);
                        map.put("version", AppManager.getVersionName(XmnConsumerApplication.getApplication()));
                        map.put("version_id", AppManager.getVersionCode(XmnConsumerApplication.getApplication()));
                        map.put("series", UserInfo.getInstance().getSeries());
                        map.put("code", UserInfo.getInstance().getSessionToken());
                        map.put("cityId", UserInfo.getInstance().getCityId());
                        map.put("bid", mOrderId);
                        try {
                            String str = XmnHttp.getInstance().doPostString(
                                    ServerAddress.getCommonUrl("/order/getOrderInfo.html"), map, 0L);
                            LogUtils.i(TAG, "json:" + str);
                            JSONObject result = new JSONObject(str);
                            // optBoolean yields false when "status" is missing or not a boolean,
                            // so such a reply is handled as a failure with state 300.
                            boolean status = result.optBoolean("status");
                            if (status) {
                                bean.setState(100);
                                JSONObject res = result.optJSONObject("data");
                                // A successful reply without a "data" object still counts as state
                                // 100, and the parser gets an empty JSONObject instead of null.
                                if (res==null) {
                                    res = new JSONObject();
                                }
                                bean.setResponse(res);
                            } else {
                                bean.setState(300);
                                // optString yields an empty string when "msg" is missing, so the
                                // failure info can be blank.
                                String msg = result.optString("msg");
                                bean.setInfo(msg);
                            }
                        } catch (Exception e1) {
                            // A failed request or an unparsable reply is printed here and reported
                            // to the view as a failed state with the generic message.
                            e1.printStackTrace();
                            bean.setState(300);
                            bean.setInfo(XmnConsumerApplication.getApplication().getString(R.string.unknown_err));
                        }
                        // Unless the call succeeded with state 100 and a response, a blank view
                        // model is stored only when no earlier load left one. A model from an
                        // earlier load is kept for the click handlers.
                        if (bean.getState() == 100 && bean.getResponse()!= null) {
                            // A successful load replaces the stored model outright with the one
                            // parsed from "data".
                            mPaidOrderDetailViewModel = PaidOrderDetailViewModel.parse(bean.getResponse());
                        } else if (mPaidOrderDetailViewModel == null) {
                            mPaidOrderDetailViewModel = new PaidOrderDetailViewModel();
                        }
                        // On failure the entity is the kept or blank model; onNext uses it only in
                        // the success branch.
                        ResponseParseBean<PaidOrderDetailViewModel> bean2 = new ResponseParseBean<>(bean, mPaidOrderDetailViewModel);
                        // Exactly one value is emitted per load, followed by completion.
                        e.onNext(bean2);
                        e.onCompleted();
                    }

                    @Override
                    public void onNext(ResponseParseBean<PaidOrderDetailViewModel> e) {
                        // State 100 pushes the model into the view; every other state, here always
                        // 300, goes to the shared base handler with the bean's info, even when the
                        // view is already null.
                        switch (e.responseBean.getState()) {
                            case 100:
                                if (mPaidOrderDetailView != null) {
                                    mPaidOrderDetailView.update(e.entity);
                                }
                                break;
                            default:
                                showCommResponseMsg(mPaidOrderDetailView, e.responseBean);
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // A generic unknown-error toast is shown only while a view is still attached.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (mPaidOrderDetailView != null) {
                            mPaidOrderDetailView.showToast(R.string.unknown_err);
                        }
                    }
                }
        ));
    }

    /**
     * Nothing reloads on resume; details are fetched only by initData and after a successful
     * refund or cancel request.
     */
    @Override
    public void onResume() {

    }

    /**
     * The base class runs its teardown first; after this, guarded view calls are skipped, but
     * showCommResponseMsg can still receive a null view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPaidOrderDetailView = null;
    }

    /**
     * Ignored until details are loaded and while StringUtils.isTrimEmpty rejects the seller id.
     */
    @Override
    public void sellerInfoClick() {
        if (mPaidOrderDetailViewModel != null && !StringUtils.isTrimEmpty(mPaidOrderDetailViewModel.getSellerId())) {
            if (mPaidOrderDetailView != null) {
                mPaidOrderDetailView.toBusinessDetailActivity(mPaidOrderDetailViewModel.getSellerId());
            }
        }
    }

    /**
     * Refund status 1 asks the view to start a refund application, and status 2 asks it to start a
     * cancellation; any other status does nothing.
     */
    @Override
    public void handleBtnClick() {
        if (mPaidOrderDetailViewModel != null) {
            switch (mPaidOrderDetailViewModel.getRefundStatus()) {
                case 1:
                    if (mPaidOrderDetailView != null) {
                        mPaidOrderDetailView.applyRefund();
                    }
                    break;
                case 2:
                    if (mPaidOrderDetailView != null) {
                        mPaidOrderDetailView.cancelRefund();
                    }
                    break;
            }
        }
    }

    /**
     * Posts a signed refund confirmation for the current order and reloads the details when the
     * server accepts it.
     */
    @Override
    public void ensureRefund() {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {

            @Override
            public void onBackground(UIHandler<ResponseBean> e) {
                ResponseBean bean = new ResponseBean();
                Map<String, Object> map = new ArrayMap<>();
                String sign;
                // A fresh uuid is generated for every call and becomes part of the signed values.
                String uuid = MD5.getUUID();
                BaseRequest request = new BaseRequest(true, XmnConsumerApplication.getApplication());
                request.put("bid", mOrderId);
                request.put("code", UserInfo.getInstance().getSessionToken());
                request.put("uuid", uuid);
                // All three values are put into the request before request.set() is hashed; only
                // "sign" is added to the map afterwards.
                sign = MD5.Encode(request.set());
                Map<String, String> urlParams = request.getUrlParams();
                map.putAll(urlParams);
                map.put("sign", sign);
                try {
                    // Uses doPostStringPHP, unlike the detail load, which uses doPostString.
                    String str = XmnHttp.getInstance().doPostStringPHP(
                            ServerAddress.getCommonUrl("/order/orderReimburse.html"), map, 0L);
                    JSONObject result = new JSONObject(str);
                    boolean status = result.optBoolean("status");
                    if (status) {
                        bean.setState(100);
                        JSONObject res = result.optJSONObject("data");
                        bean.setResponse(res != null ? res : new JSONObject());
                    } else {
                        bean.setState(300);
                        String msg = result.optString("msg");
                        bean.setInfo(msg);
                    }
                } catch (Exception e1) {
                    // Unlike the detail load, the catch sets no state or message, so the bean
                    // reaches onNext with the state ResponseBean's constructor gave it and goes to
                    // the default branch unless that state is 100.
                    e1.printStackTrace();
                }
                e.onNext(bean);
                e.onCompleted();
            }

            @Override
            public void onNext(ResponseBean e) {
                // Success does not touch the view directly; it reloads the details so the
                // refreshed refund status arrives through update.
                switch (e.getState()) {
                    case 100:
                        getOrderDetails();
                        break;
                    default:
                        showCommResponseMsg(mPaidOrderDetailView, e);
                        break;
                }
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mPaidOrderDetailView != null) {
                    mPaidOrderDetailView.showToast(R.string.unknown_err);
                }
            }
        }));
    }

    /**
     * Same signed flow as ensureRefund, with the user's reason added to the signed values and a
     * different endpoint; reason is final so the inner class can capture it.
     */
    @Override
    public void cancelRefund(final String reason) {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {

            @Override
            public void onBackground(UIHandler<ResponseBean> e) {
                ResponseBean bean = new ResponseBean();
                Map<String, Object> map = new ArrayMap<>();
                String sign;
                String uuid = MD5.getUUID();
                BaseRequest request = new BaseRequest(true, XmnConsumerApplication.getApplication());
                request.put("code", UserInfo.getInstance().getSessionToken());
                request.put("bid", mOrderId);
                request.put("reason", reason);
                request.put("uuid", uuid);
                sign = MD5.Encode(request.set());
                Map<String, String> urlParams = request.getUrlParams();
                map.putAll(urlParams);
                map.put("sign", sign);
                try {
                    String str = XmnHttp.getInstance().doPostStringPHP(
                            ServerAddress.getCommonUrl("/order/cancelRefund.html"), map, 0L);
                    JSONObject result = new JSONObject(str);
                    boolean status = result.optBoolean("status");
                    if (status) {
                        bean.setState(100);
                        JSONObject res = result.optJSONObject("data");
                        bean.setResponse(res != null ? res : new JSONObject());
                    } else {
                        bean.setState(300);
                        String msg = result.optString("msg");
                        bean.setInfo(msg);
                    }
                } catch (Exception e1) {
                    // As in ensureRefund, a failed post or parse leaves the bean's state as
                    // constructed.
                    e1.printStackTrace();
                }
                e.onNext(bean);
                e.onCompleted();
            }

            @Override
            public void onNext(ResponseBean e) {
                switch (e.getState()) {
                    case 100:
                        // A successful cancellation reloads the details to refresh refund status
                        // and button.
                        getOrderDetails();
                        break;
                    default:
                        showCommResponseMsg(mPaidOrderDetailView, e);
                        break;
                }
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mPaidOrderDetailView != null) {
                    mPaidOrderDetailView.showToast(R.string.unknown_err);
                }
            }
        }));
    }

    /**
     * Needs both a view and a model; after a failed first load the model is the blank one from the
     * detail loader, so its default field values are passed on.
     */
    @Override
    public void guaguaClick() {
        if (mPaidOrderDetailView != null && mPaidOrderDetailViewModel != null) {
            mPaidOrderDetailView.toGuagua(mPaidOrderDetailViewModel.getShareUrl(), mPaidOrderDetailViewModel.getShareTitle(),
                    mPaidOrderDetailViewModel.getShareContent(), mPaidOrderDetailViewModel.getOrderId(), mPaidOrderDetailViewModel.getGuaguaUrl());
        }
    }
}
