/*
 * Presenter contract with one operation, loadSpecailDetail, that subclasses implement.
 */
package com.norvarex.consumer.view.market.presenter;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class SpecialDetailPresenter extends BasePresenter {

    public abstract void loadSpecailDetail();

}
