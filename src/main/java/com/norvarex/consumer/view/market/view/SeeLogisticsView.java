/*
 * View contract that takes a SeeLogisticsListViewModel, the type built by
 * SeeLogisticsListViewModel.parse, for display.
 */
package com.norvarex.consumer.view.market.view;

import com.norvarex.consumer.view.market.viewmodel.SeeLogisticsListViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface SeeLogisticsView extends BaseView {
    void setData(SeeLogisticsListViewModel seeLogisticsListViewModel);
}
