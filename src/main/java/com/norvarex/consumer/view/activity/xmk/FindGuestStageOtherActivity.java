/*
 * Shows one station's profile and its current activity, and lets the user call the station or open
 * its activity screens. Each onResume calls initData, which reads "stageid" and "stagename" from
 * the intent extras, sets the title, shows the loading dialog and asks the presenter for that
 * station. The presenter answers through initDatas, which fills the views and stores the phone
 * number and activity id. onClick then uses those stored values to open the activity list, open
 * the activity detail or start the dialer. Because the request is made in onResume, the data is
 * fetched again each time the screen returns to the foreground.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestStageOtherPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.FindGuestStageOtherPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageOtherViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestStageOtherView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.customui.ItemLayout;
import com.norvarex.consumer.xmk.utils.StringUtils;

public class FindGuestStageOtherActivity extends BaseActivity implements
		View.OnClickListener, FindGuestStageOtherView {
	/**
	 * Station id read from the launching extras on every resume; forwarded under the key "id" when
	 * the more-activities row is tapped.
	 */
	private String id;
	/**
	 * Contact number set by initDatas; a blank value makes the call button fall back to a fixed
	 * number.
	 */
	private String phone;
	/**
	 * Set only by initDatas, so it is null until the first load has been delivered.
	 */
	private String activityId;// 活动id
	private ItemLayout findguest_stageother_more_layout;// 更多所有活动
	private TextView findguest_stageother_call;// 拨打联系电话
	private CircleImageView findguest_stageother_head_photo;// 站点头像
	private TextView findguest_stageother_achieve_tv;// 站点标签
	private TextView findguest_stageother_number;// 签约商家数
	private CircleImageView findguest_stageother_active_iv;// 活动图片
	private TextView findguest_stageother_active_name;// 活动名称
	private TextView findguest_stageother_people;// 报名参与
	private TextView findguest_stageother_active_time;// 活动时间
	private RelativeLayout findguest_stageother_bt_re;// 活动详情
	private FindGuestStageOtherPresenter findGuestStageOtherPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.findguest_activity_stageother);
		setHeadBackg(R.color.white, R.id.title);
		goBack();
		initView();
		initListener();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		findguest_stageother_head_photo = (CircleImageView) findViewById(R.id.findguest_stageother_head_photo);
		findguest_stageother_achieve_tv = (TextView) findViewById(R.id.findguest_stageother_achieve_tv);
		findguest_stageother_number = (TextView) findViewById(R.id.findguest_stageother_number);
		findguest_stageother_more_layout = (ItemLayout) findViewById(R.id.findguest_stageother_more_layout);
		findguest_stageother_more_layout.setDescriColor(R.color.color_6);
		findguest_stageother_active_iv = (CircleImageView) findViewById(R.id.findguest_stageother_active_iv);
		findguest_stageother_active_name = (TextView) findViewById(R.id.findguest_stageother_active_name);
		findguest_stageother_people = (TextView) findViewById(R.id.findguest_stageother_people);
		findguest_stageother_active_time = (TextView) findViewById(R.id.findguest_stageother_active_time);
		findguest_stageother_call = (TextView) findViewById(R.id.findguest_stageother_call);
		findguest_stageother_bt_re = (RelativeLayout) findViewById(R.id.findguest_stageother_bt_re);
		// Created in onCreate so it already exists when onResume calls into it through initData.
		findGuestStageOtherPresenter = new FindGuestStageOtherPresenterImpl(this);
	}

	private void initListener() {
		findguest_stageother_more_layout.setOnClickListener(this);
		findguest_stageother_call.setOnClickListener(this);
		findguest_stageother_bt_re.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findguest_stageother_more_layout:
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			ctrler.jumpToActivity(FindGuestStageActiveActivity.class, bundle,
					false);
			break;
		// Passes whatever activityId the last load stored; before any load has been delivered this
		// is null.
		case R.id.findguest_stageother_bt_re:
			Bundle awardbundle = new Bundle();
			awardbundle.putString("activityId", activityId);
			ctrler.jumpToActivity(FindGuestStageActiveDetailActivity.class,
					awardbundle, false);
			break;
		case R.id.findguest_stageother_call:
			// A blank or missing phone is replaced by the fixed number, and the replacement is
			// written back to the field, so it stays until the next load overwrites phone.
			if (StringUtils.isTrimEmpty(phone)) {
				phone = "400-000-0000";
			}
			callphone(phone);
			break;
		}
	}

	private void callphone(String phone) {

		// ACTION_DIAL only opens the dialer with the number filled in, and the user must place the
		// call, so no call permission is required.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));

		// setFlags replaces any flags already on the intent rather than adding to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Called from onResume, so every return to this screen reads the extras again and starts a new
	 * request.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// The extras must carry "stageid" and "stagename"; the title is the name followed by a
		// fixed suffix.
		id = bundle.getString("stageid");
		String name = bundle.getString("stagename");
		setHeadTitle(name + "驿站");
		setLoadDialog();
		// The presenter's reply arrives in initDatas.
		findGuestStageOtherPresenter.getData(id);
	}

	@Override
	public void initDatas(FindGuestStageOtherViewModel findGuestStageOtherViewModel) {
		if (findGuestStageOtherViewModel != null) {
			ImageViewLoader(findGuestStageOtherViewModel.getStagepic(),
					findguest_stageother_head_photo, R.drawable.me1);
			String achievement = findGuestStageOtherViewModel.getAchievement();
			if (StringUtils.isTrimEmpty(achievement)) {
				achievement = "初来乍到";
			}
			findguest_stageother_achieve_tv.setText(achievement);
			String signsellers = findGuestStageOtherViewModel.getSignsellers();
			if (StringUtils.isTrimEmpty(signsellers)) {
				signsellers = "0";
			}
			findguest_stageother_number.setText(signsellers + "家");
			String activityname = findGuestStageOtherViewModel.getActivityname();
			findguest_stageother_active_name.setText("课程：" + activityname);
			String joinnums = findGuestStageOtherViewModel.getJoinnums();
			if (StringUtils.isTrimEmpty(joinnums)) {
				joinnums = "0";
			}
			findguest_stageother_people.setText("报名参与：" + joinnums + "人");
			findguest_stageother_active_time
					.setText("活动时间:" + findGuestStageOtherViewModel.getSdate() + " - "
							+ findGuestStageOtherViewModel.getEdate());
			ImageViewLoader(findGuestStageOtherViewModel.getActivityposter(),
					findguest_stageother_active_iv, R.drawable.me1);
			// Kept for the click handlers: phone for the call button and activityId for the detail
			// row.
			phone = findGuestStageOtherViewModel.getPhoneid();
			activityId = findGuestStageOtherViewModel.getActivityid();
			closeLoadDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The presenter is resumed before initData issues the new request.
		findGuestStageOtherPresenter.onResume();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		findGuestStageOtherPresenter.onDestroy();
	}
}
