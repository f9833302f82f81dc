/*
 * Shows a success dialog over the reused paying layout and closes the activity when the user
 * confirms. It loads no data and sets no listeners of its own.
 */
package com.norvarex.consumer.wxapi;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.widget.MaterialPaySuccessDialog;
import com.norvarex.consumer.xmk.base.BaseActivity;

public class MaterialPaySuccessActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_material_pay_ing;
    }

    @Override
    protected void initViews() {
        // Created in initViews, so the dialog opens as soon as the views are set up. Its confirm
        // callback finishes this activity.
        MaterialPaySuccessDialog materialPaySuccessDialog = new MaterialPaySuccessDialog();
        materialPaySuccessDialog.showConfirmCancelDlg(this, new MaterialPaySuccessDialog.AlertClickListener() {
            @Override
            public void OnConfirmlListener() {
                finish();
            }

        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }
}
