/*
 * Typed accessors for the push state shared by the application, receiver, manager and client, each
 * stored through LSharedPManager. Every key is passed both as the preferences file name and as the
 * entry key, so each value lives in its own file. Unset values read as an empty string, 0 or
 * false. The receiver treats these as not connected, not enabled, no user and an unknown app type.
 */
package com.valvovia;

import android.content.Context;

public class LPushUser {

	/**
	 * Holds whether the WebSocket is open: true after LPushClient.onOpen, false after a close, an
	 * error, LPushManager.close and setReceiver.
	 */
	public static final String SOCKET_STATE = "login_state".intern();// 通道开启状态

	private static String USER_ID = "user_id".intern();// 用户ID
	private static String USER_CODE = "user_code".intern();// 用户code
	private static String GET_HOST_URL = "GET_HOST_URL".intern();// 请求的地址
	private static String SOCKET_HOST = "socket_host".intern();// Socket通道IP地址
	private static String SOCKET_ENABLE="SOCKET_ENABLE".intern();//socket开启的状态
	public static String APP_TYPE = "APP_TYPE".intern();// app类型
	public static String OPEN_TIME = "OPEN_TIME".intern();// 开启时间
	
	private static String LOG = "log".intern();// 日志

	private static String CONNECT_REFUSED="CONNECT_REFUSED".intern();//链接拒绝

	/** 是否链接成功 */
	public static void saveSocket(Context c, boolean open) {
		LSharedPManager.saveBoolean(c, SOCKET_STATE, SOCKET_STATE, open);
	}

	public static boolean getSocket(Context c) {
		return LSharedPManager.getBoolean(c, SOCKET_STATE, SOCKET_STATE);
	}

	/** 保存用户id */
	public static void saveUserID(Context context, int id) {
		LSharedPManager.saveInt(context, USER_ID, USER_ID, id);
	}

	/** 返回用户id */
	public static int getUserID(Context context) {
		return LSharedPManager.getInt(context, USER_ID, USER_ID);
	}

	/** 保存用户的code */
	public static void saveUserCode(Context context, String u_code) {
		LSharedPManager.saveString(context, USER_CODE, USER_CODE, u_code);
	}

	/** 获取用户code */
	public static String getUserCode(Context context) {
		return LSharedPManager.getString(context, USER_CODE, USER_CODE);
	}

	/** 保存请求url */
	public static void saveSocketUrl(Context context, String u_url) {
		LSharedPManager.saveString(context, GET_HOST_URL, GET_HOST_URL, u_url);
	}

	/** 获取请求url */
	public static String getSocketUrl(Context context) {
		return LSharedPManager.getString(context, GET_HOST_URL, GET_HOST_URL);
	}

	/** 保存Socket请求的地址 */
	public static void saveSocketIPHost(Context context, String host) {
		LSharedPManager.saveString(context, SOCKET_HOST, SOCKET_HOST, host);
	}

	/** 获取Socket请求的地址 */
	public static String getSocketIPHost(Context context) {
		return LSharedPManager.getString(context, SOCKET_HOST, SOCKET_HOST);
	}
	
	/** 保存Socket开启状态 */
	public static void saveSocketEnable(Context context, boolean enable) {
		LSharedPManager.saveBoolean(context, SOCKET_ENABLE, SOCKET_ENABLE, enable);
	}

	/** 获取Socket开启状态 */
	public static boolean getSocketEnable(Context context) {
		return LSharedPManager.getBoolean(context, SOCKET_ENABLE, SOCKET_ENABLE);
	}
	
	/** 保存App类型 */
	public static void saveAppType(Context c, int app_type) {
		LSharedPManager.saveInt(c, APP_TYPE, APP_TYPE, app_type);
	}

	/** app类型 */
	public static int getAppType(Context c) {
		// Returns 0 when unset, which matches none of the types 1, 3 or 4 that LPullReceiver
		// connects for.
		return LSharedPManager.getInt(c, APP_TYPE, APP_TYPE);
	}
	
	
	/** 保存当前开启时间 */
	public static void saveOpenTime(Context c, String d) {
		// Every caller stores a yyyy-MM-dd HH:mm:ss string here; LPullReceiver measures elapsed
		// time from it.
		LSharedPManager.saveString(c, OPEN_TIME, OPEN_TIME, d);
	}

	/** 获取当前开启时间 */
	public static String getOpenTime(Context c) {
		return LSharedPManager.getString(c, OPEN_TIME, OPEN_TIME);
	}
	
	
	/** 是否开启日志LOG */
	public static void SAVELOG(Context c, boolean open) {
		LSharedPManager.saveBoolean(c, LOG, LOG, open);
	}

	/**
	 * Checked before each lpush log call; off by default.
	 */
	public static boolean GETLOG(Context c) {
		return LSharedPManager.getBoolean(c, LOG, LOG);
	}
	
	
	/** 是否拒绝链接 */
	public static void saveConnect(Context c, boolean open) {
		// True after a close whose reason contains Connection refused; cleared on open, in
		// setReceiver and once LPullReceiver's time threshold passes.
		LSharedPManager.saveBoolean(c, CONNECT_REFUSED, CONNECT_REFUSED, open);
	}

	public static boolean getConnectState(Context c) {
		return LSharedPManager.getBoolean(c, CONNECT_REFUSED, CONNECT_REFUSED);
	}
}
