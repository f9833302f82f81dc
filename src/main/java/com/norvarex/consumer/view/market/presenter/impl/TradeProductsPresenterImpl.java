/*
 * Serves the product list of one category. initData reads the category, parent category and city
 * ids from the Bundle and loads the first page, and getNextPageProducts loads later pages; both go
 * through the PHP paging base class, which uses getUrl, getParams and the ProductsViewModel
 * parsers defined here. The callbacks pass each page's product list to the view through setData.
 * Every onResume also fetches the cart item count from /fresh/getCartNum.html. onDestroy drops the
 * view so that late callbacks skip their direct view calls.
 */
package com.norvarex.consumer.view.market.presenter.impl;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.market.bean.ProductBean;
import com.norvarex.consumer.view.market.presenter.TradeProductsPresenter;
import com.norvarex.consumer.view.market.view.TradeProductsView;
import com.norvarex.consumer.view.market.viewmodel.ProductsViewModel;
import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.xmk.base.presenter.BasePHPPagingPresenter;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;
import com.norvarex.consumer.xmk.utils.LogUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 分类商品 P层 实现
 *
 */
public class TradeProductsPresenterImpl extends TradeProductsPresenter {

    /**
     * Set to null in onDestroy; callbacks null-check it before calling view methods directly.
     */
    private TradeProductsView mTradeProductsView;

    private int mTradeId;       // 分类id

    /**
     * A value of 0 means there is no parent; Bundle.getInt also gives 0 when "fid" is missing.
     * Either way getParams then sends the single-class query.
     */
    private int mParentTradeId; // 一级分类id

    private int mCityId; // 城市id

    public TradeProductsPresenterImpl(TradeProductsView tradeProductsView) {
        this.mTradeProductsView = tradeProductsView;
    }

    @Override
    public void initData(Bundle bundle) {

        // The bundle must be non-null; any of the three keys that is missing reads as 0.
        this.mTradeId = bundle.getInt("id");
        this.mParentTradeId = bundle.getInt("fid");
        this.mCityId = bundle.getInt("cityid");

        // Loading starts only after the three ids are set, because getParams reads them when the
        // request is built.
        getNewestProducts();
    }



    @Override
    public void onResume() {
        // Re-queried on each resume so the count matches the cart every time the screen comes
        // back.
        requestProductNum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mTradeProductsView = null;
    }

    @Override
    public void requestProductNum() {

        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {

            @Override
            public void onBackground(UIHandler<ResponseBean> handler) {

                // Starts empty, so failures still reach onNext, but without the state 100 that
                // only a true status sets.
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

                    boolean status = jo.optBoolean("status");

                    if (status) {
                        response.setState(100);

                        JSONObject data = jo.optJSONObject("data");

                        // A missing "data" becomes an empty object, so the count shown falls back
                        // to 0.
                        response.setResponse(data != null ? data : new JSONObject());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtils.i(TAG, "response:" + response.getResponse());

                handler.onNext(response);
                handler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {

                // Only state 100 is handled; any other state leaves the displayed count as it was.
                switch (responseBean.getState()) {
                    case 100:

                        if (responseBean.getResponse() != null) {
                            // A data object of {"num":3} shows 3; one without "num" shows 0.
                            int productNum = responseBean.getResponse().optInt("num", 0);

                            if (mTradeProductsView != null) {
                                mTradeProductsView.updateProductNum(productNum);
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
    public void getNewestProducts() {
        // The first argument is fixed at true here, and getLocalRsponseJson returns null, so no
        // local copy is supplied for this list.
        getFirstPageData(true , false, new BasePHPPagingPresenter.AbsAsync<ProductsViewModel>(){
            @Override
            public void onNext(ResponseParseBean<ProductsViewModel> responseParseBean) {
                switch (responseParseBean.responseBean.getState()) {

                    case 100:

                        if (mTradeProductsView != null){
                            // The same setData call also receives each next page's items below;
                            // the first page does no hasMore check.
                            mTradeProductsView.setData(responseParseBean.entity.getListData());
                        }

                        break;

                    default:
                        showCommResponseMsg(mTradeProductsView,
                                responseParseBean.responseBean);
                        break;
                }
            }

            @Override
            public void onCompleted() {
                if (mTradeProductsView != null) {
                    mTradeProductsView.stopRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mTradeProductsView != null) {
                    mTradeProductsView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    @Override
    public void getNextPageProducts() {
        getNextPageData(false, new BasePHPPagingPresenter.AbsAsync<ProductsViewModel>(){
            @Override
            public void onNext(ResponseParseBean<ProductsViewModel> responseParseBean) {
                switch (responseParseBean.responseBean.getState()) {

                    case 100:

                        if (mTradeProductsView != null){
                            ProductsViewModel productsViewModel = responseParseBean.entity;

                            // The toasts use hasMore as parsed, before it is reset below; an empty
                            // page always shows "暂无商品".
                            if (productsViewModel.getListData() == null || productsViewModel.getListData().size() == 0) {
                                mTradeProductsView.showToast("暂无商品");
                            } else if (!productsViewModel.isHasMore()) {
                                mTradeProductsView.showToast("没有更多商品啦~");
                            }

                            // Unlike the supermarket list, hasMore is set both ways: page 2 or 3
                            // of 3 gives true, and only page 4 of 3 gives false.
                            if (productsViewModel.getPage() > productsViewModel.getTotalPage()) {
                                productsViewModel.setHasMore(false);
                            } else {
                                productsViewModel.setHasMore(true);
                            }

                            mTradeProductsView.setData(productsViewModel.getListData());
                        }

                        break;

                    default:

                        showCommResponseMsg(mTradeProductsView,
                                responseParseBean.responseBean);
                        break;
                }
            }

            @Override
            public void onCompleted() {
                if (mTradeProductsView != null) {
                    mTradeProductsView.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mTradeProductsView != null) {
                    mTradeProductsView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    @Override
    protected void saveFirstPageData(JSONObject response) {

    }

    @Override
    protected JSONObject getLocalRsponseJson() {
        // No local JSON is offered for this list.
        return null;
    }

    @Override
    protected BaseListViewModel<ProductBean> parseFirstPage(JSONObject response) {
        return ProductsViewModel.parseFirstPage(response);
    }

    @Override
    protected Group<ProductBean> parseNextPageData(JSONObject response) {
        Group<ProductBean> model = ProductsViewModel.parseNextPage(response);
        return model;
    }

    @Override
    protected String getUrl() {
        // A fixed path on the common server address, the same base as the cart-count request.
        return ServerAddress.getCommonUrl("/fresh/getList.html");
    }

    @Override
    protected Map<String, Object> getParams() {
        Map<String, Object> params = new ArrayMap<String, Object>();
        // These are the same client fields as the cart-count request, without the session code and
        // with the city id added.
        params.put("clienttype", 1);
        params.put("version", AppManager.getVersionName(XmnConsumerApplication.getApplication()));
        params.put("version_id", AppManager.getVersionCode(XmnConsumerApplication.getApplication()));
        params.put("series", UserInfo.getInstance().getSeries());
        params.put("city_id",  mCityId);

        // 有一级分类时按一级分类加二级分类查询，否则直接按当前分类查询
        if (mParentTradeId <= 0) {
            params.put("classa", mTradeId);
        } else {
            params.put("classa", mParentTradeId);
            params.put("secondary", mTradeId);
        }
        return params;
    }
}
