/*
 * Presenter contract for one points order: loading its details, cancelling it, and confirming
 * pickup by order id.
 */
package com.norvarex.consumer.view.market.presenter;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class IntegralOrderPresenter extends BasePresenter {

    public abstract void loadOrderDetail();

    public abstract void CancelOrder(String bid);

    public abstract void pickUpConfirm(String bid);

}
