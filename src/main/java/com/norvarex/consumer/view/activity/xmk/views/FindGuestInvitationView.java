/*
 * Extends BaseView with one callback that receives a raw ResponseBean rather than a parsed model.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface FindGuestInvitationView extends BaseView {
    void setData(ResponseBean items);
}
