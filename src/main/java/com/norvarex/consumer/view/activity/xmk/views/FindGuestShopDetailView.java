/*
 * Declares two callbacks beyond BaseView: initData takes a ResponseParseBean wrapping a
 * FindGuestShopDetailViewModel, and putSuccess takes no arguments.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopDetailViewModel;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface FindGuestShopDetailView extends BaseView {
    void initData(ResponseParseBean<FindGuestShopDetailViewModel> result);

    void putSuccess();
}
