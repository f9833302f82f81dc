/*
 * View contract for an order screen: it supplies the order id, receives the parsed order data, and
 * is told when a cancel or a pick-up confirmation succeeds.
 */
package com.norvarex.consumer.view.market.view;

import com.norvarex.consumer.view.market.viewmodel.IntegralOrderViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface IntegralOrderView extends BaseView {
    String getOrderId();

    void setData(IntegralOrderViewModel integralOrderViewModel);

    void cancelOrderSuccess();

    void pickUpConfirmSuccess();
}
