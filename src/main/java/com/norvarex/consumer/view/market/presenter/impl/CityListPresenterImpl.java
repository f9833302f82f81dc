/*
 * Loads the supermarket city list, serving it either from a local cache file or from the server.
 * loadFromNet_1D checks the cache's stored time to decide which. On a network load it posts to
 * getFreshCity, wraps the data array as {data: [...]}, and writes non-empty results back to the
 * cache. If the request fails, it falls back to the cache. The response is parsed into a
 * CityListViewModel in the background, and onNext shows it on the view for state 100 or passes the
 * bean to showCommResponseMsg otherwise.
 */
package com.norvarex.consumer.view.market.presenter.impl;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.market.presenter.CityListPresenter;
import com.norvarex.consumer.view.market.view.CityListView;
import com.norvarex.consumer.view.market.viewmodel.CityListViewModel;
import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.config.AppCacheFile;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.xmk.utils.LogUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 超市的城市列表的presenter
 */
public class CityListPresenterImpl extends CityListPresenter {

    protected static final String TAG = CityListPresenterImpl.class.getName();
    private CityListView mCityListView;
    /**
     * Cache file named supermarket_city_list. It holds the last non-empty list as {data: [...]},
     * and its getTime value decides whether the next call goes to the network.
     */
    private AppCacheFile mCacheFile;

    public CityListPresenterImpl(CityListView cityListView){
        mCityListView = cityListView;
        mCacheFile = new AppCacheFile("supermarket_city_list");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCityListView = null;
    }


    @Override
    public void loadCityList() {
        addSubscription(new AsyncHelper<ResponseParseBean<CityListViewModel>>().async(new AsyncInterface<ResponseParseBean<CityListViewModel>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<CityListViewModel>> handler) {
                ResponseBean responseBean;
                // loadFromNet_1D is inherited from the base presenter and receives the cache's
                // stored time. When it returns false, no request is made and the cache alone
                // supplies the list.
                boolean isload = loadFromNet_1D(mCacheFile.getTime());
                if (isload){
                    responseBean = new ResponseBean();
                    Map<String, Object> params = new ArrayMap<>();
                    params.put("clienttype", 1);
                    params.put("version", AppManager.getVersionName(XmnConsumerApplication.getApplication()));
                    params.put("version_id", AppManager.getVersionCode(XmnConsumerApplication.getApplication()));
                    params.put("series", UserInfo.getInstance().getSeries());
                    try {
                        String json = XmnHttp.getInstance().doPostString(ServerAddress.getCommonUrl("/fresh/getFreshCity.html"), params,0L);
                        JSONObject jsonObject = new JSONObject(json);
                        boolean status = jsonObject.optBoolean("status");
                        // When status is false, nothing is set here, so the bean keeps its initial
                        // state and response. Those are what the parse and onNext below receive.
                        if (status){
                            responseBean.setState(100);
                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            // A missing or non-array data field becomes an empty array. This way
                            // the wrapper always has a data key for CityListViewModel.parse.
                            if (dataArray == null){
                                dataArray = new JSONArray();
                            }
                            JSONObject response = new JSONObject();
                            response.put("data", dataArray);
                            responseBean.setResponse(response);
                            // Only a non-empty list overwrites the cache, so an empty reply never
                            // erases an earlier list. The empty list is still reported as state
                            // 100 this time.
                            if (dataArray.length()>0){
                                mCacheFile.setData(response);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any network or JSON failure, the previous cached list, if one exists,
                        // is served as state 100. With no cache, the bean is left as it was.
                        JSONObject cached = mCacheFile.getData();
                        if (cached != null){
                            responseBean.setState(100);
                            responseBean.setResponse(cached);
                        }
                    }
                }else {
                    // Within the cache window, whatever getData returns is reported as state 100
                    // and parsed, without a null check on the cached value.
                    responseBean = new ResponseBean();
                    JSONObject response = mCacheFile.getData();
                    responseBean.setState(100);
                    responseBean.setResponse(response);
                }
                LogUtils.i(TAG,"response:"+responseBean.getResponse());
                // Parsing happens on the background side, so onNext only hands the finished model
                // to the view.
                CityListViewModel cityListViewModel=CityListViewModel.parse(responseBean.getResponse());

                ResponseParseBean<CityListViewModel> responseParseBean = new ResponseParseBean<CityListViewModel>(responseBean,cityListViewModel);
                handler.onNext(responseParseBean);
                handler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<CityListViewModel> responseBean) {
                // State 100 shows the parsed list if a view is still attached. Any other state
                // goes to showCommResponseMsg, which may receive a null view after onDestroy.
                switch (responseBean.responseBean.getState()) {
                    case 100:
                        if (mCityListView!=null){
                        mCityListView.showCityList(responseBean.entity);
                        }
                        break;
                    default:
                        showCommResponseMsg(mCityListView, responseBean.responseBean);
                        break;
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
}
