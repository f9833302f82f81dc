/*
 * Collects a job seeker's profile on a scrolling form and hands it to EmployCompletPresenterImpl.
 * Age, education, experience, salary and city each open a popup window whose callback writes the
 * choice into both a TextView and the shared EmployCompletViewModel. Four tag sections are drawn
 * from the model's lists by loadTagData. An EventBus message naming a section opens that section's
 * tag picker, and the picker's confirm callback stores the new list and redraws the section. On
 * submit, the phone text is copied into the model, verify checks the required fields, and only
 * then is the presenter asked to submit.
 */
package com.norvarex.consumer.view.activity.job;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.AeraEntity;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.model.utils.DensityUtils;
import com.norvarex.consumer.view.activity.job.inter.ObservableScrollable;
import com.norvarex.consumer.view.activity.job.inter.OnScrollChangedCallback;
import com.norvarex.consumer.view.activity.job.presenter.EmployCompletPresenter;
import com.norvarex.consumer.view.activity.job.presenter.impl.EmployCompletPresenterImpl;
import com.norvarex.consumer.view.activity.job.ui.EmployeeAgeWindow;
import com.norvarex.consumer.view.activity.job.ui.EmployeeCityWindow;
import com.norvarex.consumer.view.activity.job.ui.EmployeeEducationWindow;
import com.norvarex.consumer.view.activity.job.ui.EmployeeExperienceWindow;
import com.norvarex.consumer.view.activity.job.ui.EmployeeSalaryWindow;
import com.norvarex.consumer.view.activity.job.utils.FastJsonTools;
import com.norvarex.consumer.view.activity.job.viewmodel.EmployCompletViewModel;
import com.norvarex.consumer.view.activity.job.viewmodel.FlowTagViewModel;
import com.norvarex.consumer.view.activity.job.views.EmployCompletView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.CheckableButton;
import com.norvarex.consumer.view.widget.EmployeeFlowTagView;
import com.norvarex.consumer.view.widget.FlowLayout;
import com.norvarex.consumer.view.widget.PickPhotoView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.LinkedList;

public class EmployCompletInfoActivity extends BaseActivity implements OnScrollChangedCallback,EmployCompletView{
	private PickPhotoView<Object> mPickPhotoView;
	private EmployeeAgeWindow mAgeWindow;
	private EmployeeEducationWindow mEducationWindow;
	private EmployeeExperienceWindow mExperienceWindow;
	private EmployeeSalaryWindow mSalaryVindow;
	private EmployeeCityWindow mCityWindow;
	/**
	 * Declared but not read or written by any method in this class; the city callback uses its own
	 * parameters instead.
	 */
	private AeraEntity provice,city;// 省市名称
	private Button btnSubmitInfo;
	private ImageView ivTopBack;
	private CircleImageView ivHead;
	private LinearLayout llTopContent,llHead,llHighestDegree,llExperience,llSalary,llCity;
	private TextView tvAge,tvEducation,tvExperience,tvSalary,tvCity;
	/**
	 * These four labels do three jobs: each titles its picker view, is the text on its section's
	 * trailing button, and is the message onEventMainThread matches to choose a picker.
	 */
	public static final String TAG_I_WANT = "我想做";
	public static final String TAG_I_HAVE_DO = "我做过";
	public static final String TAG_TRAIN_EXPERIENCE = "培训经历";
	public static final String TAG_I_HAVE_EVALUATION = "自我评价";
	private FlowLayout mFlowIWant,mFlowIHaveDo,mFlowTrainExperience,mFlowIEvaluation;
	private EmployeeFlowTagView<Object> mIWantView,mIHaveWorkView,mITrainView,mIEvaluationView;
	/**
	 * Single holder of every value the form collects; the popup callbacks, tag confirms and submit
	 * button all write into this one instance.
	 */
	private EmployCompletViewModel mEmployCompletViewModel;
	private EmployCompletPresenter mEmployCompletPresenter;
	private EditText etPhone;
	
