/*
 * Shows a payment-failed screen with a repay button that opens XMKBuySaasActivity and closes this
 * screen.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopNavBar;

/**
 * 支付失败
 *
 */
public class XMKPayFailActivity extends BaseActivity {

	private Button btnRepay;

	private TopNavBar mTopNavBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setIsRightS(false);
		this.setContentView(R.layout.activity_xmk_payfail);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		mTopNavBar.setTitleText("支付提示");
		btnRepay = (Button) findViewById(R.id.btn_saas_repay);
	}

	private void initListener() {
		btnRepay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XMKPayFailActivity.this,
						XMKBuySaasActivity.class);
				startActivity(intent);
				// finish removes this screen from the back stack, so Back from the purchase screen
				// does not return to the failure message.
				finish();
			}
		});
	}

	private void initData() {
	}
}
