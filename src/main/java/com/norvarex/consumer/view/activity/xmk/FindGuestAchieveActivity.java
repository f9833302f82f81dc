/*
 * Shows the "my achievements" screen with a white header and back navigation. Clicks on the
 * achievement text are routed to the activity's onClick, where every view id falls through to the
 * default branch.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;

public class FindGuestAchieveActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView findguest_achieve_head_photo;
	private TextView findguest_achieve_achieve_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.findguest_activity_achieve);

		setHeadTitle("我的成就");
		// Paints the view with id title white, after the header text has been set.
		setHeadBackg(R.color.white, R.id.title);
		goBack();// 返回方法

		initView();
		initListener();
	}

	private void initView() {
		findguest_achieve_achieve_tv = (TextView) findViewById(R.id.findguest_achieve_achieve_tv);
	}

	private void initListener() {
		// The activity itself handles the click, so any new click targets must be added as cases
		// in onClick.
		findguest_achieve_achieve_tv.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
