/*
 * Adds one no-argument callback, finishFindGuestMaker, to BaseView.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.xmk.base.view.BaseView;

public interface FindGuestMakerView extends BaseView {
    void finishFindGuestMaker();
}
