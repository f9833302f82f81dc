/*
 * Drives a paged list of the user's comments and the deletion of a single comment. Loading goes
 * through the base presenter's getFirstPageData and getNextPageData, with callbacks that put the
 * list data on the view and stop the refresh or load-more indicator. The protected overrides
 * supply the request URL and params, the first-page and next-page JSON parsers, and read and write
 * access to the my_comment user cache. parseFirstPage keeps its model in a field whose isHasMore
 * value is given to the view when a load-more finishes. initData starts the first load after a 300
 * ms delay, and deleteComment posts the id on its own background task.
 */
package com.norvarex.consumer.view.market.presenter.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.market.presenter.MyCommentPresenter;
import com.norvarex.consumer.view.market.view.MyCommentView;
import com.norvarex.consumer.view.market.viewmodel.MyCommentListViewModel;
import com.norvarex.consumer.view.market.viewmodel.MyCommentViewModel;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.AsyncInterfaceTimer;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.config.UserCacheFile;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：评论
 */
public class MyCommentPresenterImpl extends MyCommentPresenter {

    private MyCommentView mMyCommentView;
    /**
     * Holds the model from the latest parseFirstPage. Until a first page is parsed, it is the
     * empty model created in the constructor.
     */
    private MyCommentListViewModel mMyCommentListViewModel;
    private UserCacheFile mCacheFile;

    public MyCommentPresenterImpl(MyCommentView myCommentView) {
        mMyCommentView = myCommentView;
        mMyCommentListViewModel = new MyCommentListViewModel();
        mCacheFile=new UserCacheFile("my_comment");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // After 300 ms the view's adapter is set up, the refresh indicator is started and the
        // first page is requested. This happens only if a view is attached.
        addSubscription(AsyncHelper.postDelayed(300, new AsyncInterfaceTimer<Object>() {
            @Override
            public void onNext(Object o) {
                if (mMyCommentView!=null) {
                    mMyCommentView.initAdapter();
                    mMyCommentView.startRefresh();
                    getNewestComment(false);
                }
            }
        }));
    }

    @Override
    public void getNewestComment(boolean isMertelyRfresh) {
        // loadFromNet always returns true, so isMertelyRfresh never changes the first argument
        // passed to getFirstPageData.
        getFirstPageData(loadFromNet(isMertelyRfresh), new AbsAsync<BaseListViewModel<MyCommentViewModel>>() {
            @Override
            public void onNext(ResponseParseBean<BaseListViewModel<MyCommentViewModel>> responseBean) {
                if (mMyCommentView!=null) {
                    switch (responseBean.responseBean.getState()) {
                        case 100:
                            // The first page's list data is handed to setData. Non-100 states go
                            // to showCommResponseMsg instead.
                            mMyCommentView.setData(responseBean.entity.getListData());
                            break;
                        default:
                            showCommResponseMsg(mMyCommentView, responseBean.responseBean);
                            break;
                    }
                }
            }

            // stopRefresh is called from both onCompleted and onError, so the refresh indicator
            // ends on either outcome.
            @Override
            public void onCompleted() {

                if (mMyCommentView!=null) {
                    mMyCommentView.stopRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mMyCommentView!=null) {
                    mMyCommentView.stopRefresh();
                    mMyCommentView.showToast(R.string.unknown_err);
                }

            }
        });

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCacheFile=null;
    }

    @Override
    public void getNextPageComment() {
        getNextPageData(new AbsAsync<BaseListViewModel<MyCommentViewModel>>() {
            @Override
            public void onNext(ResponseParseBean<BaseListViewModel<MyCommentViewModel>> responseBean) {
                if (mMyCommentView!=null) {
                    switch (responseBean.responseBean.getState()) {
                        case 100:
                            // Later pages also go through setData, using the list data of the
                            // entity in this page's result.
                            mMyCommentView.setData(responseBean.entity.getListData());
                            break;
                        default:
                            showCommResponseMsg(mMyCommentView, responseBean.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (mMyCommentView!=null) {
                    // stopLoadMore receives the has-more flag of the model stored by
                    // parseFirstPage, not a value read from this page's entity.
                    mMyCommentView.stopLoadMore(mMyCommentListViewModel.isHasMore());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mMyCommentView!=null) {
                    mMyCommentView.showToast(R.string.unknown_err);
                    // On error the load-more indicator is still stopped after the generic unknown
                    // error toast.
                    mMyCommentView.stopLoadMore(mMyCommentListViewModel.isHasMore());
                }
            }
        });
    }

    /**
     * Ignores its argument and returns true for every call.
     */
    private boolean loadFromNet(boolean isMertelyRfresh){
        return true;
    }

    @Override
    protected void saveFirstPageData(JSONObject jsonObject) {
        // Writes the first page's JSON to the my_comment user cache. getLocalRsponseJson reads the
        // same file back.
        mCacheFile.setData(jsonObject);
    }

    @Override
    protected JSONObject getLocalRsponseJson() {
        return mCacheFile.getData();
    }

    @Override
    protected BaseListViewModel<MyCommentViewModel> parseFirstPage(JSONObject jsonObject) {
        // The new model replaces the stored field, so later load-more completions read its
        // has-more state.
        mMyCommentListViewModel=MyCommentListViewModel.parse(jsonObject);
        return mMyCommentListViewModel;
    }

    @Override
    protected Group<MyCommentViewModel> parseNextPageData(JSONObject jsonObject) {
        // Next pages are parsed into a Group of items only. The stored list model is not replaced.
        return MyCommentListViewModel.parseArray(jsonObject);
    }

    @Override
    protected String getUrl() {
        return Api.getcateCommentList();
    }

    @Override
    protected Map<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(null, null);
        return params;
    }

    @Override
    public void deleteComment(final int id) {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> handler) {
                // Only the comment id is sent. State 100 calls deleteSuccess, other states go to
                // showCommResponseMsg, and an error shows the generic unknown error text.
                Map<String, Object> params = new HashMap<>();
                params.put("id", id);
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getdedeteCateComment(), params);
                handler.onNext(responseBean);
                handler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                if (mMyCommentView!=null) {
                    switch (responseBean.getState()) {
                        case 100:
                            mMyCommentView.deleteSuccess();
                            break;
                        default:
                            showCommResponseMsg(mMyCommentView, responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mMyCommentView!=null) {
                    mMyCommentView.showToast(R.string.unknown_err);
                }
            }

            @Override
            public void onCompleted() {

            }
        }));
    }
}
