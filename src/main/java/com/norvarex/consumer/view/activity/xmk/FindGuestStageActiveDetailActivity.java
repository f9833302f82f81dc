/*
 * Shows the details of one activity and lets the user sign up for it. The activity id comes from
 * the intent extra "activityId" and is passed to the presenter, which calls setData with the
 * loaded model. Tapping the status view asks the presenter to join, and on success it calls
 * submitSuccess. The field number is shared by these two callbacks: setData stores the participant
 * count as a string and submitSuccess parses it and adds one, so setData has to run first.
 * showDataDialog and closeDataDialog let the presenter open and close the progress dialog.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestStageActiveDetailPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.FindGuestStageActiveDetailPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageActiveDetailViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestStageActiveDetailView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.customui.ItemLayout;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.utils.StringUtils;

public class FindGuestStageActiveDetailActivity extends BaseActivity implements View.OnClickListener,FindGuestStageActiveDetailView{
	private TopNavBar mTopNavBar;
	private ItemLayout findguest_stage_detail_name,findguest_stage_detail_date,findguest_stage_detail_endtime,
	findguest_stage_detail_money;
	private ImageView findguest_stage_detail_iv;
	private String activityId;
	private TextView findguest_stage_detail_status,findguest_stage_detail_tv,findguest_stage_detail_people_number;
	private String number;
	private FindGuestStageActiveDetailPresenter findGuestStageActiveDetailPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.findguest_activity_stage_detail);
		initView();
		initData();
		initListener();
	}
	
	@SuppressLint("ResourceAsColor") 
	private void initView(){
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		mTopNavBar.setTitleText("活动详情");
		findguest_stage_detail_name = (ItemLayout) findViewById(R.id.findguest_stage_detail_name);
		findguest_stage_detail_date = (ItemLayout) findViewById(R.id.findguest_stage_detail_date);
		findguest_stage_detail_endtime = (ItemLayout) findViewById(R.id.findguest_stage_detail_endtime);
		findguest_stage_detail_money = (ItemLayout) findViewById(R.id.findguest_stage_detail_money);
		findguest_stage_detail_iv = (ImageView) findViewById(R.id.findguest_stage_detail_iv);
		findguest_stage_detail_status = (TextView) findViewById(R.id.findguest_stage_detail_status);
		findguest_stage_detail_tv = (TextView)findViewById(R.id.findguest_stage_detail_tv);
		findguest_stage_detail_people_number = (TextView)findViewById(R.id.findguest_stage_detail_people_number);
		findguest_stage_detail_name.showArrowView(false);
		findguest_stage_detail_date.showArrowView(false);
		findguest_stage_detail_endtime.showArrowView(false);
		findguest_stage_detail_money.showArrowView(false);
		// Created last in initView because initData, which runs next, calls it with the activity
		// id.
		findGuestStageActiveDetailPresenter = new FindGuestStageActiveDetailPresenterImpl(this);
	}
	
	private void initData(){
		// A missing extra gives an empty id, which is still sent to the presenter.
		activityId = getIntent().getExtras().getString("activityId","");
		findGuestStageActiveDetailPresenter.getData(activityId);
	}
	
	private void initListener(){
		String[] nums =  getResources().getStringArray(R.array.active_prople_num);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice);
		adapter.addAll(nums);
		// Only the status view gets this listener, so the status tap is the one case in onClick
		// that reaches the presenter.
		findguest_stage_detail_status.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.findguest_stage_detail_name:
				ctrler.jumpTo(FindGuestStageActiveActivity.class);
				break;
			case R.id.findguest_stage_detail_status:
				findGuestStageActiveDetailPresenter.joinActive(activityId);
				break;
		}
	}

	@Override
	public void setData(
			FindGuestStageActiveDetailViewModel findGuestStageActiveDetailViewModel) {
		// A null model leaves every field as the layout shows it.
		if(findGuestStageActiveDetailViewModel!=null){
			findguest_stage_detail_name.setDescri(findGuestStageActiveDetailViewModel.getActivityname());
			// The period is shown as start time and end time joined by "至".
			findguest_stage_detail_date.setDescri(findGuestStageActiveDetailViewModel.getStart_time()+"至"+findGuestStageActiveDetailViewModel.getEnd_time());
			findguest_stage_detail_endtime.setDescri(
					findGuestStageActiveDetailViewModel.getRegistration_deadline());
			findguest_stage_detail_money.setDescri(
					findGuestStageActiveDetailViewModel.getActivity_cost()+"元/人");
			findguest_stage_detail_tv.setText(findGuestStageActiveDetailViewModel.getActivity_details());
			number = findGuestStageActiveDetailViewModel.getParticipator_num();
			// An empty or blank count is shown as 0, which also gives submitSuccess a number it
			// can parse.
			if(StringUtils.isTrimEmpty(number)){
				number="0";
			}
			findguest_stage_detail_people_number.setText("已报名人数："+number+"人");
			ImageViewLoader(findGuestStageActiveDetailViewModel.getActivity_poster(), 
					findguest_stage_detail_iv, R.drawable.laoding_d);
			// user status "0" means not yet signed up
			if(findGuestStageActiveDetailViewModel.getUstatus().equals("0")){
				// For a user who has not signed up, status 1 only sets the text and keeps the
				// button enabled for joining, while 2 and 3 disable and grey it with the closed or
				// finished text; any other status leaves the button as it was.
				switch (findGuestStageActiveDetailViewModel.getStatus()) {
				case 1:
					findguest_stage_detail_status.setText("报名中");
					break;
				case 2:
					findguest_stage_detail_status.setText("报名已截止");
					findguest_stage_detail_status.setEnabled(false);
					findguest_stage_detail_status.setBackgroundResource(R.color.color_bd_bg);
					break;
				case 3:
					findguest_stage_detail_status.setEnabled(false);
					findguest_stage_detail_status.setBackgroundResource(R.color.color_bd_bg);
					findguest_stage_detail_status.setText("已结束");
					break;
				default:
					break;
				}
			}else{
				// Any user status other than "0" counts as already signed up, so the button is
				// disabled and greyed.
				findguest_stage_detail_status.setText("已报名");
				findguest_stage_detail_status.setEnabled(false);
				findguest_stage_detail_status.setBackgroundResource(R.color.color_bd_bg);
			} 
		}
		
	}

	@Override
	public void submitSuccess() {
		// Puts the button into the same signed-up state that setData uses, so it cannot be tapped
		// again.
		findguest_stage_detail_status.setText("已报名");
		findguest_stage_detail_status.setEnabled(false);
		findguest_stage_detail_status.setBackgroundResource(R.color.color_bd_bg);
		
		// The count is raised locally without reloading; for example "5" becomes "6", and trim
		// lets the stored string carry surrounding spaces.
		number = String.valueOf(Integer.parseInt(number.trim())+1);
		findguest_stage_detail_people_number.setText("已报名人数："+number+"人");
	}

	@Override
	public void showDataDialog(String message) {
		showProgressDialog(message);
	}

	@Override
	public void closeDataDialog() {
		dismissProgressDialog();
	}
	
	@Override
	protected void onDestroy() {
		// Here super runs before the presenter is told to clean up, the reverse of the list
		// screen.
		super.onDestroy();
		findGuestStageActiveDetailPresenter.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		findGuestStageActiveDetailPresenter.onResume();
	}
}
