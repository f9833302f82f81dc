/*
 * Declares a paged ranking list of XMKHotPersonViewModel.Ranks rows with a myPosition string,
 * sign-in info as two strings, and refresh and load-more controls. It also offers navigation to a
 * partner home by int id or to a rank position.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKHotPersonViewModel;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface XMKHotPersonView extends BaseView {

    void initAdapter();

    void showSignInfo(String signInDays, String xmerpoints);

    void setData(Group<XMKHotPersonViewModel.Ranks> lkRanks, String myPosition);

    void startRefresh();

    void stopRefresh();

    void stopLoadMore(boolean enable);

    void toMyPartnerHomeActivity(int id);

    void toMyRankPosition(String myRank);
}
