/*
 * Chrome client that drives a progress bar from page-load progress and, when a title view was
 * given, copies the page title into it.
 */
package com.norvarex.consumer.view.webkit;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XmnChromeClient extends WebChromeClient
{
    private ProgressBar progressBar;
    private TextView mTitleTV;

    public  XmnChromeClient(ProgressBar progressBar)
    {
        this.progressBar = progressBar;
    }

    public XmnChromeClient(ProgressBar progressBar, TextView mTitleTV) {
        this.progressBar = progressBar;
        this.mTitleTV = mTitleTV;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress 100 hides the bar; any lower value re-shows a hidden bar first, so a new load
        // after a finished one shows progress again.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        // Empty titles are skipped so an existing title is kept; the one-argument constructor
        // leaves mTitleTV null.
        if(!TextUtils.isEmpty(title) && mTitleTV != null)
        {
            mTitleTV.setText(title);
        }
        super.onReceivedTitle(view, title);
    }
}
