/*
 * Shows an introduction page in a WebView, with a button that moves on to FindTutorActivity. The
 * WebView is built in code from the application context and added to a container from the layout.
 * The chrome client drives the progress bar, and the web view client's cancel callback finishes
 * the activity. onDestroy detaches the WebView before destroying it.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.webkit.XmnChromeClient;
import com.norvarex.consumer.view.webkit.XmnWebViewClient;
import com.norvarex.consumer.view.webkit.XmnWebViewClientAbs;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.net.Api;

public class XMKGuideActivity extends BaseActivity {
    private Button btnGoXmkpay;
    private TopNavBar mTopNavBar;
    private ProgressBar mProgressBar;
    private FrameLayout mWebViewContainer;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.activity_xmk_guide);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        btnGoXmkpay = (Button) findViewById(R.id.btn_go_xmkpay);
        mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
        mTopNavBar.setTitleText("寻蜜客介绍");
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebViewContainer = (FrameLayout) findViewById(R.id.webview_container);
        mWebView = new WebView(getApplicationContext());
        // A WebView made in code has no id, so its hash code is used to give it one.
        mWebView.setId(mWebView.hashCode());
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(webViewParams);
        mWebViewContainer.addView(mWebView);
        // Pages are loaded with JavaScript turned off.
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.setWebChromeClient(new XmnChromeClient(mProgressBar));
        mWebView.setWebViewClient(new XmnWebViewClient(this, new XmnWebViewClientAbs.CancelClickListener() {
            @Override
            public void onClick() {
                XMKGuideActivity.this.finish();
            }
        }));
    }

    private void initListener() {
        btnGoXmkpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XMKGuideActivity.this, FindTutorActivity.class);
                startActivity(intent);
                // The guide finishes so Back from the tutor screen skips it.
                finish();
            }
        });
    }

    private void initData(){
        mWebView.loadUrl(Api.getXmkIntrotUrl());
    }

    @Override
    protected void onDestroy() {
        if (mWebViewContainer != null) {
            // The WebView is removed from the view tree before destroy is called on it.
            mWebViewContainer.removeAllViews();
            if (mWebView != null) {
                mWebView.destroy();
            }
        }
        super.onDestroy();
    }
}
