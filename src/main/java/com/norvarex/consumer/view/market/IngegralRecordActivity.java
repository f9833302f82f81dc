/*
 * Shows the user's points records as a paged list, grouped into pinned sections, loaded from the
 * server. Opening the screen and pull-to-refresh request page 1, and pull-up requests the next
 * page; all of them go through loadIntegralInfo. The response comes back in reproseSgHttpClient
 * under request code 1 and is parsed by analysisData. The isRefresh flag decides whether earlier
 * pages are dropped or kept before the new rows are appended.
 */
package com.norvarex.consumer.view.market;

import android.os.Bundle;
import android.view.View;

import com.veldelor.Messages;
import com.veldelor.PinnedSectionBean;
import com.veldelor.PinnedSectionRefreshListView;
import com.veldelor.WarnDetailAdapter;
import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *         ClassName: IngegralRecordActivity
 *         function: 积分记录
 */
public class IngegralRecordActivity extends BaseActivity implements PinnedSectionRefreshListView.IXListViewListener {

	private PinnedSectionRefreshListView mListView;
	private View emptyView;
	private WarnDetailAdapter mAdapter;
	/**
	 * The list the adapter is bound to; it is cleared and refilled in place, so the adapter keeps
	 * the same reference.
	 */
	private ArrayList<PinnedSectionBean> real_data = new ArrayList<PinnedSectionBean>();
	/**
	 * Raw records collected across every page loaded since the last refresh.
	 */
	private List<Messages> mData = new ArrayList<Messages>();
	/**
	 * Sent as the "page" parameter; reset to 1 on refresh.
	 */
	private int pageCount = 1;
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_recode);
		initView();
		initData();
		loadIntegralInfo();
	}

	private void initView() {
		goBack();
		setHeadTitle("积分记录");
		mListView = (PinnedSectionRefreshListView) findViewById(R.id.lv_integral_recode);
		emptyView = findViewById(R.id.ll_empty);
	}

	private void initData() {
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new WarnDetailAdapter(real_data, this);
		mListView.setAdapter(mAdapter);
	}

	/*
	 * 第一页
	 */
	@Override
	public void onRefresh() {
		pageCount = 1;
		isRefresh = true;
		loadIntegralInfo();
	}

	/*
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// After pages 1 and 2 have loaded, this requests page 3.
		pageCount++;
		isRefresh = false;
		loadIntegralInfo();
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		switch (requestCode) {
		case 1:
			analysisData(datas);
			break;

		default:
			break;
		}
	}

	private void analysisData(BaseJsonParseable datas) {
		// Reads the "integrals" array inside the "response" object; a missing key or an empty
		// array takes the else branch.
		JSONArray jsonArray = JsonIParse.getJSONArray(JsonIParse.getJson(datas.contextInfo, "response"), "integrals");
		if (jsonArray != null && jsonArray.length() > 0) {
			// A refresh clears earlier pages so page 1 replaces them, while load-more keeps them
			// and appends.
			if (isRefresh) {
				mData.clear();
				mListView.stopRefresh();
				mListView.setPullLoadEnable(true);
			} else {
				mListView.stopLoadMore();
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject msgObj = jsonArray.optJSONObject(i);
				Messages message = new Messages();
				message.setTime(msgObj.optString("sdate"));
				message.setContent(msgObj.optString("description"));
				message.setIntegral(msgObj.optDouble("integral"));
				mData.add(message);
			}
			// Sections are rebuilt from all of mData each time, so page 1 with 10 rows plus page 2
			// with 5 gives 15 regrouped rows.
			real_data.clear();
			real_data.addAll(PinnedSectionBean.getData(mData));
			mAdapter.notifyDataSetChanged();
		} else {
			// No rows came back, so stop the refresh spinner if one is running and hide the
			// load-more footer.
			if (isRefresh) {
				mListView.stopRefresh();
			}
			mListView.setLoadHide();
		}
		// The empty view is shown only when nothing is listed and the list itself is on screen;
		// otherwise it is hidden.
		if (real_data.size() == 0 && mListView.isShown()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			if (emptyView.isShown()) {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 积分记录请求
	 */
	private void loadIntegralInfo() {
		BaseRequest request = new BaseRequest(true, this);
		request.put("page", pageCount + "");
		request.put("sessiontoken", ctrler.sp.getString("code"));
		request.put("appversion", AppManager.getVersionName(XmnConsumerApplication.getApplication()));
		request.put("systemversion", XmnHttp.getSystemVersion());
		request.put("apiversion", "1");
		// Request code 1 must match the case handled in reproseSgHttpClient.
		sendGetHttpC(Api.getIntegralRecodeUrl(), request, new BaseJsonParseable(), 1);
	}
}
