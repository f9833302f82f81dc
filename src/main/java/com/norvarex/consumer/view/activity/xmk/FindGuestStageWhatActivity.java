/*
 * Shows the explanatory page for a station in a WebView that is built in code rather than declared
 * in the layout. initView creates the WebView, adds it to the layout container, turns JavaScript
 * off and attaches a chrome client that drives the progress bar. It also attaches a page client
 * whose cancel callback closes the screen. initData then loads the address returned by
 * Api.getWhatisYz(), and onDestroy detaches and destroys the WebView.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.webkit.XmnChromeClient;
import com.norvarex.consumer.view.webkit.XmnWebViewClient;
import com.norvarex.consumer.view.webkit.XmnWebViewClientAbs;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.net.Api;

/**
 * 寻找推荐人什么是驿站
 *
 */
public class FindGuestStageWhatActivity extends BaseActivity {
    private TopNavBar mTopNavBar;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private FrameLayout mWebViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.findguest_activity_whatstage);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
        mTopNavBar.setTitleText("什么是驿站");
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        mWebViewContainer = (FrameLayout) findViewById(R.id.fg_whatstage_webview_container);
        // Built with the application context rather than this activity, so the WebView holds no
        // reference to the activity that could outlive it.
        mWebView = new WebView(this.getApplicationContext());
        // Gives the programmatically created view an id derived from its hash code.
        mWebView.setId(mWebView.hashCode());
        FrameLayout.LayoutParams webViewParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(webViewParams);
        mWebViewContainer.addView(mWebView);
        // The page is rendered with JavaScript disabled.
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.setWebChromeClient(new XmnChromeClient(mProgressBar));
        // The client's cancel callback finishes this screen.
        mWebView.setWebViewClient(new XmnWebViewClient(FindGuestStageWhatActivity.this, new XmnWebViewClientAbs.CancelClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        }));
    }

    private void initListener() {

    }

    private void initData() {
        mWebView.loadUrl(Api.getWhatisYz());
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its container before destroy() is called, and both steps
        // come before super.onDestroy(); destroy is skipped when the container is null.
        if (mWebViewContainer != null) {
            mWebViewContainer.removeAllViews();
            if (mWebView != null) {
                mWebView.destroy();
            }
        }
        super.onDestroy();
    }
}
