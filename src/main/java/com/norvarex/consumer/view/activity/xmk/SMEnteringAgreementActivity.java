/*
 * Shows the entering agreement as a web page and lets the user accept or decline it. onCreate
 * builds the views, loads the agreement URL from Api, then wires the two buttons. Accepting opens
 * SigningMerchantActivity and closes this screen, while declining or a cancel from the web view
 * client only closes it. The WebView is created in code and is destroyed in onDestroy after it is
 * detached from its container.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.webkit.XmnChromeClient;
import com.norvarex.consumer.view.webkit.XmnWebViewClient;
import com.norvarex.consumer.view.webkit.XmnWebViewClientAbs;
import com.norvarex.consumer.view.widget.TopBarTransparent;
import com.norvarex.consumer.xmk.base.net.Api;

public class SMEnteringAgreementActivity extends BaseActivity {

    private TopBarTransparent mTopNavBar;
    private ProgressBar mProgressBar;
    private FrameLayout mWebViewContainer;
    private Button mAgreeBtn;
    private Button mNotAgreeBtn;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        setIsRightS(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_entering_agreement);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTopNavBar = (TopBarTransparent) findViewById(R.id.top_bar);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebViewContainer = (FrameLayout) findViewById(R.id.webview_container);
        mAgreeBtn = (Button) findViewById(R.id.agree_btn);
        mNotAgreeBtn = (Button) findViewById(R.id.not_agree_btn);

        // 添加view
        mWebView = new WebView(getApplicationContext());
        // The id comes from the object's hash code because the view is made in code and gets no id
        // from a layout.
        mWebView.setId(mWebView.hashCode());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        // The view is attached to the container here, so onDestroy removes it from the container
        // before destroying it.
        mWebViewContainer.addView(mWebView);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(false);

        XmnChromeClient chromeClient = new XmnChromeClient(mProgressBar);
        mWebView.setWebChromeClient(chromeClient);

        // The web view client's cancel callback closes this screen, the same outcome as declining.
        XmnWebViewClient webViewClient = new XmnWebViewClient(this, new XmnWebViewClientAbs.CancelClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mWebView.setWebViewClient(webViewClient);
    }


    private void initData() {
        mTopNavBar.setTitle(R.string.entering_agreement);
        mWebView.loadUrl(Api.getAgreementUrl());
    }

    private void initListener() {
        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SMEnteringAgreementActivity.this, SigningMerchantActivity.class);
                startActivity(intent);
                // finish removes the agreement from the back stack, so going back from
                // SigningMerchantActivity skips it.
                finish();
            }
        });

        mNotAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detach first, then destroy; both steps run only when the container was found, since the
        // WebView was added to it in initView.
        if (mWebViewContainer != null) {
            mWebViewContainer.removeAllViews();
            if (mWebView != null) {
                mWebView.destroy();
            }
        }
        super.onDestroy();
    }
}
