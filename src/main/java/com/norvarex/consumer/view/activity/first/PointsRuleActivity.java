/*
 * Shows the points rules page in a WebView that is built in code and placed inside a container
 * from the layout. onCreate sets the layout, then initView wires the title bar, the WebView and
 * its two clients, and initData loads the rules URL with session and version values as query
 * parameters. onDestroy takes the WebView out of its container and then destroys it.
 */
package com.norvarex.consumer.view.activity.first;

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
 *@description 积分规则Activity
 */
public class PointsRuleActivity extends BaseActivity {

    /**
     * Title bar from the layout; initView sets its title text.
     */
    private TopNavBar mTopNavBar;
    /**
     * 积分规则html5展示控件
     */
    private WebView mWebView;

    /**
     * Layout holder that receives the code-built WebView; onDestroy empties it before the WebView
     * is destroyed.
     */
    private FrameLayout mWebViewContainer;

    /**
     * Passed to the chrome client so that page loading can drive it.
     */
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.first_activity_pointsrule);
        // initView must run before initData, because mWebView is only created in initView and
        // initData calls loadUrl on it.
        initView();
        initData();
    }

    private void initView(){
        mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
        mTopNavBar.setTitleText("积分规则");
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebViewContainer = (FrameLayout) findViewById(R.id.pointsrule_webview_container);
        // Built with the application context instead of being inflated, so the WebView is not
        // given this activity as its context.
        mWebView = new WebView(getApplicationContext());
        // The view is not declared in the layout file, so its id comes from the instance hash
        // code.
        mWebView.setId(mWebView.hashCode());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mWebViewContainer.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.setWebChromeClient(new XmnChromeClient(mProgressBar));
        // When the client's cancel listener fires, the activity closes.
        mWebView.setWebViewClient(new XmnWebViewClient(this, new XmnWebViewClientAbs.CancelClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        }));
    }

    private void initData(){
        String sessionToken = UserInfo.getInstance().getSessionToken();
        String appVersion = AppManager.getVersionName(XmnConsumerApplication.getApplication());
        // Example: token abc and version 2.1 give sessiontoken=abc&appversion=2.1&systemversion=
        // followed by the system version and &apiversion=1. The whole string is appended to the
        // rules URL after a question mark.
        String param = "sessiontoken=" + sessionToken + "&appversion=" + appVersion + "&systemversion=" + XmnHttp.getInstance().getSystemVersion() + "&apiversion=1";
        mWebView.loadUrl(Api.getIntegralRule() + "?" + param);
    }

    @Override
    protected void onDestroy() {
        // The WebView leaves its container before destroy is called, and destroy only runs when
        // the container was found.
        if(mWebViewContainer != null){
            mWebViewContainer.removeAllViews();
            if(mWebView != null){
                mWebView.destroy();
            }
        }
        super.onDestroy();
    }
}
