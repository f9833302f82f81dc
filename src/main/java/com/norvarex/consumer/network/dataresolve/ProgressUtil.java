/*
 * Wraps one cancelable ProgressDialog built for the given context; show sets its message and
 * displays it, and isShowing and dismiss ask and close that same dialog.
 */
package com.norvarex.consumer.network.dataresolve;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求时的加载框
 */
public class ProgressUtil {

    private ProgressDialog dialog;

    public ProgressUtil(Context context) {
        dialog = new ProgressDialog(context);
        // Cancelable, so the user can close the dialog with the back key without waiting for the
        // request.
        dialog.setCancelable(true);
    }

    public void show(String message) {
        dialog.setMessage(message);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
