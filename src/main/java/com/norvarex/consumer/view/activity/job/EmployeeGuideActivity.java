/*
 * An entry screen that leads into the job flow. "Next" opens EmployCompletInfoActivity so the user
 * can fill in their profile, and the other button goes straight to EmployeeMainActivity. A
 * DatePickWindow is built in initView.
 */
package com.norvarex.consumer.view.activity.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvarex.DatePickWindow;
import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopBarTransparent;

public class EmployeeGuideActivity extends BaseActivity {

	private Button btnNext,btnTemp;
	private TopBarTransparent mTopBar;
	DatePickWindow mWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up the buttons and top
		// bar in it.
		setIsRightS(false);
		setContentView(R.layout.activity_employee_guide);
		initView();
		initListener();
	}

	private void initView() {
		mTopBar = (TopBarTransparent) findViewById(R.id.topNav);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnTemp = (Button)findViewById(R.id.btn_temp);
		mWindow = new DatePickWindow(this);
	}

	private void initListener() {
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the profile form without calling finish, so Back returns here from there.
				Intent intent = new Intent(EmployeeGuideActivity.this,EmployCompletInfoActivity.class);
				startActivity(intent);
			}
		});
		btnTemp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EmployeeGuideActivity.this,EmployeeMainActivity.class);
				startActivity(intent);
			}
		});
	}

}
