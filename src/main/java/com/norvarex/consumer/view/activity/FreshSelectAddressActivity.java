/*
 * Shows the user's saved delivery addresses in a list and lets them open the screen for adding a
 * new one. The address picked earlier arrives as a serializable intent extra and is handed to the
 * adapter. The list is fetched again from the server on every onResume, so coming back from the
 * add screen reloads it. Replies come back through reproseSgHttpClient keyed by request code: 1
 * rebuilds the address group, while 2 and 3 reload the list and show a confirmation toast.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.FreshSelectAddressAdapter;
import com.norvarex.consumer.model.bean.SelectAddressBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.ListViewForScrollView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreshSelectAddressActivity extends BaseActivity {

	private FreshSelectAddressAdapter adapter;
	private ListViewForScrollView lvAddress;
	/**
	 * The adapter keeps this same Group instance through setGroup, so analysisData clears and
	 * refills it in place; assigning a new Group here would leave the adapter showing the old
	 * rows.
	 */
	private Group<SelectAddressBean> mSelectAddressList = new Group<SelectAddressBean>();
	private SelectAddressBean selectAddressBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fresh_selectaddress);
		// Null when the launching intent carries no such extra; it is passed unchanged to the
		// adapter.
		selectAddressBean = (SelectAddressBean) getIntent().getSerializableExtra("tag_select_address");
		initView();
		initListener();
		goBack();
		setHeadTitle("选择收货地址");
	}

	private void initView() {
		lvAddress = (ListViewForScrollView) findViewById(R.id.lv_address);
		adapter = new FreshSelectAddressAdapter(this,selectAddressBean);
		lvAddress.setAdapter(adapter);
		adapter.setGroup(mSelectAddressList);
	}

	private void initListener() {
		Button btn = (Button) findViewById(R.id.btn_new_address);
		final LinearLayout ll = (LinearLayout) findViewById(R.id.btn_new_address_layout);
		btn.setOnClickListener(new MyClickListener());
		// Only on devices with a smart bar below API 19, the new-address row is moved once, to
		// 30dp above MainActivity.TAB_TOP.
		if (ScreenUtils.hasSmartBar() && Build.VERSION.SDK_INT < 19) {
			ll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
										   int oldRight, int oldBottom) {
					// The listener removes itself first so the position is applied on the first
					// layout pass only, not on every later one.
					ll.removeOnLayoutChangeListener(this);
					ll.setY(MainActivity.TAB_TOP - ScreenUtils.dp2px(getApplicationContext(), 30));
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate makes the list refresh each time the screen returns
		// to the foreground.
		loadData();
	}

	private void loadData() {
		// The stored session code identifies the user to the server; request code 1 routes the
		// reply to analysisData.
		BaseRequest request = new BaseRequest(true, this);
		String code = SharePrefHelper.getString("code");
		request.put("code", code);
		sendGetHttpC(ServerAddress.getAds("/user/getAddressList.html"), request, new BaseJsonParseable(), 1);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		// The loading dialog is closed for every reply, successful or not, before the request code
		// is checked.
		closeLoadDialog();
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			switch (requestCode) {
				case 1:
					analysisData(datas);
					break;
				case 2:
					loadData();
					showToastMsg("设置成功");
					break;
				case 3:
					loadData();
					showToastMsg("删除成功");
					break;
			}
		} else {
			// On any failed status the server's msg field is toasted, whatever the request code.
			showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
		}
	}

	private void analysisData(BaseJsonParseable datas) {
		try {
			JSONArray jsonArray = JsonIParse.getJSONArray(datas.contextInfo, "data");
			int length = jsonArray.length();
			// The group is cleared only after the array has been read, so each reply rebuilds it
			// from scratch; if a JSONException is thrown inside the loop, the rows parsed so far
			// stay and notifyDataSetChanged is skipped.
			mSelectAddressList.clear();
			for (int i = 0; i < length; i++) {
				// This local bean shadows the field of the same name, so the preselected address
				// held by the field is left untouched.
				SelectAddressBean selectAddressBean = new SelectAddressBean();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				selectAddressBean.setId(JsonIParse.getString(jsonObject, "id"));
				selectAddressBean.setUsername(JsonIParse.getString(jsonObject, "username"));
				selectAddressBean.setProvince(JsonIParse.getString(jsonObject, "province"));
				selectAddressBean.setProvinceId(JsonIParse.getString(jsonObject, "provinceId"));
				selectAddressBean.setCity(JsonIParse.getString(jsonObject, "city"));
				selectAddressBean.setCityId(JsonIParse.getString(jsonObject, "cityId"));
				selectAddressBean.setAreaname(JsonIParse.getString(jsonObject, "areaname"));
				selectAddressBean.setAreaId(JsonIParse.getString(jsonObject, "areaId"));
				selectAddressBean.setAddress(JsonIParse.getString(jsonObject, "address"));
				selectAddressBean.setPhoneId(JsonIParse.getString(jsonObject, "phoneId"));
				selectAddressBean.setTel(JsonIParse.getString(jsonObject, "tel"));
				selectAddressBean.setIsDefault(JsonIParse.getString(jsonObject, "isDefault"));
				mSelectAddressList.add(selectAddressBean);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_new_address:
					// Passes is_eidt_address as false; the list here reloads through onResume when
					// the user comes back.
					Intent intent = new Intent(FreshSelectAddressActivity.this, FreshNewAddressActivity1.class);
					intent.putExtra("is_eidt_address", false);
					startActivity(intent);
					break;
			}
		}
	}
}
