/*
 * Screen helpers: the display width in pixels, dp-to-pixel conversion rounded to nearest, and a
 * reflective check for SmartBar.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.os.Build;

/**
 * 屏幕尺寸相关工具
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dp2px(Context context, float dpVal) {
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 是否有魅族SmartBar：魅族固件的Build提供静态方法hasSmartBar()，其他设备没有
	 */
	public static boolean hasSmartBar() {
		try {
			// The method is looked up by reflection. Any failure, including a missing method,
			// gives false. A null result fails on unboxing and also gives false.
			return (Boolean) Build.class.getMethod("hasSmartBar").invoke(null);
		} catch (Exception e) {
			return false;
		}
	}
}
