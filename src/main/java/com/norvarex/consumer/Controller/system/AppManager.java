/*
 * Static helpers that read the installed package's version data, the device brand and model, and
 * the telephony device id. Both version lookups go through getPackageInfo, which turns an unknown
 * package into null.
 */
package com.norvarex.consumer.Controller.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 应用与设备信息：版本号、版本名、手机品牌型号、IMEI
 */
public class AppManager {

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A package that cannot be found yields 0 rather than an exception.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /** 手机品牌 **/
    public static String MobileName() {
        return Build.BRAND;
    }

    /** 手机型号 **/
    public static String moblieMode() {
        return Build.MODEL;
    }

    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the READ_PHONE_STATE permission; without it the platform throws a
        // SecurityException.
        return tm.getDeviceId();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 requests only the basic package fields, with no activities or signatures.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
