/*
 * Shows a paged income list and chooses its query with the type field. Types 0 and 1 each use
 * their own cache slot. Type 3 is a custom date range set by the three-argument
 * getNewestTotalIncome, and it shares a slot with every other value. The class fills in
 * BasePagingPresenter's hooks for URL, parameters, first-page and next-page parsing, and saving or
 * reading local JSON. CacheFile keeps the last first page and its save time per slot, and
 * loadFromNet turns that time into the boolean passed to getFirstPageData. Setup waits 100 ms
 * before the adapter is prepared and the first load begins.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.TotalIncomePresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.TotalIncomeListViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.TotalIncomeViewModel;
import com.norvarex.consumer.view.activity.xmk.views.TotalIncomeView;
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

public class TotalIncomePresenterImpl extends TotalIncomePresenter{
    /**
     * Nulled in onDestroy, while loadFromNet, saveFirstPageData and getLocalRsponseJson
     * dereference it without a check.
     */
    private CacheFile mCacheFile;
    private TotalIncomeView mTotalIncomeView;
    /**
     * Replaced by each parseFirstPage; the load-more callbacks read isHasMore from whichever model
     * was parsed last.
     */
    private TotalIncomeListViewModel mTotalIncomeListViewModel;
    private static final String TAG = TotalIncomePresenterImpl.class.getName();
    /**
     * 0 selects the total slot, 1 the month slot, and every other value, including the -1 default
     * and the custom 3, the previous-month slot.
     */
    private int     type;
    private String startTime;   //开始时间
    private String  endTime;    //结束时间
    private int     status;

    public TotalIncomePresenterImpl(TotalIncomeView totalIncomeView) {
        mTotalIncomeView = totalIncomeView;
        mTotalIncomeListViewModel = new TotalIncomeListViewModel();
        mCacheFile = new CacheFile();
    }

    @Override
    public void initData(Bundle bundle) {
        // Unlike the pay presenter, the bundle is not null-checked here, so callers must pass one;
        // a missing "type" gives -1.
        type = bundle.getInt("type",-1);
        // After 100 ms the adapter is prepared, the refresh indicator shown, and a non-user load
        // runs, so cached data may be used.
        addSubscription(AsyncHelper.postDelayed(100, new AsyncInterfaceTimer<Object>() {
            @Override
            public void onNext(Object o) {
                if(mTotalIncomeView != null){
                    mTotalIncomeView.initAdapter();
                    mTotalIncomeView.startRefresh();
                    getNewestTotalIncome(false);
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
        mCacheFile = null;
    }

    @Override
    public void getNewestTotalIncome(boolean isUserRefresh) {
        // With state 100 both the list rows and the top summary come from the parsed model; other
        // states only show the common message. The refresh indicator is stopped on both the
        // completed and the error paths.
        getFirstPageData(loadFromNet(isUserRefresh), new BasePagingPresenter.AbsAsync<TotalIncomeListViewModel>() {
            @Override
            public void onNext(ResponseParseBean<TotalIncomeListViewModel> obj) {
                if(mTotalIncomeView !=null){
                    switch (obj.responseBean.getState()){
                        case 100:
                            mTotalIncomeView.setData(obj.entity.getListData());
                            mTotalIncomeView.updateTopData(obj.entity);
                            break;
                        default:
                            showCommResponseMsg(mTotalIncomeView,obj.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if(mTotalIncomeView !=null){
                    mTotalIncomeView.stopRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if(mTotalIncomeView !=null){
                    mTotalIncomeView.stopRefresh();
                    mTotalIncomeView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    @Override
    public void loadMoreTotalIncome() {
        // Only the list rows are updated. The has-more flag passed to stopLoadMore comes from the
        // model kept by parseFirstPage, since parseNextPageData does not replace it.
        getNextPageData(new BasePagingPresenter.AbsAsync<BaseListViewModel<TotalIncomeViewModel>>() {
            @Override
            public void onNext(ResponseParseBean<BaseListViewModel<TotalIncomeViewModel>> obj) {
                if(mTotalIncomeView !=null){
                    switch (obj.responseBean.getState()){
                        case 100:
                            mTotalIncomeView.setData(obj.entity.getListData());
                            break;
                        default:
                            showCommResponseMsg(mTotalIncomeView,obj.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if(mTotalIncomeView !=null){
                    mTotalIncomeView.stopLoadMore(mTotalIncomeListViewModel.isHasMore());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if(mTotalIncomeView !=null){
                    mTotalIncomeView.stopLoadMore(mTotalIncomeListViewModel.isHasMore());
                    mTotalIncomeView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    /**
     * A user refresh always returns true. Otherwise the saved time of the type's slot goes to
     * loadFromNet_1D; for example, type 1 without refresh passes mouthIncomeTime, and type 3
     * passes the previous-month time.
     */
    private boolean loadFromNet(boolean isRefresh){
        if(isRefresh){
            return true;
        }

        if(type == 1){
            return loadFromNet_1D(mCacheFile.getMouthIncomeTime());
        }else if(type == 0){
            return loadFromNet_1D(mCacheFile.getTotalIncomeTime());
        }else{
            return loadFromNet_1D(mCacheFile.upMouthIncomeTime);
        }
    }

    @Override
    protected void saveFirstPageData(JSONObject obj) {
        if(obj == null){
            return;
        }
        if(type == 1){
            mCacheFile.setMouthIncomeJson(obj);
        }else if(type == 0){
            mCacheFile.setTotalIncomeJson(obj);
        }else{
            mCacheFile.setUpMouthIncomeJson(obj);
        }
    }

    @Override
    protected JSONObject getLocalRsponseJson() {
        // Reads the same slot that saveFirstPageData writes for the current type.
        if(type == 1){
            return mCacheFile.getMouthIncomeJson();
        }else if(type == 0){
            return mCacheFile.getTotalIncomeJson();
        }else{
            return mCacheFile.getUpMouthIncomeJson();
        }
    }

    @Override
    protected BaseListViewModel<TotalIncomeViewModel> parseFirstPage(JSONObject firstPageObj) {
        // Kept in the field so the load-more callbacks can read its has-more state.
        mTotalIncomeListViewModel =TotalIncomeListViewModel.parse(firstPageObj);
        return mTotalIncomeListViewModel;
    }

    @Override
    protected Group<TotalIncomeViewModel> parseNextPageData(JSONObject nextPageObj) {
        return TotalIncomeListViewModel.parseLoadMore(nextPageObj);
    }

    @Override
    protected String getUrl() {
        return Api.getTotalIncomeUrl();
    }

    @Override
    protected Map<String, Object> getParams() {
        Map<String,Object> params = new HashMap<>();
        // Only the custom range sends dates; "type" and "status" are sent for every type.
        if(type == 3){
            params.put("startdate",startTime);
            params.put("enddate",endTime);
        }
        params.put("type",type);
        params.put("status",status);
        return params;
    }

    @Override
    public void getNewestTotalIncome(boolean isUserRefresh, String startDate, String endDate) {
        // The type stays 3 for every later load, refresh or cache check until this presenter is
        // recreated.
        type = 3;   //自定义的收益
        startTime = startDate;
        endTime = endDate;
        if(mTotalIncomeView !=null){
            mTotalIncomeView.initAdapter();
            mTotalIncomeView.startRefresh();
            getNewestTotalIncome(isUserRefresh);
        }
    }

    /**
     * Holds three slots (month, total, previous month), each a save time in ms and a JSON object,
     * persisted under the "total_income" name through BaseConfig's put and mPreferences.
     */
    class CacheFile extends BaseConfig{
        private long            mouthIncomeTime;
        private JSONObject      mouthIncomeJson;
        private long            totalIncomeTime;
        private JSONObject      totalIncomeJson;
        private long            upMouthIncomeTime;
        private JSONObject      upMouthIncomeJson;

        public CacheFile() {
            super("total_income");
        }

        @Override
        protected void loadLocalData() {
            //本月收益
            mouthIncomeTime = mPreferences.getLong("mouthIncomeTime",1);
            // The default "{}" parses to an empty object, and stored text that fails to parse also
            // falls back to an empty object. The default times differ per slot: 1, 0 and 2.
            String mouthIncomeEncode = mPreferences.getString("mouthIncomeJson",new JSONObject().toString());
            try {
                mouthIncomeJson = new JSONObject(mouthIncomeEncode);
            }catch (Exception e){
                e.printStackTrace();
                mouthIncomeJson = new JSONObject();
            }

            //总收益
            totalIncomeTime = mPreferences.getLong("totalIncomeTime",0);
            String totalIncomeEncode = mPreferences.getString("totalIncomeJson",new JSONObject().toString());
            try {
                totalIncomeJson = new JSONObject(totalIncomeEncode);
            }catch (Exception e){
                e.printStackTrace();
                totalIncomeJson = new JSONObject();
            }

            //上个月的收益
            upMouthIncomeTime = mPreferences.getLong("upMouthIncomeTime",2);
            String upEncode = mPreferences.getString("upMouthIncomeJson",new JSONObject().toString());
            try {
                upMouthIncomeJson = new JSONObject(upEncode);
            } catch (Exception e) {
                e.printStackTrace();
                upMouthIncomeJson = new JSONObject();
            }
        }

        public long getMouthIncomeTime() {
            return mouthIncomeTime;
        }

        public JSONObject getMouthIncomeJson() {
            return mouthIncomeJson;
        }

        public void setMouthIncomeJson(JSONObject mouthIncomeJson) {
            // The slot's time is stamped before it is stored, and both the time and the JSON text
            // are written through put, so a later loadLocalData restores them.
            this.mouthIncomeTime = System.currentTimeMillis();
            this.mouthIncomeJson = mouthIncomeJson;
            put("mouthIncomeTime",mouthIncomeTime);
            put("mouthIncomeJson",mouthIncomeJson.toString());
        }

        public long getTotalIncomeTime() {
            return totalIncomeTime;
        }

        public JSONObject getTotalIncomeJson() {
            return totalIncomeJson;
        }

        public void setTotalIncomeJson(JSONObject totalIncomeJson) {
            this.totalIncomeTime = System.currentTimeMillis();
            this.totalIncomeJson = totalIncomeJson;
            put("totalIncomeTime",totalIncomeTime);
            put("totalIncomeJson",totalIncomeJson.toString());
        }

        public long getUpMouthIncomeTime() {
            return upMouthIncomeTime;
        }

        public JSONObject getUpMouthIncomeJson() {
            return upMouthIncomeJson;
        }

        public void setUpMouthIncomeJson(JSONObject upMouthIncomeJson) {
            this.upMouthIncomeTime = System.currentTimeMillis();
            this.upMouthIncomeJson = upMouthIncomeJson;
            put("upMouthIncomeTime",upMouthIncomeTime);
            put("upMouthIncomeJson",upMouthIncomeJson.toString());
        }
    }
}
