package com.norvarex.consumer.xmk.base.view;

/**
 * MVP view base: the messages, progress dialog and login jump that every presenter may ask of its
 * screen. BaseActivity, BaseFragment and the other base screens already provide these methods.
 */
public interface BaseView {

    void showToast(String message);

    void showToast(int messageResId);

    void showToastLong(String message);

    void showToastLong(int messageResId);

    void showProgressDialog(String message);

    void dismissProgressDialog();

    void toLoginActivity();
}
