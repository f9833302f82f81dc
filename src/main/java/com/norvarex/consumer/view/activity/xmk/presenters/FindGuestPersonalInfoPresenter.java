/*
 * Abstract presenter that submits a name and phone through subsimtInfo and fetches personal info.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class FindGuestPersonalInfoPresenter extends BasePresenter{


    public abstract void subsimtInfo(String name, String phone);

    public abstract void getPersonalInfo();
}
