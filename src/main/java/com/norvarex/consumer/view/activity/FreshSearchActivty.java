/*
 * Searches fresh goods by keyword and lists the results. Pressing the keyboard's send or Enter key
 * triggers the same click as the search label. That click clears the shared result group and
 * either warns about an empty keyword or sends a GET request for the first page. The response is
 * parsed into FreshTmallBean entries in the group the adapter holds, and tapping a row opens the
 * detail screen with that item's codeId.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.FreshSearchAdapater;
import com.norvarex.consumer.model.bean.FreshTmallBean;
import com.norvarex.consumer.model.utils.ClearEditText;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.CustomListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "all" })
public class FreshSearchActivty extends BaseActivity {

	private ClearEditText etSearchContent;
	// The adapter is handed this exact Group, so results are changed in place and shown by calling
	// notifyDataSetChanged.
	private Group<FreshTmallBean> searchList = new Group<FreshTmallBean>();
	private CustomListView lvFreshSearch; 

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setIsRightS(false);
		setContentView(R.layout.activity_fresh_search);
		initView();
		goBack();
		setHeadTitle("搜索");
		initListener();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		etSearchContent = (ClearEditText) findViewById(R.id.select_search);
		lvFreshSearch = (CustomListView) findViewById(R.id.lv_fresh_search);
		tvSearch = (TextView) findViewById(R.id.tv_search);
		searchAdapter = new FreshSearchAdapater(this);
		lvFreshSearch.setAdapter(searchAdapter);
		searchAdapter.setGroup(searchList);
	}

	private TextView tvSearch;

	private void initListener() {
		etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The event is null for plain IME actions, so it is checked before its key code is
				// read; returning true marks the action as handled.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					tvSearch.performClick();
					return true;
				}
				return false;
			}
		});

		lvFreshSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (searchList.size() > 0) {
					// List positions are one ahead of searchList indexes, so position 1 opens the
					// first result.
					goFreshDetail(searchList.get(position - 1));
				}
			}
		});

		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old results are cleared before the keyword check, so an empty keyword also
				// empties the visible list.
				searchList.clear();
				String searchData = etSearchContent.getText().toString().trim();
				if (TextUtils.isEmpty(searchData)) {
					showToastMsg("请输入要搜索的商品!");
					searchAdapter.notifyDataSetChanged();
				} else {
					loadData();
				}

			}
		});
	}

	private FreshSearchAdapater searchAdapter;
	private int pageCount;
	// Page size for the single request; every search asks for page 1 with up to this many items.
	private int length = 100;
	private boolean isRefresh = true;

	private void loadData() {
		String searchData = etSearchContent.getEditableText().toString().trim();
		BaseRequest request = new BaseRequest(true, this);
		request.put("keyword", searchData);
		request.put("page", "1");
		request.put("pageSize", length + "");
		request.put("city_id", ctrler.sp.getString("city_id"));
		// Request code 0 is the only one reproseSgHttpClient handles, and a response whose status
		// is false is ignored.
		sendGetHttpC(ServerAddress.getAds("/fresh/getList.html"), request, new BaseJsonParseable(), 0);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			switch (requestCode) {
			case 0:
				analysisData(datas);
				break;

			}
		}
	}

	private void analysisData(BaseJsonParseable datas) {

		try {
			JSONArray jsonArray = JsonIParse.getJSONArray(datas.contextInfo, "data");
			// A missing or empty array shows a toast and leaves the list empty, because the click
			// handler already cleared it.
			if (jsonArray == null || jsonArray.length() == 0) {
				showToastMsg("没有搜到该商品");
				searchAdapter.notifyDataSetChanged();
				return;
			}
			JsonIParse.getString(datas.contextInfo, "PageCount");
			// This local length is the array size and shadows the page-size field of the same
			// name.
			int length = jsonArray.length();
			// Cleared again so that a response replaces the current results rather than appending
			// to them.
			searchList.clear();
			for (int i = 0; i < length; i++) {
				FreshTmallBean findBean = new FreshTmallBean();
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				findBean.setGoodsName(JsonIParse.getString(jsonObject, "pname"));
				findBean.setSuttle(JsonIParse.getString(jsonObject, "suttle"));
				findBean.setPrice(JsonIParse.getString(jsonObject, "price"));
				findBean.setSalePrice(JsonIParse.getString(jsonObject, "salePrice"));
				// integral and cash are read with optString, which yields an empty string when the
				// key is absent.
				findBean.setIntegral(jsonObject.optString("integral"));
				findBean.setCodeId(JsonIParse.getString(jsonObject, "codeId"));
				findBean.setDiscount(JsonIParse.getString(jsonObject, "discount"));
				findBean.setWeight(JsonIParse.getString(jsonObject, "weight"));
				findBean.setPstatus(JsonIParse.getString(jsonObject, "pstatus"));
				findBean.setStore(JsonIParse.getString(jsonObject, "store"));
				findBean.setSales(JsonIParse.getString(jsonObject, "sales"));
				findBean.setBreviary(JsonIParse.getString(jsonObject, "breviary"));
				findBean.setSalesInfo(JsonIParse.getString(jsonObject, "salesInfo"));
				findBean.setCash(jsonObject.optString("cash"));

				searchList.add(findBean);
			}
			searchAdapter.notifyDataSetChanged();

			// isRefresh starts as true, so after a successful parse this ends the list's refresh
			// state.
			if (isRefresh) {
				lvFreshSearch.onRefreshComplete();
			} else {
				lvFreshSearch.onLoadMoreComplete();
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void goFreshDetail(FreshTmallBean freshFindBean) {
		Intent intent = new Intent(this, FreshDetailActvity.class);
		Bundle bundle = new Bundle();
		// Only the item's codeId is passed on, under the key codeId.
		bundle.putString("codeId", freshFindBean.getCodeId()); // 生鲜商品的ID
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
