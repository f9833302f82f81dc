/*
 * Loads a paged list of balance flow records for one type and pushes them to a BalanceDetailView,
 * reusing a locally cached first page when the freshness check allows. initData reads the type
 * from the bundle and builds the CacheFile. After a 300 ms delay it prepares the adapter and
 * starts the first refresh. The first page is requested through the inherited getFirstPageData
 * with a flag from loadFromNet. The protected overrides supply the url, the params, the cache slot
 * to save or read, and the parsing. Later pages go through getNextPageData and parseNextPageData.
 * Type 1 uses the lastThreeMonth cache slot and any other type uses the firstThreeMonth slot, so
 * each keeps its own cached page and timestamp.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.BalanceDetailPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.BalanceDetailListViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.BalanceDetailViewModel;
import com.norvarex.consumer.view.activity.xmk.views.BalanceDetailView;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterfaceTimer;
import com.norvarex.consumer.xmk.base.config.BaseConfig;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BalanceDetailPresenterImpl extends BalanceDetailPresenter {
    private BalanceDetailView mBalanceDetailView;
    /**
     * Replaced by parseFirstPage on each first-page parse. Its isHasMore drives stopLoadMore after
     * next-page loads, and parseNextPageData does not update it.
     */
    private BalanceDetailListViewModel mBalanceDetailListViewModel;
    /**
     * Created in initData and set to null in onDestroy, so loadFromNet, saveFirstPageData and
     * getLocalRsponseJson can only work between those two calls.
     */
    private CacheFile mCacheFile;
    /**
     * Read from the bundle in initData. Value 1 selects the lastThreeMonth cache slot; anything
     * else, including the 0 that Bundle.getInt returns for a missing key, selects the
     * firstThreeMonth slot.
     */
    private int type;

    public BalanceDetailPresenterImpl(BalanceDetailView balanceDetailView) {
        this.mBalanceDetailView = balanceDetailView;
        mBalanceDetailListViewModel = new BalanceDetailListViewModel();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        /*初始化参数*/
        type = savedInstanceState.getInt("type");
        mCacheFile = new CacheFile();
        new AsyncHelper<>();
        // The delayed task is registered through addSubscription, and it only touches the view if
        // one is still set when the 300 ms timer fires.
        addSubscription(AsyncHelper.postDelayed(300,new AsyncInterfaceTimer<Object>() {
            @Override
            public void onNext(Object t) {
                if (mBalanceDetailView != null) {
                    /*初始化适配器*/
                    mBalanceDetailView.initAdapter();
                    /*获取最新的余额流水*/
                    mBalanceDetailView.startRefresh();
                    // Passing false lets loadFromNet choose between the network and the cache for
                    // this automatic first load.
                    getNewestBalanceDetails(false);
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
        // After this, loadFromNet and the cache hooks would dereference a null CacheFile, so no
        // first-page load may start once the presenter is destroyed.
        mCacheFile = null;
    }

    @Override
    public void getNewestBalanceDetails(boolean isUserRefresh) {
        // loadFromNet is evaluated before the call and tells getFirstPageData whether to fetch
        // from the network or to use the cached page.
        getFirstPageData(loadFromNet(isUserRefresh), new BasePagingPresenter.AbsAsync<BalanceDetailListViewModel>() {
            @Override
            public void onNext(ResponseParseBean<BalanceDetailListViewModel> responseParseBean) {
                if (mBalanceDetailView != null) {
                    // Only state 100 replaces the list; any other state, for example 301, goes to
                    // showCommResponseMsg and leaves the current data alone.
                    switch (responseParseBean.responseBean.getState()) {
                        case 100:
                            mBalanceDetailView.setData(responseParseBean.entity.getListData());
                            break;
                        default:
                            showCommResponseMsg(mBalanceDetailView, responseParseBean.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (mBalanceDetailView != null) {
                    // Ends the refresh indicator whatever the state was; onError also ends it and
                    // adds the generic error toast.
                    mBalanceDetailView.stopRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mBalanceDetailView != null) {
                    mBalanceDetailView.stopRefresh();
                    mBalanceDetailView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    @Override
    public void getNextPageBalanceDetails() {
        getNextPageData(new BasePagingPresenter.AbsAsync<BalanceDetailListViewModel>() {
            @Override
            public void onNext(ResponseParseBean<BalanceDetailListViewModel> responseParseBean) {
                if (mBalanceDetailView != null) {
                    switch (responseParseBean.responseBean.getState()) {
                        case 100:
                            mBalanceDetailView.setData(responseParseBean.entity.getListData());
                            break;
                        default:
                            showCommResponseMsg(mBalanceDetailView, responseParseBean.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (mBalanceDetailView != null) {
                    // hasMore comes from the model kept by the last parseFirstPage, not from the
                    // page that was just loaded.
                    mBalanceDetailView.stopLoadMore(mBalanceDetailListViewModel.isHasMore());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mBalanceDetailView != null) {
                    mBalanceDetailView.showToast(R.string.unknown_err);
                    mBalanceDetailView.stopLoadMore(mBalanceDetailListViewModel.isHasMore());
                }
            }
        });
    }

    /**
     * A user refresh always goes to the network. Otherwise the choice comes from the base
     * freshness checks, applied to the saved time of this type's cache slot, which is 0 when
     * nothing has been saved.
     */
    private boolean loadFromNet(boolean isUserRefresh) {
        if (isUserRefresh) {
            return true;
        } else {
            if (type == 1)
                return loadFromNet_10Min(mCacheFile.getLastThreeMonthTime());
            else
                return loadFromNet_thisMonth(mCacheFile.getFirstThreeMonthTime());
        }
    }

    @Override
    protected void saveFirstPageData(JSONObject response) {
        // Saving stamps the current time together with the JSON, and loadFromNet reads that time
        // on the next automatic load.
        if (type == 1) {
            mCacheFile.setLastThreeMonthJson(response);
        } else {
            mCacheFile.setFirstThreeMonthJson(response);
        }
    }

    @Override
    protected JSONObject getLocalRsponseJson() {
        JSONObject jsonObject;
        // When loadLocalData found no stored value or could not parse it, the slot returned here
        // holds an empty JSONObject.
        if (type == 1) {
            jsonObject = mCacheFile.getLastThreeMonthJson();
        } else {
            jsonObject = mCacheFile.getFirstThreeMonthJson();
        }
        return jsonObject;
    }

    @Override
    protected BaseListViewModel<BalanceDetailViewModel> parseFirstPage(JSONObject response) {
        // Keeps the parsed model in the field so that next-page completion can read isHasMore from
        // it.
        mBalanceDetailListViewModel = BalanceDetailListViewModel.parse(response);
        return mBalanceDetailListViewModel;
    }

    @Override
    protected Group<BalanceDetailViewModel> parseNextPageData(JSONObject response) {
        // Next pages are parsed into a plain group without touching mBalanceDetailListViewModel.
        return BalanceDetailListViewModel.parseArray(response);
    }

    @Override
    protected String getUrl() {
        return Api.getBalanceDetailInfoUrl();
    }

    @Override
    protected Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // The same type value selects both the server query and the local cache slot.
        params.put("type", type);
        return params;
    }

    /**
     * @Description xmk本地缓存
     */
    class CacheFile extends BaseConfig {

        /**
         * Passes balance_details to BaseConfig, which provides the mPreferences and put members
         * used below.
         */
        public CacheFile() {
            super("balance_details");
        }

        @Override
        protected void loadLocalData() {
            // A missing key gives a time of 0 and an empty JSON object string. A stored string
            // that fails to parse is replaced by an empty JSONObject, so the getters do not return
            // null once this has run.
            lastThreeMonthTime = mPreferences.getLong("lastThreeMonthTime", 0);
            String lastThreeMonthStr = mPreferences.getString("lastThreeMonthJson", new JSONObject().toString());
            try {
                lastThreeMonthJson = new JSONObject(lastThreeMonthStr);
            } catch (Exception e) {
                e.printStackTrace();
                lastThreeMonthJson = new JSONObject();
            }

            firstThreeMonthTime = mPreferences.getLong("firstThreeMonthTime", 0);
            String firstThreeMonthStr = mPreferences.getString("firstThreeMonthJson", new JSONObject().toString());
            try {
                firstThreeMonthJson = new JSONObject(firstThreeMonthStr);
            } catch (Exception e) {
                e.printStackTrace();
                firstThreeMonthJson = new JSONObject();
            }
        }

        /**
         * Time in milliseconds of the last save for type 1, or 0 if there was none.
         */
        private long lastThreeMonthTime;
        private JSONObject lastThreeMonthJson;

        public long getLastThreeMonthTime() {
            return lastThreeMonthTime;
        }

        public JSONObject getLastThreeMonthJson() {
            return lastThreeMonthJson;
        }

        /**
         * Updates memory and preferences together, and json must be non-null because toString is
         * called on it.
         */
        public void setLastThreeMonthJson(JSONObject json) {
            lastThreeMonthTime = System.currentTimeMillis();
            lastThreeMonthJson = json;
            put("lastThreeMonthTime", lastThreeMonthTime);
            put("lastThreeMonthJson", json.toString());
        }

        /**
         * Counterpart fields used for every type other than 1.
         */
        private long firstThreeMonthTime;
        private JSONObject firstThreeMonthJson;

        public long getFirstThreeMonthTime() {
            return firstThreeMonthTime;
        }

        public JSONObject getFirstThreeMonthJson() {
            return firstThreeMonthJson;
        }

        public void setFirstThreeMonthJson(JSONObject json) {
            firstThreeMonthTime = System.currentTimeMillis();
            firstThreeMonthJson = json;
            put("firstThreeMonthTime", firstThreeMonthTime);
            put("firstThreeMonthJson", json.toString());
        }
    }
}
