/*
 * Loads a paged list of water account detail records and passes each page and the summary data to
 * a view. initData reads a type from the bundle and, after a short delay, sets up the adapter and
 * requests the first page without forcing the network. The date overload switches the type to 3,
 * stores the range and forces a network reload. The protected overrides give the
 * BasePagingPresenter base its URL and parameters, parse JSON into models, and store and read the
 * first page through UserConfig. Every view callback checks for a null view, since onDestroy
 * clears it.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.WaterAccountDetailPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.WaterAccountDetailListViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.WaterAccountDetailViewModel;
import com.norvarex.consumer.view.activity.xmk.views.WaterAccountDetailView;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterfaceTimer;
import com.norvarex.consumer.xmk.base.config.BaseConfig;
import com.norvarex.consumer.xmk.base.config.UserConfig;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WaterAccountDetailPresenterImpl extends WaterAccountDetailPresenter {
    private static final String TAG = WaterAccountDetailPresenterImpl.class.getName();
    private WaterAccountDetailView mWaterAccountDetailView;
    private WaterAccountPre mWaterAccountPre;
    private WaterAccountDetailListViewModel mWaterAccountDetailListViewModel;
    /**
     * Request type sent as the "type" parameter. initData reads it from the bundle, giving -1 when
     * the key is absent; the date overload sets it to 3, and it stays 3 afterwards.
     */
    private int type;
    /**
     * The start and end dates are sent only when type is 3 and are set only by the date overload.
     */
    private String startTime;
    private String endTime;

    public WaterAccountDetailPresenterImpl(WaterAccountDetailView waterAccountDetailView) {
        mWaterAccountDetailView = waterAccountDetailView;
        // Starts as an empty list model so loadMoreWaterAccount can call isHasMore before any
        // first page has been parsed; parseFirstPage replaces it.
        mWaterAccountDetailListViewModel = new WaterAccountDetailListViewModel();
    }

    @Override
    public void initData(Bundle bundle) {
        type = bundle.getInt("type",-1);
        mWaterAccountPre = new WaterAccountPre();
        // The first load is posted through AsyncHelper.postDelayed with a delay of 100 and
        // registered with addSubscription. The null check inside is needed because the view may be
        // destroyed before the timer fires.
        addSubscription(AsyncHelper.postDelayed(100, new AsyncInterfaceTimer<Object>(){

            @Override
            public void onNext(Object t) {
                if(mWaterAccountDetailView!=null){
                    mWaterAccountDetailView.initAdapter();
                    mWaterAccountDetailView.startRefresh();
                    // Passing false lets loadFromNet decide whether the network is needed instead
                    // of forcing it.
                    getNewestWaterAccount(false);
                }

            }
        }));

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the view makes every pending callback in this class skip its UI work.
        mWaterAccountDetailView = null;
    }

    @Override
    public void getNewestWaterAccount(boolean isUserRefresh) {
        getFirstPageData(loadFromNet(isUserRefresh), new BasePagingPresenter.AbsAsync<WaterAccountDetailListViewModel>() {

            @Override
            public void onNext(ResponseParseBean<WaterAccountDetailListViewModel> responseParseBean) {
                if (mWaterAccountDetailView != null) {
                    // Only state 100 fills the list and the top section from the parsed model; any
                    // other state goes to showCommResponseMsg.
                    switch (responseParseBean.responseBean.getState()) {
                        case 100:
                            mWaterAccountDetailView.setData(responseParseBean.entity.getListData());
                            mWaterAccountDetailView.updateTopData(responseParseBean.entity);
                            break;
                        default:
                            showCommResponseMsg(mWaterAccountDetailView,responseParseBean.responseBean);
                            break;
                    }
                }
            }


            @Override
            public void onCompleted() {
                // The refresh indicator is stopped on completion and again in onError, so it ends
                // either way.
                if (mWaterAccountDetailView != null)
                    mWaterAccountDetailView.stopRefresh();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mWaterAccountDetailView != null) {
                    mWaterAccountDetailView.stopRefresh();
                    mWaterAccountDetailView.showToast(R.string.unknown_err);
                }
            }
        });
    }


    @Override
    public void loadMoreWaterAccount() {
        getNextPageData(new BasePagingPresenter.AbsAsync<BaseListViewModel<WaterAccountDetailViewModel>>() {

            @Override
            public void onNext(ResponseParseBean<BaseListViewModel<WaterAccountDetailViewModel>> responseParseBean) {
                if (mWaterAccountDetailView != null) {
                    switch (responseParseBean.responseBean.getState()) {
                        case 100:
                            mWaterAccountDetailView.setData(responseParseBean.entity.getListData());
                            break;
                        default:
                            showCommResponseMsg(mWaterAccountDetailView,responseParseBean.responseBean);
                            break;
                    }
                }
            }


            @Override
            public void onCompleted() {
                // The has-more flag comes from the model set by the last parseFirstPage call,
                // because parseNextPageData returns a separate Group and never replaces
                // mWaterAccountDetailListViewModel.
                if (mWaterAccountDetailView != null)
                    mWaterAccountDetailView.stopLoadMore(mWaterAccountDetailListViewModel.isHasMore());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mWaterAccountDetailView != null) {
                    mWaterAccountDetailView.stopLoadMore(mWaterAccountDetailListViewModel.isHasMore());
                    mWaterAccountDetailView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    /**
     * A user-triggered refresh always returns true; otherwise the choice is passed to
     * loadFromNet_1H with the request time kept by UserConfig.
     */
    private boolean loadFromNet(boolean isUserRefresh) {
        return isUserRefresh ? true : loadFromNet_1H(UserConfig.getInstance().getWaterAccountRequestTime());
    }

    /**
     * Config built with the name "water_account_detail" that has nothing to load locally; initData
     * creates one into mWaterAccountPre.
     */
    class WaterAccountPre extends BaseConfig {

        public WaterAccountPre() {
            super("water_account_detail");
        }


        @Override
        protected void loadLocalData() {

        }

    }

    @Override
    protected void saveFirstPageData(JSONObject response) {
        // Stores the first-page response together with the current time in UserConfig.
        UserConfig.getInstance().setWaterAccountInfo(System.currentTimeMillis(), response);
    }

    @Override
    protected JSONObject getLocalRsponseJson() {
        return UserConfig.getInstance().getWaterAccountJson();
    }

    @Override
    protected BaseListViewModel<WaterAccountDetailViewModel> parseFirstPage(JSONObject response) {
        // The parsed model is kept in the field so that later has-more checks see this page's
        // state.
        mWaterAccountDetailListViewModel = WaterAccountDetailListViewModel.parse(response);
        return mWaterAccountDetailListViewModel;
    }

    @Override
    protected Group<WaterAccountDetailViewModel> parseNextPageData(JSONObject response) {
        return WaterAccountDetailListViewModel.parseLoadMore(response);
    }

    @Override
    protected String getUrl() {
        return Api.getWaterDetailUrl();
    }

    @Override
    protected Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // For example, with type 3 and dates a and b the params are startdate=a, enddate=b and
        // type=3. With type -1 only type=-1 is sent.
        if(type== 3){
            params.put("startdate",startTime);
            params.put("enddate",endTime);
        }
        params.put("type",type);



        return params;
    }

    /**
     * 重载方法，用于日期相关查询
     */
    @Override
    public void getNewestWaterAccount(boolean isUserRefresh, String startDate, String endDate){
        // Setting type to 3 makes getParams add startdate and enddate. Because type is never
        // reset, later plain refreshes keep sending this range.
        this.type = 3;
        this.startTime = startDate;
        this.endTime = endDate;

        if(mWaterAccountDetailView!=null){
            mWaterAccountDetailView.initAdapter();
            mWaterAccountDetailView.startRefresh();
            // Passing true makes loadFromNet return true whatever the stored request time is.
            getNewestWaterAccount(true);
        }
    }
}
