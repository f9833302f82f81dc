/*
 * Abstract presenter with one getData call that takes a phone string as its only query input.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class FindGuestStageOtherPresenter extends BasePresenter{

    public FindGuestStageOtherPresenter() {
    }

    public abstract void getData(String phoneStr);
}
