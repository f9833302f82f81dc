/*
 * Shows a form for adding or editing a delivery address, then posts it to the server. The
 * launching Intent says whether an address is being edited, and the form is filled from it.
 * Province, city and district are chosen in a single OptionsPickerView. That picker is reloaded
 * with whichever level select_mode names. Its select, back and next listeners and the three area
 * buttons all read and write that mode, the three area lists and the three selected entities.
 * After validate passes, submite posts the form, and a successful reply with tag 1 closes the
 * screen.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.AeraEntity;
import com.norvarex.consumer.model.bean.SelectAddressBean;
import com.norvarex.consumer.model.utils.SaveAeraData;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.pickview.OptionsPickerView;

import java.util.ArrayList;

public class FreshNewAddressActivity extends BaseActivity {
	public static final String TAG_ADDRESS = "address";
	/**
	 * Intent extra key; when it is true, the TAG_ADDRESS extra must carry a SelectAddressBean,
	 * because initVariant reads its fields straight away.
	 */
	public static final String TAG_ISEDIT = "is_eidt_address";

	private TextView tvName, tvPhone, tvAddress;
	private EditText etName, etPhone, etAddress;
	private Button btnProvince, btnCity, btnArea;
	private Button btnSubmite;
	/**
	 * Label colours resolved in initView; TextChange sets a label to lightGray while its field has
	 * text and back to gray when the field is empty.
	 */
	private int gray, lightGray;
	private boolean isEdit;
	private SelectAddressBean mSelectAddressBean;

	private ArrayList<AeraEntity> provinceList = new ArrayList<AeraEntity>();
	private ArrayList<AeraEntity> cityList = new ArrayList<AeraEntity>();
	private ArrayList<AeraEntity> areaList = new ArrayList<AeraEntity>();

	// 省市区选择框
	private OptionsPickerView pvOptions;

	// 三种选择模式，省市区
	private static final int PROVINCE_MODE = 0;
	private static final int CITY_MODE = 1;
	private static final int AREA_MODE = 2;
	/**
	 * Level the shared picker currently lists; listeners index provinceList, cityList or areaList
	 * by this value, so it must match the list last passed to setPicker.
	 */
	private int select_mode = PROVINCE_MODE;

	/**
	 * In edit mode these three are new entities built from the bean's ids and names, not elements
	 * taken from the lists; for a new address they are the first entries of each list.
	 */
	private AeraEntity selectProvice;

	private AeraEntity selectCity;

	private AeraEntity selectArea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fresh_newaddress);

		// Order matters: initVariant sets isEdit and the bean before the others read them, and
		// initView must create the buttons and fields before initPickData writes text into them.
		initVariant();
		initView();
		initPick();
		initListener();
		goBack();
	}

	private void initVariant() {
		Intent intent = getIntent();
		isEdit = intent.getBooleanExtra(TAG_ISEDIT, false);
		if (isEdit) {
			setHeadTitle("编辑收货地址");
			mSelectAddressBean = (SelectAddressBean) intent.getSerializableExtra(TAG_ADDRESS);

			selectProvice = new AeraEntity();
			selectProvice.setAreaIdString(mSelectAddressBean.getProvinceId());
			selectProvice.setAreaNameString(mSelectAddressBean.getProvince());
			selectCity = new AeraEntity();
			selectCity.setAreaIdString(mSelectAddressBean.getCityId());
			selectCity.setAreaNameString(mSelectAddressBean.getCity());
			selectArea = new AeraEntity();
			selectArea.setAreaIdString(mSelectAddressBean.getAreaId());
			selectArea.setAreaNameString(mSelectAddressBean.getAreaname());
		} else {
			setHeadTitle("新建收货地址");
		}
	}

	private void initView() {
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etAddress = (EditText) findViewById(R.id.et_address);

		btnProvince = (Button) findViewById(R.id.btn_province);
		btnCity = (Button) findViewById(R.id.btn_city);
		btnArea = (Button) findViewById(R.id.btn_area);

		// Each watcher is given its EditText's id so one TextChange class can tell which label to
		// recolour.
		etName.addTextChangedListener(new TextChange(etName.getId()));
		etPhone.addTextChangedListener(new TextChange(etPhone.getId()));
		etAddress.addTextChangedListener(new TextChange(etAddress.getId()));

		gray = getResources().getColor(R.color.color_3);
		lightGray = getResources().getColor(R.color.color_9);

		btnSubmite = (Button) findViewById(R.id.btn_new_address);
		if (isEdit) {
			btnSubmite.setText("保存");
		} else {
			btnSubmite.setText("添加");
		}
	}

	private void initPick() {
		// 选项选择器
		pvOptions = new OptionsPickerView(this);
		// Loads the province list into the picker and fills the buttons before the picker's
		// display options are set.
		initPickData();
		// 设置选择器的标题
		pvOptions.setTitle("");
		// 设置是否循环滚动
		pvOptions.setCyclic(false);
		// 设置默认选中的三级项目
		pvOptions.setSelectOptions(1, 1, 1);
	}

	private void initPickData() {
		// 获取省级的数据
		provinceList = getDatasById("0");
		// Parent id "0" yields the top level, i.e. the provinces.
		pvOptions.setPicker(provinceList);
		if (isEdit) {
			btnProvince.setText(selectProvice.getAreaNameString());
			btnCity.setText(selectCity.getAreaNameString());
			btnArea.setText(selectArea.getAreaNameString());

			etName.setText(mSelectAddressBean.getUsername());
			etPhone.setText(mSelectAddressBean.getPhoneId());
			etAddress.setText(mSelectAddressBean.getAddress());
		} else {
			// 默认获取省市区的城市列表
			selectProvice = provinceList.get(0);
			// Each lookup here must return at least one entry, since get(0) on an empty list
			// throws.
			cityList = getDatasById(selectProvice.getAreaIdString());
			selectCity = cityList.get(0);
			areaList = getDatasById(selectCity.getAreaIdString());
			selectArea = areaList.get(0);

			btnProvince.setText(selectProvice.getAreaNameString());
			btnCity.setText(selectCity.getAreaNameString());
			btnArea.setText(selectArea.getAreaNameString());
		}
	}

	/**
	 * Checks run in order and only the first failing one shows a message. The phone must be
	 * exactly 11 characters, counted on the trimmed text that submite sends.
	 */
	private boolean validate() {
		boolean result = false;
		if (TextUtils.isEmpty(etName.getText().toString())== true) {
			showToastMsg("请输入收货人姓名");
		} else if (TextUtils.isEmpty(etPhone.getText().toString())== true) {
			showToastMsg("请输入手机号码");
		} else if (etPhone.getText().toString().trim().length() != 11) {
			showToastMsg("请输入正确的手机号码");
		} else if (TextUtils.isEmpty(etAddress.getText().toString())== true) {
			showToastMsg("请输入详细地址");
		} else {
			result = true;
		}
		return result;
	}

	private void initListener() {
		btnSubmite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is only sent once every check in validate passes.
				if (validate()) {
					submite();
				}
			}
		});
		// Confirm listener; options1 is the index in whichever list select_mode says is showing,
		// and the buttons are refreshed from the new selection.
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1) {
				switch (select_mode) {
				// Choosing a province resets the city to its first city and the district to that
				// city's first district, so a stale city from another province is never kept.
				case PROVINCE_MODE:
					selectProvice = provinceList.get(options1);
					cityList = getDatasById(selectProvice.getAreaIdString());
					if (cityList != null && cityList.size() > 0) {
						selectCity = cityList.get(0);

					} else {
						// With no cities, a placeholder with empty id and name keeps the area
						// lookup and the button text working.
						selectCity = new AeraEntity();
						selectCity.setAreaIdString("");
						selectCity.setAreaNameString("");
					}
					areaList = getDatasById(selectCity.getAreaIdString());
					if (areaList != null && areaList.size() > 0) {
						selectArea = areaList.get(0);
					} else {
						// A null district means none exists; the button is then blanked and
						// submite sends empty areaname and areaId.
						selectArea = null;
					}
					break;
				case CITY_MODE:
					selectCity = cityList.get(options1);
					areaList = getDatasById(selectCity.getAreaIdString());
					if (areaList != null && areaList.size() > 0) {
						selectArea = areaList.get(0);
					} else {
						selectArea = null;
					}
					break;
				case AREA_MODE:
					if (areaList != null && areaList.size() > 0) {
						selectArea = areaList.get(options1);
					} else {
						selectArea = null;
					}
					break;
				}
				btnProvince.setText(selectProvice.getAreaNameString());
				btnCity.setText(selectCity.getAreaNameString());
				if (selectArea != null)
					btnArea.setText(selectArea.getAreaNameString());
				else
					btnArea.setText("");
			}
		});
		// Back listener: steps up one level, reloading the parent list and preselecting the
		// current choice in it; at province level it only records the highlighted province.
		pvOptions.setOptionsLastListener(new OptionsPickerView.OnOptionsLastListener() {

			@Override
			public void onOptionsLast(int options1) {
				switch (select_mode) {
				case PROVINCE_MODE:
					select_mode = PROVINCE_MODE;
					selectProvice = provinceList.get(options1);
					break;
				case CITY_MODE:
					select_mode = PROVINCE_MODE;
					pvOptions.setPicker(provinceList);
					pvOptions.setSelectOptions(provinceList.indexOf(selectProvice));
					break;
				case AREA_MODE:
					select_mode = CITY_MODE;
					pvOptions.setPicker(cityList);
					pvOptions.setSelectOptions(cityList.indexOf(selectCity));
					break;
				}
			}
		});
		// Next listener: records the highlighted item, loads its children into the picker and
		// moves one level down; at district level it only records the district.
		pvOptions.setOptionsNextListener(new OptionsPickerView.OnOptionsNextListener() {

			@Override
			public void onOptionsNext(int options1) {
				switch (select_mode) {
				case PROVINCE_MODE:
					select_mode = CITY_MODE;
					selectProvice = provinceList.get(options1);
					cityList = getDatasById(selectProvice.getAreaIdString());
					pvOptions.setPicker(cityList);
					break;
				case CITY_MODE:
					select_mode = AREA_MODE;
					selectCity = cityList.get(options1);
					areaList = getDatasById(selectCity.getAreaIdString());
					pvOptions.setPicker(areaList);
					break;
				case AREA_MODE:
					select_mode = AREA_MODE;
					selectArea = areaList.get(options1);
					break;
				}
			}
		});
		// Each area button sets the mode, reloads the list for that level and opens the picker.
		btnProvince.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				select_mode = PROVINCE_MODE;
				pvOptions.setPicker(provinceList);
				pvOptions.show();
			}
		});
		btnCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				select_mode = CITY_MODE;
				// Refetched from the current province so the list matches it, even after the back
				// and next listeners have swapped the picker contents.
				cityList = getDatasById(selectProvice.getAreaIdString());
				pvOptions.setPicker(cityList);
				pvOptions.show();
			}
		});
		btnArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				select_mode = AREA_MODE;
				areaList = getDatasById(selectCity.getAreaIdString());
				pvOptions.setPicker(areaList);
				pvOptions.show();
			}
		});
	}

	/**
	 * Returns the child areas of the given parent id from SaveAeraData, using the application
	 * context.
	 */
	private ArrayList<AeraEntity> getDatasById(String id) {

		return SaveAeraData.getData(this.getApplicationContext(), id);
	}

	/**
	 * Builds the save request from the form; id "0" is sent for a new address and the bean's id
	 * when editing, and text fields are trimmed as in validate.
	 */
	private void submite() {

		BaseRequest br = new BaseRequest(true, this);
		br.put("code", ctrler.sp.getString("code"));
		if (isEdit) {
			br.put("id", mSelectAddressBean.getId());
		} else {
			br.put("id", "0");
		}
		br.put("username", etName.getText().toString().trim());
		br.put("region", "86");
		br.put("province", selectProvice.getAreaNameString());
		br.put("provinceId", selectProvice.getAreaIdString());
		br.put("city", selectCity.getAreaNameString());
		br.put("cityId", selectCity.getAreaIdString());
		// No district selected is sent as empty strings rather than leaving the keys out.
		if (selectArea != null) {
			br.put("areaname", selectArea.getAreaNameString());
			br.put("areaId", selectArea.getAreaIdString());
		} else {
			br.put("areaname", "");
			br.put("areaId", "");
		}
		br.put("address", etAddress.getText().toString().trim());
		br.put("phoneId", etPhone.getText().toString().trim());

		// Tag 1 is matched by case 1 in reproseSgHttpClient.
		sendPostHttpC(ServerAddress.getAds("/user/saveAddress.html"), br, new BaseJsonParseable(), 1);
	}

	@Override
	public void reproseSgHttpClient(IParseable response, int tag) {
		super.reproseSgHttpClient(response, tag);

		// The loading dialog is closed before the status check, so it closes whether or not the
		// request succeeded.
		closeLoadDialog();
		BaseJsonParseable responseObject = (BaseJsonParseable) response;
		if (responseObject.isStatus != true) {
			return;
		}

		// Only tag 1 is handled: on success it shows a toast and finishes, returning to the
		// previous screen.
		switch (tag) {
		case 1:
			showToastMsg("操作成功");
			finish();
			break;
		}
	}

	/**
	 * Recolours the label beside an input as its text changes; it only acts in onTextChanged.
	 */
	private class TextChange implements TextWatcher {

		private int id;

		public TextChange(int id) {
			this.id = id;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Switches on the id given at construction; ids other than the three form fields are
			// ignored.
			switch (id) {
			case R.id.et_name:
				if (etName.getText().length() > 0)
					tvName.setTextColor(lightGray);
				else
					tvName.setTextColor(gray);
				break;
			case R.id.et_phone:
				if (etPhone.getText().length() > 0)
					tvPhone.setTextColor(lightGray);
				else
					tvPhone.setTextColor(gray);
				break;
			case R.id.et_address:
				if (etAddress.getText().length() > 0)
					tvAddress.setTextColor(lightGray);
				else
					tvAddress.setTextColor(gray);
				break;
			}

		}

	}
}
