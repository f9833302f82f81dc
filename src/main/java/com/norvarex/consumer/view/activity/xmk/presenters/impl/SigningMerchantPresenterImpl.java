/*
 * Sends a merchant signing form to the server. submitInfo shows a progress dialog, builds the
 * request from the view model on a background thread, posts it to the SaaS sign endpoint and
 * handles the one response on the callback side. A type of 0 saves the form and 1 submits it; a
 * successful submit packs the returned order fields into a Bundle for the view. The view reference
 * is nulled in onDestroy, and the callbacks check it before use.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.SigningMerchantPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.SigningMerchantViewModel;
import com.norvarex.consumer.view.activity.xmk.views.SigningMerchantView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 商家签约
 */

public class SigningMerchantPresenterImpl extends SigningMerchantPresenter{
    private SigningMerchantView mSigningMerchantView;

    public SigningMerchantPresenterImpl(SigningMerchantView signingMerchantView) {
        mSigningMerchantView = signingMerchantView;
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
        mSigningMerchantView = null;
    }

    @Override
    public void submitInfo(final SigningMerchantViewModel signingMerchantVM,final int type) {
        if (mSigningMerchantView != null) {
            // The dialog is closed in onCompleted on success, or in onError.
            mSigningMerchantView.showProgressDialog("正在提交商家资料");
        }
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                Map<String,Object> params = new HashMap<>();
                params.put("sellername",signingMerchantVM.getShopName());           //商家名
                // City and district may be null and are then sent as an empty string. The province
                // bean is read directly, so the view model must hold one before submitting.
                params.put("province",signingMerchantVM.getProvinceBean().getId()); //省份id
                params.put("city",signingMerchantVM.getCityBean() == null ? "" :signingMerchantVM.getCityBean().getId());   //城市id
                params.put("area",signingMerchantVM.getDistrictBean() == null ? "" : signingMerchantVM.getDistrictBean().getId()); //地区id
                params.put("address",signingMerchantVM.getDetailAddress());         //商家地址
                params.put("latitude",signingMerchantVM.getLatitude());             //纬度
                params.put("longitude",signingMerchantVM.getLongitude());           //经度
                params.put("category",signingMerchantVM.getCategoryId());           //类别id(一级)
                params.put("genre",signingMerchantVM.getCategoryTwoId());           //类别id(二级)
                params.put("bewrite",signingMerchantVM.getCategoryTwoName());       //类别描述(二级分类的名字)
                params.put("consume",signingMerchantVM.getConsumptionPer());        //消费区间
                params.put("fullname",signingMerchantVM.getPrincipalsName());       //商家法人或负责人
                params.put("phoneid",signingMerchantVM.getPrincipalsPhone());       //商家法人或负责人电话
                params.put("tel",signingMerchantVM.getShopPhone());                 //商家电话
                params.put("svalidity",signingMerchantVM.getSigningStartTime());    //签约开始时间
                params.put("evalidity",signingMerchantVM.getSigningEndTime());      //签约结束时间
                // Locale.US keeps '.' as the decimal mark on any device locale, and two places are
                // always written, e.g. 8.5 becomes "8.50".
                params.put("agio",String.format(Locale.US,"%.2f",signingMerchantVM.getAgio()));//折扣
                params.put("sdate",signingMerchantVM.getBusinessHours());           //营业时间
                params.put("sendtype",type);                                        //提交类型(0，保存，1，提交)
                // Fixed at 2 for every request sent from here.
                params.put("apiversion",2);                                        //接口版本控制

                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getSaasSignUrl(), params);
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                switch (responseBean.getState()){
                    case 100:
                        if(type == 0){
                            if(mSigningMerchantView != null){
                                mSigningMerchantView.showToast("保存成功");
                            }
                        }else if(type == 1){
                            if(mSigningMerchantView != null){
                                mSigningMerchantView.showToast("提交成功");
                                // optDouble falls back to -1 and the first two optString calls to
                                // "". The plain optString calls for uid and sellerid give "" in
                                // org.json when the key is missing.
                                double amount = responseBean.getResponse().optDouble("amount",-1);
                                String  orderId = responseBean.getResponse().optString("orderid","");
                                String  orderName = responseBean.getResponse().optString("ordername","");
                                String uid = responseBean.getResponse().optString("uid");
                                String sellerId = responseBean.getResponse().optString("sellerid");
                                // The keys amount, orderid and sellerid are the same ones
                                // SMWeixinPayPresenterImpl.initData reads.
                                Bundle bundle = new Bundle();
                                bundle.putDouble("amount",amount);
                                bundle.putString("orderid",orderId);
                                bundle.putString("ordername",orderName);
                                bundle.putString("uid",uid);
                                bundle.putString("sellerid",sellerId);
                                mSigningMerchantView.submitSuccess(bundle);
                            }
                        }
                        break;
                    // State 325 shows the server's own info text as a toast instead of the common
                    // message handling.
                    case 325:
                        if(mSigningMerchantView != null){
                            mSigningMerchantView.showToast(responseBean.getInfo());
                        }
                        break;
                    default:
                        showCommResponseMsg(mSigningMerchantView,responseBean);
                        break;
                }
            }

            @Override
            public void onCompleted() {
                // Closes the dialog whatever the state was, since onBackground always calls
                // onCompleted after onNext.
                if(mSigningMerchantView !=null){
                    mSigningMerchantView.dismissProgressDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if(mSigningMerchantView !=null){
                    mSigningMerchantView.dismissProgressDialog();
                    // The dialog is closed here too, because onCompleted is not reached on this
                    // path.
                    mSigningMerchantView.showToast(R.string.unknown_err);
                }
            }
        }));
    }
}
