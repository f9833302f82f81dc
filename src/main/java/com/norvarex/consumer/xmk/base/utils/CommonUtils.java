package com.norvarex.consumer.xmk.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtils {

    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 800;

    private static long sLastClickTime = 0;

    /**
     * True when the previous call came less than 800 ms ago; the time of every accepted tap is kept
     * for the next check.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void phoneCall(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
