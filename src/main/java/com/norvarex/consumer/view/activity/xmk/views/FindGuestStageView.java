/*
 * Unlike FindGuestStageActiveView, initAdapter takes no data here; rows arrive separately through
 * setData as a Group of FindGuestStageViewModel, alongside the refresh start and stop calls.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

/**
 * This Group comes from com.norvarex.consumer.model, not the adapter Group.
 */
public interface FindGuestStageView extends BaseView {
    void initAdapter();

    void startRefresh();

    void stopRefresh();

    void setData(Group<FindGuestStageViewModel> pageModels);
}
