/*
 * Abstract presenter whose only declared duty is a payment-result query. Nothing that identifies
 * the order is passed in.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class MaterialPayPresenter extends BasePresenter{

    //查询订单支付结果
    public abstract void queryPayResult();
}