	/**
	 * Order matters here: initView must run before initListener, because the listeners are
	 * attached to windows and views that initView creates. The loadTagData calls come last because
	 * they read lists from the view model that initView builds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.activity_employee_complet_info);
		// Registration lets onEventMainThread receive events; onDestroy undoes it.
		EventBus.getDefault().register(this);
		initView();
		initListener();
		loadTagData(mFlowIWant, mEmployCompletViewModel.getJobs(), TAG_I_WANT);
		loadTagData(mFlowIHaveDo, mEmployCompletViewModel.getWorks(), TAG_I_HAVE_DO);
		loadTagData(mFlowTrainExperience, mEmployCompletViewModel.getTrains(), TAG_TRAIN_EXPERIENCE);
		loadTagData(mFlowIEvaluation, mEmployCompletViewModel.getEvaluate(), TAG_I_HAVE_EVALUATION);
	}
	private ObservableScrollable svObserver;
	private View topBar;

	/**
	 * Part of EmployCompletView, so any holder of this view, such as the presenter built in
	 * initView with this activity, can read the form's current model.
	 */
	@Override
	public EmployCompletViewModel getViewModel() {
		return mEmployCompletViewModel;
	}

	private void initView() {
		mEmployCompletViewModel = new EmployCompletViewModel();
		mEmployCompletPresenter = new EmployCompletPresenterImpl(this);

		btnSubmitInfo = (Button) findViewById(R.id.submit_info);

		mAgeWindow = new EmployeeAgeWindow(this);
		tvAge = (TextView) findViewById(R.id.tv_age);

		etPhone = (EditText)findViewById(R.id.et_phone);

		ivTopBack = (ImageView) findViewById(R.id.iv_top_back);// 返回

		mPickPhotoView = new PickPhotoView<Object>(this);

		svObserver = (ObservableScrollable) findViewById(R.id.sv);
		svObserver.setOnScrollChangedCallback(this);

		topBar = findViewById(R.id.topNav);

		llTopContent = (LinearLayout) findViewById(R.id.ll_top_content);
		llHead = (LinearLayout) findViewById(R.id.ll_head);
		ivHead = (CircleImageView) findViewById(R.id.iv_head);

		llHighestDegree = (LinearLayout) findViewById(R.id.ll_highest_degree);
		mEducationWindow = new EmployeeEducationWindow(this);
		tvEducation = (TextView) findViewById(R.id.tv_education);

		llExperience = (LinearLayout) findViewById(R.id.ll_experience);
		mExperienceWindow = new EmployeeExperienceWindow(this);
		tvExperience = (TextView) findViewById(R.id.tv_experience);

		llSalary = (LinearLayout) findViewById(R.id.ll_salary);
		mSalaryVindow = new EmployeeSalaryWindow(this);
		tvSalary = (TextView) findViewById(R.id.tv_salary);

		llCity = (LinearLayout) findViewById(R.id.ll_city);
		mCityWindow = new EmployeeCityWindow(this);
		tvCity = (TextView) findViewById(R.id.tv_city);

		mFlowIWant = (FlowLayout) findViewById(R.id.flow_i_want);
		mIWantView = new EmployeeFlowTagView<>(this, TAG_I_WANT);

		mIHaveWorkView = new EmployeeFlowTagView<Object>(this, TAG_I_HAVE_DO);
		mFlowIHaveDo = (FlowLayout) findViewById(R.id.flow_i_have_do);

		mITrainView = new EmployeeFlowTagView<Object>(this, TAG_TRAIN_EXPERIENCE);
		mFlowTrainExperience = (FlowLayout) findViewById(R.id.flow_train_experience);
		

		mIEvaluationView = new EmployeeFlowTagView<Object>(this, TAG_I_HAVE_EVALUATION);
		mFlowIEvaluation = (FlowLayout) findViewById(R.id.flow_i_evaluation);
		
		// The head image is measured with unspecified size before the first layout, so its
		// measured height is already set when the listener below runs.
		int heights = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED);  
		int widths = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED);  
		ivHead.measure(widths,heights);
		// Places llHead so its vertical centre sits at 30/47 of the top block's bottom edge. For
		// example, if bottom is 470 and the head is 100 px tall, the Y is 300 - 50 = 250. The
		// listener removes itself first, so this runs only on the first layout change.
		llTopContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
					int oldTop, int oldRight, int oldBottom) {
				llTopContent.removeOnLayoutChangeListener(this);
				int height = ivHead.getMeasuredHeight();
				llHead.setY((int)((bottom * 30.0 / 47) - height / 2.0));
			}
		});
		// Makes the top block's height a 47:64 ratio of the screen width; for a width of 640 px
		// the height is 470 px.
		llTopContent.getLayoutParams().height = (int)((XmnConsumerApplication.screen_width * 47.0) / 64);
		
	}
	/**
	 * Rebuilds a section from scratch. It clears the layout, then adds one button per entry, each
	 * wrap-content wide, 30 dp high, with 8 dp on left and right. It finishes with one 30 dp
	 * square button carrying the section tag. With an empty list only that tag button remains.
	 */
	private void loadTagData(FlowLayout flowLayout,LinkedList<FlowTagViewModel> data,String tag){
		flowLayout.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			int height = DensityUtils.dip2px(XmnConsumerApplication.getApplication(),30);
			ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
					ViewGroup.MarginLayoutParams.WRAP_CONTENT,
					height);
			layoutParams.setMargins(DensityUtils.dip2px(
					XmnConsumerApplication.getApplication(), 8), 0, DensityUtils.dip2px(
					XmnConsumerApplication.getApplication(), 8), 0);
			CheckableButton mButton = CheckableButton.createFlowButton(
					data.get(i).getName(), false, false);
			flowLayout.addView(mButton, layoutParams);
		}
		// The trailing tag button differs from the entry buttons: it is square, has a left margin
		// only, and is created with both flags true.
		int height = DensityUtils.dip2px(XmnConsumerApplication.getApplication(),30);
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
				height,
				height);
		layoutParams.setMargins(DensityUtils.dip2px(
				XmnConsumerApplication.getApplication(), 8), 0, 0, 0);
		CheckableButton mButton = CheckableButton.createFlowButton(
				tag, true, true);
		flowLayout.addView(mButton, layoutParams);
		
	}
	private void initListener() {
		ivTopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvAge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAgeWindow.show();
			}
		});
		mAgeWindow.setAgeCallBack(new EmployeeAgeWindow.AgeCallBack() {

			@Override
			public void ageAgeSelect(String age) {
				tvAge.setText(age);
				mEmployCompletViewModel.setAge(age);
			}
		});
		llHighestDegree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEducationWindow.show();

			}
		});
		mEducationWindow.setEducatinCallBack(new EmployeeEducationWindow.EducationCallback() {

			@Override
			public void education(String degrees) {
				tvEducation.setText(degrees);
				mEmployCompletViewModel.setDegrees(degrees);
			}
		});
		llExperience.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mExperienceWindow.show();
			}
		});
		mExperienceWindow.setExperienceCallBack(new EmployeeExperienceWindow.ExperienceCallBack() {

			@Override
			public void experience(String experience) {
				tvExperience.setText(experience);
				mEmployCompletViewModel.setExperie(experience);
			}
		});
		llSalary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSalaryVindow.show();
			}
		});
		mSalaryVindow.setSalaryCallBack(new EmployeeSalaryWindow.SalaryCallBack() {

			@Override
			public void salary(String salary) {
				tvSalary.setText(salary);
				mEmployCompletViewModel.setSalary(salary);
			}
		});
		llCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCityWindow.show();
			}
		});
		// The label shows the province and city names joined by a space, but only the city's id is
		// stored in the model as the work city.
		mCityWindow.setCityCallBack(new EmployeeCityWindow.CityCallBack() {

			@Override
			public void citySelect(AeraEntity provices, AeraEntity citys) {
				tvCity.setText(new StringBuilder().append(provices.getAreaNameString()).append(" ").append(citys.getAreaNameString()).toString());
				mEmployCompletViewModel.setWorkcity(citys.getAreaIdString());
			}
		});

		// Each confirm callback follows the same pattern: it replaces the model's list with the
		// confirmed one, then redraws the section by reading that list back from the model.
		mIWantView.setOnConfirmClickListener(new EmployeeFlowTagView.OnConfirmClickListener() {

			@Override
			public void onConfirm(LinkedList<FlowTagViewModel> dataList) {
				mEmployCompletViewModel.setJobs(dataList);
				loadTagData(mFlowIWant, mEmployCompletViewModel.getJobs(), TAG_I_WANT);

			}
		});
		mIHaveWorkView.setOnConfirmClickListener(new EmployeeFlowTagView.OnConfirmClickListener() {

			@Override
			public void onConfirm(LinkedList<FlowTagViewModel> dataList) {
				mEmployCompletViewModel.setWorks(dataList);
				loadTagData(mFlowIHaveDo, mEmployCompletViewModel.getWorks(), TAG_I_HAVE_DO);
			}
		});
		mITrainView.setOnConfirmClickListener(new EmployeeFlowTagView.OnConfirmClickListener() {

			@Override
			public void onConfirm(LinkedList<FlowTagViewModel> dataList) {
				mEmployCompletViewModel.setTrains(dataList);
				loadTagData(mFlowTrainExperience, mEmployCompletViewModel.getTrains(), TAG_TRAIN_EXPERIENCE);
				
			}
		});
		mIEvaluationView.setOnConfirmClickListener(new EmployeeFlowTagView.OnConfirmClickListener() {

			@Override
			public void onConfirm(LinkedList<FlowTagViewModel> dataList) {
				mEmployCompletViewModel.setEvaluate(dataList);
				loadTagData(mFlowIEvaluation, mEmployCompletViewModel.getEvaluate(), TAG_I_HAVE_EVALUATION);
			}
		});

		ivHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPickPhotoView.show();
			}
		});

		btnSubmitInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The phone number must be copied into the model before verify runs, because
				// verify reads the phone only from the model, not from the EditText.
				mEmployCompletViewModel.setPhoneid(etPhone.getText().toString());

				FastJsonTools.createJsonString(mEmployCompletViewModel);
				if (verify()) {
					mEmployCompletPresenter.submitUserInfo();
				}
			}
		});
	}
	/**
	 * 验证用户输入的信息是否合法
	 */
	private boolean verify(){
		boolean isUnSuccess = true;
		// Checks run in a fixed order: age, phone, degree, experience, salary, city. Only the
		// first missing value gets a toast, and null and "" count the same. The method returns
		// true only when all six hold text.
		if(null == mEmployCompletViewModel.getAge() || "".equals(mEmployCompletViewModel.getAge())){
			isUnSuccess = false;
			showToastMsg("请输入年龄!");
		}else if(null == mEmployCompletViewModel.getPhoneid() || "".equals(mEmployCompletViewModel.getPhoneid())){
			isUnSuccess = false;
			showToastMsg("请输入电话!");
		}else if(null == mEmployCompletViewModel.getDegrees() || "".equals(mEmployCompletViewModel.getDegrees())){
			isUnSuccess = false;
			showToastMsg("请选择最高学历!");
		}else if(null == mEmployCompletViewModel.getExperie() || "".equals(mEmployCompletViewModel.getExperie())){
			isUnSuccess = false;
			showToastMsg("请选择工作经验!");
		}else if(null == mEmployCompletViewModel.getSalary() || "".equals(mEmployCompletViewModel.getSalary())){
			isUnSuccess = false;
			showToastMsg("请选择薪资范围!");
		}else if(null == mEmployCompletViewModel.getWorkcity() || "".equals(mEmployCompletViewModel.getWorkcity())){
			isUnSuccess = false;
			showToastMsg("请选择工作城市!");
		}
		
		return isUnSuccess;
	}

	/**
	 * Dispatches on the event message. If it equals one of the four tag constants, the matching
	 * picker is shown; any other message is ignored.
	 */
	public void onEventMainThread(EventType event){
		if(TAG_I_WANT.equals(event.getMsg())){
			mIWantView.show();
		}else if(TAG_I_HAVE_DO.equals(event.getMsg())){
			mIHaveWorkView.show();
		}else if(TAG_TRAIN_EXPERIENCE.equals(event.getMsg())){
			mITrainView.show();
		}else if(TAG_I_HAVE_EVALUATION.equals(event.getMsg())){
			mIEvaluationView.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 both lead to startPhotoZoom. Code 1 needs an OK result and reads
		// the file at photoPath + tempimage. Code 2 only needs non-null data and uses its Uri.
		// Code 3 with an OK result loads the picker's local bitmap into the head image.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			File picture = new File(PickPhotoView.photoPath
					+ PickPhotoView.tempimage);
			mPickPhotoView.startPhotoZoom(Uri.fromFile(picture));
		}
		if (requestCode == 2) {
			if (data != null) {
				mPickPhotoView.startPhotoZoom(data.getData());
			}
		}
		if (requestCode == 3 && resultCode == RESULT_OK) {
			ivHead.setImageBitmap(mPickPhotoView.getLoacalBitmap());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mEmployCompletPresenter.onDestroy();
	}

	/**
	 * The top bar's opacity grows linearly with the vertical scroll offset: at t = 0 it is fully
	 * transparent, and at t = 250 its alpha is 0.5.
	 */
	@Override
	public void onScroll(int l, int t) {
		float newAlpha = t / 500f;
		topBar.setAlpha(newAlpha);
	}
}
