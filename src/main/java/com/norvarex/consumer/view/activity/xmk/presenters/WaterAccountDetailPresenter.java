/*
 * Abstract paged presenter for cash-flow rows, with a refresh that has an optional date range and
 * a load-more call.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.view.activity.xmk.viewmodel.WaterAccountDetailViewModel;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;

public abstract class WaterAccountDetailPresenter extends BasePagingPresenter<WaterAccountDetailViewModel>{

    /*获取最新流水*/
    public abstract void getNewestWaterAccount(boolean showDialog);

    /*获取最新流水的一个时间段*/
    public abstract void getNewestWaterAccount(boolean showDialog,String startData,String endData);

    /*加载更多流水*/
    public abstract void loadMoreWaterAccount();

    /**
     * These are the same four period codes, 0 to 3, with the same names as in
     * TotalIncomePresenter. They are separate constants, so changing one class's values leaves the
     * other unchanged.
     */
    public static final int TYPE_TOTALINCOME = 0;
    public static final int TYPE_MOUTHINCOME = 1;
    public static final int TYPE_UPMOUTHINCOME = 2;
    public static final int TYPE_DIY = 3;
}
