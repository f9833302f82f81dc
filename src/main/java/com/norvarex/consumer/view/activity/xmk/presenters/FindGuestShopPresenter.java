/*
 * Abstract presenter with one list fetch, filtered by an int type and an int id.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class FindGuestShopPresenter extends BasePresenter{
    public FindGuestShopPresenter() {
    }
    public abstract void getFindGuestShopList(int type,int id);
}
