/*
 * Abstract presenter that loads partner data and returns the phone number and WeChat price as
 * strings.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

/**
 * askForWX takes no arguments, so it must act on partner data the implementation already holds.
 */
public abstract class XMKPartnerHomePresenter extends BasePresenter {

    /*获取伙伴数据*/
    public abstract void loadPartnerData();

    /*索要微信(邀请微信)*/
    public abstract void askForWX();

    /*获取伙伴电话*/
    public abstract String getPhone();

    /*获取微信价格*/
    public abstract String getWeChatPrice();
}
