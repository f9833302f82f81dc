/*
 * Shows and hides the soft keyboard through the Activity's InputMethodManager. Closing needs a
 * window token from a view. Opening focuses the EditText and then requests the keyboard in a
 * posted Runnable.
 */
package com.norvarex.consumer.model.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开与关闭
 */
public class SoftInputUtils {

	private static InputMethodManager imm(Activity activity) {
		return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 关闭当前获得焦点的输入框的软键盘
	 */
	public static void closeSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		// Without a focused view there is no window token to hide against, so nothing happens.
		if (view != null) {
			imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 关闭指定输入框的软键盘
	 */
	public static void closeSoftInput(EditText editText, Activity activity) {
		imm(activity).hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 输入框获取焦点并打开软键盘，hint不为空时设为提示文字
	 */
	public static void openSoftInput(EditText editText, Activity activity, String hint) {
		// An empty or null hint keeps the EditText's current hint.
		if (!TextUtils.isEmpty(hint)) {
			editText.setHint(hint);
		}
		openSoftInputs(editText, activity);
	}

	/**
	 * 输入框获取焦点并打开软键盘
	 */
	public static void openSoftInputs(final EditText editText, final Activity activity) {
		// Both focus flags are set first, because requestFocus does nothing on a view that is not
		// focusable in the current mode.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// 窗口可能还没拿到焦点（如刚从其他页面返回），等到下一次消息循环再弹出
		editText.post(new Runnable() {
			@Override
			public void run() {
				// SHOW_IMPLICIT is a weak request, and the system may decline it when the user did
				// not ask for input directly.
				imm(activity).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
}
