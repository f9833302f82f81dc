/*
 * Declares operations for a paged list of BalanceDetailViewModel rows: adapter setup, supplying a
 * Group of rows, and controlling the refresh and load-more indicators.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.BalanceDetailViewModel;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface BalanceDetailView extends BaseView {

    void initAdapter();

    void setData(Group<BalanceDetailViewModel> orders);

    void startRefresh();

    void stopRefresh();

    void stopLoadMore(boolean enable);
}
