/*
 * Adds one no-argument callback, finishFindGuestRelieve, to BaseView.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.xmk.base.view.BaseView;

public interface FindGuestRelieveView extends BaseView {
    void finishFindGuestRelieve();
}
