/*
 * Coupon picker screen: it sets its layout, title and back button, adds a help button whose click
 * does nothing, and shows the page dialog when created.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.view.View;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;

/**
 * 优惠劵列表选择界面
 */
public class CouponSelectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_select_act);
		setHeadTitle("优惠劵选择");
		goBack();
		setHeadRightButton(R.drawable.zh_help, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}, 30);
		showPageDialog();

	}
}
