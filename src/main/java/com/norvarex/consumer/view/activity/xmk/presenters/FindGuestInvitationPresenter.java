/*
 * Abstract presenter whose one extra duty, getShareContent, subclasses must implement.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class FindGuestInvitationPresenter extends BasePresenter{

    /**
     * The constructor is empty, so all setup falls to subclasses.
     */
    public FindGuestInvitationPresenter() {

    }

    public abstract void getShareContent();
}
