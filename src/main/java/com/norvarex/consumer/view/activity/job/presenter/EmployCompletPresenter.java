/*
 * Presenter contract for the screen that submits the user's edited profile or résumé data.
 */
package com.norvarex.consumer.view.activity.job.presenter;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class EmployCompletPresenter extends BasePresenter {

    public abstract void submitUserInfo();


}
