/*
 * View contract with one method that accepts a CityListViewModel, the type that
 * CityListViewModel.parse builds from JSON.
 */
package com.norvarex.consumer.view.market.view;

import com.norvarex.consumer.view.market.viewmodel.CityListViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface CityListView extends BaseView{
    void showCityList(CityListViewModel cityListViewModel);
}
