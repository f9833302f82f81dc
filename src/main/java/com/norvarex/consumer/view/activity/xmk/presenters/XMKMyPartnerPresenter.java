/*
 * Abstract paged presenter over XMKMyPartnerViewModel.Friends rows.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKMyPartnerViewModel;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;

/**
 * ApplyAgree and ApplyDisagree take no arguments, so the implementation must hold the pending
 * request. Opening a partner's page takes a row position.
 */
public abstract class XMKMyPartnerPresenter extends BasePagingPresenter<XMKMyPartnerViewModel.Friends> {


    /*获取我的合作伙伴*/
    public abstract void getMyPartner(boolean showDialog);

    /*加载更多合作伙伴*/
    public abstract void loadMoreMyPartner();

    /*同意申请*/
    public abstract void ApplyAgree();

    /*拒绝申请*/
    public abstract void ApplyDisagree();

    /*进入合作伙伴主页*/
    public abstract void toXMKPartnerHomeActivity(int position);
}
