/*
 * Declares a paged list of XMKMyPartnerViewModel.Friends rows and navigation to a partner home by
 * int id. loadXmerExchange takes an Applys model with its own noMoreData flag, separate from
 * stopLoadMore.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKMyPartnerViewModel;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface XMKMyPartnerView extends BaseView {

    void initAdapter();

    void setData(Group<XMKMyPartnerViewModel.Friends> friends);

    void startRefresh();

    void stopRefresh();

    void stopLoadMore(boolean enable);

    void loadXmerExchange(XMKMyPartnerViewModel.Applys data, boolean noMoreData);


    void toMyPartnerHomeActivity(int id);
}
