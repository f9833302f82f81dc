/*
 * Collects a merchant's signing details on one form and hands them to a presenter, either as a
 * draft or for audit. Text fields are read from their layouts only when a button is pressed, while
 * area, map point, category, discount, signing period and business hours come back from picker
 * activities or dialogs and go straight into a shared view model. verifyData checks the fields in
 * a fixed order, copying each into the view model and stopping at the first problem with a toast.
 * On success the presenter calls back with a bundle that opens the next activity, and this one
 * closes.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.norvarex.consumer.R;
import com.norvarex.consumer.communal.AddressActivity;
import com.norvarex.consumer.communal.BrowserActivity;
import com.norvarex.consumer.communal.bean.AddressInfoBean;
import com.norvarex.consumer.view.activity.FirstMoreOptionsActivity;
import com.norvarex.consumer.view.activity.xmk.presenters.SigningMerchantPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.SigningMerchantPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.SigningMerchantViewModel;
import com.norvarex.consumer.view.activity.xmk.views.SigningMerchantView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.customui.EditTextLayout;
import com.norvarex.consumer.view.customui.ItemLayout;
import com.norvarex.consumer.view.widget.TopBarTransparent;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.utils.CommonUtils;
import com.norvarex.consumer.xmk.base.utils.DateUtils;
import com.norvarex.consumer.xmk.utils.DateTimeUtils;
import com.norvarex.consumer.xmk.utils.NumberUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;

import java.util.Calendar;

public class SigningMerchantActivity extends BaseActivity implements SigningMerchantView{

	/**
	 * Each request code tells onActivityResult which picker is answering; they must stay distinct
	 * from one another.
	 */
	private final static int REQUEST_CODE_AREA = 1;
	private final static int REQUEST_CODE_MAP_LOCATION = 2;
	private final static int REQUEST_CODE_TYPE = 3;
	private final static int REQUEST_CODE_DISCOUNT_SETTING = 4;

	/** 保存草稿 **/
	public static final int SUBMIT_TYPE_SAVE_AS_DRAFT = 0;
	/** 提交审核 **/
	public static final int SUBMIT_TYPE_AUDIT = 1;
	
	/**
	 * Created in initView, so initData and the lifecycle forwards depend on initView having run
	 * first.
	 */
	private SigningMerchantPresenter mSigningMerchantPresenter;
	
	/**
	 * Holds the form state. Picker results are written here as they arrive, but typed text only
	 * reaches it inside verifyData, so the model can lag behind the screen until a button is
	 * pressed.
	 */
	private SigningMerchantViewModel mSigningMerchantVM = new SigningMerchantViewModel();
	
	private TopBarTransparent mTopBar;
	private EditTextLayout mShopNameLayout;
	private ItemLayout mAreaLayout;
	private ItemLayout mLocationLayout;
	private EditTextLayout mDetailAddressLayout;
	private EditTextLayout mConsumptionPerLayout;
	private ItemLayout mTypeLayout;
	private EditTextLayout mPrincipalsLayout;
	private EditTextLayout mPrincipalsPhoneLayout;
	private EditTextLayout mShopPhoneLayout;
	private LinearLayout mSigningDateParentLayout;
	private ItemLayout mSigningDateLayout;
	private ItemLayout mDiscountSettingLayout;
	private ItemLayout mBusinessHoursLayout;
	private CheckBox mAgreementCB;
	private TextView mAgreementTV;
	private Button mSaveAsDraftBtn;
	private Button mNextStepBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, ahead of the base activity's own setup.
		setIsRightS(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signing_merchant);
		
		// The order matters: initView creates the presenter that initData uses, and listeners are
		// attached only once every view reference is set.
		initView();
		initData();
		initListener();
	}
	
	private void initView(){
		mTopBar = (TopBarTransparent)findViewById(R.id.top_bar);
		
		mShopNameLayout = (EditTextLayout)findViewById(R.id.shop_name_layout);
		mAreaLayout = (ItemLayout)findViewById(R.id.area_layout);
		mLocationLayout = (ItemLayout)findViewById(R.id.location_layout);
		mDetailAddressLayout = (EditTextLayout)findViewById(R.id.address_detail_layout);
		mConsumptionPerLayout = (EditTextLayout)findViewById(R.id.consumption_per_layout);
		mTypeLayout = (ItemLayout)findViewById(R.id.type_layout);
		mPrincipalsLayout = (EditTextLayout)findViewById(R.id.principals_layout);
		mPrincipalsPhoneLayout = (EditTextLayout)findViewById(R.id.principals_phone_layout);
		mShopPhoneLayout = (EditTextLayout)findViewById(R.id.shop_phone_layout);
		mSigningDateParentLayout = (LinearLayout)findViewById(R.id.signing_date_parent_layout);
		mSigningDateLayout = (ItemLayout)findViewById(R.id.signing_date_layout);
		mDiscountSettingLayout = (ItemLayout)findViewById(R.id.discount_setting_layout);
		mBusinessHoursLayout = (ItemLayout)findViewById(R.id.business_hours_layout);
		mAgreementCB = (CheckBox)findViewById(R.id.agreement_cb);
		mAgreementTV = (TextView)findViewById(R.id.agreement_tv);
		mSaveAsDraftBtn = (Button)findViewById(R.id.save_as_draft_btn);
		mNextStepBtn = (Button)findViewById(R.id.next_step_btn);
		
		mSigningMerchantPresenter = new SigningMerchantPresenterImpl(this);
	}
	
	private void initData(){
		mTopBar.setTitle(R.string.signing);
		
		// The presenter is started with no argument here.
		mSigningMerchantPresenter.initData(null);
	}
	
	private void initListener(){
		mAreaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SigningMerchantActivity.this, AddressActivity.class);
				startActivityForResult(intent, REQUEST_CODE_AREA);
			}
		});
		mLocationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SigningMerchantActivity.this, AmapActivity.class);
				// Double.MAX_VALUE in both coordinates means no point has been picked yet, so the
				// map opens without a starting position.
				if(mSigningMerchantVM.getLatitude() != Double.MAX_VALUE && mSigningMerchantVM.getLongitude() != Double.MAX_VALUE){
					intent.putExtra("latitude", mSigningMerchantVM.getLatitude());
					intent.putExtra("longitude", mSigningMerchantVM.getLongitude());
				}
				startActivityForResult(intent, REQUEST_CODE_MAP_LOCATION);
			}
		});
		mTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SigningMerchantActivity.this, FirstMoreOptionsActivity.class);
				// Extra flag read by the category picker.
				intent.putExtra("isFindGuest", true);
				startActivityForResult(intent, REQUEST_CODE_TYPE);
			}
		});
		mSigningDateParentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimeUtils.showDatePicker(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear comes from the date picker and is passed on unchanged;
						// Calendar.set below takes the same 0-based month, so the two agree.
						mSigningMerchantVM.setSigningStartTime(StringUtils.convertTimeToDate(year, monthOfYear, dayOfMonth));
						// The end of the signing period is always 18 months after the start, and
						// it keeps the picked day of the month, limited to the last day of the end
						// month. For example, month m of year y ends in month m+6 of year y+1.
						int[] endDate = DateUtils.addMonth(year, monthOfYear, 18);
						Calendar endMonth = Calendar.getInstance();
						// clear() resets every field, so the Calendar holds only the end year and
						// month and getActualMaximum measures that month.
						endMonth.clear();
						endMonth.set(endDate[0], endDate[1], 1);
						// Example: a start on the 31st whose end lands in a 30-day month gives an
						// end day of 30.
						int endDay = Math.min(dayOfMonth, endMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
						mSigningMerchantVM.setSigningEndTime(StringUtils.convertTimeToDate(endDate[0], endDate[1], endDay));
						// Shows both dates joined by a dash, as start-end.
						String mDateTime = StringUtils.convertTimeToDateDot(year, monthOfYear, dayOfMonth)
								+ "-" + StringUtils.convertTimeToDateDot(endDate[0], endDate[1], endDay);
						mSigningDateLayout.setDescri(mDateTime);
						mSigningDateLayout.setDescriColor(R.color.normal_dark_descri);
					}
				});
			}
		});
		mDiscountSettingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SigningMerchantActivity.this, DiscountSettingActivity.class);
				// The view model keeps the discount divided by ten (see the discount result
				// below), so it is multiplied back before reopening the picker. For example, a
				// stored 0.85 is sent as 8.5. Nothing is sent while no discount is set.
				if(mSigningMerchantVM.getAgio() > 0){
					intent.putExtra("data", mSigningMerchantVM.getAgio() * 10);
				}
				startActivityForResult(intent, REQUEST_CODE_DISCOUNT_SETTING);
			}
		});
		mBusinessHoursLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Two pickers are chained: the start time is captured in a final local, and
				// nothing is stored until the second picker is confirmed. If only the first is
				// confirmed, the view model and label keep their old values.
				DateTimeUtils.showTimePicker(getFragmentManager(), "开始营业时间", new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
						final String startTime = StringUtils.convertTimeToHM(hourOfDay, minute);
						DateTimeUtils.showTimePicker(getFragmentManager(), "停止营业时间", new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
								String endTime = StringUtils.convertTimeToHM(hourOfDay, minute);
								// The char '-' is joined by string concatenation, giving text such
								// as start-end.
								String text = startTime + '-' + endTime;
								mSigningMerchantVM.setBusinessHours(text);
								mBusinessHoursLayout.setDescri(text);
								mBusinessHoursLayout.setDescriColor(R.color.normal_dark_descri);
							}
						});
					}
				});
			}
		});
		mAgreementCB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		mAgreementTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SigningMerchantActivity.this, BrowserActivity.class);
				// Opens the agreement page in the in-app browser; reading it does not tick the
				// checkbox.
				intent.putExtra("url", Api.getAgreementUrl());
				startActivity(intent);
			}
		});
		mSaveAsDraftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against a quick second tap sending the same form twice.
				if(!CommonUtils.isFastDoubleClick()){
					saveAsDraft();
				}
			}
		});
		mNextStepBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonUtils.isFastDoubleClick()){
					submitAudit();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mSigningMerchantPresenter.onResume();
	}
	
	@Override
	protected void onDestroy() {
		mSigningMerchantPresenter.onDestroy();
		super.onDestroy();
	}
	
	private void saveAsDraft() {
		// A draft still has to pass every check that an audit submission passes.
		if(verifyData()){
			mSigningMerchantPresenter.submitInfo(mSigningMerchantVM, SigningMerchantActivity.SUBMIT_TYPE_SAVE_AS_DRAFT);
		}
	}

	protected void submitAudit() {
		if(verifyData()){
			mSigningMerchantPresenter.submitInfo(mSigningMerchantVM, SigningMerchantActivity.SUBMIT_TYPE_AUDIT);
		}
	}
	
	/**
	 * Returns true only when every check passes. The checks are nested, so only the first failure
	 * gets a toast. Fields checked before the failure have already been copied into the view
	 * model, and that copy stays.
	 */
	private boolean verifyData(){
		boolean flag = false;
		
		String shopName = mShopNameLayout.getText();
		if(StringUtils.isTrimEmpty(shopName)){
			showToast("店铺名称不能为空");
		} else {
			mSigningMerchantVM.setShopName(shopName);
			// The area counts as chosen once a province bean is stored; city and district are not
			// checked.
			if(mSigningMerchantVM.getProvinceBean() == null){
				showToast("请选择地区");
			} else {
				String detailAddress = mDetailAddressLayout.getText();
				if(StringUtils.isTrimEmpty(detailAddress)){
					showToast("详细地址不能为空");
				} else {
					mSigningMerchantVM.setDetailAddress(detailAddress);
					// Both coordinates must differ from the Double.MAX_VALUE marker set after a
					// new area is picked.
					if(mSigningMerchantVM.getLatitude() != Double.MAX_VALUE && mSigningMerchantVM.getLongitude() != Double.MAX_VALUE){
						String consumptionPerStr = mConsumptionPerLayout.getText();
						if(StringUtils.isTrimEmpty(consumptionPerStr)){
							showToast("人均消费不能为空");
						} else {
							// Stored as the raw string; no numeric parsing happens here.
							mSigningMerchantVM.setConsumptionPer(consumptionPerStr);
							// Both ids must be positive and the name non-blank, so a category
							// result whose ids failed to parse (left at -1) is rejected here.
							if(mSigningMerchantVM.getCategoryId() <= 0 || mSigningMerchantVM.getCategoryTwoId() <= 0
									|| StringUtils.isTrimEmpty(mSigningMerchantVM.getCategoryTwoName())){
								showToast("请选择类别");
							} else {
								String principalsName = mPrincipalsLayout.getText();
								if(StringUtils.isTrimEmpty(principalsName)){
									showToast("负责人不能为空");
								} else {
									mSigningMerchantVM.setPrincipalsName(principalsName);
									String principalsPhone = mPrincipalsPhoneLayout.getText();
									if(StringUtils.isTrimEmpty(principalsPhone)){
										showToast("负责人电话不能为空");
									} else {
										mSigningMerchantVM.setPrincipalsPhone(principalsPhone);
										String shopPhone = mShopPhoneLayout.getText();
										// The shop phone is the only optional field. It is copied
										// when it is non-empty, and a blank field is stored as an
										// empty value.
										if(!StringUtils.isTrimEmpty(shopPhone)){
											mSigningMerchantVM.setShopPhone(shopPhone);
										} else {
											mSigningMerchantVM.setShopPhone("");
										}
										if(StringUtils.isTrimEmpty(mSigningMerchantVM.getSigningStartTime())
												|| StringUtils.isTrimEmpty(mSigningMerchantVM.getSigningEndTime())){
											showToast("请选择签约有效期");
										} else {
											// A discount result without its extra stores -0.1,
											// which this check rejects.
											if(mSigningMerchantVM.getAgio() <= 0){
												showToast("请设置折扣");
											} else {
												if(StringUtils.isTrimEmpty(mSigningMerchantVM.getBusinessHours())){
													showToast("请设置营业时间");
												} else {
													// The checkbox state is read only here; its click
													// listener does nothing.
													if(!mAgreementCB.isChecked()){
														showToast("请同意服务协议");
													} else {
														flag = true;
													}
												}
											}
										}
									}
								}
							}
						}
					} else {
						showToast("没有地图选点");
					}
				}
			}
		}
		
		return flag;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any request code not listed below falls through the switch and is ignored.
		switch(requestCode){
			case REQUEST_CODE_AREA:
				if(resultCode == Activity.RESULT_OK && data != null){
					String area = data.getStringExtra("address");
					AddressInfoBean provinceBean = (AddressInfoBean)data.getSerializableExtra("province");
					AddressInfoBean cityBean = (AddressInfoBean)data.getSerializableExtra("city");
					AddressInfoBean districtBean = (AddressInfoBean)data.getSerializableExtra("district");
					
					mSigningMerchantVM.setArea(area);
					mSigningMerchantVM.setProvinceBean(provinceBean);
					mSigningMerchantVM.setCityBean(cityBean);
					mSigningMerchantVM.setDistrictBean(districtBean);
					
					// A new area clears the detail address and resets the map point to the
					// Double.MAX_VALUE marker, so both must be entered again for the new area.
					mDetailAddressLayout.setText("");
					
					mSigningMerchantVM.setLatitude(Double.MAX_VALUE);
					mSigningMerchantVM.setLongitude(Double.MAX_VALUE);
					mLocationLayout.setDescri("请选点");
					mLocationLayout.setDescriColor(R.color.normal_descri);
					mAreaLayout.setDescri(area);
					mAreaLayout.setDescriColor(R.color.normal_text);
				}
				break;
			case REQUEST_CODE_MAP_LOCATION:
				if(resultCode == Activity.RESULT_OK && data != null){
					// Missing extras default to 0, which is not the marker, so such a result
					// counts as a picked point.
					mSigningMerchantVM.setLatitude(data.getDoubleExtra("latitude", 0));
					mSigningMerchantVM.setLongitude(data.getDoubleExtra("longitude", 0));
					mLocationLayout.setDescri("已选点");
					mLocationLayout.setDescriColor(R.color.normal_text);
				}
				break;
			case REQUEST_CODE_TYPE:
				// the category picker answers with result code 101
				if(resultCode == 101 && data != null){
					String type = data.getStringExtra("type");
					String pIdStr = data.getStringExtra("pid");
					String tIdStr = data.getStringExtra("tid");
					// If parsing fails, the id still at -1 is stored. If pid parses but tid fails,
					// only the category id is set. Null strings also throw inside parseInt and are
					// caught here.
					int pId = -1;
					int tId = -1;
					try {
						pId = Integer.parseInt(pIdStr);
						tId = Integer.parseInt(tIdStr);
					} catch(Exception e){
						e.printStackTrace();
					}
					
					// The label and the view model are updated even when the ids failed to parse.
					mTypeLayout.setDescri(type);
					mTypeLayout.setDescriColor(R.color.normal_dark_descri);
					
					mSigningMerchantVM.setCategoryId(pId);
					mSigningMerchantVM.setCategoryTwoId(tId);
					mSigningMerchantVM.setCategoryTwoName(type);
				}
				break;
			case REQUEST_CODE_DISCOUNT_SETTING:
				if(resultCode == Activity.RESULT_OK && data != null){
					// The picker returns the discount on a ten-point scale. For example, 8.5 shows
					// as "8.5" plus the unit character, and 0.85 is stored as the agio.
					double discount = data.getDoubleExtra("data", -1);
					mDiscountSettingLayout.setDescri(NumberUtils.parseDouble(discount) + "折");
					mDiscountSettingLayout.setDescriColor(R.color.normal_dark_descri);
					mSigningMerchantVM.setAgio(discount / 10);
				}
				break;
		}
	}

	@Override
	public void submitSuccess(Bundle bundle) {
		// The presenter's bundle is passed on unchanged. finish() removes this form from the back
		// stack, so going back does not return to a form that was already submitted.
		Intent intent = new Intent(SigningMerchantActivity.this, SMWeixinPayActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
}
