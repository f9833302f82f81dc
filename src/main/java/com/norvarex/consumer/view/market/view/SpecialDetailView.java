/*
 * View contract that supplies a bid string and receives a SpecialDetailViewModel to show.
 */
package com.norvarex.consumer.view.market.view;

import com.norvarex.consumer.view.market.viewmodel.SpecialDetailViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface SpecialDetailView extends BaseView{

    void setData(SpecialDetailViewModel viewModel);

    String getBid();
}
