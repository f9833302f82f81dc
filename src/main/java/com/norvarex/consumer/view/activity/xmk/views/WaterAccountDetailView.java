/*
 * Declares a paged list with two data paths: rows arrive as a Group of WaterAccountDetailViewModel
 * through setData, and the separate WaterAccountDetailListViewModel goes to updateTopData. Refresh
 * and load-more controls complete the contract.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.WaterAccountDetailListViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.WaterAccountDetailViewModel;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface WaterAccountDetailView extends BaseView {

    void initAdapter();

    void setData(Group<WaterAccountDetailViewModel> orders);

    void updateTopData(WaterAccountDetailListViewModel lists);

    void startRefresh();

    void stopRefresh();

    void stopLoadMore(boolean enable);
}
