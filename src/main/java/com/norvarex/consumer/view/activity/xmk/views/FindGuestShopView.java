package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

/**
 * This Group comes from com.norvarex.consumer.model, not the adapter Group used by the other list
 * views.
 */
public interface FindGuestShopView extends BaseView {
    void initAdapter(Group<FindGuestShopViewModel.Sellers> sellers);

    void startRefresh();

    void stopRefresh();

}
