/*
 * Shows one coupon's details. onCreate reads the cdid, cid, type and coupon_type extras.
 * getCouponDetail then requests the coupon along with the stored user code, and
 * reproseSgHttpClient fills the views from the reply's "data" object. The see-business link passes
 * cid on to CouponBusinessListActivity.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.PingPaiHorAdapter;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TwoWayView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView coupon_explain, coupon_num, coupon_isUse, coupon_title,
			coupon_bd_num, use_time_txt;
	private TextView use_time, use_rule;
	private ImageView img_coupon_icon;
	private LinearLayout period_of_validity;// 有效期
	private LinearLayout use_time_ll;
	/**
	 * useType is compared only against "1", "2" and "3". cid is never sent in the request; it is
	 * only forwarded on click.
	 */
	private String cdid, useType, coupon_type, cid;
	private TextView see_bd;
	private TwoWayView coupon_horlist;
	PingPaiHorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_detail);
		goBack();
		setHeadTitle("优惠券详情");
		Bundle bundle = getIntent().getExtras();
		cdid = bundle.getString("cdid");
		cid = bundle.getString("cid");
		useType = bundle.getString("type");
		coupon_type = bundle.getString("coupon_type");
		initView();
		getCouponDetail();
	}

	private void initView() {
		img_coupon_icon = (ImageView) findViewById(R.id.img_coupon_icon);
		coupon_explain = (TextView) findViewById(R.id.coupon_explain);
		coupon_num = (TextView) findViewById(R.id.coupon_num);
		coupon_isUse = (TextView) findViewById(R.id.tv_isUse);
		coupon_title = (TextView) findViewById(R.id.coupon_title);
		coupon_bd_num = (TextView) findViewById(R.id.coupon_bd_num);
		see_bd = (TextView) findViewById(R.id.see_bd);
		period_of_validity = (LinearLayout) findViewById(R.id.period_of_validity_ll);
		use_time_ll = (LinearLayout) findViewById(R.id.use_time_ll);
		use_rule = (TextView) findViewById(R.id.use_rule);
		coupon_horlist = (TwoWayView) findViewById(R.id.coupon_horlist);
		see_bd.setOnClickListener(this);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		// The views are filled before super is called, unlike the other screens, which call super
		// first.
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			JSONObject jsonObj = JsonIParse.getJson(datas.contextInfo, "data");
			coupon_title.setText(JsonIParse.getString(jsonObj, "cname"));
			coupon_explain.setText(JsonIParse.getString(jsonObj,
					"coupon_title_words"));
			String cNum = JsonIParse.getString(jsonObj, "denomination");
			// The ￥ prefix is added only when a denomination is present. Otherwise the view keeps
			// its layout text.
			if (!TextUtils.isEmpty(cNum))
				coupon_num.setText("￥"
						+ JsonIParse.getString(jsonObj, "denomination"));

			// "1" shows unused, "2" used and "3" expired. Any other value leaves the status text
			// unchanged.
			if (useType.equals("1"))
				coupon_isUse.setText("未使用");
			else if (useType.equals("2"))
				coupon_isUse.setText("已使用");
			else if (useType.equals("3"))
				coupon_isUse.setText("已过期");
			String showAll = JsonIParse.getString(jsonObj, "showall");
			// see_bd is made visible only for showall "0". Other values keep the layout's
			// visibility.
			if (showAll.equals("0")) {
				see_bd.setVisibility(View.VISIBLE);
			}
			coupon_bd_num.setText(JsonIParse.getString(jsonObj, "use_range"));
			JSONArray array = JsonIParse.getJSONArray(jsonObj, "valid");
			ImageViewLoader(JsonIParse.getString(jsonObj, "pic"),
					img_coupon_icon, R.drawable.coupon_logo);
			// Each validity entry appends one date-range row and one time-range row. For example,
			// start_date A and end_date B give "A--B". Rows are only added, never removed, so they
			// accumulate with each reply.
			if (array != null && array.length() > 0) {
				try {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jobj = array.getJSONObject(i);
						String str = JsonIParse.getString(
								array.getJSONObject(i), "start_date");
						String start_time = JsonIParse.getString(
								array.getJSONObject(i), "start_time");
						String end_date = JsonIParse.getString(
								array.getJSONObject(i), "end_date");
						String end_time = JsonIParse.getString(
								array.getJSONObject(i), "end_time");
						TextView txt = new TextView(this);
						txt.setTextSize(15);
						txt.setText(str + "--" + end_date);
						period_of_validity.addView(txt);
						TextView txtTime = new TextView(this);
						txtTime.setTextSize(15);
						txtTime.setText(start_time + "--" + end_time);
						use_time_ll.addView(txtTime);
					}
				} catch (JSONException e) {
					// A bad entry ends the loop, and the rows already added stay.
					e.printStackTrace();
				}
			}
			// The use rule is set whether or not the validity array parsed.
			use_rule.setText(JsonIParse.getString(jsonObj, "use_rule_words"));
		}
		super.reproseSgHttpClient(data, requestCode);
	}

	private void getCouponDetail() {
		BaseRequest request = new BaseRequest(true, this);
		request.put("cdid", cdid);
		request.put("coupon_type", coupon_type);
		SharePrefHelper sp = ctrler.sp;
		// The "code" value comes from shared preferences and is sent with each detail request.
		request.put("code", sp.getString("code"));
		sendGetHttpC(ServerAddress.getAds("/user/couponDetail.html"), request,
				new BaseJsonParseable(), 0);
	}

	@Override
	public void onClick(View v) {
		// Only see_bd registers this listener, so every click forwards cid under the "cid" key
		// that CouponBusinessListActivity reads.
		Bundle bundle = new Bundle();
		bundle.putString("cid", cid);
		ctrler.jumpToActivity(CouponBusinessListActivity.class, bundle, false);
	}

}
