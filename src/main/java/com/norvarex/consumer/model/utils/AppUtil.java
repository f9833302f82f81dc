/*
 * Shows a short Toast; like any Toast, it is normally called from the main thread.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用通用工具
 */
public class AppUtil {

	/**
	 * 弹出短时Toast提示
	 */
	public static void showToastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
