/*
 * Shows a confirm/cancel dialog sized from the screen width. Its text depends on status, and for
 * the confirm case it mentions the integralMust points. Both buttons report to an
 * AlertClickListener and then close the dialog.
 */
package com.norvarex.consumer.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.ScreenUtils;

public class XMKAskForWXDialog {

    public void showConfirmCancelDlg(Activity context, String integralMust, int status, final AlertClickListener clickListener) {

        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        // Returns without showing anything if the activity is finishing, and the created dialog is
        // simply dropped.
        if (context.isFinishing()) {
            return;
        }

        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would otherwise replace the custom one.
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(false);
        mStatus = status;

        Window window = dlg.getWindow();
        // The box is 80% of the screen width, and its height is two thirds of that; on a 1080 px
        // screen that gives 864 by 576 px.
        int width = ScreenUtils.getScreenWidth(XmnConsumerApplication.getApplication()) * 8 / 10;
        int height = width * 2 / 3;

        // 加载布局文件
        window.setContentView(R.layout.dlg_xmk_ask_wx);

        // 设置控件大小
        LinearLayout llAlertConfrim = (LinearLayout) window.findViewById(R.id.ll_alert_confirm);
        llAlertConfrim.getLayoutParams().width = width;
        llAlertConfrim.getLayoutParams().height = height;

        TextView tvIntegralNoEnough = (TextView) window.findViewById(R.id.tv_integral_not_enough);
        LinearLayout llIntegralEnough = (LinearLayout) window.findViewById(R.id.ll_integral_enough);
        TextView tvAlertontent = (TextView) window.findViewById(R.id.tv_alert_content);

        // Status 1 shows the cost prompt and status 2 shows the not-enough message; any other
        // value shows neither section.
        if (mStatus == WXCHATNO_CONFIRM) {

            llIntegralEnough.setVisibility(View.VISIBLE);
            tvAlertontent.setText("付费" + integralMust + "积分索要他的微信号?");
        } else if (mStatus == WXCHATNO_FAIL) {

            tvIntegralNoEnough.setVisibility(View.VISIBLE);
        }

        // 设置取消按钮相关
        View tvAlertCancel = window.findViewById(R.id.tv_alert_cancel);
        tvAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the dialog is dismissed and must not be null.
                clickListener.OnAlertCancelListener();
                dlg.dismiss();
            }
        });
        // 设置确定按钮相关
        View tvAlertConfirm = window.findViewById(R.id.tv_alert_confirm);
        tvAlertConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.OnAlertConfirmlListener();
                dlg.dismiss();
            }
        });
    }

    private int mStatus = -1;
    public final static int WXCHATNO_CONFIRM = 1;
    public final static int WXCHATNO_FAIL = 2;

    public interface AlertClickListener {
        void OnAlertCancelListener();

        void OnAlertConfirmlListener();
    }

}
