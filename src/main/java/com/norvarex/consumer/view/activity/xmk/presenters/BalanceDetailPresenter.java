/*
 * Abstract paged presenter for balance-detail rows; BalanceDetailFragment calls its newest-data
 * refresh and its next-page load.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.view.activity.xmk.viewmodel.BalanceDetailViewModel;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;

public abstract class BalanceDetailPresenter extends BasePagingPresenter<BalanceDetailViewModel>{

    /*获取最新余额明细*/
    public abstract void getNewestBalanceDetails(boolean showDialog);

    /*获取余额明细更多*/
    public abstract void getNextPageBalanceDetails();
}
