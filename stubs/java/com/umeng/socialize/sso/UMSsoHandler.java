/*
 * Stand-in for the Umeng social share SDK (no registry serves it): a platform's single-sign-on
 * login, which takes the activity result of the platform's login screen. The stand-in has no such
 * login, so UMSocialService.SsoConfig.getSsoHandler finds none.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

/** Finishes a platform login from the activity result it started. */
public interface UMSsoHandler {
    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
