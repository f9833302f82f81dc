/*
 * Declares a newest-data fetch with a dialog flag and a load-more call, on the plain BasePresenter
 * with no paging base.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class DepositPresenter extends BasePresenter{

    /*获取最新提现详情*/
    public abstract void getNewestDeposit(boolean showDialog);

    /*加载更多数据*/
    public abstract void loadMoreDeposit();
}
