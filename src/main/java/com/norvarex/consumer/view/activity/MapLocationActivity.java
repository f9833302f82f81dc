/*
 * Reads a shop's address and coordinates from the Intent and prints them as text. When the shop
 * has coordinates, it starts a high-accuracy AMap location request and, on each callback, appends
 * the straight-line distance from the device. The location client exists only when a position was
 * given, so onDestroy checks it for null.
 */
package com.norvarex.consumer.view.activity;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;

/**
 * 商家位置：本机没有地图，以文字显示 Intent 中的商家地址 "address" 和经纬度 "shopsLat"/"shopsLng"，
 * 定位到本机后再显示与商家的距离。
 */
public class MapLocationActivity extends BaseActivity implements AMapLocationListener {

	private TextView locationTv;
	private AMapLocationClient mLocationClient;
	private double shopsLat;
	private double shopsLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_act);
		goBack();
		setHeadTitle("商家位置");
		Bundle extras = getIntent().getExtras();
		String address = extras != null ? extras.getString("address") : null;
		// Missing extras read as 0 here, which the check below treats as "no position".
		shopsLat = extras != null ? extras.getDouble("shopsLat") : 0;
		shopsLng = extras != null ? extras.getDouble("shopsLng") : 0;

		((TextView) findViewById(R.id.address_tv)).setText(address != null ? address : "");
		locationTv = (TextView) findViewById(R.id.amap);
		// Exactly (0, 0) counts as unmarked; this returns before any location client is created,
		// so onLocationChanged never runs in that case.
		if (shopsLat == 0 && shopsLng == 0) {
			locationTv.setText("商家暂未标注位置");
			return;
		}
		locationTv.setText(shopText());
		mLocationClient = new AMapLocationClient(this);
		mLocationClient.setLocationListener(this);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationClient.setLocationOption(option);
		mLocationClient.startLocation();
	}

	private String shopText() {
		return "纬度：" + shopsLat + "\n经度：" + shopsLng;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// An error code other than 0 is a failed fix; the shop coordinates stay visible with a
		// note appended.
		if (location == null || location.getErrorCode() != 0) {
			locationTv.setText(shopText() + "\n无法获取您的位置");
			return;
		}
		float[] distance = new float[1];
		// distanceBetween writes the metres into distance[0].
		Location.distanceBetween(location.getLatitude(), location.getLongitude(), shopsLat, shopsLng, distance);
		// Under 1000 m the distance is rounded to whole metres, otherwise shown in km with one
		// decimal; for example, 850.4 gives "850m" and 2345 gives "2.3km".
		String text = distance[0] < 1000 ? Math.round(distance[0]) + "m"
				: String.format("%.1fkm", distance[0] / 1000);
		locationTv.setText(shopText() + "\n距您 " + text);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the shop had no position, because no client was created then.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
	}
}
