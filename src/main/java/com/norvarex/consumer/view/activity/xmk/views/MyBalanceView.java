/*
 * Extends BaseView with a single update method taking a MyBalanceViewModel.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.MyBalanceViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface MyBalanceView extends BaseView {
    void update(MyBalanceViewModel model);
}
