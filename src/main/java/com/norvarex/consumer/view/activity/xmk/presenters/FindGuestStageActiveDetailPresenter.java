/*
 * Abstract presenter that takes a string id both to load detail data and to join an active item.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class FindGuestStageActiveDetailPresenter extends BasePresenter{

    public FindGuestStageActiveDetailPresenter() {

    }

    public abstract void getData(String id);

    public abstract void joinActive(String id);
}
