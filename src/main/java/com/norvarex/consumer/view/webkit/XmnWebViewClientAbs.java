/*
 * Base WebView client that asks the user before going on past an SSL error, handles an in-page
 * back link, shows the page title and replaces failed loads with a bundled error page. The
 * optional cancel listener hears only the SSL dialog's cancel button. The title view may be null,
 * and then no title is shown.
 */
package com.norvarex.consumer.view.webkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public abstract class XmnWebViewClientAbs extends WebViewClient
{
    private static final String TAG = XmnWebViewClientAbs.class.getName();

    private TextView mTitleTV = null;

    private CancelClickListener mCancelClickListener = null;

    private Activity activity;

    /**
     * The activity is the dialog context, so it must still be alive when an SSL error arrives.
     */
    public XmnWebViewClientAbs(Activity activity,CancelClickListener cancelClickListener, TextView titleTV) {
        this.activity = activity;
        this.mCancelClickListener = cancelClickListener;
        this.mTitleTV = titleTV;
    }

    public XmnWebViewClientAbs(Activity activity, CancelClickListener cancelClickListener) {
        this(activity,cancelClickListener, null);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog ald = builder.create();

        // This default text stays for SSL_DATE_INVALID and for any code not listed, and every case
        // gets the same question appended below.
        String message = "证书错误。";
        switch (error.getPrimaryError())
        {
            case SslError.SSL_UNTRUSTED:
                message = "该网站的安全证书不可信。";    // 认证机构不受信任
                break;

            case SslError.SSL_EXPIRED:
                message = "该网站的安全证书已过期。";    // 过期。
                break;

            case SslError.SSL_IDMISMATCH:
                message = "该网站与证书域名不一致。";
                break;

            case SslError.SSL_NOTYETVALID:
                message = "该网站的安全证书无效。";
                break;
            case SslError.SSL_DATE_INVALID:
                break;
        }
        message += "您是否要继续？";

        ald.setTitle("网站安全证书错误");
        ald.setMessage(message);
        // Confirm lets the load go on despite the error; cancel stops it and then notifies the
        // listener, if one was given.
        ald.setButton(AlertDialog.BUTTON_POSITIVE,"确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.proceed();
            }
        });
        ald.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
                if(mCancelClickListener != null)
                {
                    mCancelClickListener.onClick();
                }
            }
        });
        ald.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url)
    {
        boolean isOverrided = false;

        if(!TextUtils.isEmpty(url))
        {
            // Only this exact URL is intercepted, and only when there is history; otherwise false
            // is returned and the WebView loads the URL itself, this one included when there is
            // nothing to go back to.
            if(url.equals("xmniao:goback"))
            {
                if(view.canGoBack())
                {
                    view.goBack();
                    isOverrided = true;
                }
            }
        }

        return isOverrided;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        String title = view.getTitle();
        // A null title becomes empty, so the view is cleared rather than keeping the previous
        // page's title.
        title = title == null ? "" : title;
        if(mTitleTV != null)
            mTitleTV.setText(title);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // Loads the bundled asset page in place of the failed one; the error code and description
        // are not shown.
        view.loadUrl("file:///android_asset/error_link/error.html");
    }

    public interface CancelClickListener
    {
        public abstract void onClick();
    }
}
