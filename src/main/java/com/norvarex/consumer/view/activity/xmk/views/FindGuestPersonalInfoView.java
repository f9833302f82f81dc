/*
 * Extends BaseView with one method that receives a ResponseParseBean wrapping a
 * FindGuestPersonalInfoViewModel, rather than the bare model.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestPersonalInfoViewModel;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface FindGuestPersonalInfoView extends BaseView {
    void setData(ResponseParseBean<FindGuestPersonalInfoViewModel> jsonObject);
}
