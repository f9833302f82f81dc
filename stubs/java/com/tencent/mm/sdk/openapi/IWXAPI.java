/*
 * Stand-in for the WeChat open SDK (no registry serves it): the app's channel to WeChat.
 * WXAPIFactory makes the one implementation, which never pays.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Talks to WeChat: registers the app, sends requests, hands answers back. */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** The API level of the WeChat on this device; pay needs at least 570425345. */
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** Hands the answer that the intent carries, if any, to handler; false when it has none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
