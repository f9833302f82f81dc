/*
 * Declares a refreshable list whose adapter is created with the FindGuestStageActiveViewModel
 * Group itself, so data arrives through initAdapter instead of a separate setData call.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageActiveViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

/**
 * This Group comes from com.norvarex.consumer.model, not the adapter Group.
 */
public interface FindGuestStageActiveView extends BaseView {
    void initAdapter(Group<FindGuestStageActiveViewModel> pageModels);

    void startRefresh();

    void stopRefresh();
}
