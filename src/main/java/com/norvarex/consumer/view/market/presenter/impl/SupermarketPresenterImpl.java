/*
 * Drives the supermarket home screen: a paged product list for one city plus a cart item count.
 * getNewestData and getNextPageData record the city id and then call the paging base class, which
 * uses getUrl, getParams and the parse hooks defined here; the anonymous callbacks push the
 * results to the view. requestProductNum runs on every onResume, posting client and session fields
 * to the cart-count endpoint and reporting the number it gets back. Each callback null-checks
 * mSupermarketView before calling view methods directly, because onDestroy clears it while a
 * request may still be answering.
 */
package com.norvarex.consumer.view.market.presenter.impl;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.market.bean.ProductBean;
import com.norvarex.consumer.view.market.presenter.SupermarketPresenter;
import com.norvarex.consumer.view.market.view.SupermarketView;
import com.norvarex.consumer.view.market.viewmodel.SupermarketViewModel;
import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.config.UserCacheFile;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;
import com.norvarex.consumer.xmk.utils.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class SupermarketPresenterImpl extends SupermarketPresenter {

    protected static final String TAG = SupermarketPresenterImpl.class.getName();

    private SupermarketView mSupermarketView = null;

    /**
     * Cache file named "supermarket_home_data"; loadFromNet reads its stored time and
     * getLocalRsponseJson returns its data.
     */
    private UserCacheFile mCacheFile;

    /**
     * City of the latest list request; it is written before each paging call because getParams
     * reads it when the request is built.
     */
    private int mCityId;

    public SupermarketPresenterImpl(SupermarketView mSupermarketView) {
        this.mSupermarketView = mSupermarketView;
        mCacheFile = new UserCacheFile("supermarket_home_data");
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {
        requestProductNum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the view lets callbacks that arrive later see the null and skip their view
        // calls.
        this.mSupermarketView = null;
    }

    @Override
    public void requestProductNum() {

        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {

            @Override
            public void onBackground(UIHandler<ResponseBean> handler) {

                // Starts empty, so a failed request or a false status still reaches onNext, just
                // without the state 100 that is set below.
                ResponseBean response = new ResponseBean();

                Map<String, Object> params = new ArrayMap<String, Object>();
                params.put("clienttype", 1);
                params.put("version", AppManager.getVersionName(XmnConsumerApplication.getApplication()));
                params.put("version_id", AppManager.getVersionCode(XmnConsumerApplication.getApplication()));
                params.put("series", UserInfo.getInstance().getSeries());
                params.put("code", UserInfo.getInstance().getSessionToken());

                try {
                    String json = XmnHttp.getInstance().doPostString(ServerAddress.getCommonUrl("/fresh/getCartNum.html"), params, 0L);

                    LogUtils.i(TAG, "json:" + json);

                    JSONObject jo = new JSONObject(json);

                    // optBoolean yields false when "status" is missing or cannot be read as a
                    // boolean, so such replies are treated like a failure.
                    boolean status = jo.optBoolean("status");

                    if (status) {
                        response.setState(100);

                        JSONObject data = jo.optJSONObject("data");

                        // An empty object stands in for a missing "data", so onNext reads no "num"
                        // and shows 0 instead of skipping the update.
                        response.setResponse(data != null ? data : new JSONObject());
                    }

                } catch (Exception e) {
                    // Request and JSON errors are caught here, so they reach onNext as a bean
                    // without the success state rather than being thrown.
                    e.printStackTrace();
                }

                LogUtils.i(TAG, "response:" + response.getResponse());

                handler.onNext(response);
                handler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {

                // Only state 100 is handled; any other state leaves the count on screen unchanged.
                switch (responseBean.getState()) {
                    case 100:

                        if (responseBean.getResponse() != null) {
                            // A data object of {"num":3} shows 3; one without "num" shows 0.
                            int productNum = responseBean.getResponse().optInt("num", 0);

                            if(mSupermarketView != null) {
                                mSupermarketView.updateProductNum(productNum);
                            }
                        }

                        break;
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        }));
    }

    @Override
    public void getNewestData(final int cityId, boolean refresh ) {

        this.mCityId = cityId;
        // A refresh always asks for network data; otherwise loadFromNet decides from the cache
        // file's time, and the result is handed to the base class.
        boolean netDate = loadFromNet(refresh);
        getFirstPageData(netDate, false, new BasePagingPresenter.AbsAsync<SupermarketViewModel>(){
            @Override
            public void onNext(ResponseParseBean<SupermarketViewModel> responseParseBean) {
                switch (responseParseBean.responseBean.getState()) {

                    case 100:

                        if (mSupermarketView != null){
                            SupermarketViewModel model = responseParseBean.entity;
                            // Example: page 3 with totalPage 2 forces hasMore to false before the
                            // view gets the model; page 2 of 2 keeps whatever the parser set.
                            if (model.getPage() > model.getTotalPage()) {
                                model.setHasMore(false);
                            }

                            mSupermarketView.updateFirstPage(responseParseBean.entity);
                        }
                        break;

                    default:

                        // Any other state is reported through the shared response-message handler
                        // instead of updating the list.
                        showCommResponseMsg(mSupermarketView,
                                responseParseBean.responseBean);
                        break;
                }
            }

            @Override
            public void onCompleted() {
                if (mSupermarketView != null) {
                    mSupermarketView.stopRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mSupermarketView != null) {
                    mSupermarketView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    @Override
    public void getNextPageData(final int cityId) {

        this.mCityId = cityId;
        getNextPageData(false, new BasePagingPresenter.AbsAsync<SupermarketViewModel>(){
            @Override
            public void onNext(ResponseParseBean<SupermarketViewModel> responseParseBean) {
                switch (responseParseBean.responseBean.getState()) {

                    case 100:
                        if (mSupermarketView != null){
                            SupermarketViewModel model = responseParseBean.entity;

                            // The toasts use hasMore as parsed, before the page check below can
                            // change it; an empty page always shows "暂无商品", even when more pages
                            // remain.
                            if (model.getListData() == null || model.getListData().size() == 0) {
                                mSupermarketView.showToast("暂无商品");
                            } else if (!model.isHasMore()) {
                                mSupermarketView.showToast("没有更多商品啦~");
                            }

                            if (model.getPage() > model.getTotalPage()) {
                                model.setHasMore(false);
                            }

                            // Only the newly parsed items are passed on, not the whole model.
                            mSupermarketView.updateNextPage(responseParseBean.entity.getListData());
                        }
                        break;

                    default:

                        showCommResponseMsg(mSupermarketView,
                                responseParseBean.responseBean);
                        break;
                }

            }

            @Override
            public void onCompleted() {
                if (mSupermarketView != null) {
                    mSupermarketView.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mSupermarketView != null) {
                    mSupermarketView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    private boolean loadFromNet(boolean refresh) {
        // With refresh false the choice rests on loadFromNet_1H applied to the time stored in the
        // cache file.
        return refresh? true:loadFromNet_1H(mCacheFile.getTime());
    }

    @Override
    protected void saveFirstPageData(JSONObject response) {

    }

    @Override
    protected JSONObject getLocalRsponseJson() {
        return mCacheFile.getData();
    }

    @Override
    protected BaseListViewModel<ProductBean> parseFirstPage(JSONObject response) {
        SupermarketViewModel model = SupermarketViewModel.parseFirstPage(response);
        return model;
    }

    @Override
    protected Group<ProductBean> parseNextPageData(JSONObject response) {
        Group<ProductBean> model = SupermarketViewModel.parseNextPage(response);
        return model;
    }

    @Override
    protected String getUrl() {
        return Api.getIntegralMallHomeUrl();
    }

    @Override
    protected Map<String, Object> getParams() {
        Map<String, Object> params = new ArrayMap<String, Object>();
        // The list request carries only the city id, under the key "cityid"; city 5 gives
        // {cityid=5}.
        params.put("cityid", mCityId);
        return params;
    }
}
