/*
 * Presenter base for the logistics screen; it declares no operations beyond BasePresenter.
 */
package com.norvarex.consumer.view.market.presenter;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class SeeLogisticsPresenter extends BasePresenter {

}
