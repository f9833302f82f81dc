/*
 * Declares operations for a refreshable list of DepositViewModel entries: preparing the adapter,
 * supplying a Group of items, and starting or stopping refresh.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.DepositViewModel;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface DepositView extends BaseView {

    void initAdapter();

    void setData(Group<DepositViewModel> comminites);

    void startRefresh();

    void stopRefresh();

}
