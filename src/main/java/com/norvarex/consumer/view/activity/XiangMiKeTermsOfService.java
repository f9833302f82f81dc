/*
 * Shows the service terms and reports the user's choice back to the caller. Each of the two
 * buttons sets the result to RESULT_OK with an int "flag" extra, 1 for agree and 0 for disagree,
 * and then finishes. The caller's handler for request code 101 turns this flag into the agreement
 * checkbox state.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;

public class XiangMiKeTermsOfService extends BaseActivity implements
		OnClickListener {
	private TextView tv_agree, tv_unagree;
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangmike_terms_of_service);
		init();
		/* 返回 */
		goBack();
		setHeadTitle("向蜜客");
	}

	private void init() {
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		tv_unagree = (TextView) findViewById(R.id.tv_unagree);
		tv_agree.setOnClickListener(this);
		tv_unagree.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Both paths return RESULT_OK and differ only in the flag value, so callers must read
		// "flag" instead of relying on the result code.
		switch (v.getId()) {
		case R.id.tv_unagree:
			Intent intent0 = new Intent();
			flag = 0;
			Bundle bundle0 = new Bundle();
			bundle0.putInt("flag", flag);
			intent0.putExtras(bundle0);
			setResult(RESULT_OK, intent0);
			finish();
			break;
		case R.id.tv_agree:
			Intent intent = new Intent();
			flag = 1;
			Bundle bundle = new Bundle();
			bundle.putInt("flag", flag);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
