/*
 * Supplies an order id and offers one success and one failure navigation callback.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.xmk.base.view.BaseView;

public interface XMKSaasPayIngView extends BaseView {
    String getOrderId();

    void goXmkSaasPaySuccess();

    void goXmkSaasPayFail();
}
