/*
 * Shows a list of comments fetched from the server. onCreate finds the views, attaches an adapter
 * to an empty group and then sends a GET request carrying the stored "code" value. The reply comes
 * back in reproseSgHttpClient under request code 0. There each element of the "data" array becomes
 * a CommentBean, with its pictures gathered into a Group of Pics, and is appended to the shared
 * list field. An empty or missing array shows tv_rating instead and leaves the list as it was.
 */
package com.norvarex.consumer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.MyRatingAdapter;
import com.norvarex.consumer.model.bean.CommentBean;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseListActivity;
import com.norvarex.consumer.view.base.CustomListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function:我的评价
 */
public class MyRatingActivity extends BaseListActivity {
	
	private Context mContext;
	private CustomListView lvMyRating;
	private MyRatingAdapter myRatingAdapter;
	private Group<Pics> alPics;
	/**
	 * Shared by the adapter and the response handler; entries are only appended here, never
	 * removed.
	 */
	private Group<CommentBean> list;
	private TextView tv_rating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.myrating_act);
		mContext=this;
		setHeadTitle("我的评价");
		goBack();
		initView();
		// initData must run before GetRateList so the adapter and list exist by the time a
		// response is handled.
		initData();
		GetRateList();
	}
	
	private void initData() {
		list = new Group<CommentBean>();
		myRatingAdapter = new MyRatingAdapter(this, list);
		lvMyRating.setAdapter(myRatingAdapter);
		myRatingAdapter.setGroup(list);
	}

	private void initView() {
		lvMyRating = (CustomListView) findViewById(R.id.lv_myrating);
		tv_rating = (TextView) findViewById(R.id.tv_rating);
	}
	
	/**
	 * Description:获取“我的评价”列表
	 */
	private void GetRateList() {
		// The page dialog opened here is closed in reproseSgHttpClient for every response, before
		// its status is checked.
		showPageDialog();
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", ctrler.sp.getString("code"));
		// Request code 0 is what routes the reply to the parsing branch of reproseSgHttpClient.
		sendGetHttpC(ServerAddress.getAds("/seller/getMyComment.html"), request, new BaseJsonParseable(), 0);
	}
	
	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		closePageDialog();
		BaseJsonParseable datas = (BaseJsonParseable) data;
		// When isStatus is false, neither the list nor the visibility of tv_rating changes.
		if (datas.isStatus) {
			switch (requestCode) {
			case 0:// 获取“我的评价”列表
				JSONArray array = JsonIParse.getJSONArray(datas.contextInfo, "data");
				// A null or zero-length array shows tv_rating and returns before the adapter is
				// given the list again.
				if(array!=null&&array.length()>0){
					tv_rating.setVisibility(View.GONE);
					for (int i = 0; i < array.length(); i++) {
						// A malformed element is logged and skipped, and the rest of the array is
						// still parsed, so one bad entry costs only that entry.
						try {
							JSONObject jsonObject = array.getJSONObject(i);
							CommentBean cbean = new CommentBean();
							String cid = JsonIParse.getString(jsonObject, "cid");
							String name = JsonIParse.getString(jsonObject, "nname");
							String content = JsonIParse.getString(jsonObject, "content");
							String sdate = JsonIParse.getString(jsonObject,"sdate");
							// Keeps the first ten characters of sdate as the shown date, or all of a shorter one.
							String date = (sdate != null && sdate.length() >= 10) ? sdate.substring(0, 10) : sdate;
							JsonIParse.getString(jsonObject, "number");
							JsonIParse.getString(jsonObject, "status");
							JsonIParse.getString(jsonObject, "total");
							String sellername = JsonIParse.getString(jsonObject,"sellername");
							String address = JsonIParse.getString(jsonObject,"address");
							String sellerid = JsonIParse.getString(jsonObject,"sellerid");
							String percapita = JsonIParse.getString(jsonObject,"percapita");
							String sellerPicUrl = JsonIParse.getString(jsonObject,"sellerpicurl");
							JSONArray jsonArray = JsonIParse.getJSONArray(jsonObject, "pic");
							// A fresh group is made for each element, so each bean keeps its own
							// pictures and alPics ends up holding only the last element's.
							alPics = new Group<Pics>();
							// Without a "pic" array the bean still receives an empty group rather
							// than null.
							if (jsonArray != null) {
								for (int j = 0; j < jsonArray.length(); j++) {
									JSONObject jsonPics = jsonArray
											.getJSONObject(j);
									Pics pic = new Pics();
									String picurl = JsonIParse.getString(
											jsonPics, "picurl");
									String picsurl = JsonIParse.getString(
											jsonPics, "picsurl");
									pic.setPicsurl(picsurl);
									pic.setPicurl(picurl);
									alPics.add(pic);
								}
							}
							cbean.setPics(alPics);
							cbean.setCid(cid);
							cbean.setContent(content);
							cbean.setSdate(date);
							cbean.setAddress(address);
							cbean.setSellername(sellername);
							cbean.setSellerid(sellerid);
							cbean.setPercapita(percapita);
							cbean.setNname(name);
							cbean.setSellerPicUrl(sellerPicUrl);
							list.add(cbean);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else{
					tv_rating.setVisibility(View.VISIBLE);
					return;
				}
				// Once every element has been appended, the same list object is passed to the
				// adapter again.
				myRatingAdapter.setGroup(list);
				break;
			}
		}
	}
}
