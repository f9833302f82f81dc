/*
 * Abstract presenter that exposes one argument-free relieve action for subclasses to implement.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class FindGuestRelievePresenter extends BasePresenter{
    public FindGuestRelievePresenter() {

    }

    public abstract void relieve();

}
