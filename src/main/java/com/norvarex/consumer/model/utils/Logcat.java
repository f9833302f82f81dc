/*
 * Logs message at error level under TAG_LOG, prefixed with part of the object's class name.
 */
package com.norvarex.consumer.model.utils;

import android.util.Log;

public class Logcat {
	public static String TAG_LOG = "info";

	public static void print(Object ob, String message) {
		Log.e(TAG_LOG, ob.getClass().getName().substring(-2+ob.getClass().getName().toString().lastIndexOf(".")) + "==" + message);
	}

}
