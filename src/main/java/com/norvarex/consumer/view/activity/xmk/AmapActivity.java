/*
 * Lets the user confirm a point given as text instead of on a map. The point comes from Intent
 * coordinates reverse-geocoded with Geocoder, or from an AMap high-accuracy fix, and the "我的位置"
 * button requests a new fix. hasPoint gates the confirm button, and each new point overwrites
 * latitude, longitude and the address fields that are returned with RESULT_OK. A single location
 * client is created lazily and reused, and destroyed with the activity.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopNavBar;

import java.io.IOException;
import java.util.List;

/**
 * 商户选点：本机没有地图，所以选点以文字显示经纬度和地址。起点取 Intent 的 "latitude"/"longitude"，
 * 没有就定位本机；右上角"我的位置"改用本机定位。点确定以 RESULT_OK 返回 "latitude"、"longitude"
 * （double）和 "address"、"town"、"neighborhood"（地址、区镇、街道）。
 */
public class AmapActivity extends BaseActivity implements AMapLocationListener {

    private TextView mPointTV;
    private ProgressBar mProgressBar;
    private AMapLocationClient mLocationClient;

    /**
     * Becomes true on the first point, whether from the Intent or a successful fix, and never
     * returns to false.
     */
    private boolean hasPoint = false;
    private double latitude;
    private double longitude;
    /**
     * The address fields start empty, so a point whose lookup fails is returned with empty
     * strings.
     */
    private String address = "";
    private String town = "";
    private String neighborhood = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsRightS(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap);
        initView();
        Intent intent = getIntent();
        // Both extras must be present; with only one, the device location is used instead.
        if (intent.hasExtra("latitude") && intent.hasExtra("longitude")) {
            setPoint(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
        } else {
            startLocation();
        }
    }

    private void initView() {
        TopNavBar topBar = (TopNavBar) findViewById(R.id.top_bar);
        topBar.setTitleText("地图选点");
        topBar.setRightText("我的位置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });
        mPointTV = (TextView) findViewById(R.id.amap);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        findViewById(R.id.amap_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming before any point exists shows a toast and keeps the activity open.
                if (!hasPoint) {
                    showToastMsg("还没有选点，请先定位");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("latitude", latitude);
                data.putExtra("longitude", longitude);
                data.putExtra("address", address);
                data.putExtra("town", town);
                data.putExtra("neighborhood", neighborhood);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void startLocation() {
        mProgressBar.setVisibility(View.VISIBLE);
        mPointTV.setText("正在定位...");
        // Created on the first call only; later taps on "我的位置" reuse the same client and its
        // listener.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(option);
        }
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        mProgressBar.setVisibility(View.GONE);
        // Error code 0 means a valid fix, and all five returned values are replaced from it.
        if (location != null && location.getErrorCode() == 0) {
            hasPoint = true;
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            address = location.getAddress();
            town = location.getDistrict();
            neighborhood = location.getRoad();
            mPointTV.setText(pointText());
        } else {
            // A failed fix keeps any earlier point, so the user can still confirm it.
            mPointTV.setText(hasPoint ? pointText() : "定位失败，无法选点");
            showToastMsg("定位失败" + (location != null ? "：" + location.getErrorInfo() : ""));
        }
    }

    /** 以传入的经纬度为选点，地址由本机的 Geocoder 查得（查不到则只有经纬度）。 */
    private void setPoint(double lat, double lng) {
        // The point counts as chosen before the lookup, so a failed or missing Geocoder still
        // leaves coordinates to return.
        hasPoint = true;
        latitude = lat;
        longitude = lng;
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(this).getFromLocation(lat, lng, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    town = a.getSubLocality() != null ? a.getSubLocality() : "";
                    neighborhood = a.getThoroughfare() != null ? a.getThoroughfare() : "";
                    // A max address-line index of -1 means no lines; the address is then built
                    // from the district and street, for example "" + "" when both are missing.
                    address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : town + neighborhood;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mProgressBar.setVisibility(View.GONE);
        mPointTV.setText(pointText());
    }

    private String pointText() {
        return "纬度：" + latitude + "\n经度：" + longitude + "\n地址：" + address;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the start point came from the Intent and "我的位置" was never tapped.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
