/*
 * Adds withDrawSuccess, a no-argument callback, and a getter that hands out an
 * XMKWithdraawalViewModel.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKWithdraawalViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

/**
 * 提现
 */

public interface XMKWithdraawalView extends BaseView {

    void withDrawSuccess();

    XMKWithdraawalViewModel getwithDrawViewModel();
}
