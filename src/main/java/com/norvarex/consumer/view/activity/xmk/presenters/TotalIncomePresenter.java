/*
 * Abstract paged presenter for income rows. TotalIncomeFragment uses the refresh without dates and
 * loadMoreTotalIncome, while an overload takes start and end date strings to limit the range.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.view.activity.xmk.viewmodel.TotalIncomeViewModel;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;

public abstract class TotalIncomePresenter extends BasePagingPresenter<TotalIncomeViewModel>{

    /*获取最新收益*/
    public abstract void getNewestTotalIncome(boolean showDialog);

    /*获取最新收益的一个时间段*/
    public abstract void getNewestTotalIncome(boolean showDialog, String startDate, String endDate);

    /*加载更多收益详情*/
    public abstract void loadMoreTotalIncome();

    /**
     * These are period codes 0 to 3 and status codes 1 and 2. The groups overlap at 1, so a value
     * alone does not tell which group it belongs to.
     */
    public static final int TYPE_TOTALINCOME = 0;
    public static final int TYPE_MOUTHINCOME = 1;
    public static final int TYPE_UPMOUTHINCOME = 2;
    public static final int TYPE_DIY = 3;
    public static final int TYPE_STATUS_YES = 1;
    public static final int TYPE_STATUS_NO = 2;
}
