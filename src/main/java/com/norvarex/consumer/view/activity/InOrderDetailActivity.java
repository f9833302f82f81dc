/*
 * Shows an in-house purchase order detail screen whose only wired action is the refund button,
 * which opens a refund confirmation dialog. onCreate binds the button, then attaches its listener,
 * then calls initData, which does nothing.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.OrderApplyRefundDlg;
import com.norvarex.consumer.view.widget.TopNavBar;

/**
 * 内购订单详情
 */
public class InOrderDetailActivity extends BaseActivity {
	private TopNavBar mTopNavBar;
	private Button btnApplyRefund;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		initView();
		// initView must run first, because intiListener uses btnApplyRefund.
		intiListener();
		initData();
	}

	private void initView() {
		btnApplyRefund = (Button) findViewById(R.id.btn_apply_refund);
	}

	private void intiListener() {
		btnApplyRefund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every click. Both callbacks only show a short toast.
				OrderApplyRefundDlg orderApplyRefundDlg = new OrderApplyRefundDlg();
				// The two callbacks only differ in the toast text shown; no refund request is sent
				// from here.
				orderApplyRefundDlg.showDlg(InOrderDetailActivity.this, new OrderApplyRefundDlg.AlertClickListener() {
					@Override
					public void OnAlertConfirmlListener() {
						Toast.makeText(InOrderDetailActivity.this, "确认", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void OnAlertCancelListener() {
						Toast.makeText(InOrderDetailActivity.this, "取消", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private void initData() {

	}

}
