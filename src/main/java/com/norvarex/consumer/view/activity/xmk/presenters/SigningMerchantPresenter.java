/*
 * Abstract presenter with one submit call that takes the form view model and an int type.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.view.activity.xmk.viewmodel.SigningMerchantViewModel;
import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class SigningMerchantPresenter extends BasePresenter{

    //提交信息
    public abstract void submitInfo(SigningMerchantViewModel viewModel, int type);
}
