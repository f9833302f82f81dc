/*
 * Holds the system WifiManager, taken from the application context.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 持有系统WifiManager，用于连接商户WiFi
 */
public class WifiConnect {

	private WifiManager wifiManager;

	public WifiConnect(Context context) {
		// Using the application context keeps the service from holding on to an Activity.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}
}
