/*
 * Lets a view list SaaS packages, select one and create a payment order for it. initData fetches
 * the package list in the background, replaces mBuySaasViewModel with the parsed result and hands
 * the list to the view's adapter. selectPackage and selectDefaultPackage record a selection in
 * that model, and creatPackageOrder requires one before posting the package id and pay type. A
 * successful order response is copied into a new SaasPayOrderViewModel, which is passed to the
 * view and kept for getSaasPayOrderViewModel.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKBuySaasPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.SaasPayOrderViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKBuySaasViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKBuySaasView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XMKBuySaasPresenterImpl extends XMKBuySaasPresenter {
    private XMKBuySaasView mBuySaasView;
    /**
     * Holds the package list, the current selection and the order id. Each successful list fetch
     * replaces it.
     */
    private XMKBuySaasViewModel mBuySaasViewModel;
    /**
     * Pay order handed to the view; it stays empty until an order request succeeds.
     */
    private SaasPayOrderViewModel mPayViewModel;


    public XMKBuySaasPresenterImpl(XMKBuySaasView buySaasView) {
        mBuySaasView = buySaasView;
        mBuySaasViewModel = new XMKBuySaasViewModel();
        mPayViewModel = new SaasPayOrderViewModel();
    }


    @Override
    public void initData(Bundle bundle) {
        getSaasPackageList();
    }

    @Override
    public void onResume() {

    }

    /**
     * 获取saas套餐列表
     */
    @Override
    public void getSaasPackageList() {
        addSubscription(new AsyncHelper<ResponseParseBean<XMKBuySaasViewModel>>().async(new AsyncInterface<ResponseParseBean<XMKBuySaasViewModel>>() {

            @Override
            public void onBackground(UIHandler<ResponseParseBean<XMKBuySaasViewModel>> uiHandler) {
                Map<String, Object> params = new HashMap<String, Object>();
                // The list request sends no parameters.
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getSaasPackagetUrl(), params);
                // Only state 100 with at least one key in the response emits onNext and
                // onCompleted. Any other response emits nothing, so the view gets no callback.
                if (responseBean.getState() == 100 && responseBean.getResponse() != null && responseBean.getResponse().length() > 0) {
                    mBuySaasViewModel = XMKBuySaasViewModel.parse(responseBean.getResponse());
                    ResponseParseBean<XMKBuySaasViewModel> responseParseBean = new ResponseParseBean<XMKBuySaasViewModel>(responseBean, mBuySaasViewModel);
                    uiHandler.onNext(responseParseBean);
                    uiHandler.onCompleted();
                }
            }

            @Override
            public void onNext(ResponseParseBean<XMKBuySaasViewModel> responseParseBean) {
                if (mBuySaasView != null) {
                    switch (responseParseBean.responseBean.getState()) {
                        case 100:
                            // Passing true marks the initial list load; selectPackage passes false
                            // when it redraws.
                            mBuySaasView.initSaasAdapter(responseParseBean.entity.getSaasList(), true);
                            break;
                        case 301:
                            mBuySaasView.showToast(responseParseBean.responseBean.getInfo());
                            break;
                        default:
                            mBuySaasView.showToast(R.string.unknown_err);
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

    /**
     * 创建套餐订单下单请求
     */
    @Override
    public void creatPackageOrder(final int payType){
        // TextUtils.isEmpty is true for both a null and an empty id, so no request is sent until a
        // package has been selected.
        if(TextUtils.isEmpty(mBuySaasViewModel.getSelectPackageId())){
            mBuySaasView.showToast("请选择您要购买的套餐");
            return;
        }
        addSubscription(new AsyncHelper<ResponseParseBean<String>>().async(new AsyncInterface<ResponseParseBean<String>>(){

            @Override
            public void onBackground(UIHandler<ResponseParseBean<String>> uiHandler) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", mBuySaasViewModel.getSelectPackageId());
                // payType is sent as given and is also copied into the pay model in onNext.
                params.put("type",payType );
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getBuySaasPackageUrl(),params);
                if(responseBean.getState()==100 && responseBean.getResponse()!=null && responseBean.getResponse().length()>0){
                    // parseOrderId writes the order id into mBuySaasViewModel, and that id becomes
                    // the entity of the result.
                    XMKBuySaasViewModel.parseOrderId(responseBean.getResponse(), mBuySaasViewModel);
                    ResponseParseBean<String> responseParseBean = new ResponseParseBean<String>(responseBean,mBuySaasViewModel.getOrderId());
                    uiHandler.onNext(responseParseBean);
                    uiHandler.onCompleted();
                }

            }

            @Override
            public void onNext(ResponseParseBean<String> responseParseBean) {
                mPayViewModel = new SaasPayOrderViewModel();
                // The pay fields are read from the raw response, not the parsed entity. optString
                // yields an empty string for any missing key.
                JSONObject jsonObj = responseParseBean.responseBean.getResponse();
                mPayViewModel.setOrderSn(jsonObj.optString("orderid"));
                // Concatenation turns the int into text, so a payType of 2 becomes "2".
                mPayViewModel.setPaymentType(payType + "");
                mPayViewModel.setUid(jsonObj.optString("uid"));
                mPayViewModel.setAmount(jsonObj.optString("amount"));
                mPayViewModel.setSource(jsonObj.optString("source"));
                // The subject comes from the package model, not from the order response.
                mPayViewModel.setSubject(mBuySaasViewModel.getSubject());
                if (mBuySaasView != null) {
                    mBuySaasView.createPayOrder(mPayViewModel);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the view makes the null-checked onNext callbacks skip UI work.
        mBuySaasView = null;

    }

    public XMKBuySaasView getmBecomeView() {
        return mBuySaasView;
    }

    /**
     * Replaces the view that the callbacks and selectPackage report to.
     */
    public void setmBecomeView(XMKBuySaasView mBecomeView) {
        this.mBuySaasView = mBecomeView;
    }

    @Override
    public XMKBuySaasViewModel getmBecomeViewModel() {
        return mBuySaasViewModel;
    }


    /**
     * 选中某个套餐
     *
     * @param index 选中套餐的位置
     */
    @Override
    public void selectPackage(int index) {
        // The index is stored as the selection, and then the whole list is redrawn with false to
        // show the change.
        mBuySaasViewModel.setSelectSaasPackage(index);
        //更新套餐列表
        mBuySaasView.initSaasAdapter(mBuySaasViewModel.getSaasList(), false);

    }

    /**
     * 选中默认套餐（列表中最后一个）
     */
    @Override
    public void selectDefaultPackage() {
        // The last index is the list size minus one, so 3 packages give index 2 and an empty list
        // gives -1.
        mBuySaasViewModel.setSelectSaasPackage(mBuySaasViewModel.getSaasList().size() - 1);
    }

    @Override
    public SaasPayOrderViewModel getSaasPayOrderViewModel() {
        // Returns the model from the last successful order, or the empty one made in the
        // constructor if no order has succeeded.
        return mPayViewModel;
    }
}
