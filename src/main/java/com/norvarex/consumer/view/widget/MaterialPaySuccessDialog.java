/*
 * Shows a one-button success dialog over the given activity, 80% of the screen width wide and
 * two-thirds of that tall, and calls the listener when its finish button is tapped.
 */
package com.norvarex.consumer.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.ScreenUtils;

public class MaterialPaySuccessDialog {
    /**
     * Does nothing while the activity is finishing, so in that case the listener is never called.
     */
    public void showConfirmCancelDlg(Activity context, final AlertClickListener clickListener) {
        final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(context).create();
        if (!context.isFinishing()) {
            // setContentView comes after show(), once the AlertDialog has built its own content,
            // so the custom layout replaces it.
            dlg.show();
            dlg.setCanceledOnTouchOutside(true);
            // setCancelable(false) keeps the back key from dismissing the dialog.
            dlg.setCancelable(false);
            Window window = dlg.getWindow();
            //设置alertdialog宽为屏幕的4/5，高为宽的2/3
            int resetWidth = ScreenUtils.getScreenWidth(XmnConsumerApplication.getApplication()) * 8 / 10;
            int resetHeight = resetWidth * 2 / 3;
            window.setContentView(R.layout.dlg_material_success);
            LinearLayout llAlertConfrim = (LinearLayout)window.findViewById(R.id.ll_alert_confirm);
            llAlertConfrim.getLayoutParams().width = resetWidth;
            llAlertConfrim.getLayoutParams().height = resetHeight;
            //完成
            window.findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dialog is dismissed.
                    clickListener.OnConfirmlListener();
                    dlg.dismiss();
                }
            });
        }
    }
    
    public interface AlertClickListener {
        void OnConfirmlListener();
    }

}
