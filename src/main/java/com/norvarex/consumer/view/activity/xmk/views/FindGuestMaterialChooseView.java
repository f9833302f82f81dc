/*
 * Declares the contract for a material-choosing and payment screen. The screen receives a Group of
 * FindGuestMaterialChooseViewModel items with two amount strings, order summary text and a
 * pay-type selection. It also exposes getters for the order number, payment type and mmamount. Two
 * callbacks each take a sign string for a payment call.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestMaterialChooseViewModel;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface FindGuestMaterialChooseView extends BaseView {
    void initAdapter();

    void setData(Group<FindGuestMaterialChooseViewModel> models, String amount, String mmamount);

    void selectPayType(String paymenttype, String paystyle);

    void setOrderData(String ordername, String mmname, String mmcount, String mmamount,String paystyle);

    void startRefresh();

    void stopRefresh();

    String getOrderSn();

    void callAlipay(String signStr);

    String getPaymenttype();

    String getMmamount();

    void callWXPay(String signStr);

    void upadtePrice();
}
