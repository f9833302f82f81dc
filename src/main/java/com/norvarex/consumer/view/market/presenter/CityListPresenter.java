/*
 * Presenter contract with a single operation that loads the city list.
 */
package com.norvarex.consumer.view.market.presenter;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class CityListPresenter extends BasePresenter {

    public abstract void loadCityList();

}
