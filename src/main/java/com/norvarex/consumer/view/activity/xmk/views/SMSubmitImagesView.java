/*
 * Declares progress-dialog callbacks, per-image compression results keyed by index and path, a
 * success dialog, and a move to a shop list given a store id.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.xmk.base.view.BaseView;

/**
 * 申请商家 提交图片
 */

public interface SMSubmitImagesView extends BaseView {


    void toShopListActivity(String storeId);

    void showProgressDialog();

    @Override
    void dismissProgressDialog();

    void compressSuccess(int index, String path);

    void setDialogProgress(int progress);

    void showSuccessDialog();

}
