/*
 * Shows brands for the city saved in shared preferences as a grid, and tapping one opens
 * OtherActivity searching by that brand name. getData sends the paged request. reproseSgHttpClient
 * stores the parsed PingPaiBean, which the click listener later reads by grid position.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.GridViewAdapter;
import com.norvarex.consumer.model.bean.PingPaiBean;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

public class BrandActivity extends BaseActivity {

	private GridView brand_gridview;
	/**
	 * Set only on a successful reply. The grid click handler indexes brand_list with the raw
	 * position, with no row offset.
	 */
	private PingPaiBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.brand_act);
		setHeadTitle("大牌美食");
		goBack();
		brand_gridview = (GridView) findViewById(R.id.brand_gridview);
		brand_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Bundle bundle = new Bundle();
				bundle.putString(OtherActivity.KEYWORD, bean.brand_list.get(pos)
						.getBrand_name());
				// Tags the search with type "1" and this screen's name under OtherActivity's keys.
				bundle.putString("type", "1");
				bundle.putString(OtherActivity.WHITCH_ACTIVITY,"BrandActivity");
				ctrler.jumpToActivity(OtherActivity.class, bundle, false);
			}
		});
		getData();
	}

	private void getData() {
		showPageDialog();
		BaseRequest request = new BaseRequest(true, this);
		// page and pageLen come from BaseActivity, and city_id is whatever the preferences hold.
		request.put("page", page + "");
		request.put("pageLen", pageLen + "");
		SharePrefHelper sp = ctrler.sp;
		request.put("city_id", sp.getString("city_id"));
		// PingPaiBean is passed as the parser, which is why the reply can be cast back to it
		// below.
		sendGetHttpC(ServerAddress.getAds("/index/getBrandList.html"), request,
				new PingPaiBean(), 1);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			switch (requestCode) {
			case 1:
				// The right header button that opens SelectActivity is added only after a
				// successful load.
				setHeadRightButton(R.drawable.top_select,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ctrler.jumpTo(SelectActivity.class);
							}
						}, 20);
				bean = (PingPaiBean) data;
				brand_gridview.setAdapter(new GridViewAdapter(bean.brand_list,
						this));
				break;
			}
		} else {
			showToastMsg("获取数据失败");
		}
		// Closes the dialog opened in getData on both success and failure.
		closePageDialog();
	}

}
