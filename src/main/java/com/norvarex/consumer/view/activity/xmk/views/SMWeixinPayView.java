/*
 * Adds to BaseView a QR code display from a Bitmap, the amount to pay as a double, and navigation
 * after payment.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import android.graphics.Bitmap;

import com.norvarex.consumer.xmk.base.view.BaseView;

/**
 * 微信支付
 */

public interface SMWeixinPayView extends BaseView {
    /**
     * 显示二维码
     * @param bmp
     */
    void showQRCode(Bitmap bmp);
    /**
     * 设置应付金额
     * @param amount
     */
    void setAmount(double amount);
    /**
     * 支付成功
     * @param orderSn
     */
    void toPaySuccessActivity(String orderSn);

    /**
     * showErrorDialog is overloaded: one form takes an int state and the next takes a String
     * storeId, so the argument type picks which one runs.
     */
    void showErrorDialog(int state);

    void showErrorDialog(String storeId);

    void toFindGuestShopActivity();
}
