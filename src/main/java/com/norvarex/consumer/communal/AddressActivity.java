/*
 * Lets the user pick a region in steps, reusing this same activity for each level of the list.
 * AddressPresenterImpl loads the items and hands them to setData. It receives each tapped item
 * through itemSelect, then either calls setResult to finish or calls toCityList/toDistrictList,
 * which start a fresh AddressActivity with KEY_ADDRESS_TYPE 2 or 3. When such a child returns
 * RESULT_OK, onActivityResult passes its Intent up as this activity's own result, so the finished
 * choice travels back through every open level to the first caller.
 */
package com.norvarex.consumer.communal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.communal.adapter.AddressAdapter;
import com.norvarex.consumer.communal.bean.AddressInfoBean;
import com.norvarex.consumer.communal.presenters.AddressPresenter;
import com.norvarex.consumer.communal.presenters.impl.AddressPresenterImpl;
import com.norvarex.consumer.communal.views.AddressView;
import com.norvarex.consumer.xmk.base.BaseActivity;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.utils.LogUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;

/**
 * 地址选择的Activity:<br/>
 * (通用模块：AddressActivity)
 */
public class AddressActivity extends BaseActivity implements AddressView {
	private static final String TAG = AddressActivity.class.getName();

	/** 地址类型的key */
	public static final String KEY_ADDRESS_TYPE = "address_type";

	/**
	 * Request codes for the child level started by toCityList and toDistrictList; onActivityResult
	 * handles both the same way.
	 */
	public static final int REQUEST_CODE_GET_CITY = 1;
	public static final int REQUEST_CODE_GET_DISTRICT = 2;

	private AddressPresenter mAddressPresenter;

	private ListView mListView;

	private AddressAdapter mAddressAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_address;
	}

	@Override
	protected void initViews() {
		mListView = (ListView) findViewById(R.id.list_view);

		// 初始化ListView:
		mListView.setBackgroundColor(Color.TRANSPARENT);
		Drawable dividerDrawable = new ColorDrawable(getResources().getColor(R.color.normal_divider));
		mListView.setDivider(dividerDrawable);
		mListView.setDividerHeight(1);
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setCacheColorHint(0x00000000);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 添加两个空View:
		int headerHeight = getResources().getDimensionPixelSize(R.dimen.comm_padding_2x);
		View headerView = getBlankView(headerHeight);
		// Header and footer are added here, before setData attaches an adapter, as older ListView
		// versions require; once present, the ListView wraps its adapter and counts the header as
		// position 0.
		mListView.addHeaderView(headerView);

		int footerHeight = getResources().getDimensionPixelSize(R.dimen.comm_padding_36);
		View footerView = getBlankView(footerHeight);
		mListView.addFooterView(footerView);

		// The presenter gets this activity as its AddressView and calls back into setData,
		// setResult, toCityList and toDistrictList.
		mAddressPresenter = new AddressPresenterImpl(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mTopNavBar.setTitleText("选择地区");

		mAddressPresenter.initData(savedInstanceState);
	}

	@Override
	protected void initListeners() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getAdapter() returns the header-aware wrapper, so position maps straight to an
				// item; the blank header and footer carry no data and yield null, which is only
				// logged.
				AddressInfoBean addressInfo = (AddressInfoBean) mListView.getAdapter().getItem(position);
				LogUtils.i(TAG, "addressInfo: " + (addressInfo == null ? "null" : addressInfo.toString()));
				if (addressInfo != null) {
					mAddressPresenter.itemSelect(addressInfo);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAddressPresenter.onResume();
	}

	@Override
	protected void onDestroy() {
		// The presenter is released before the activity's own teardown runs.
		mAddressPresenter.onDestroy();

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE_GET_CITY:
		case REQUEST_CODE_GET_DISTRICT:
			// A cancelled child, for example after the back key, leaves this level open so the
			// user can choose again.
			if (resultCode == RESULT_OK && data != null) {
				// 设置最后的选择的地址结果:
				String address = data.getStringExtra("address");
				// When the child supplies no readable address, one is built from its province,
				// city and district extras before the Intent is forwarded.
				if(StringUtils.isTrimEmpty(address)){
					// 地址字段拼接：
					address = getAddressShow(data);
					data.putExtra("address", address);
				}

				// Forwarding the child's Intent and finishing makes each parent level repeat this
				// step, unwinding the whole chain.
				setResult(RESULT_OK, data);
				finish();
			}
			break;

		default:
			break;
		}
	}

	/** 拼接省、市、区得到显示的地址 */
	private String getAddressShow(Intent data) {
		StringBuilder sbAddress = new StringBuilder();

		// 省份:
		AddressInfoBean provinceAddress = (AddressInfoBean) data.getSerializableExtra("province");
		// Expects a province extra: its name is appended without a null check.
		sbAddress.append(provinceAddress.getName());

		// 城市:
		AddressInfoBean cityAddress = (AddressInfoBean) data.getSerializableExtra("city");
		if ((cityAddress != null) && !StringUtils.isTrimEmpty(cityAddress.getName())) {
			// A city named like its province is skipped, e.g. province "A", city "A", district "B"
			// gives "AB".
			if(!cityAddress.getName().equals(provinceAddress.getName())){
				sbAddress.append(cityAddress.getName());
			}
			// 地区:
			AddressInfoBean districtAddress = (AddressInfoBean) data.getSerializableExtra("district");
			// The district is read only when a city exists, and is dropped when it repeats the
			// city name.
			if ((districtAddress != null) && !StringUtils.isTrimEmpty(districtAddress.getName()) && !districtAddress.getName().equals(cityAddress.getName())) {
				sbAddress.append(districtAddress.getName());
			}
		}
		return sbAddress.toString();
	}

	@Override
	public void setData(Group<AddressInfoBean> addressInfoBeans) {
		// A new adapter is built on every call, replacing any list shown before.
		mAddressAdapter = new AddressAdapter(this);
		mAddressAdapter.setGroup(addressInfoBeans);
		mListView.setAdapter(mAddressAdapter);
	}

	@Override
	public void setResult(Intent data) {
		// Always reports RESULT_OK and closes this level, which triggers onActivityResult in a
		// parent AddressActivity if there is one.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void toCityList() {
		Intent intent = new Intent(this, AddressActivity.class);
		// The value 2 goes to the child under KEY_ADDRESS_TYPE; its answer returns under
		// REQUEST_CODE_GET_CITY.
		intent.putExtra(KEY_ADDRESS_TYPE, 2);
		startActivityForResult(intent, REQUEST_CODE_GET_CITY);
	}

	@Override
	public void toDistrictList() {
		Intent intent = new Intent( this, AddressActivity.class);
		// Same as toCityList but with level 3 and REQUEST_CODE_GET_DISTRICT.
		intent.putExtra(KEY_ADDRESS_TYPE, 3);
		startActivityForResult(intent, REQUEST_CODE_GET_DISTRICT);
	}

	/** 获取一个空的View */
	private View getBlankView(int height) {
		View view = new View(this);

		// A ListView needs AbsListView.LayoutParams on header and footer views; the height is in
		// pixels, read from dimension resources.
		AbsListView.LayoutParams viewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		view.setLayoutParams(viewParams);
		view.setBackgroundColor(Color.TRANSPARENT);

		return view;
	}
}
