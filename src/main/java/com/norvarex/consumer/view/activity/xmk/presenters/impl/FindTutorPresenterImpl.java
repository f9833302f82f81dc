/*
 * Loads a paged list of tutors near the view's position and hands each page to the view. initData
 * waits 300 ms, then has the view build its adapter and show its refresh indicator before the
 * first page is requested. The overridden hooks supply the URL, the longitude and latitude
 * parameters, and the parsing of first and next pages for the inherited getFirstPageData and
 * getNextPageData. Each result callback passes the parsed entity to the view on state 100 and
 * hands any other state to showCommResponseMsg. The mFindTutorListViewModel field is shared
 * between parseFirstPage, which replaces it, and the load-more callbacks, which read its has-more
 * flag.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.FindTutorPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindTutorListViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindTutorViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindTutorView;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterfaceTimer;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FindTutorPresenterImpl extends FindTutorPresenter {

    /**
     * Every callback in this class checks this for null before calling the view.
     */
    private FindTutorView mFindTutorView;
    /**
     * Starts as an empty model and is replaced on each first-page parse; parseNextPageData leaves
     * it as it is, so the has-more flag read after a next-page load comes from this object.
     */
    private FindTutorListViewModel mFindTutorListViewModel;

    public FindTutorPresenterImpl(FindTutorView findTutorView) {
        this.mFindTutorView = findTutorView;
        mFindTutorListViewModel = new FindTutorListViewModel();
    }

    @Override
    public void initData(Bundle bundle) {
        // The delayed task is registered through addSubscription, so it is tracked with the
        // presenter's other pending work.
        addSubscription(AsyncHelper.postDelayed(300, new AsyncInterfaceTimer<Object>() {
            @Override
            public void onNext(Object aVoid) {
                if (mFindTutorView != null) {
                    // The adapter is set up before the refresh indicator and the first request, so
                    // data arriving later has an adapter to land in.
                    mFindTutorView.initAdapter();
                    mFindTutorView.startRefresh();
                    // The false flag does not change the outcome, because loadFromNet returns true
                    // for any argument.
                    getNewestTutor(false);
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
    }

    @Override
    public void getNewestTutor(boolean isUserRefresh ) {
        getFirstPageData(loadFromNet(isUserRefresh)
                , new BasePagingPresenter.AbsAsync<FindTutorListViewModel>() {
            @Override
            public void onNext(ResponseParseBean<FindTutorListViewModel> responseParseBean) {
                if (mFindTutorView != null) {
                    // Only state 100 sends the entity to the view; any other state is reported
                    // through showCommResponseMsg.
                    switch (responseParseBean.responseBean.getState()) {
                        case 100:
                            mFindTutorView.setData(responseParseBean.entity);
                            break;
                        default:
                            showCommResponseMsg(mFindTutorView,responseParseBean.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (mFindTutorView != null) {
                    // The refresh indicator is stopped both here and in onError, so it ends
                    // whichever way the request finishes.
                    mFindTutorView.stopRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mFindTutorView != null) {
                    mFindTutorView.stopRefresh();
                    mFindTutorView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    @Override
    public void getNextPageTutor() {
        getNextPageData( new BasePagingPresenter.AbsAsync<FindTutorListViewModel>() {
            @Override
            public void onNext(ResponseParseBean<FindTutorListViewModel> responseParseBean) {
                if (mFindTutorView != null) {
                    switch (responseParseBean.responseBean.getState()) {
                        case 100:
                            JSONObject jsonObject = responseParseBean.responseBean.getResponse();
                            // With state 100 but no response JSON, nothing is passed to the view.
                            if( jsonObject != null ){
                                jsonObject.optInt("isopen");
                                mFindTutorView.setData(responseParseBean.entity);
                            }
                            break;
                        default:
                            showCommResponseMsg(mFindTutorView,responseParseBean.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (mFindTutorView != null) {
                    // The has-more flag comes from the model kept by the last first-page parse.
                    mFindTutorView.stopLoadMore(mFindTutorListViewModel.isHasMore());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mFindTutorView != null) {
                    mFindTutorView.showToast(R.string.unknown_err);
                    mFindTutorView.stopLoadMore(mFindTutorListViewModel.isHasMore());
                }
            }
        });
    }

    /**
     * Ignores forceLoad and always returns true.
     */
    private boolean loadFromNet(boolean forceLoad) {
            return true;
    }

    @Override
    protected void saveFirstPageData(JSONObject rspJsonObject) {
    }

    @Override
    protected JSONObject getLocalRsponseJson() {
            // Returns null, so this presenter supplies no stored response.
            return null;
    }

    @Override
    protected BaseListViewModel<FindTutorViewModel> parseFirstPage(JSONObject rspJsonObject) {
        // The parsed model is stored in the field before being returned, so the load-more
        // callbacks read this page's has-more flag.
        mFindTutorListViewModel = FindTutorListViewModel.parse(rspJsonObject);
        return mFindTutorListViewModel;
    }

    @Override
    protected Group<FindTutorViewModel> parseNextPageData(JSONObject rspJsonObject) {
        // The next-page group is returned without touching mFindTutorListViewModel.
        return FindTutorListViewModel.parseLoadMore(rspJsonObject);
    }

    @Override
    protected String getUrl() {
        return Api.getxmkTutorListUrl();
    }

    @Override
    protected Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // Coordinates are read from the view each time parameters are built, so each request uses
        // the view's current values.
        params.put("longitude", mFindTutorView.getLongitude());
        params.put("latitude", mFindTutorView.getLatitude());
        return params;
    }


}
