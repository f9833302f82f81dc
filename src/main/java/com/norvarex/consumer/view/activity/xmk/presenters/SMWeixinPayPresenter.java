/*
 * Abstract presenter with a QR-code display chosen by an int payType and a no-argument
 * confirmation handler, paidByXmk.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class SMWeixinPayPresenter extends BasePresenter{

    /**
     * 显示二维码
     */
    public abstract void showQRCode(int payType);

    /**
     * 确认付款按钮点击事件
     */
    public abstract void paidByXmk();

}
