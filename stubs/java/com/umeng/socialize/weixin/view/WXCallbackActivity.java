/*
 * Stand-in for the Umeng social share SDK (no registry serves it): the screen WeChat opens to
 * hand back a share or login result. The stand-in WeChat hands back none, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** WeChat's share/login callback screen; nothing to receive here, so it finishes. */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
