/*
 * Shows a fixed web page in a WebView that is built in code and placed in a layout container.
 * onCreate builds the views before loading the page, because initData needs mWebView to exist. The
 * page address carries the current session token, app version name, system version and an API
 * version of 1 as query parameters. The cancel callback handed to the web view client closes the
 * activity, and onDestroy detaches and destroys the WebView.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.webkit.XmnChromeClient;
import com.norvarex.consumer.view.webkit.XmnWebViewClient;
import com.norvarex.consumer.view.webkit.XmnWebViewClientAbs;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

/**
 * 如何成为优秀寻蜜客
 */
public class FindGuestHowGoodActivity extends BaseActivity {
    private TopNavBar mTopNavBar;
    private ProgressBar mProgressBar;
    private FrameLayout mWebViewContainer;
    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.findguest_activity_howgood);
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
        mTopNavBar.setTitleText("如何成为优秀寻蜜客");
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebViewContainer = (FrameLayout) findViewById(R.id.fg_howgood_webview_container);
        // add WebView
        mWebView = new WebView(getApplicationContext());
        // A view built in code starts with no id, so the hash code gives this WebView one before
        // it is added to the container.
        mWebView.setId(mWebView.hashCode());
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(webViewParams);
        mWebViewContainer.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.setWebChromeClient(new XmnChromeClient(mProgressBar));
        // Webview交互参数
        XmnWebViewClientAbs.CancelClickListener clientAbs = new XmnWebViewClientAbs.CancelClickListener() {
            @Override
            public void onClick() {
                // 返回上一页
                FindGuestHowGoodActivity.this.finish();
            }
        };
        // When XmnWebViewClient calls the listener above, this activity finishes.
        mWebView.setWebViewClient(new XmnWebViewClient(FindGuestHowGoodActivity.this,clientAbs));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String session_token = UserInfo.getInstance().getSessionToken();
        String appverRon = AppManager.getVersionName(XmnConsumerApplication.getApplication());
        String sysversion = XmnHttp.getInstance().getSystemVersion();
        // For example, token abc, version 2.0 and system 7.1 give
        // sessiontoken=abc&appversion=2.0&systemversion=7.1&apiversion=1, which goes after a '?'
        // on the page address.
        String params ="sessiontoken="+session_token+"&appversion="+appverRon+"&systemversion="+sysversion+"&apiversion="+1;
        mWebView.loadUrl(Api.getExcellentXmk()+"?"+params);
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its container before destroy(), and both happen before
        // super.onDestroy(); destroy() is reached only when the container reference is set.
        if (mWebViewContainer != null) {
            mWebViewContainer.removeAllViews();
            if (mWebView != null) {
                mWebView.destroy();
            }
        }
        super.onDestroy();
    }
}
