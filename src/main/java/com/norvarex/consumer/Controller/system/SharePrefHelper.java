/*
 * Wraps one private SharedPreferences file, named by NAME, behind static getters and setters plus
 * a few session helpers. The constructor fills the static sp, so getInstance must run once before
 * any static set or get call, or those calls hit a null reference. Setters use commit, which
 * writes synchronously on the calling thread. Login state lives under CODE and UID: clearCode
 * empties them for certain server codes, and jumpLogin opens the login screen when CODE is empty.
 */
package com.norvarex.consumer.Controller.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.norvarex.consumer.view.activity.UserLoginActivity;

public class SharePrefHelper {
	public static final String NAME = "xmn_userInfo";
	/**
	 * Static and set only by the constructor, which getInstance calls at most once.
	 */
	private static SharedPreferences sp;
	private static SharePrefHelper mPreferencesHelper;
	
	public static final String CODE = "code";
	public static final String UID = "uid";

	public static final String BID = "bid";
	public static final String AREA = "area";
	public static final String SERIES = "series";
	public static final String ISACCESS = "isAccess";
	public static final String USERTYPE = "usertype";
	
	public static final String VERSION_URL = "version_url";
	public static final String MUSTUPDATE = "mustupdate";
	public static final String CONTENT = "content";
	
	public static final String DATE = "date";
	
	/**获取乞丐版的开始页*/
	public static final String START_PIC = "start_pic";
	
	public static final String TIXIAN = "withdraw";
	
	public static final String FIRST_REGIONALSET = "first_regionalset";
	public static final String FIRST_REGIONALSET_ID = "first_regionalset_id";
	
	public static final String IS_HOME = "home";
	
	private static final String VERSION_CODE = "vesion_code";
	public static final String IS_UPDATE = "is_update";
	
	
	public static final String CITY_ID = "city_id";
	public static final String CITY_NAME = "city_name";
	
	public static final String SAAS_ORDER_ID = "saas_order_id";
	public static final String SAAS_ORDER_TYPE = "saas_order_type";
	
	public static final String ORDER_ID = "order_id";
	public static final String ORDER_TYPE = "order_type";
	
	/**
	 * These use the same key strings as ORDER_ID and ORDER_TYPE, so both pairs read and write the
	 * same stored entries.
	 */
	public static final String SPECIAL_ORDER_ID = "order_id";
	public static final String SPECIAL_ORDER_TYPE = "order_type";
	
	/**开启and关闭wifi*/
	public static final String ON_OFF_WIFI = "on_off_wifi";
	
	/**是否开启摇晃声音*/
	public static final String SHAKE_SOUND = "shake_sound";
	
	/**摇一摇次数*/
	public static final String SHAKE_COUNT = "shake_count";
	public static final String SHAKE_DATE = "shake_date";
	
	
	public static final String MATERIAL_ORDER_ID = "material_order_id";
	public static final String MATERIAL_ORDER_TYPE = "material_order_type";
	/**是否开启省流模式 **/
    public static final String OFF_IMAGE="off_image";//false：没选中，true：选中
	public static final String OFF_IMAGE_BTN="off_image_btn";


	private SharePrefHelper() {
		
	}
	
	private SharePrefHelper(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * 单例
	 * @param context
	 * @return
	 */
	public static synchronized SharePrefHelper getInstance(Context context) {
		
		// Only the first caller's context opens the file; contexts passed later are ignored.
		if (mPreferencesHelper == null) {
			mPreferencesHelper = new SharePrefHelper(context);
		}
		
		return mPreferencesHelper;
	}
	
	public static void setString(String key, String val) {
		sp.edit().putString(key, val).commit();
	}
	
	public static void setInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
	
	public static void setLong(String key ,long value) {
		sp.edit().putLong(key, value).commit();
	}
	
	public static void setBoolean(String key,boolean is_value) {
		sp.edit().putBoolean(key, is_value).commit();
	}
	
	/**
	 * Missing keys give defaults: an empty string here, false for booleans, -1 for ints and 1 for
	 * longs.
	 */
	public static String getString(String key) {
		return sp.getString(key, "");
	}

	public static boolean getBoolean(String key) {
		return	sp.getBoolean(key, false);
	}
	
	public static int getInt(String key) {
		return sp.getInt(key, -1);
	}
	
	public static long getLong(String key) {
		return sp.getLong(key,1);
	}
	/**
	 * 根据版本号判断是否显示新特性
	 * @param context
	 * @return
	 */
	public static boolean isShowSurvyArticles(Context context) {
		boolean isShow = true;
		// WelcomeFragment stores the version code under this same key text. With nothing stored
		// the result is true. With 12 stored and a current version of 12 it is false, and any
		// mismatch stays true.
		String situation = SharePrefHelper.getString(SharePrefHelper.VERSION_CODE);
		if("".equals(situation)) {
			AppManager.getVersionCode(context);
			isShow = true;
		} else {
			String code = AppManager.getVersionCode(context)+"";
			Log.e("version", code+"======");
			if(code.equals(SharePrefHelper.getString(SharePrefHelper.VERSION_CODE))) {
				isShow = false;
			}
		}
		return isShow;
	}
	 
	/**
	 * 根据返回数据里的错误码进行相应的辅助
	 * @param code 错误码
	 */
	public static boolean clearCode(String code) {
		boolean isCode = false;
		
		// code must be non-null. A match on any of the four codes wipes CODE and UID and returns
		// true; any other code returns false and changes nothing.
		if (code.equals("710002") || code.equals("200022") ||
				code.equals("200023") || code.equals("200024")) {
			SharePrefHelper.setString(SharePrefHelper.CODE, "");
			SharePrefHelper.setString(SharePrefHelper.UID, "");
			isCode = true;
		}
		
		return isCode;
	}
	
	/**
	 * 判断是否需要跳转到登陆界面
	 */
	public static void jumpLogin(Context context) {
		// context must be an Activity. The login screen starts with request code 1, and that is
		// the code the caller's onActivityResult sees.
		if(getString(CODE).equals("")) {
			((Activity) context).startActivityForResult(new Intent(context,UserLoginActivity.class), 1);
		}
	}
}
