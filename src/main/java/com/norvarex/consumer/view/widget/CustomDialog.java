/*
 * Builds a quantity dialog from a layout holding a NumberEditText and two text buttons. The
 * Builder setters only store values. create(number) inflates the layout, fills the field with the
 * start number, and wires the buttons to the stored listeners, so setters called after create do
 * not affect that dialog. Confirm parses the field first and keeps the dialog open if parsing
 * fails. A parsed value goes to the AlertClickListener, then to the positive listener, or the
 * dialog is dismissed if there is none.
 */
package com.norvarex.consumer.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvarex.consumer.R;

/**
 * Quantity dialog: a number field with plus and minus buttons, a confirm and a cancel button.
 * Built through {@link Builder}.
 */
public class CustomDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create.
     */
    private CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects the texts and listeners, then {@link #create(int)} builds the dialog around a start
     * quantity. Confirm hands the typed quantity to the AlertClickListener before the positive
     * listener runs; a field that holds no whole number leaves the dialog open.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private AlertClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The title, shown when the dialog theme has a title bar. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The hint of the number field while it is empty. */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setConfirmListenr(AlertClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public CustomDialog create(int number) {
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
            dialog.setContentView(layout);
            dialog.setTitle(title);
            // Touching outside dismisses the dialog without calling any listener.
            dialog.setCanceledOnTouchOutside(true);

            final NumberEditText numberView = (NumberEditText) layout.findViewById(R.id.et_num);
            // Start quantity; for example, create(3) shows "3".
            numberView.setNumber(String.valueOf(number));
            // The message becomes the hint, not body text.
            numberView.getNumView().setHint(message);

            TextView confirmView = (TextView) layout.findViewById(R.id.dialog_confirm);
            // Null or empty button text keeps the label from the layout.
            if (!TextUtils.isEmpty(positiveButtonText)) {
                confirmView.setText(positiveButtonText);
            }
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int value;
                    try {
                        // trim allows spaces around the number, so " 12 " gives 12. An empty
                        // field, "1.5" or a value beyond int range throws, and the tap does
                        // nothing.
                        value = Integer.parseInt(numberView.getNum().trim());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The quantity callback runs before the positive listener, so it receives the
                    // value even if that listener closes the dialog.
                    if (confirmListener != null) {
                        confirmListener.OnAlertConfirmlListener(value);
                    }
                    // With a positive listener set, nothing here dismisses the dialog; closing it
                    // is left to that listener.
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            TextView cancelView = (TextView) layout.findViewById(R.id.dialog_cancel);
            if (!TextUtils.isEmpty(negativeButtonText)) {
                cancelView.setText(negativeButtonText);
            }
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as confirm: with a negative listener set, that listener decides
                    // whether the dialog closes.
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Returned without being shown; the caller must call show().
            return dialog;
        }

        public interface AlertClickListener {
            /** Called with the confirmed quantity. */
            void OnAlertConfirmlListener(int number);
        }
    }
}
