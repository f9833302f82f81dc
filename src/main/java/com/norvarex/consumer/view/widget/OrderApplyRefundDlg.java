/*
 * Shows a two-button refund-application dialog over the given activity, 80% of the screen width
 * wide and two-thirds of that tall. It routes cancel and confirm taps to the listener, each
 * followed by dismissing the dialog.
 */
package com.norvarex.consumer.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.ScreenUtils;

public class OrderApplyRefundDlg {
    public static final int WXCHATNO_CONFIRM = 1;
    public static final int WXCHATNO_FAIL = 2;
    private int mStatus = -1;

    /**
     * Nothing is shown, and no callback can happen, while the activity is finishing.
     */
    public void showDlg(Activity context, final AlertClickListener clickListener) {
        final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(context).create();
        if (!context.isFinishing()) {
            // The custom layout is set after show(), so it replaces the content the AlertDialog
            // builds.
            dlg.show();
            dlg.setCanceledOnTouchOutside(true);
            // setCancelable(false) keeps the back key from dismissing the dialog, so the buttons
            // are the way out.
            dlg.setCancelable(false);
            Window window = dlg.getWindow();
            //设置alertdialog宽为屏幕的4/5，高为宽的2/3
            int resetWidth = ScreenUtils.getScreenWidth(XmnConsumerApplication.getApplication()) * 8 / 10;
            int resetHeight = resetWidth * 2 / 3;
            window.setContentView(R.layout.order_apply_refund);
            LinearLayout llAlertConfrim = (LinearLayout)window.findViewById(R.id.ll_alert_confirm);
            llAlertConfrim.getLayoutParams().width = resetWidth;
            llAlertConfrim.getLayoutParams().height = resetHeight;
            window.findViewById(R.id.tv_alert_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In both handlers the listener runs first and the dialog is dismissed after
                    // it.
                    clickListener.OnAlertCancelListener();
                    dlg.dismiss();
                }
            });
            window.findViewById(R.id.tv_alert_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.OnAlertConfirmlListener();
                    dlg.dismiss();
                }
            });
        }
    }


    
    /**
     * Each tap calls exactly one of these, matching the button pressed.
     */
    public interface AlertClickListener {
        void OnAlertCancelListener();
        void OnAlertConfirmlListener();
    }

}
