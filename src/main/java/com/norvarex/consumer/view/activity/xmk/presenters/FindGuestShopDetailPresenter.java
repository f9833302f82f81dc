/*
 * Abstract presenter with two calls keyed by the same kind of int id.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class FindGuestShopDetailPresenter extends BasePresenter{
    public FindGuestShopDetailPresenter() {
    }

    /**
     * Loads the detail for the given id.
     */
    public abstract void getFindGuestShopDetail(int id);

    /**
     * Puts material for the given id.
     */
    public abstract void putFindGuestShopMaterial(int id);
}
