/*
 * Declares a paged income list. Rows come as a Group of TotalIncomeViewModel through setData,
 * while updateTopData takes the separate TotalIncomeListViewModel. Refresh and load-more controls
 * complete the contract.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.TotalIncomeListViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.TotalIncomeViewModel;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface TotalIncomeView extends BaseView {

    void initAdapter();

    void setData(Group<TotalIncomeViewModel> orders);

    void updateTopData(TotalIncomeListViewModel lists);

    void startRefresh();

    void stopRefresh();

    void stopLoadMore(boolean enable);
}
