/*
 * Pages through the stage list, keeping the current page in a field that initData, getNewes,
 * loadMore and rollBackPage all share. initData waits for the delay given to
 * AsyncHelper.postDelayed, then sets up the adapter, starts the refresh indicator and loads the
 * current page. getNewes resets the page to 1 on a user refresh and captures it. It then posts
 * that page to the stage list endpoint, saves the response through UserConfig on state 100, and
 * parses the "stages" array into a Group for the view's setData. loadMore moves the page forward
 * before calling getNewes. A non-100 state or an error rolls the page back, so the failed page is
 * asked for again.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestStagePresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestStageView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.AsyncInterfaceTimer;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.config.UserConfig;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class FindGuestStagePresenterImpl extends FindGuestStagePresenter {
    private static final String TAG = FindGuestStagePresenterImpl.class.getName();

    private FindGuestStageViewModel mFindGuestStageViewModel;
    private FindGuestStageView mFindGuestStageView;
    /**
     * Starts at 1; loadMore raises it, a user refresh resets it, and rollBackPage lowers it but
     * never below 1.
     */
    private int page = 1;

    public FindGuestStagePresenterImpl(FindGuestStageView view) {
        this.mFindGuestStageView = view;
    }

    @Override
    public void initData(Bundle bundle) {
        // First load starts after a short delay
        addSubscription(AsyncHelper.postDelayed(300, new AsyncInterfaceTimer<Object>() {
            @Override
            public void onNext(Object s) {
                // The check skips the first load when onDestroy cleared the view before the delay
                // ran out.
                if (mFindGuestStageView != null) {
                    mFindGuestStageView.initAdapter();
                    mFindGuestStageView.startRefresh();
                    // false keeps the current page, which is still 1 on this first load.
                    getNewes(false);
                }
            }
        }));
    }

    /**
     * Rewinds only if no newer call has changed the page since the request began. For example,
     * loadMore raises page from 2 to 3 and the request fails, so page goes back to 2. If a user
     * refresh has already set page to 1, then page is no longer 3 and stays 1. A failed request
     * for page 1 is never rewound.
     */
    private void rollBackPage(int requestPage) {
        if (page == requestPage && requestPage > 1) {
            page = requestPage - 1;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base class cleanup; the callbacks and getNewes check for null before
        // using the view.
        mFindGuestStageView = null;
    }

    @Override
    public void getNewes(final boolean isUserRefresh) {
        // Without a view, no request is made and the page field is not touched here.
        if (mFindGuestStageView != null) {
            if (isUserRefresh) {
                // A user refresh always starts over from the first page, discarding any pages
                // loadMore added.
                page = 1;
            }
            // The same captured value is later passed to rollBackPage, which compares it with the
            // field to see whether a newer call has changed the page.
            final int requestPage = page;
            addSubscription(new AsyncHelper<ResponseParseBean<Group<FindGuestStageViewModel>>>()
                    .async(new AsyncInterface<ResponseParseBean<Group<FindGuestStageViewModel>>>() {
                        @Override
                        public void onBackground(UIHandler<ResponseParseBean<Group<FindGuestStageViewModel>>> uiHandler) {
                            Map<String, Object> params = new HashMap<String, Object>();
                            // The page taken when getNewes was called is sent, so a later change
                            // to the field does not affect this request.
                            params.put("page", requestPage);

                            ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getStageListUrl(), params);
                            if (responseBean.getState() == 100) {
                                if (responseBean.getResponse() != null) {
                                    // The response is saved with the current time through
                                    // UserConfig, only for state 100 with a non-null response.
                                    UserConfig.getInstance().setDepositInfo(System.currentTimeMillis(), responseBean.getResponse());
                                }
                            }
                            // A null response or a missing "stages" key gives null, which the
                            // check below turns into an empty group.
                            JSONArray stagesArray = responseBean.getResponse() != null ? responseBean.getResponse().optJSONArray("stages") : null;

                            Group<FindGuestStageViewModel> findGuestStageViews = new Group<>();
                            // The group is emitted even when empty, so setData on state 100 can
                            // receive zero stages.
                            if (stagesArray != null && stagesArray.length() > 0) {
                                for (int i = 0; i < stagesArray.length(); i++) {
                                    FindGuestStageViewModel findGuestStageViewModel = FindGuestStageViewModel.parse(stagesArray.optJSONObject(i));
                                    findGuestStageViews.add(findGuestStageViewModel);
                                }
                            }
                            ResponseParseBean<Group<FindGuestStageViewModel>> data = new ResponseParseBean<>(responseBean, findGuestStageViews);
                            uiHandler.onNext(data);
                            uiHandler.onCompleted();
                        }

                        @Override
                        public void onNext(ResponseParseBean<Group<FindGuestStageViewModel>> data) {
                            // The rollback runs before the view check, so the page is corrected
                            // even if the view has already been destroyed.
                            if (data.responseBean.getState() != 100) {
                                rollBackPage(requestPage);
                            }
                            if (mFindGuestStageView != null) {
                                // State 100 passes the parsed stages to setData, 301 shows the
                                // server's info text, and any other state shows the generic
                                // unknown error string.
                                switch (data.responseBean.getState()) {
                                    case 100:
                                        mFindGuestStageView.setData(data.entity);
                                        break;
                                    case 301:
                                        mFindGuestStageView.showToast(data.responseBean.getInfo());

                                        break;
                                    default:
                                        mFindGuestStageView.showToast(R.string.unknown_err);
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            if (mFindGuestStageView != null) {
                                // onBackground calls onCompleted right after onNext, so the
                                // refresh indicator stops once the page has been handled.
                                mFindGuestStageView.stopRefresh();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // An error rewinds the page in the same way as a non-100 state, before
                            // the message and the stop of the refresh indicator.
                            rollBackPage(requestPage);
                            if (mFindGuestStageView != null) {
                                mFindGuestStageView.showToast(R.string.unknown_err);
                                mFindGuestStageView.stopRefresh();
                            }
                        }
                    }));
        }
    }

    @Override
    public void loadMore() {
        // The page is put back if the request fails, so the next loadMore asks for the same page
        // again.
        page++;
        // For example, with page at 2 this call requests page 3; on success page stays at 3, so
        // the following loadMore asks for page 4.
        getNewes(false);


    }
}
