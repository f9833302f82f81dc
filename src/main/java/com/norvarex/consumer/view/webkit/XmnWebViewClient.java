package com.norvarex.consumer.view.webkit;

import android.app.Activity;

/**
 * The plain web client of the app's web screens: certificate prompt, "xmniao:goback" handling,
 * error page and the cancel callback all come from XmnWebViewClientAbs.
 */
public class XmnWebViewClient extends XmnWebViewClientAbs {

    public XmnWebViewClient(Activity activity, CancelClickListener cancelClickListener) {
        super(activity, cancelClickListener);
    }
}
