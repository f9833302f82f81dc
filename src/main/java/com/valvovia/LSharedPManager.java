/*
 * Thin wrappers over SharedPreferences in which key1 names the preferences file and key2 the
 * entry. Every write uses commit, which writes synchronously, and its result is ignored; every
 * read supplies a default of "", false or 0 for absent entries.
 */
package com.valvovia;

import android.content.Context;
import android.content.SharedPreferences;

public class LSharedPManager {

	/** 获取String */
	public static String getString(Context context, String key1, String key2) {
		// MODE_MULTI_PROCESS makes getSharedPreferences recheck the file on disk, so values
		// written by another process of the app can be seen.
		SharedPreferences prefs = context.getSharedPreferences(key1,
				Context.MODE_MULTI_PROCESS);
		return prefs.getString(key2, "");
	}

	/** 设置String */
	public static void saveString(Context context, String key1, String key2,
			String value) {
		SharedPreferences prefs = context.getSharedPreferences(key1,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key2, value);
		edit.commit();
	}

	/** 获取Boolean */
	public static boolean getBoolean(Context context, String key1, String key2) {
		SharedPreferences prefs = context.getSharedPreferences(key1,
				Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean(key2, false);
	}

	/** 设置Boolean */
	public static void saveBoolean(Context context, String key1, String key2,
			boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(key1,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key2, value);
		edit.commit();
	}

	/** 获取Integer */
	public static int getInt(Context context, String key1, String key2) {
		SharedPreferences prefs = context.getSharedPreferences(key1,
				Context.MODE_MULTI_PROCESS);
		return prefs.getInt(key2, 0);
	}

	/** 设置Int */
	public static void saveInt(Context context, String key1, String key2,
			int value) {
		SharedPreferences prefs = context.getSharedPreferences(key1,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key2, value);
		edit.commit();
	}

	/** 获取Long */
	public static long getLong(Context context, String key1, String key2) {
		SharedPreferences prefs = context.getSharedPreferences(key1,
				Context.MODE_MULTI_PROCESS);
		return prefs.getLong(key2, 0);
	}

	/** 获取Float */
	public static float getDouble(Context context, String key1, String key2) {
		SharedPreferences prefs = context.getSharedPreferences(key1,
				Context.MODE_MULTI_PROCESS);
		// Reads and returns a float entry, defaulting to 0.
		return prefs.getFloat(key2, 0);
	}
}
