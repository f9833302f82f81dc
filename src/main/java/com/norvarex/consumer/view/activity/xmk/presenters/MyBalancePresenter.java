/*
 * Abstract presenter with a single no-argument click handler, zhuanchuClick.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class MyBalancePresenter extends BasePresenter{

    /*转出*/
    public abstract void zhuanchuClick();
}
