/*
 * Shows a web page whose address and optional title arrive as the "url" and "title" Intent extras.
 * onCreate builds a WebView in code, loads the page, then sets the long-press listener. Link
 * clicks are routed: the login page opens UserLoginActivity, tel: links start a phone call, and
 * every other link loads in the same WebView. The back key walks the page history first, and
 * onDestroy detaches and destroys the WebView.
 */
package com.norvarex.consumer.communal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.webkit.XmnChromeClient;
import com.norvarex.consumer.view.webkit.XmnWebViewClientAbs;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.utils.CommonUtils;
import com.norvarex.consumer.xmk.utils.LogUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;

/**
 * 网页：<br/>
 * (通用模块：BrowserActivity)
 */
public class BrowserActivity extends BaseActivity {

	private static final String TAG = BrowserActivity.class.getName();

	/** 顶部导航 */
	private TopNavBar mTopBar;

	/** 浏览器 */
	private WebView mWebView;

	/** webView 容器 */
	private FrameLayout mWebViewContainer;

	/** 百分比进度条 */
	private ProgressBar mProgressBar;

	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.activity_browser);

		initView();

		initData();

		initListener();
	}

	/** 初始化View */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mTopBar = (TopNavBar) findViewById(R.id.top_bar);

		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

		mWebViewContainer = (FrameLayout) findViewById(R.id.webview_container);
		// Built with the application context and added in code rather than from the layout, so
		// onDestroy can remove and destroy it itself.
		mWebView = new WebView(getApplicationContext());
		// The code-built view gets a runtime id taken from its hash code.
		mWebView.setId(mWebView.hashCode());
		FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mWebView.setLayoutParams(webViewParams);
		mWebViewContainer.addView(mWebView);

		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setWebChromeClient(new XmnChromeClient(mProgressBar, mTopBar.getTitleTV()));

		// The cancel listener handed to the base client does nothing here.
		mWebView.setWebViewClient(new XmnWebViewClientAbs(this, new XmnWebViewClientAbs.CancelClickListener() {
			@Override
			public void onClick() {
			}
		}, mTopBar.getTitleTV()) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.i(TAG, "url:" + url);
				// Only URLs the base client leaves unhandled reach the checks below; the method
				// returns true in every case, so the WebView never follows a link on its own.
				if (!super.shouldOverrideUrlLoading(view, url)) {
					if (!StringUtils.isTrimEmpty(url)) {
						// 登录界面：
						if (url.endsWith("/goto/login.jsp")) {
							Intent intent = new Intent(BrowserActivity.this, UserLoginActivity.class);
							BrowserActivity.this.startActivity(intent);
							return true;
						}
						// 拨打电话
						else if (url.startsWith("tel:")) {
							// E.g. "tel:123" becomes "123"; replaceFirst takes a regex, but "tel:"
							// holds no special characters.
							String tel = url.replaceFirst("tel:", "");
							CommonUtils.phoneCall(BrowserActivity.this, tel);
							return true;
						}
					}
					// Any other URL, blank ones included, is loaded into this same WebView.
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	/** 初始化数据 */
	private void initData() {
		// 标题：
		String title = getIntent().getStringExtra("title");
		// Without a title extra the bar keeps whatever text it already has.
		if (!StringUtils.isTrimEmpty(title)) {
			mTopBar.setTitleText(title);
		}

		// 地址数据：
		mUrl = getIntent().getStringExtra("url");
		// A missing or blank url only shows a data-error toast; the activity stays open with an
		// empty page.
		if (!StringUtils.isTrimEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
		else {
			Toast.makeText(this, R.string.data_error, Toast.LENGTH_SHORT).show();
		}
	}

	private void initListener() {
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// Consuming every long press keeps the WebView's own long-press handling from
				// running.
				return true;
			}
		});
	}

	/** 网页有上一页时, 返回键先回退网页 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 手动释放WebView */
	@Override
	public void onDestroy() {
		if (mWebViewContainer != null) {
			// The WebView is taken out of its parent before destroy() is called on it.
			mWebViewContainer.removeAllViews();
			if (mWebView != null) {
				mWebView.destroy();
			}
		}
		super.onDestroy();
	}
}
