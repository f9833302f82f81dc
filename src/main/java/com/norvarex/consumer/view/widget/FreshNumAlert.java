/*
 * Shows an alert dialog for editing a quantity, prefilled with num and sized from the screen
 * width. Cancel calls the listener's cancel method and closes the dialog. Confirm parses the
 * entry: a valid int goes to the listener and the dialog closes, while anything else leaves the
 * dialog open. Nothing is shown if the Activity is finishing.
 */
package com.norvarex.consumer.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;

public class FreshNumAlert
{
	private InputMethodManager im;


	public void showConfirmDlg(final Activity context,int num, final AlertClickListener clickListener)
	{
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		if(!context.isFinishing())
		{
			// The dialog is shown first so the AlertDialog installs its own content;
			// window.setContentView below then replaces it with the custom layout.
			dlg.show();
			dlg.setCanceledOnTouchOutside(true);
			dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			Window window = dlg.getWindow();

			// The box is 80% of the screen width and two thirds of that high. For example, 1080
			// gives 864 wide and 576 high.
			int resetWidth = 8 * XmnConsumerApplication.screen_width/10;
			int resetHeight = 2*resetWidth/3;

			window.setContentView(R.layout.layout_fresh_num_alert);
			final NumberEditText tvContent = (NumberEditText) window.findViewById(R.id.et_num);
			tvContent.setNumber(num+"");
			LinearLayout llAlertConfrim = (LinearLayout)window.findViewById(R.id.ll_alert_confirm);
			llAlertConfrim.getLayoutParams().width = resetWidth;
			llAlertConfrim.getLayoutParams().height = resetHeight;
			window.findViewById(R.id.tv_alert_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// clickListener must not be null, because both buttons call it directly.
					clickListener.OnAlertCancelListener();
					dlg.dismiss();
				}
			});
			window.findViewById(R.id.tv_alert_confirm).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int number;
					try {
						// Empty text, non-digits or a value beyond the int range make parseInt
						// throw. The return then leaves the dialog open without calling the
						// listener.
						number = Integer.parseInt(tvContent.getNum());
					} catch (NumberFormatException e) {
						return;
					}
					clickListener.OnAlertConfirmlListener(number);
					dlg.dismiss();
				}
			});

		}
	}

	public interface AlertClickListener{
		/**
		 * 点击确定按钮
		 */
		public void OnAlertConfirmlListener(int number);
		/**
		 * 点击取消按钮
		 */
		public void OnAlertCancelListener();
	}
}
