/*
 * Shows the unbind details page in a WebView and, once the agreement box is ticked, lets the user
 * confirm through the presenter's relieve call. The WebView is built in code on the application
 * context, with JavaScript off, and placed in a container; the page from Api.getRelieveRelative
 * loads in initData after the listeners are set. finishFindGuestRelieve, from the view interface,
 * sends the user to MainActivity.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestRelievePresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.FindGuestRelievePresenterImpl;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestRelieveView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.webkit.XmnChromeClient;
import com.norvarex.consumer.view.webkit.XmnWebViewClient;
import com.norvarex.consumer.view.webkit.XmnWebViewClientAbs;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.net.Api;

public class FindGuestRelieveActivity extends BaseActivity implements FindGuestRelieveView{
	private CheckBox fg_relieve_ckb;
	private Button btn_fg_relieve_srue;
	private TopNavBar mTopNavBar;
	private FindGuestRelievePresenter findGuestRelievePresenter;
	
	private WebView mWebView;
	private FrameLayout mWebViewContainer;
	private ProgressBar mProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.fg_activity_relieve);
		initView();
		initListener();
		initData();
		
	}
	
	
	private void initView() {
		findGuestRelievePresenter = new FindGuestRelievePresenterImpl(this);
		btn_fg_relieve_srue = (Button) findViewById(R.id.btn_fg_relieve_srue);
		fg_relieve_ckb = (CheckBox) findViewById(R.id.fg_relieve_ckb);
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		mTopNavBar.setTitleText("解除详情");
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mWebViewContainer = (FrameLayout) findViewById(R.id.fg_relieve_webview_container);
		// Made in code on the application context rather than inflated, so the WebView holds no
		// reference to this activity and onDestroy can take it out of the container and destroy
		// it.
		mWebView = new WebView(getApplicationContext());
		// A view made in code has no id, so one is given from its hash code.
		mWebView.setId(mWebView.hashCode());
		FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mWebView.setLayoutParams(webViewParams);
		mWebViewContainer.addView(mWebView);
		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(false);
		mWebView.setWebChromeClient(new XmnChromeClient(mProgressBar));
		// The client's cancel action closes this screen.
		mWebView.setWebViewClient(new XmnWebViewClient(this,new XmnWebViewClientAbs.CancelClickListener() {
			
			@Override
			public void onClick() {
				FindGuestRelieveActivity.this.finish();
			}
		}));
		
		// The button starts grey and disabled; only a ticked box enables it, and unticking turns
		// it back.
		btn_fg_relieve_srue.setBackgroundResource(R.color.gray_tt);
		btn_fg_relieve_srue.setEnabled(false);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		findGuestRelievePresenter.onResume();
	}
	private void initListener() {
		
		fg_relieve_ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					btn_fg_relieve_srue.setEnabled(true);
					btn_fg_relieve_srue.setBackgroundResource(R.color.yellow_xmk);
					
					
				}else{
					btn_fg_relieve_srue.setEnabled(false);
					btn_fg_relieve_srue.setBackgroundResource(R.color.gray_tt);
				}
				
			}
		});
		
		btn_fg_relieve_srue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				findGuestRelievePresenter.relieve();
				
			}
		});
	}


	private void initData() {

		mWebView.loadUrl(Api.getRelieveRelative());
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is taken out of its container before destroy(); the presenter is released
		// afterwards and super last.
		if (mWebViewContainer != null) {
			mWebViewContainer.removeAllViews();
			if (mWebView != null) {
				mWebView.destroy();
			}
		}
		findGuestRelievePresenter.onDestroy();
		super.onDestroy();
	}


	@Override
	public void finishFindGuestRelieve() {
		ctrler.jumpToActivity(MainActivity.class, true);
	}
}
