/*
 * View contract for the home page: it receives the parsed home model through setData.
 */
package com.norvarex.consumer.view.activity.first.view;

import com.norvarex.consumer.view.activity.first.viewmodel.FirstPageViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface FirstPageView extends BaseView {
    void setData(FirstPageViewModel firstPageViewModel);
}
