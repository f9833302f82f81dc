/*
 * Presenter contract whose only operation fetches the newest comments.
 */
package com.norvarex.consumer.view.market.presenter;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class SendCommentPresenter extends BasePresenter {

    public abstract void getNewestComment();

}
