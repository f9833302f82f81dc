/*
 * Shows the user's withdrawal records as a paged list from the getWithdrawList endpoint, with
 * three filter tabs, pull-to-refresh and load-more. Every request goes to that endpoint with the
 * stored code, a page number, a page length and a type. Each request tags itself with a request
 * code: 1 for the first load, 2 for a tab switch, 3 for refresh and 4 for load-more.
 * reproseSgHttpClient uses that code to route the reply into analysisData. The fields page,
 * pageConut, requestType and isCrea carry state between these calls, and isCrea decides whether a
 * reply replaces the list or is appended to it.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.WithdrawalAdapter;
import com.norvarex.consumer.model.bean.WithdrawalBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseListActivity;
import com.norvarex.consumer.view.base.CustomListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawalListActivity extends BaseListActivity implements
		View.OnClickListener {

	private RelativeLayout wl_account_rl, wl_processed_rl, wl_all_rl;
	private TextView wl_all, wl_processing, wl_account, w_tishi;
	private CustomListView wl_list;
	private ImageView wl_all_img, wl_processing_img, wl_account_img;
	private ImageView wl_img1, wl_img2, wl_img3;
	private WithdrawalAdapter adapter;
	private Group<WithdrawalBean> list = new Group<WithdrawalBean>();
	/**
	 * Read from shared preferences in onCreate and sent with every request; an empty string sends
	 * the user to login.
	 */
	private String code; // 密钥
	/**
	 * Page numbers are kept as decimal strings and parsed with Integer.valueOf when arithmetic is
	 * needed.
	 */
	private String page = "1";
	private String pageLen = "10";
	/**
	 * Stays "0" until a reply with code 1, 2 or 3 succeeds, so a load-more before that finds 2 > 0
	 * and sends nothing.
	 */
	private String pageConut = "0";
	/**
	 * Holds the server type value, not the tab index: tab 0 sends 0, tab 1 (account) sends 2 and
	 * tab 2 (processed) sends 1.
	 */
	private int requestType = 0; // 请求的类型
	/**
	 * True means the next analysisData clears the list before filling it; only onLoadMore sets it
	 * to false so its page is appended.
	 */
	private boolean isCrea = true; // 是否时创建

	/**
	 * The arrays built in init are matched by index, so position i in each array describes the
	 * same tab.
	 */
	private int[] leftImgOK = new int[] {}, leftImgNO = new int[] {};
	private android.widget.ImageView[] line_img = new ImageView[] {};
	private TextView[] textContext = new TextView[] {};
	private ImageView[] img = new ImageView[] {};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdrawal_list);
		code = SharePrefHelper.getString("code");
		goBack();
		setHeadTitle("提现列表");
		// init must run before initData and before any click, because changView reads the arrays
		// that init fills.
		init();
		initData();
	}

	private void init() {
		wl_all = (TextView) findViewById(R.id.wl_all);
		wl_processing = (TextView) findViewById(R.id.wl_processing);
		wl_account = (TextView) findViewById(R.id.wl_account);
		wl_all_img = (ImageView) findViewById(R.id.wl_all_img);
		wl_processing_img = (ImageView) findViewById(R.id.wl_processing_img);
		w_tishi = (TextView) findViewById(R.id.w_tishi);
		wl_account_rl = (RelativeLayout) findViewById(R.id.wl_account_rl);
		wl_processed_rl = (RelativeLayout) findViewById(R.id.wl_processed);
		wl_all_rl = (RelativeLayout) findViewById(R.id.w_all_rl);
		wl_img1 = (ImageView) findViewById(R.id.wl_img1);
		wl_img2 = (ImageView) findViewById(R.id.wl_img2);
		wl_img3 = (ImageView) findViewById(R.id.wl_img3);
		wl_account_img = (ImageView) findViewById(R.id.wl_account_img);
		wl_list = (CustomListView) findViewById(R.id.wl_list);
		adapter = new WithdrawalAdapter(this);
		wl_list.setAdapter(adapter);
		wl_list.setOnRefreshListener(this);
		wl_list.setOnLoadListener(this);
		wl_all_rl.setOnClickListener(this);
		wl_processed_rl.setOnClickListener(this);
		wl_account_rl.setOnClickListener(this);

		// The order here is all, account, processed, which matches the index that onClick passes
		// to changView.
		leftImgOK = new int[] { R.drawable.ol_all_ord_img1,
				R.drawable.ol_yf_ord_img1, R.drawable.ol_dfl_ord_img1, };
		leftImgNO = new int[] { R.drawable.ol_all_ord_img2,
				R.drawable.ol_yf_ord_img2, R.drawable.ol_dfl_ord_img2, };
		line_img = new ImageView[] { wl_all_img, wl_account_img,
				wl_processing_img, };
		textContext = new TextView[] { wl_all, wl_account, wl_processing };
		img = new ImageView[] { wl_img1, wl_img2, wl_img3 };
	}

	/**
	 * 选中和不选中的效果
	 * 
	 * @param index
	 */
	private void changView(int index) {
		// Loops over img.length (3); the selected index gets the highlighted icon, the underline
		// and text_color1, and the other tabs get the plain icon, no underline and text_color2.
		for (int i = 0; i < img.length; i++) {
			if (i == index) {
				line_img[i].setVisibility(View.VISIBLE);
				img[i].setBackgroundResource(leftImgOK[i]);
				textContext[i].setTextColor(getResources().getColor(
						R.color.text_color1));
			} else {
				line_img[i].setVisibility(View.GONE);
				img[i].setBackgroundResource(leftImgNO[i]);
				textContext[i].setTextColor(getResources().getColor(
						R.color.text_color2));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// is_Login comes from the base class; if it fails, the user is sent to login and this
		// screen is finished.
		if (!is_Login()) {
			showToastMsg("登录超期");
			ctrler.jumpTo(UserLoginActivity.class);
			finish();
		} else {
			// The request is built before the switch, but type is added after it, so it carries
			// the newly chosen tab's type.
			BaseRequest request = new BaseRequest(true, this);
			request.put("code", code);
			request.put("page", "1");
			request.put("pageLen", pageLen + "");
			switch (v.getId()) {
			case R.id.w_all_rl:
				changView(0);
				requestType = 0;
				page = "1";
				break;
			case R.id.wl_account_rl:
				changView(1);
				requestType = 2;
				page = "1";
				break;
			case R.id.wl_processed:
				changView(2);
				requestType = 1;
				page = "1";
				break;
			}
			request.put("type", requestType + "");
			sendGetHttpC(ServerAddress.getAds("/index/getWithdrawList.html"), request,
					new BaseJsonParseable(), 2);
			// Set after sending but before the reply arrives, so the tab's first page replaces
			// what the previous tab showed.
			isCrea = true;
			setLoadDialog();
		}
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// Only an empty-string code is treated as logged out here.
		if ("".equals(code)) {
			showToastMsg("登录超期");
			ctrler.jumpTo(UserLoginActivity.class);
			finish();
		} else {
			BaseRequest request = new BaseRequest(true, this);
			request.put("code", code);
			request.put("page", page);
			request.put("pageLen", pageLen);
			// The first load always asks for type 0, which matches the all tab being index 0.
			request.put("type", "0");
			sendGetHttpC(ServerAddress.getAds("/index/getWithdrawList.html"), request,
					new BaseJsonParseable(), 1);
			setLoadDialog();
		}
	}

	/**
	 * 获取数据
	 */
	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		// The loading dialog is closed for every reply, whether it succeeds or fails.
		closeLoadDialog();
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			JSONArray jsonarr;
			switch (requestCode) {
			case 1:
				// pageCount is read on the first load, tab switch and refresh. onLoadMore compares against it.
				pageConut = JsonIParse.getString(datas.contextInfo, "pageCount");
				jsonarr = JsonIParse.getJSONArray(datas.contextInfo, "data");
				analysisData(jsonarr);
				break;
			case 2:
				pageConut = JsonIParse.getString(datas.contextInfo, "pageCount");
				jsonarr = JsonIParse.getJSONArray(datas.contextInfo, "data");
				analysisData(jsonarr);
				break;
			case 3:
				pageConut = JsonIParse.getString(datas.contextInfo, "pageCount");
				jsonarr = JsonIParse.getJSONArray(datas.contextInfo, "data");
				analysisData(jsonarr);
				wl_list.onRefreshComplete();
				break;
			case 4:
				// Example: with page "1" and pageCount "3", a successful load-more sets page to
				// "2", the next one to "3", and then onLoadMore finds 4 > 3 and stops.
				page = (Integer.valueOf(page) + 1) + "";
				jsonarr = JsonIParse.getJSONArray(datas.contextInfo, "data");
				analysisData(jsonarr);
				wl_list.onLoadMoreComplete();
				break;
			}
		} else {
			// On failure the server's msg is shown, and only the refresh or load-more spinner that
			// was started is stopped.
			showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
			if (requestCode == 3) {
				wl_list.onRefreshComplete();
			} else if (requestCode == 4) {
				wl_list.onLoadMoreComplete();
			}
		}
	}

	/**
	 * 解析数据
	 * 
	 * @param json
	 */
	private void analysisData(JSONArray json) {

		if (isCrea) {
			list.clear();
		}

		try {
			// An empty array shows the w_tishi hint and hides the list, whichever request it came
			// from.
			if (json.length() > 0) {
				w_tishi.setVisibility(View.GONE);
				wl_list.setVisibility(View.VISIBLE);
				for (int i = 0; i < json.length(); i++) {
					WithdrawalBean bean = new WithdrawalBean();
					JSONObject obj = json.getJSONObject(i);
					bean.setId(JsonIParse.getString(obj, "id"));
					bean.setDate(JsonIParse.getString(obj, "date"));
					bean.setBalance(JsonIParse.getString(obj, "balance"));
					bean.setMoney(JsonIParse.getString(obj, "money"));
					bean.setUserType(JsonIParse.getString(obj, "usertype"));
					bean.setState(JsonIParse.getString(obj, "state"));
					bean.setType(JsonIParse.getString(obj, "type"));
					bean.setAccount(JsonIParse.getString(obj, "account"));
					list.add(bean);
				}
				// The adapter is given the same list object each time, so the appended or replaced
				// rows show after notifyDataSetChanged.
				adapter.setGroup(list);
				adapter.notifyDataSetChanged();
			} else {
				w_tishi.setVisibility(View.VISIBLE);
				wl_list.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		super.onRefresh();
		if (!"".equals(page)) {
			page = "1";
			BaseRequest request = new BaseRequest(true, this);
			request.put("code", code);
			// Reuses the current requestType, so refreshing keeps the selected tab's filter and
			// restarts at page 1.
			request.put("type", requestType + "");
			request.put("page", page);
			request.put("pageLen", pageLen + "");
			sendGetHttpC(ServerAddress.getAds("/index/getWithdrawList.html"), request,
					new BaseJsonParseable(), 3);
			isCrea = true;
			setLoadDialog();
		}
	}

	/*
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		super.onLoadMore();
		// The next page is computed but not stored; page is only advanced by a successful reply
		// with request code 4.
		int page1 = Integer.valueOf(page) + 1;
		int pageConut1 = Integer.valueOf(pageConut);
		// page advances only when a load-more reply succeeds.
		if (page1 > pageConut1) {
			wl_list.onLoadMoreComplete();
		} else {
			BaseRequest request = new BaseRequest(true, this);
			request.put("code", code);
			request.put("type", requestType + "");
			request.put("page", page1 + "");
			request.put("pageLen", pageLen + "");
			sendGetHttpC(ServerAddress.getAds("/index/getWithdrawList.html"), request,
					new BaseJsonParseable(), 4);
			// Unlike refresh and tab clicks, load-more opens no loading dialog and sets isCrea to
			// false so rows are appended.
			isCrea = false;
		}
	}
}
