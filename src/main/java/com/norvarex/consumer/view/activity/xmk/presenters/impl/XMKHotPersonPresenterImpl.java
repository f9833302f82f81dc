/*
 * Drives a paged ranking list shown by an XMKHotPersonView. initData waits 300 ms, then sets up
 * the view's adapter, shows the refresh indicator and requests the first page; loadMorePerson
 * requests later pages. The paging base class calls back into getUrl, getParams and the two parse
 * hooks, and parseFirstPage replaces the held view model, which later calls read for the rank
 * number and the has-more flag. The async callbacks check the view reference, which onDestroy
 * clears, so results that arrive after destroy are dropped.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKHotPersonPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKHotPersonViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKHotPersonView;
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

public class XMKHotPersonPresenterImpl extends XMKHotPersonPresenter {
    private XMKHotPersonView mHotPersonView;
    private XMKHotPersonViewModel mHotPersonViewModel;

    public XMKHotPersonPresenterImpl(XMKHotPersonView hotPersonView) {
        mHotPersonView = hotPersonView;
        mHotPersonViewModel = new XMKHotPersonViewModel();
    }

    @Override
    public void loadMorePerson() {
        getNextPageHotPersons();
    }

    @Override
    public void initData(Bundle bundle) {
        // The view is checked again when the timer fires because onDestroy may have cleared it
        // during the 300 ms delay.
        this.addSubscription(AsyncHelper.postDelayed(300, new AsyncInterfaceTimer<Object>() {
            @Override
            public void onNext(Object t) {
                if (null != mHotPersonView) {
                    mHotPersonView.initAdapter();
                    mHotPersonView.startRefresh();
                    getNewestHotPersons(false);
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
        mHotPersonView = null;
    }

    @Override
    public void getNewestHotPersons(boolean isUserRefresh) {
        // loadFromNet returns true for every input, so the flag handed to getFirstPageData never
        // depends on isUserRefresh.
        getFirstPageData(loadFromNet(isUserRefresh), new BasePagingPresenter.AbsAsync<XMKHotPersonViewModel>() {
            @Override
            public void onNext(ResponseParseBean<XMKHotPersonViewModel> t) {
                if (null != mHotPersonView) {
                    switch (t.responseBean.getState()) {
                        case 100:
                            // Only state 100 fills the list and the sign info (rank number and
                            // sold count); any other state is passed to showCommResponseMsg.
                            mHotPersonView.setData(t.entity.getListData(), t.entity.getRankno());
                            mHotPersonView.showSignInfo(t.entity.getRankno(), t.entity.getSoldnums());

                            break;
                        default:
                            showCommResponseMsg(mHotPersonView, t.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (null != mHotPersonView) {
                    // The refresh indicator is stopped in both onCompleted and onError, so it ends
                    // whichever way the request finishes.
                    mHotPersonView.stopRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (null != mHotPersonView) {
                    mHotPersonView.stopRefresh();
                    mHotPersonView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    private void getNextPageHotPersons() {
        getNextPageData(new BasePagingPresenter.AbsAsync<XMKHotPersonViewModel>() {
            @Override
            public void onNext(ResponseParseBean<XMKHotPersonViewModel> t) {
                if (null != mHotPersonView) {
                    switch (t.responseBean.getState()) {
                        case 100:
                            // A later page only updates the list; the sign info shown from the
                            // first page is left unchanged.
                            mHotPersonView.setData(t.entity.getListData(),t.entity.getRankno());
                            break;
                        default:
                            showCommResponseMsg(mHotPersonView, t.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (null != mHotPersonView) {
                    // mHotPersonViewModel is replaced only in parseFirstPage here, and
                    // parseNextPageData returns a separate Group without storing it, so isHasMore
                    // is read from the first-page model.
                    mHotPersonView.stopLoadMore(mHotPersonViewModel.isHasMore());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (null != mHotPersonView) {
                    mHotPersonView.stopLoadMore(mHotPersonViewModel.isHasMore());
                    mHotPersonView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    private boolean loadFromNet(boolean isUserRefresh) {
        return true;
    }


    @Override
    public void toXMKPartnerHomeActivity(int postion) {
        // The view is used without a null check, so this must only be called before onDestroy.
        mHotPersonView.toMyPartnerHomeActivity(postion);
    }

    /**
     * Nothing is cached: the save hook is empty and the local hook returns an empty JSONObject.
     */
    @Override
    protected void saveFirstPageData(JSONObject jsonObject) {
    }

    @Override
    protected JSONObject getLocalRsponseJson() {
        return new JSONObject();
    }

    @Override
    protected BaseListViewModel<XMKHotPersonViewModel.Ranks> parseFirstPage(JSONObject response) {
        // The parsed model is kept so that toMyRankPosition and stopLoadMore can read its rank
        // number and has-more flag later.
        mHotPersonViewModel = XMKHotPersonViewModel.parse(response);
        return mHotPersonViewModel;
    }

    @Override
    protected Group<XMKHotPersonViewModel.Ranks> parseNextPageData(JSONObject response) {
        return XMKHotPersonViewModel.parseLoadMore(response);
    }

    @Override
    protected String getUrl() {
        return Api.getTopicalRank();
    }

    @Override
    protected Map<String, Object> getParams() {
        // The ranking request carries no parameters from this presenter.
        Map<String, Object> params = new HashMap<>();
        return params;
    }


    @Override
    public void toMyRankPosition() {
        // Before any first page is parsed, the rank number comes from the model built in the
        // constructor.
        mHotPersonView.toMyRankPosition(mHotPersonViewModel.getRankno());
    }
}
