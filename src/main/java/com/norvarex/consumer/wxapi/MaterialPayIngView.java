/*
 * Callbacks for the paying screen: supply the order id, then take a success or failure result.
 */
package com.norvarex.consumer.wxapi;

import com.norvarex.consumer.xmk.base.view.BaseView;

public interface MaterialPayIngView extends BaseView {
    //从本地内存中获取代付款订单号
    String getOrderId();

    //去支付成功页
    void toMaterialPayPaySuccess();

    //去支付失败页
    void toMaterialPayFail();
}
