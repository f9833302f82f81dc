/*
 * Submits a rating comment for a seller and a bid, reading every value from the attached view.
 * getNewestComment builds the request in the background, converts four rating-bar values to
 * doubles, and posts them to the comment URL. In onNext, state 100 calls submitSuccess and state
 * 334 shows the server's info text. Any other state gives no feedback, and an error shows the
 * generic unknown error text.
 */
package com.norvarex.consumer.view.market.presenter.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.market.presenter.SendCommentPresenter;
import com.norvarex.consumer.view.market.view.SendCommentView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.xmk.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：发表评论
 */
public class SendCommentPresenterImpl extends SendCommentPresenter {

    /**
     * Source of the seller id, bid and ratings, and target of the result callbacks. onDestroy sets
     * it to null.
     */
    private SendCommentView mSendCommentView;

    public SendCommentPresenterImpl(SendCommentView sendCommentView) {
        mSendCommentView = sendCommentView;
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
        mSendCommentView = null;
    }


    @Override
    public void getNewestComment() {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> handler) {
                Map<String, Object> params = new HashMap<>();
                // The view's getters are called inside onBackground, without the null check used
                // in onNext. A view must still be attached when the task starts.
                params.put("sellerid", mSendCommentView.getsellerId());
                params.put("bid", mSendCommentView.getbId());
                // Each rating goes through NumberUtils.parseDouble: fbranch from getTasteatingBar,
                // kbranch from getServiceRatingBar, jbranch from getFeatureRatingBar, and hbranch
                // from getEnvironmentRatingBar.
                params.put("fbranch", NumberUtils.parseDouble(mSendCommentView.getRatingRar().getTasteatingBar()));
                params.put("kbranch", NumberUtils.parseDouble(mSendCommentView.getRatingRar().getServiceRatingBar()));
                params.put("jbranch", NumberUtils.parseDouble(mSendCommentView.getRatingRar().getFeatureRatingBar()));
                params.put("hbranch", NumberUtils.parseDouble(mSendCommentView.getRatingRar().getEnvironmentRatingBar()));
                ResponseBean baseBean = XmnHttp.getInstance().doPost(Api.getCateCommentUrl(), params);
                handler.onNext(baseBean);
                handler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                if (mSendCommentView != null) {
                    switch (responseBean.getState()) {
                        case 100:
                            mSendCommentView.submitSuccess();
                            break;
                        // State 334 shows the server's info message. The switch has no default, so
                        // every other non-100 state ends silently.
                        case 334:
                            mSendCommentView.showToast(responseBean.getInfo());
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mSendCommentView != null) {
                    // Errors that reach onError show the generic unknown error string, if the view
                    // is still attached.
                    mSendCommentView.showToast(R.string.unknown_err);
                }
            }
        }));
    }
}
