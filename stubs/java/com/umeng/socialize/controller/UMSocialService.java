/*
 * Stand-in for the Umeng social share SDK (no registry serves it): a share service that lets the
 * callers run without any network. It logs in to no platform (no SSO handler exists) and shares
 * nothing: postShare tells the listener the share started and then that it was not done.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/** The share service of one descriptor. */
public class UMSocialService {
    /** stCode of a share that was not done: no share platform is present here. */
    private static final int ST_NOT_SHARED = -1;

    private final SocializeEntity entity;
    private final SsoConfig config = new SsoConfig();

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SsoConfig getConfig() {
        return config;
    }

    /** Shares to platform: reports onStart, then onComplete with a not-shared code. */
    public void postShare(Context context, SHARE_MEDIA platform,
            SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, ST_NOT_SHARED, entity);
        }
    }

    /** The platform logins of this service. */
    public static class SsoConfig {
        /** The login started with requestCode; null, as the stand-in starts none. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }
}
