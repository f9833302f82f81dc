package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKMyPartnerPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKMyPartnerViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKMyPartnerView;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.AsyncInterfaceTimer;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter for the partner list from Api.getPartnerListUrl(). It also walks the model's apply
 * list one entry at a time; getApplyIndex() marks the entry shown, and -1 means none is left.
 */
public class XMKMyPartnerPresenterImpl extends XMKMyPartnerPresenter {
    private XMKMyPartnerView mMyPartnerView;
    private XMKMyPartnerViewModel mMyPartnerViewModel;


    public XMKMyPartnerPresenterImpl(XMKMyPartnerView myPartnerView) {
        mMyPartnerView = myPartnerView;
        mMyPartnerViewModel = new XMKMyPartnerViewModel();
    }

    @Override
    public void loadMoreMyPartner() {
        getNextPageData(new BasePagingPresenter.AbsAsync<BaseListViewModel<XMKMyPartnerViewModel.Friends>>() {
            @Override
            public void onNext(ResponseParseBean<BaseListViewModel<XMKMyPartnerViewModel.Friends>> t) {
                if (null != mMyPartnerView) {
                    switch (t.responseBean.getState()) {
                        case 100:
                            mMyPartnerView.setData(t.entity.getListData());
                            break;
                        default:
                            showCommResponseMsg(mMyPartnerView, t.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (null != mMyPartnerView) {
                    // isHasMore() comes from the model stored by the last first-page parse, not
                    // from the page just loaded.
                    mMyPartnerView.stopLoadMore(mMyPartnerViewModel.isHasMore());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (null != mMyPartnerView) {
                    mMyPartnerView.stopLoadMore(mMyPartnerViewModel.isHasMore());
                    mMyPartnerView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {
        // The first load starts 300 ms later; the null check covers a view released during the
        // delay.
        this.addSubscription(AsyncHelper.postDelayed(300, new AsyncInterfaceTimer<Object>() {
            @Override
            public void onNext(Object t) {
                if (null != mMyPartnerView) {
                    mMyPartnerView.initAdapter();
                    mMyPartnerView.startRefresh();
                    getMyPartner(false);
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
        mMyPartnerView = null;
    }

    @Override
    public void toXMKPartnerHomeActivity(int postion) {
        mMyPartnerView.toMyPartnerHomeActivity(postion);
    }

    @Override
    public void getMyPartner(boolean isUserRefresh) {
        getFirstPageData(loadFromNet(isUserRefresh), new BasePagingPresenter.AbsAsync<BaseListViewModel<XMKMyPartnerViewModel.Friends>>() {
            @Override
            public void onNext(ResponseParseBean<BaseListViewModel<XMKMyPartnerViewModel.Friends>> t) {
                if (null != mMyPartnerView) {
                    switch (t.responseBean.getState()) {
                        case 100:
                            mMyPartnerView.setData(t.entity.getListData());
                            // The freshly parsed model's apply index decides what is shown. A
                            // non-negative index shows that entry; a negative one shows the empty
                            // state.
                            if (mMyPartnerViewModel.getApplyIndex() >= 0) {
                                mMyPartnerView.loadXmerExchange(mMyPartnerViewModel.getApplyList().get(mMyPartnerViewModel.getApplyIndex()), false);
                            } else {
                                mMyPartnerView.loadXmerExchange(null, true);
                            }
                            break;
                        default:
                            showCommResponseMsg(mMyPartnerView, t.responseBean);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (null != mMyPartnerView) {
                    mMyPartnerView.stopRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null != mMyPartnerView) {
                    mMyPartnerView.stopRefresh();
                    mMyPartnerView.showToast(R.string.unknown_err);
                }
            }
        });
    }

    @Override
    public void ApplyDisagree() {
        isAgreeApplyInfo(false);
    }

    @Override
    public void ApplyAgree() {
        isAgreeApplyInfo(true);
    }

    private void isAgreeApplyInfo(boolean agree) {
        // A null or empty apply list shows the empty state without sending anything.
        if (mMyPartnerViewModel.getApplyList() != null && mMyPartnerViewModel.getApplyList().size() > 0) {
            // An index at or past the end of the list also shows the empty state.
            if (mMyPartnerViewModel.getApplyIndex() < mMyPartnerViewModel.getApplyList().size()) {
                XMKMyPartnerViewModel.Applys bean = mMyPartnerViewModel.getApplyList().get(mMyPartnerViewModel.getApplyIndex());
                // The answer for the current entry is sent before the index advances. The screen
                // moves on at once and does not wait for the server's reply.
                exchageXmer(agree, bean);
                // With 3 entries and index 2, 2 + 1 < 3 is false, so the index becomes -1 and the
                // empty state is shown.
                if (mMyPartnerViewModel.getApplyIndex() + 1 < mMyPartnerViewModel.getApplyList().size()) {
                    mMyPartnerViewModel.setApplyIndex(mMyPartnerViewModel.getApplyIndex() + 1);
                    mMyPartnerView.loadXmerExchange(mMyPartnerViewModel.getApplyList().get(mMyPartnerViewModel.getApplyIndex()), false);
                } else {
                    mMyPartnerViewModel.setApplyIndex(-1);
                    mMyPartnerView.loadXmerExchange(null, true);
                }
            } else {
                mMyPartnerView.loadXmerExchange(null, true);
            }
        } else {
            mMyPartnerView.loadXmerExchange(null, true);
        }
    }

    private void exchageXmer(final boolean agree, final XMKMyPartnerViewModel.Applys bean) {
        addSubscription(new AsyncHelper<ResponseParseBean<String>>().async(new AsyncInterface<ResponseParseBean<String>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<String>> uiHandler) {
                Map<String, Object> postParams = new HashMap<String, Object>();
                // The application's id and its sender uid identify which request is being
                // answered.
                postParams.put("id", bean.getId());
                postParams.put("sendid", bean.getSenduid());
                // Agreeing sends 1 and disagreeing sends 2.
                postParams.put("result", agree ? 1 : 2);
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getHandleCKUrl(), postParams);
                // There is no payload to parse, so the response is wrapped with an empty string as
                // its entity.
                ResponseParseBean<String> responseParseBean = new ResponseParseBean<String>(responseBean, "");
                uiHandler.onNext(responseParseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<String> t) {
                t.responseBean.getInfo();
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onCompleted() {}
        }));
    }


    /**
     * Always true and the argument is ignored, so the first page is always fetched from the
     * network.
     */
    private boolean loadFromNet(boolean isUserRefresh) {
        return true;
    }

    public XMKMyPartnerViewModel getmMyPartnerViewModel() {
        return mMyPartnerViewModel;
    }

    /**
     * Replacing the model also replaces the apply list, the apply index and the hasMore flag the
     * callbacks read.
     */
    public void setmMyPartnerViewModel(XMKMyPartnerViewModel mMyPartnerViewModel) {
        this.mMyPartnerViewModel = mMyPartnerViewModel;
    }

    @Override
    protected void saveFirstPageData(JSONObject jsonObject) {
    }

    @Override
    protected JSONObject getLocalRsponseJson() {
        return new JSONObject();
    }

    @Override
    protected BaseListViewModel<XMKMyPartnerViewModel.Friends> parseFirstPage(JSONObject response) {
        // Each first-page parse swaps in a new model, so the apply list and apply index restart
        // from the values in this response.
        mMyPartnerViewModel = XMKMyPartnerViewModel.parse(response);
        return mMyPartnerViewModel;
    }

    @Override
    protected Group<XMKMyPartnerViewModel.Friends> parseNextPageData(JSONObject response) {
        return XMKMyPartnerViewModel.parseLoadMore(response);
    }

    @Override
    protected String getUrl() {
        return Api.getPartnerListUrl();
    }

    @Override
    protected Map<String, Object> getParams() {
        // The request sends no parameters.
        Map<String, Object> params = new HashMap<>();
        return params;
    }
}
