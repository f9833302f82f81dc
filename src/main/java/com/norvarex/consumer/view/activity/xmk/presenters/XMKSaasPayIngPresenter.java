/*
 * Abstract presenter contract that adds a required queryPayResult operation on top of
 * BasePresenter.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class XMKSaasPayIngPresenter extends BasePresenter {

    public abstract void queryPayResult();

}
