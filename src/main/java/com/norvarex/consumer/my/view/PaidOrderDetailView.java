/*
 * Screen callbacks the paid-order detail presenter drives: showing loaded details, opening the
 * seller or scratch-card page, and starting a refund application or cancellation; toasts come from
 * BaseView.
 */
package com.norvarex.consumer.my.view;

import com.norvarex.consumer.my.viewmodel.PaidOrderDetailViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface PaidOrderDetailView extends BaseView {

    /** 跳转到商家详情 */
    void toBusinessDetailActivity(String sellerId);

    /** 录入信息 */
    void update(PaidOrderDetailViewModel viewModel);

    /** 取消退款 */
    void cancelRefund();

    /** 申请退款 */
    void applyRefund();

    /** 前往刮刮乐 */
    void toGuagua(String shareUrl, String shareTitle, String shareContent, String orderId, String guaguaUrl);

}
