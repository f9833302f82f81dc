/*
 * Loads a paged list of jobs from one server endpoint and hands each page to the view. Paging is
 * done by BasePagingPresenter. This class supplies the URL, empty parameters and the parsers. It
 * also reacts to the results by filling the list and ending the refresh or load-more spinner.
 * initData waits 300 ms, then sets up the adapter, shows the refresh indicator and requests the
 * first page. loadMoreJobs fetches the following page. Every view call is guarded against a null
 * view. The model from the last first-page parse is kept, so its "has more" flag can drive
 * load-more.
 */
package com.norvarex.consumer.view.activity.job.presenter.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.job.presenter.EmployeeFindJobPresenter;
import com.norvarex.consumer.view.activity.job.viewmodel.EmployeeFindJobViewModel;
import com.norvarex.consumer.view.activity.job.views.EmployeeFindJobView;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterfaceTimer;
import com.norvarex.consumer.xmk.base.config.UserConfig;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmployeeFindJobPresenterImpl extends EmployeeFindJobPresenter {

    private EmployeeFindJobView mFindJobView;
    /**
     * Replaced each time parseFirstPage runs. Load-more reads isHasMore from it.
     */
    private EmployeeFindJobViewModel mJobViewModel;

    public EmployeeFindJobPresenterImpl(EmployeeFindJobView view) {
        mFindJobView = view;
        mJobViewModel = new EmployeeFindJobViewModel();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // After a 300 ms delay, the first load starts only if the view is still set. The adapter
        // is created before startRefresh and the request, so setData has a target.
        addSubscription(AsyncHelper.postDelayed(300, new AsyncInterfaceTimer<Object>() {
            @Override
            public void onNext(Object o) {
                if (mFindJobView != null) {
                    mFindJobView.initAdapter();
                    mFindJobView.startRefresh();
                    getJobList(false);
                }
            }
        }));
    }

    @Override
    public void onResume() {

    }


    @Override
    public void getJobList(boolean useRefresh) {
        // The boolean passed to getFirstPageData is the literal true, whatever useRefresh holds.
        getFirstPageData(true, new AbsAsync<BaseListViewModel<EmployeeFindJobViewModel.Job>>() {
            @Override
            public void onNext(ResponseParseBean<BaseListViewModel<EmployeeFindJobViewModel.Job>> data) {
                if (mFindJobView != null) {
                    switch (data.responseBean.getState()) {
                        case 100:
                            // On state 100, the parsed page's list goes to the view. Any other
                            // state is handed to the base presenter's common message display.
                            mFindJobView.setData(data.entity.getListData());
                            break;
                        default:
                            showCommResponseMsg(mFindJobView, data.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (mFindJobView != null) {
                    // The refresh indicator is stopped here after a normal finish, and in onError
                    // after a failure.
                    mFindJobView.stopRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a failure the stack trace is logged, the indicator is stopped and a generic
                // error string is shown.
                e.printStackTrace();
                if (mFindJobView != null) {
                    mFindJobView.stopRefresh();
                    mFindJobView.showToast(R.string.unknown_err);
                }
            }
        });

    }

    /**
     * Requests the next page through the base class. The result handling matches the first page,
     * except that it ends load-more instead of refresh.
     */
    private void getNextJogList() {
        getNextPageData(new AbsAsync<BaseListViewModel<EmployeeFindJobViewModel.Job>>() {
            @Override
            public void onNext(ResponseParseBean<BaseListViewModel<EmployeeFindJobViewModel.Job>> data) {
                if (mFindJobView != null) {
                    switch (data.responseBean.getState()) {
                        case 100:
                            mFindJobView.setData(data.entity.getListData());
                            break;
                        default:
                            showCommResponseMsg(mFindJobView, data.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (mFindJobView != null) {
                    // The flag passed to stopLoadMore comes from mJobViewModel. Only
                    // parseFirstPage assigns that field; parseNextPageData does not.
                    mFindJobView.stopLoadMore(mJobViewModel.isHasMore());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mFindJobView != null) {
                    mFindJobView.stopLoadMore(mJobViewModel.isHasMore());
                    mFindJobView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    @Override
    public void loadMoreJobs() {
        getNextJogList();
    }


    private boolean loadFromNet(boolean fromPage) {
        return fromPage || loadFromNet_1H(UserConfig.getInstance().getCustomerDetailInfoRequestTime());
    }

    @Override
    protected void saveFirstPageData(JSONObject jsonObject) {

    }

    @Override
    protected JSONObject getLocalRsponseJson() {
        // Returns null, so this presenter supplies no stored response.
        return null;
    }

    @Override
    protected BaseListViewModel<EmployeeFindJobViewModel.Job> parseFirstPage(JSONObject jsonObject) {
        // Keeps the parsed model in the field before returning it, so later load-more calls can
        // read its paging flag.
        mJobViewModel = EmployeeFindJobViewModel.parse(jsonObject);
        return mJobViewModel;
    }

    @Override
    protected Group<EmployeeFindJobViewModel.Job> parseNextPageData(JSONObject jsonObject) {
        // Next pages are parsed into a Group of jobs. The stored first-page model is left as it
        // is.
        return EmployeeFindJobViewModel.parseLoadMore(jsonObject);
    }

    @Override
    protected String getUrl() {
        return Api.getQueryWorksListUrl();
    }

    @Override
    protected Map<String, Object> getParams() {
        // A new empty map is returned each time, so the job list request sends no parameters of
        // its own.
        Map<String, Object> params = new HashMap<>();
        return params;
    }
}
