/*
 * Abstract presenter that requires subclasses to implement submitPhone, which takes the phone
 * number as a string.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class FindGuestMakerPresenter extends BasePresenter{
    public FindGuestMakerPresenter() {
    }
    public abstract void submitPhone(String phone);
}
