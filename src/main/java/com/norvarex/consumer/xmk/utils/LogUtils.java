package com.norvarex.consumer.xmk.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; a null message is logged as "null".
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
