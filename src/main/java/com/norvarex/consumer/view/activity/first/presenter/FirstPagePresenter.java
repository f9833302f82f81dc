/*
 * Base presenter contract for fetching home page data for a city.
 */
package com.norvarex.consumer.view.activity.first.presenter;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class FirstPagePresenter extends BasePresenter {
    public abstract void getFirstData(String city);
}
