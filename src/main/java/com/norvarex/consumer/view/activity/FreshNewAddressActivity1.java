/*
 * Builds the form for adding a delivery address or editing an existing one, chosen by a boolean
 * intent extra. In edit mode the passed SelectAddressBean seeds the province, city and area
 * selections and prefills the name, phone and street fields. Province, city and area lists come
 * from one address-list endpoint queried by parent id. Their responses are routed by request code
 * through reproseSgHttpClient into three lists that SelectCityWindow shares. Picking a province or
 * city in that window triggers the next level's request, and a final pick replaces all three
 * selections. Submitting validates the form, then posts every field to the save endpoint and
 * closes the screen once the server reports success.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.AeraEntity;
import com.norvarex.consumer.model.bean.SelectAddressBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.job.ui.SelectCityWindow;
import com.norvarex.consumer.view.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class FreshNewAddressActivity1 extends BaseActivity {
	private TextView tvName, tvPhone;
	private EditText etName, etPhone;
	/**
	 * Read once from TAG_ISEDIT, defaulting to false; it decides the title, the button label,
	 * whether fields are prefilled and which id submite sends.
	 */
	private boolean isEdit;

	public static final String TAG_ISEDIT = "is_eidt_address";
	/**
	 * Key for the Serializable SelectAddressBean; it must be present whenever TAG_ISEDIT is true,
	 * because initVariant calls its getters without a null check.
	 */
	public static final String TAG_ADDRESS = "address";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fresh_newaddress1);
		// Order matters: initVariant sets isEdit before initView reads it for the button text,
		// initView creates the button and SelectCityWindow that initListener attaches to, and
		// initData writes into views that initView found.
		initVariant();
		initView();
		initListener();
		initData();
		goBack();
	}

	private void initVariant() {
		Intent intent = getIntent();
		isEdit = intent.getBooleanExtra(TAG_ISEDIT, false);
		if (isEdit) {
			setHeadTitle("编辑收货地址");
			mSelectAddressBean = (SelectAddressBean) intent.getSerializableExtra(TAG_ADDRESS);

			// Seeding the selections here means the region summary shows the saved address at
			// once, and the first-entry defaults in reproseSgHttpClient do not replace it because
			// they apply only to null selections.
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

	private SelectCityWindow mSelectCityWindow;

	private void initView() {
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvAddress = (TextView) findViewById(R.id.tv_address);

		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etAddress = (EditText) findViewById(R.id.et_address);

		tvSelectAddress = (TextView) findViewById(R.id.tv_select_address);
		llSelectAddress = (LinearLayout) findViewById(R.id.ll_select_address);
		gray = getResources().getColor(R.color.color_3);
		lightGray = getResources().getColor(R.color.color_9);

		btnSubmite = (Button) findViewById(R.id.btn_new_address);
		if (isEdit) {
			btnSubmite.setText("保存");
		} else {
			btnSubmite.setText("添加");
		}

		// The window gets the same list objects that parseAddressInfo later clears and refills in
		// place, so these lists must not be reassigned; the adapter setters called after each
		// response pass those same lists.
		mSelectCityWindow = new SelectCityWindow(this, provinceList, cityList, areaList);

	}

	private void initListener() {
		btnSubmite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validate()) {
					submite();
				}

			}
		});
		llSelectAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectCityWindow.show();

			}
		});

		// A province change requests that province's cities (code 3); that response in turn
		// requests areas for the first returned city, so the window's lower lists follow the
		// chosen province.
		mSelectCityWindow.setProcinceChangeCallBack(new SelectCityWindow.ProcinceChangeCallBack() {

			@Override
			public void procinceChangeCallBack(AeraEntity data) {
				getCityById(data.getAreaIdString());

			}
		});

		mSelectCityWindow.setCityChangeCallBack(new SelectCityWindow.CityChangeCallBack() {

			@Override
			public void cityChangeCallBack(AeraEntity data) {
				getAredById(data.getAreaIdString());

			}
		});

		mSelectCityWindow.setAreaChangeCallBack(new SelectCityWindow.AreaChangeCallBack() {

			@Override
			public void AreaChangeCallBack(AeraEntity area) {
			}
		});

		// Only this final pick overwrites the three selections, after which the summary line is
		// redrawn.
		mSelectCityWindow.setCityCallBack(new SelectCityWindow.CityCallBack() {

			@Override
			public void citySelect(AeraEntity provice, AeraEntity city, AeraEntity area) {
				selectProvice = provice;
				selectCity = city;
				selectArea = area;
				setTextViewAddress();
			}
		});

	}

	/**
	 * Joins the names with no separator, skipping null parts; with province A, city B and area C
	 * the text is ABC, and with all three null it is empty, which validate reports as no region
	 * chosen.
	 */
	private void setTextViewAddress() {
		StringBuffer sb = new StringBuffer();
		if (selectProvice != null) {
			sb.append(selectProvice.getAreaNameString());
		}
		if (selectCity != null)
			sb.append(selectCity.getAreaNameString());
		if (selectArea != null)
			sb.append(selectArea.getAreaNameString());
		tvSelectAddress.setText(sb.toString());
	}

	private void initData() {
		setTextViewAddress();
		if (isEdit) {
			etName.setText(mSelectAddressBean.getUsername());
			etPhone.setText(mSelectAddressBean.getPhoneId());
			etAddress.setText(mSelectAddressBean.getAddress());
		}
		getProvinceById("0");
	}

	private void getProvinceById(String id) {
		BaseRequest reqeust = new BaseRequest(true, this);
		// The top level is always requested with parent id "0"; all three loaders hit the same
		// endpoint and differ only in parent id and request code (2, 3, 4), which
		// reproseSgHttpClient uses to pick the target list.
		reqeust.put("pid", "0");
		sendPostHttpC(ServerAddress.getAds("/index/getAddressList.html"), reqeust, new BaseJsonParseable(), 2);
	}

	private void getCityById(String id) {
		BaseRequest reqeust = new BaseRequest(true, this);
		reqeust.put("pid", id + "");
		sendPostHttpC(ServerAddress.getAds("/index/getAddressList.html"), reqeust, new BaseJsonParseable(), 3);
	}

	private void getAredById(String id) {
		BaseRequest reqeust = new BaseRequest(true, this);
		reqeust.put("pid", id + "");
		sendPostHttpC(ServerAddress.getAds("/index/getAddressList.html"), reqeust, new BaseJsonParseable(), 4);
	}

	private void submite() {
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", ctrler.sp.getString("code"));

		if (isEdit) {
			// Edit mode sends the saved address id; a new address sends "0".
			request.put("id", mSelectAddressBean.getId());
		} else {
			request.put("id", "0");
		}
		request.put("username", etName.getText().toString().trim());
		request.put("region", "86");

		// Province and city are read without null checks, so both must be selected by now; only
		// the area may be missing, in which case its name and id go out as empty strings.
		request.put("province", selectProvice.getAreaNameString());
		request.put("provinceId", selectProvice.getAreaIdString());

		request.put("city", selectCity.getAreaNameString());
		request.put("cityId", selectCity.getAreaIdString());

		if (selectArea != null) {
			request.put("areaname", selectArea.getAreaNameString());
			request.put("areaId", selectArea.getAreaIdString());
		} else {
			request.put("areaname", "");
			request.put("areaId", "");
		}

		request.put("address", etAddress.getText().toString().trim());
		request.put("phoneId", etPhone.getText().toString().trim());

		// Request code 1 makes a successful response show a toast and finish the activity.
		sendPostHttpC(ServerAddress.getAds("/user/saveAddress.html"), request, new BaseJsonParseable(), 1);

	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		// The load dialog is closed for every response, before the status check; a response whose
		// status is false is otherwise ignored for all request codes.
		closeLoadDialog();
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			switch (requestCode) {
			case 1:
				showToastMsg("操作成功");
				finish();
				break;
			case 2:
				// Loading runs as a chain: the province response asks for the first province's
				// cities (3), and that response asks for the first city's areas (4). Each step
				// sets the selection to the first entry only when none is set yet, so the
				// selection built in initVariant is kept.
				parseAddressInfo(datas.contextInfo, PROVINCE_MODE);
				mSelectCityWindow.setProvinceAdapter(provinceList);
				if (provinceList != null && provinceList.size() > 0)
					getCityById(provinceList.get(0).getAreaIdString());
				if (provinceList != null && provinceList.size() > 0 && selectProvice == null)
					selectProvice = provinceList.get(0);
				break;
			case 3:
				parseAddressInfo(datas.contextInfo, CITY_MODE);
				mSelectCityWindow.setCityAdapter(cityList);
				if (cityList != null && cityList.size() > 0 && selectCity == null)
					selectCity = cityList.get(0);
				if (cityList != null && cityList.size() > 0)
					getAredById(cityList.get(0).getAreaIdString());

				break;
			case 4:
				parseAddressInfo(datas.contextInfo, AREA_MODE);
				mSelectCityWindow.setAreaAdapter(areaList);
				if (areaList != null && areaList.size() > 0 && selectArea == null)
					selectArea = areaList.get(0);
				break;

			}
		}

	}

	private LinearLayout llSelectAddress;
	private TextView tvSelectAddress;
	private ArrayList<AeraEntity> provinceList = new ArrayList<AeraEntity>();
	private ArrayList<AeraEntity> cityList = new ArrayList<AeraEntity>();
	private ArrayList<AeraEntity> areaList = new ArrayList<AeraEntity>();
	/**
	 * These modes choose which list parseAddressInfo clears and fills; they are separate from the
	 * HTTP request codes 2 to 4.
	 */
	private static final int PROVINCE_MODE = 100;
	private static final int CITY_MODE = 101;
	private static final int AREA_MODE = 102;
	private EditText etAddress;
	private TextView tvAddress;
	private Button btnSubmite;
	private int gray;
	private int lightGray;
	private AeraEntity selectProvice;
	private AeraEntity selectCity;
	private AeraEntity selectArea;
	private SelectAddressBean mSelectAddressBean;

	/**
	 * Clears the target list first, so missing or empty data leaves it empty. Entries are gathered
	 * in a temporary list and added only after the whole array is read, so a JSONException partway
	 * through leaves the target list empty rather than partial. Absent keys become empty strings
	 * through optString.
	 */
	private void parseAddressInfo(String address, int mode) {
		switch (mode) {
		case PROVINCE_MODE:
			provinceList.clear();
			break;
		case CITY_MODE:
			cityList.clear();
			break;
		case AREA_MODE:
			areaList.clear();
			break;

		}

		ArrayList<AeraEntity> list = new ArrayList<AeraEntity>();
		try {
			JSONArray jsonArray = JsonIParse.getJSONArray(address, "data");
			if (jsonArray != null && jsonArray.length() > 0) {
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					AeraEntity entity = new AeraEntity();
					entity.setIshotString(jsonObject.optString("hot"));
					entity.setAreaNameString(jsonObject.optString("title"));// 地区名称
					entity.setAreaIdString(jsonObject.optString("area_id"));
					entity.setAreaPidString(jsonObject.optString("pid"));
					entity.setFirstCharString(jsonObject.optString("firstletter"));// 头字母

					list.add(entity);
				}

				switch (mode) {
				case PROVINCE_MODE:
					provinceList.addAll(list);
					break;
				case CITY_MODE:
					cityList.addAll(list);
					break;
				case AREA_MODE:
					areaList.addAll(list);
					break;

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in order, and only the first failure is shown. The phone check is length only
	 * (exactly 11 characters), counted on the trimmed text that submite sends.
	 */
	private boolean validate() {
		boolean validated = false;
		if (TextUtils.isEmpty(etName.getText().toString())) {
			showToastMsg("请输入收货人姓名");
		} else if (TextUtils.isEmpty(etPhone.getText().toString())) {
			showToastMsg("请输入手机号码");
		} else if (!(etPhone.getText().toString().trim().length() == 11)) {
			showToastMsg("请输入正确的手机号码");
		} else if (TextUtils.isEmpty(tvSelectAddress.getText().toString())) {
			showToastMsg("请选择地址");
		} else if (TextUtils.isEmpty(etAddress.getText().toString())) {
			showToastMsg("请输入详细地址");
		} else {
			validated = true;
		}
		return validated;
	}

}
