/*
 * Abstract paged presenter over XMKHotPersonViewModel.Ranks rows.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKHotPersonViewModel;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;

/**
 * Opening a partner page takes a row position rather than a row object. toMyRankPosition takes no
 * argument.
 */
public abstract class XMKHotPersonPresenter extends BasePagingPresenter<XMKHotPersonViewModel.Ranks> {


    /*获取最新热门会员*/
    public abstract void getNewestHotPersons(boolean showDialog);

    /*加载更多会员*/
    public abstract void loadMorePerson();

    /*点击会员item进入伙伴主页*/
    public abstract void toXMKPartnerHomeActivity(int position);

    /*查看我的排名*/
    public abstract void toMyRankPosition();
}
