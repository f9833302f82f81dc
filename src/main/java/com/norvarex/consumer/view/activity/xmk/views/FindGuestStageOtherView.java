/*
 * Extends BaseView with one method that receives a whole FindGuestStageOtherViewModel to display.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageOtherViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface FindGuestStageOtherView extends BaseView {
    void initDatas(FindGuestStageOtherViewModel pageModel);
}
