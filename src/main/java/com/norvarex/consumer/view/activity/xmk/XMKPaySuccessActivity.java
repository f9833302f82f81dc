/*
 * Shows a payment-success screen whose single button opens XMKCompletInfoActivity and closes this
 * screen.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopNavBar;

/**
 * 支付成功
 *
 */
public class XMKPaySuccessActivity extends BaseActivity {

	private TopNavBar mTopNavBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setIsRightS(false);
		this.setContentView(R.layout.activity_xmk_paysuccess);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		mTopNavBar.setTitleText("签约");
		findViewById(R.id.btn_complete_info).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XMKPaySuccessActivity.this, XMKCompletInfoActivity.class);
				startActivity(intent);
				// Finishing here means Back from the info form skips this success screen.
				finish();
			}
		});
	}

	private void initListener() {

	}

	private void initData() {

	}
}
