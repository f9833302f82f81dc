/*
 * Exposes string getters for user name, avatar, email and WX, plus one navigation callback.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.xmk.base.view.BaseView;

public interface XMKCompletInfoView extends BaseView {

    String getUserName();

    String getAvatar();

    String getEmail();

    void toXMKFindGuestActivity();

    String getWX();

}
