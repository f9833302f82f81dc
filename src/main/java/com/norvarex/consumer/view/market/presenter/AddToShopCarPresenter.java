/*
 * Presenter contract for adding one product, given its id, to the cart.
 */
package com.norvarex.consumer.view.market.presenter;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class AddToShopCarPresenter extends BasePresenter {

    public abstract void addToShopCard(long pid);

}
