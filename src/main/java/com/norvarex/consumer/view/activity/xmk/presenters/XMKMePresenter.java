/*
 * Abstract presenter with two no-argument duties: fetching member info and opening another screen.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class XMKMePresenter  extends BasePresenter{

    /*获取会员信息*/
    public abstract void getXMKCustomeInfo();

    /*进入XMK界面*/
    public abstract void toXMKActivity();
}
