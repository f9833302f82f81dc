package com.norvarex.consumer.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;

/**
 * 网页支付（快钱、连连）：Intent 的 "pay_html" 是支付服务返回的支付页，可以是网址或一段 HTML，
 * 在本页的 WebView 里打开，页内跳转也留在 WebView。返回键先退回网页上一页。
 */
public class FreshWebPayActivity extends BaseActivity {

	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		setHeadTitle("支付");
		// The title-bar back arrow shares the hardware back key's behaviour instead of closing at
		// once.
		goBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBackOrFinish();
			}
		});
		mWebView = (WebView) findViewById(R.id.xy_wv);
		// JavaScript and DOM storage are on because the payment pages are rendered and driven
		// inside this WebView.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link and redirect inside
				// this WebView instead of handing it to a browser.
				view.loadUrl(url);
				return true;
			}
		});
		String payHtml = getIntent().getStringExtra("pay_html");
		// Null or empty input closes the page after a toast; nothing is loaded.
		if (TextUtils.isEmpty(payHtml)) {
			showToastMsg("支付信息有误");
			finish();
		} else if (payHtml.startsWith("http://") || payHtml.startsWith("https://")) {
			mWebView.loadUrl(payHtml);
		} else {
			// A null base URL means relative links in the HTML have nothing to resolve against.
			mWebView.loadDataWithBaseURL(null, payHtml, "text/html", "utf-8", null);
		}
	}

	private void goBackOrFinish() {
		// With no history left, back closes the page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Destroyed before super.onDestroy so the WebView is released while the activity still
		// exists.
		mWebView.destroy();
		super.onDestroy();
	}
}
