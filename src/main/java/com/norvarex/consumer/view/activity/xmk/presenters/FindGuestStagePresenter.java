/*
 * Abstract presenter on the plain BasePresenter that declares a newest-data fetch with a dialog
 * flag and a load-more call.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class FindGuestStagePresenter extends BasePresenter{

    public FindGuestStagePresenter() {
    }

    public abstract void getNewes(boolean showDialog);

    public abstract void loadMore();
}
