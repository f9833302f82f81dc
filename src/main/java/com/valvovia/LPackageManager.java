/*
 * Reads the app's own version name from the package manager.
 */
package com.valvovia;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 推送登录时上报的应用版本
 */
public class LPackageManager {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup gives an empty string, not null.
			return "";
		}
	}
}
