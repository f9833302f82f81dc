/*
 * Reads the active network from ConnectivityManager to tell whether the device is online and to
 * classify the connection as a small integer code.
 */
package com.norvarex.consumer.network.dataresolve;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态：是否可用，以及网络类型 0 无网络、1 2G、2 3G、3 4G、4 WiFi
 */
public class NetworkInfoUtil {

    public static boolean netIsEnable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // No active network, or one that is not yet connected, counts as offline.
        return info != null && info.isConnected();
    }

    public static int getNetWorkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // WiFi is checked before the subtype, since the subtype classes apply to mobile networks.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 4;
        }
        // The five listed 2G subtypes give 1 and LTE gives 3. Every other subtype, including an
        // unknown subtype of 0 or one newer than LTE, falls to 2.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 3;
            default:
                return 2;
        }
    }

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
