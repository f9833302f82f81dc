/*
 * Both dialog methods carry @Override, so BaseView declares them; the only new method here is
 * submitSuccess, which receives a Bundle.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import android.os.Bundle;

import com.norvarex.consumer.xmk.base.view.BaseView;

public interface SigningMerchantView extends BaseView {
    @Override
    void showProgressDialog(String s);

    @Override
    void dismissProgressDialog();

    void submitSuccess(Bundle result);
}
