/*
 * Shows and edits a user's profile: a presenter fetches it into a view model, setData copies that
 * into the item rows, and each edit goes back through the presenter's subsimtInfo as a field key
 * and value. Name, email and WeChat are edited on another screen and come back through
 * onActivityResult. Age and gender are picked on this screen. The avatar passes through
 * PickPhotoView, is uploaded here over HTTP, and the URL the server returns is then submitted as
 * "avatar". The presenter, view model and PickPhotoView are created in initView, so initView must
 * run before initData and initListener use them.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.AddBankCardActivity;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestPersonalInfoPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.FindGuestPersonalInfoPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestPersonalInfoViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestPersonalInfoView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.customui.ItemLayout;
import com.norvarex.consumer.view.widget.PickPhotoView;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.utils.DateTimeUtils;
import com.norvarex.consumer.xmk.utils.NumberUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

public class FindGuestPersonalInfoActivity extends BaseActivity implements FindGuestPersonalInfoView{
	/**
	 * Request code shared by the name, email and WeChat edits; which field changed is read from
	 * the result code instead. Its value 0 keeps it apart from the codes 1 to 3 that
	 * onActivityResult uses for the avatar flow.
	 */
	private static final int UPDATE_USER_INFO = 0;
	private FindGuestPersonalInfoPresenter mFindGuestPersonalInfoPresenter;
	private PickPhotoView mPickPhotoView;
	private CircleImageView fg_personal_info_head;
	private TopNavBar mTopNavBar;
	private Button fg_personal_info_relieve;
	private ItemLayout fg_personal_info_name;
	private ItemLayout fg_personal_info_sex;
	private ItemLayout fg_personal_info_age;
	private ItemLayout fg_personal_info_email;
	private ItemLayout fg_personal_info_phone;
	private ItemLayout fg_personal_info_weixin;
	private ItemLayout fg_personal_info_card;
	private TextView findguest_achieve_tv;
	private FindGuestPersonalInfoViewModel findGuestPersonalInfoViewModel;
	/**
	 * URL of the uploaded avatar, filled from the tag 1 reply; it stays empty until an upload
	 * reply succeeds.
	 */
	private String imgUrl = "";
	/**
	 * Rebuilt on each showGenerDialog call; setManAndFemale dismisses the latest one.
	 */
	private AlertDialog genderDailog;
	private int sexType = 0;// 0 不选 1男 2女
	/**
	 * These check marks belong to the latest gender dialog and are reassigned each time
	 * showGenerDialog runs.
	 */
	private ImageView man_choose;// 图片选择
	private ImageView female_choose;
	/**
	 * Set when the bank row opens AddBankCardActivity, so that onResume reloads the profile once
	 * on return and the card row can show the new card.
	 */
	private Boolean isUpdateBank = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.findguest_activity_personal_info);
		initView();
		initData();
		initListener();
		
	}
	

	private void initView() {
		mFindGuestPersonalInfoPresenter = new FindGuestPersonalInfoPresenterImpl(this);
		mPickPhotoView = new PickPhotoView(this);
		fg_personal_info_head = (CircleImageView)findViewById(R.id.fg_personal_info_head);
		mTopNavBar = (TopNavBar)findViewById(R.id.topNav);
		mTopNavBar.setTitleText("个人资料");
		fg_personal_info_relieve = (Button)findViewById(R.id.fg_personal_info_relieve);
		fg_personal_info_name = (ItemLayout)findViewById(R.id.fg_personal_info_name);
		fg_personal_info_sex = (ItemLayout)findViewById(R.id.fg_personal_info_sex);
		fg_personal_info_age = (ItemLayout)findViewById(R.id.fg_personal_info_age);
		fg_personal_info_email = (ItemLayout)findViewById(R.id.fg_personal_info_email);
		fg_personal_info_phone = (ItemLayout)findViewById(R.id.fg_personal_info_phone);
		fg_personal_info_weixin = (ItemLayout)findViewById(R.id.fg_personal_info_weixin);
		fg_personal_info_card = (ItemLayout)findViewById(R.id.fg_personal_info_card);
		findguest_achieve_tv = (TextView) findViewById(R.id.findguest_achieve_tv);
		fg_personal_info_phone.showArrowView(false);
		findGuestPersonalInfoViewModel = new FindGuestPersonalInfoViewModel();
		
		// getExtras() is null when the launching intent carries no extras, so callers must put the
		// "achievement" string; it is shown as given.
		Bundle extras = getIntent().getExtras();
		String achievement = extras.getString("achievement");
		findguest_achieve_tv.setText(achievement);
	
	}

	private void initData() {
		// Only starts the fetch; the rows are filled in setData, not here.
		mFindGuestPersonalInfoPresenter.getPersonalInfo();
		
	}

	private void initListener() {
		// 解除绑定
		fg_personal_info_relieve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ctrler.jumpTo(FindGuestRelieveActivity.class);

			}
		});

		// 头像
		fg_personal_info_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// What PickPhotoView starts comes back through onActivityResult, where codes 1 and
				// 2 lead to startPhotoZoom and code 3 to the upload.
				mPickPhotoView.show();

			}
		});

		// 姓名
		fg_personal_info_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindGuestPersonalInfoActivity.this, XMKUpdateInfoActivity.class);
				// Tags 1, 2 and 3 for name, email and WeChat match the result codes
				// onActivityResult switches on, so the two sides must stay in step.
				intent.putExtra("tag_update_info", 1);
				startActivityForResult(intent, UPDATE_USER_INFO);

			}
		});

		// 邮箱
		fg_personal_info_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindGuestPersonalInfoActivity.this, XMKUpdateInfoActivity.class);
				intent.putExtra("tag_update_info", 2);
				startActivityForResult(intent, UPDATE_USER_INFO);

			}
		});

		// 微信
		fg_personal_info_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindGuestPersonalInfoActivity.this, XMKUpdateInfoActivity.class);
				intent.putExtra("tag_update_info", 3);
				startActivityForResult(intent, UPDATE_USER_INFO);

			}
		});

		// 年龄
		fg_personal_info_age.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DateTimeUtils.showDatePickerBirthday(FindGuestPersonalInfoActivity.this.getFragmentManager(), "选择你的出生日期 ", new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
						Calendar now = Calendar.getInstance();
						// Age is a difference of calendar years only: a birthday picked 25 years
						// before the current year gives 25 even if that day has not come yet this
						// year. The row and the server get the same number, submitted at once
						// under "age".
						findGuestPersonalInfoViewModel.setAge(now.get(now.YEAR) - year);
						fg_personal_info_age.setDescri(String.valueOf(findGuestPersonalInfoViewModel.getAge()));
						mFindGuestPersonalInfoPresenter.subsimtInfo("age", String.valueOf(findGuestPersonalInfoViewModel.getAge()));
					}
				});
			}
		});

		// 性别
		fg_personal_info_sex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showGenerDialog();

			}
		});
		
		//银行卡
		fg_personal_info_card.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 如果 getBank() 不为空 就提示 请联系客服修改银行卡
				if(StringUtils.isTrimEmpty(findGuestPersonalInfoViewModel.getBank())){
					ctrler.jumpTo(AddBankCardActivity.class);
					isUpdateBank = true;
				}else{
					showToast("请联系客服修改银行卡");
				}
			}
		});
	}


	private boolean vefiry() {

		if (TextUtils.isEmpty(imgUrl)) {
			showToast("请选择头像");
		}

		if (TextUtils.isEmpty(findGuestPersonalInfoViewModel.getName())) {
			showToast("请输入姓名！");
		} else if (TextUtils.isEmpty(findGuestPersonalInfoViewModel.getEmail())) {
			showToast("请输入邮箱！");
		} else {
			if (!NumberUtils.isEmailNum(findGuestPersonalInfoViewModel.getEmail())) {
				showToast("邮箱格式不正确!");
			}
			if (TextUtils.isEmpty(findGuestPersonalInfoViewModel.getWechatno())) {
				showToast("请输入微信！");
			}
			return true;
		}

		return false;
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int tag) {
		super.reproseSgHttpClient(data, tag);
		// The cast matches the BaseJsonParseable that uploadHead passes as parser. Tag 1 is the
		// avatar upload and other tags are ignored; a reply with isStatus false leaves imgUrl as
		// it was.
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			switch (tag) {
			case 1:
				// The server puts the avatar URL under "data"; a null result skips the "avatar"
				// submit.
				imgUrl = JsonIParse.getString(datas.contextInfo, "data");
				if(imgUrl!=null){
					mFindGuestPersonalInfoPresenter.subsimtInfo("avatar", imgUrl);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 1 builds the file from photoPath plus tempimage and hands it to startPhotoZoom as a
		// file Uri; code 2 uses the Uri inside the returned intent instead, so it also needs data
		// to be non-null.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			File picture = new File(mPickPhotoView.photoPath + mPickPhotoView.tempimage);
			mPickPhotoView.startPhotoZoom(Uri.fromFile(picture));
		}

		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			mPickPhotoView.startPhotoZoom(data.getData());
		}
		if (requestCode == 3 && resultCode == RESULT_OK) {
			// The bitmap is shown before the upload starts, so the head shows the new picture
			// whatever the upload reply is.
			fg_personal_info_head.setImageBitmap(mPickPhotoView.getLoacalBitmap());
			// 上传
			uploadHead(mPickPhotoView.imageurl + "");
		}
		// Here resultCode is not RESULT_OK but the field tag 1, 2 or 3, matching the
		// tag_update_info values sent by the row listeners.
		if (requestCode == UPDATE_USER_INFO && data != null) {
			String content = data.getStringExtra("tag_save_info");
			// A blank value from the edit screen means nothing to save, so no submit is made.
			if (!StringUtils.isTrimEmpty(content)) {
				switch (resultCode) {
				case 1:
						if(!StringUtils.isTrimEmpty(content)){
							fg_personal_info_name.setDescri(content);
							findGuestPersonalInfoViewModel.setFieldname("name");
						}
					break;
				case 2:
						if(!StringUtils.isTrimEmpty(content)){
							fg_personal_info_email.setDescri(content);
							findGuestPersonalInfoViewModel.setFieldname("email");
						}
					break;
				case 3:
						if(!StringUtils.isTrimEmpty(content)){
							fg_personal_info_weixin.setDescri(content);
							findGuestPersonalInfoViewModel.setFieldname("wechatno");
						}
					break;
				}
				// The key sent is the field name set just above; the row already shows the new
				// text before the submit, whatever the server replies.
				mFindGuestPersonalInfoPresenter.subsimtInfo(findGuestPersonalInfoViewModel.getFieldname(), content);
			}
		}

	}

	/**
	 * Multipart upload under "file1" plus the stored "code". The reply arrives in
	 * reproseSgHttpClient with tag 1. If the file is missing, the stack trace is printed, a toast
	 * is shown and nothing is sent.
	 */
	private void uploadHead(String imgPath) {
		try {
			File picFiles = new File(imgPath);
			BaseRequest request = new BaseRequest(true, this);
			request.add("file1", picFiles);
			request.put("code", ctrler.sp.getString("code"));
			sendPostHttpC(ServerAddress.getAds("/user/uploadVatar.html"), request, new BaseJsonParseable(), 1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showToast("头像上传失败");
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The presenter's own resume hook runs first; the reload below happens once per trip to
		// AddBankCardActivity because the flag is cleared right after.
		mFindGuestPersonalInfoPresenter.onResume();
		if(isUpdateBank){
			mFindGuestPersonalInfoPresenter.getPersonalInfo();
			isUpdateBank = false;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		mFindGuestPersonalInfoPresenter.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			// Back first closes an open photo picker and consumes the key; otherwise the default
			// back handling runs.
			if (mPickPhotoView.isShowing()) {
				mPickPhotoView.dismiss();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setData(ResponseParseBean<FindGuestPersonalInfoViewModel> responseParseBean) {
		// Replaces the view model with the server entity. If the entity is null, the field keeps
		// its old view model and the rows keep their old text.
		if (responseParseBean.entity != null) {
			findGuestPersonalInfoViewModel = responseParseBean.entity;
		}
		
			if(findGuestPersonalInfoViewModel != null){
				ImageViewLoader(findGuestPersonalInfoViewModel.getAvatar(), fg_personal_info_head ,R.drawable.me1);
				fg_personal_info_name.setDescri(findGuestPersonalInfoViewModel.getName());
				// 1 is shown as male, 2 as female, any other value as blank. sexType is not set
				// here, so the dialog highlight reflects only choices made on this screen.
				if(findGuestPersonalInfoViewModel.getSex() == 1){
					fg_personal_info_sex.setDescri("男");
				}else if(findGuestPersonalInfoViewModel.getSex() == 2){
					fg_personal_info_sex.setDescri("女");
				}else{
					fg_personal_info_sex.setDescri("");
				}
				fg_personal_info_age.setDescri(String.valueOf(findGuestPersonalInfoViewModel.getAge()));
				fg_personal_info_email.setDescri(findGuestPersonalInfoViewModel.getEmail());
				fg_personal_info_phone.setDescri(findGuestPersonalInfoViewModel.getPhone());
				fg_personal_info_weixin.setDescri(findGuestPersonalInfoViewModel.getWechatno());
				// A null bank shows as empty; a trailing space is added in both cases.
				fg_personal_info_card.setDescri((findGuestPersonalInfoViewModel.getBank() == null ? "" : findGuestPersonalInfoViewModel.getBank())+" ");
			}
		
		
	}
	
	// 选择性别的弹出框
	private void showGenerDialog() {

		// A new dialog and layout are built on every call, so the highlight below is set again
		// from sexType each time it opens.
		genderDailog = new AlertDialog.Builder(this).create();
		View dview = View.inflate(this, R.layout.individual_account_gender_update, null);
		
		// 设置屏幕外点击消失弹框
		genderDailog.setCanceledOnTouchOutside(true);
		genderDailog.show();

		// Content is set after show(), since AlertDialog builds its own content when first shown
		// and would replace a view set earlier.
		genderDailog.setContentView(dview);

		WindowManager.LayoutParams params = genderDailog.getWindow().getAttributes();
		// Width is 90% of the stored screen width, cut to an int: a width of 1080 gives 972.
		params.width = (int) (XmnConsumerApplication.screen_width * 0.9);
		genderDailog.getWindow().setAttributes(params);
		ImageView cancel = (ImageView) dview.findViewById(R.id.ia_gender_update_imageview);
		RelativeLayout gender_man = (RelativeLayout) dview.findViewById(R.id.ia_gender_rl1);
		RelativeLayout gender_female = (RelativeLayout) dview.findViewById(R.id.ia_gender_female);
		RelativeLayout gender_update_man_rl  = (RelativeLayout) dview.findViewById(R.id.gender_update_man_rl);
		RelativeLayout sex_wow  = (RelativeLayout) dview.findViewById(R.id.sex_wow);
		
		ImageView up_man = (ImageView) dview.findViewById(R.id.up_man);
		ImageView up_woman = (ImageView) dview.findViewById(R.id.up_woman);
		man_choose = (ImageView) dview.findViewById(R.id.man_choose);
		female_choose = (ImageView) dview.findViewById(R.id.female_choose);
		
		// sexType 0 shows neither mark and both rows with bg12; 1 or 2 marks that side, gives it
		// bg11 and the male2 or female2 icon. Any other value leaves the layout defaults.
		if (sexType == 0) {
			man_choose.setVisibility(View.GONE);
			female_choose.setVisibility(View.GONE);
			gender_update_man_rl.setBackgroundResource(R.drawable.bg12);
			sex_wow.setBackgroundResource(R.drawable.bg12);
			up_man.setBackgroundResource(R.drawable.male1);
			up_woman.setBackgroundResource(R.drawable.female1);
		}else if (sexType == 1){
			man_choose.setVisibility(View.VISIBLE);
			female_choose.setVisibility(View.GONE);
			gender_update_man_rl.setBackgroundResource(R.drawable.bg11);
			sex_wow.setBackgroundResource(R.drawable.bg12);
			up_man.setBackgroundResource(R.drawable.male2);
			up_woman.setBackgroundResource(R.drawable.female1);
		}else if (sexType == 2){
			man_choose.setVisibility(View.GONE);
			female_choose.setVisibility(View.VISIBLE);
			gender_update_man_rl.setBackgroundResource(R.drawable.bg12);
			sex_wow.setBackgroundResource(R.drawable.bg11);
			up_man.setBackgroundResource(R.drawable.male1);
			up_woman.setBackgroundResource(R.drawable.female2);
		}

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				genderDailog.dismiss();

			}
		});
		// 选择男生
		gender_man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// setManAndFemale closes the dialog and submits at once; there is no confirm step.
				setManAndFemale(1);
			}
		});
		// 选择女生
		gender_female.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setManAndFemale(2);
			}
		});

	}
	/**
	 * @param i 1男  2女
	 */
	private void setManAndFemale(int i) {
		// Each call sends a "sex" submit, even when the same gender is picked again. The value
		// sent is sexType, so any i other than 1 or 2 sends "0" and leaves the row and view model
		// as they were.
		if (i ==1) {
			sexType = 1;
			female_choose.setVisibility(View.GONE);
			man_choose.setVisibility(View.VISIBLE);
			genderDailog.dismiss();
			fg_personal_info_sex.setDescri("男");
			findGuestPersonalInfoViewModel.setSex(1);
		} else if(i==2){
			sexType = 2;
			man_choose.setVisibility(View.GONE);
			female_choose.setVisibility(View.VISIBLE);
			genderDailog.dismiss();
			fg_personal_info_sex.setDescri("女");
			findGuestPersonalInfoViewModel.setSex(2);
		} else{
			sexType = 0;
		}
		mFindGuestPersonalInfoPresenter.subsimtInfo("sex", String.valueOf(sexType));
	}
	
}
