/*
 * Makes ProgressUtil available in this package, handing the context straight to its constructor.
 */
package com.http;

import android.content.Context;

import com.norvarex.consumer.network.dataresolve.ProgressUtil;

/**
 * 请求时的加载框，沿用 ProgressUtil：show(message)、isShowing()、dismiss()。
 */
public class LProgressUtil extends ProgressUtil {

    public LProgressUtil(Context context) {
        super(context);
    }
}
