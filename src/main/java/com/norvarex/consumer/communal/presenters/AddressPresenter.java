/*
 * Presenter contract for the address picker, adding a hook called when a list item is chosen.
 */
package com.norvarex.consumer.communal.presenters;

import com.norvarex.consumer.communal.bean.AddressInfoBean;
import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class AddressPresenter extends BasePresenter {
    public abstract void itemSelect(AddressInfoBean bean);
}
