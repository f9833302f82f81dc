/*
 * Extends BaseView with one navigation callback that takes an XMKMeViewModel.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKMeViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface XMKMeFramView extends BaseView {
    void toXMKActivity(XMKMeViewModel data);
}
