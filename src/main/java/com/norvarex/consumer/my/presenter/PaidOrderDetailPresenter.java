/*
 * Declares the user actions a paid-order detail screen's presenter must handle, on top of
 * BasePresenter's lifecycle; PaidOrderDetailPresenterImpl supplies the working code.
 */
package com.norvarex.consumer.my.presenter;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class PaidOrderDetailPresenter extends BasePresenter {

    /** 点击头部,跳转商家详情 */
    public abstract void sellerInfoClick();

    /** 按钮点击处理 */
    public abstract void handleBtnClick();

    /** 确定退款 */
    public abstract void ensureRefund();

    /** 取消申请退款 */
    public abstract void cancelRefund(String reason);

    /** 刮刮乐点击 */
    public abstract void guaguaClick();

}
