/*
 * Declares callbacks for progress and data dialogs, compressed-image results keyed by index and
 * path, submission results, and two jumps, one of which carries an order id, a payment type and an
 * amount.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.xmk.base.view.BaseView;

public interface FindGuestShopEditView extends BaseView {

    void showProgressDialog();

    @Override
    void dismissProgressDialog();

    void submitSuccess(Boolean finishPage);

    void jumpToBuySAAS();

    void jumpToPay(String orderid, String paymenttype, Double amount);

    void compressSuccess(int index, String path);

    void showDataDialog(String text);

    void setDialogProgress(int progress);

    void dismissDataDialog();

    void showSuccessDialog();
}
