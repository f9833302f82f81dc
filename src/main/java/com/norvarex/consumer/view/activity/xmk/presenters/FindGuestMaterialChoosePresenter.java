package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

/**
 * Abstract presenter that pairs a refresh-or-load-more list with ordering steps.
 */
public abstract class FindGuestMaterialChoosePresenter extends BasePresenter{


    public abstract void getNewes(boolean showDialog);

    public abstract void loadMore();

    public abstract void createPayOrder();

    /**
     * Material id, mblno, address and remark are all passed as plain strings.
     */
    public abstract void buyMaterialorder(String materialid, String mblno, String address, String remark);
}
