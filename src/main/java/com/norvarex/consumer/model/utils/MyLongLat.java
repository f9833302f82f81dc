/*
 * A process-wide singleton that takes one AMap location fix per start. start creates a
 * high-accuracy client and schedules this instance to run after 10 seconds as a timeout; either
 * the first callback or that timeout stops and destroys the client. On success it stores the
 * latitude and longitude, a city, district and road address, and the city name, then notifies an
 * optional GetLacation and writes the address into the registered TextView. On error it writes
 * failure text there and passes on the error code and message.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class MyLongLat implements AMapLocationListener,Runnable {
    //高德地图
	private AMapLocationClient mlocationClient;
	/**
	 * Cleared when a request starts and set on a successful fix; the timeout in run checks it.
	 */
	private AMapLocation aMapLocation;
	private AMapLocationClientOption mLocationOption;
	private Context context;
	/**
	 * Tied to the Looper of the thread that first calls getMyLongLat, because the instance is
	 * built then.
	 */
	private Handler handler=new Handler();
	private TextView tvAddress;
	private Double myLat = 0.0,myLng = 0.0;
	public String address;
	public String cityName;
	private GetLacation getLocation;
	/**
	 * The private constructor and the holder class create the single instance on the first
	 * getMyLongLat call, and class loading ensures only one is made.
	 */
	private MyLongLat() {};
	private static class SingleMyLongLat {
		private static MyLongLat instance = new MyLongLat();
	}

	public static MyLongLat getMyLongLat() {
		return SingleMyLongLat.instance;
	}

	public Object readResolve() {
		return getMyLongLat();
	}
	public void StartLocation(Context context) {
		this.context = context;
		start();
	}
	
	public void StartLocation(Context context, GetLacation getLocation) {
		this.context = context;
		start(getLocation);
	}

	private void stopLocation() {
        if (mlocationClient != null) {
        	mlocationClient.stopLocation();
			mlocationClient.onDestroy();
        }
		// Set to null so the next start builds a new client.
		mlocationClient=null;
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
        if (aLocation != null && aLocation.getErrorCode() == 0) {
        	aMapLocation = aLocation;
        	//获取纬度
        	myLat = aLocation.getLatitude();
        	//获取经度
        	myLng = aLocation.getLongitude();
			// The callback gets the coordinates before the address and city fields are updated.
			if (getLocation != null) {
				getLocation.location(myLat, myLng);
			}
        	address =aLocation.getCity()+aLocation.getDistrict()+aLocation.getRoad();
			Address(address);
			//输出的是地址信息
			Log.e("address", aLocation.getAddress());
			Log.e("street", aLocation.getRoad());
			//输出的是经度
			Log.e("经度", myLng+"");
			//输出的是纬度
			Log.e("纬度", myLat+"");
			//获取定位的城市
			cityName = aLocation.getCity();
		}else{
			Address("定位失败");
			if (aLocation != null) {
				//获取错误代码
				Log.e("errorCode", aLocation.getErrorCode()+"");
				//获取错误原因
				Log.e("errorMessage", aLocation.getErrorInfo());
				if (getLocation != null) {
					getLocation.locationFail(aLocation.getErrorCode(), aLocation.getErrorInfo());
				}
			}
		}
            // Runs after every callback, success or failure, so each start yields at most one fix.
            stopLocation();
	}

	public void start() {
		start(null);
	}
	
	public void start(GetLacation getLocation) {
		this.getLocation = getLocation;
			// 启动定位
		    if (mlocationClient == null) {
		    	mlocationClient = new AMapLocationClient(context);
		    	mLocationOption = new AMapLocationClientOption();
	            mlocationClient.setLocationListener(this);
	            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
	            //设置定位参数
	            mlocationClient.setLocationOption(mLocationOption);
	           //设置是否使用模拟位置
				mLocationOption.setMockEnable(true);
				mlocationClient.startLocation();
				// 超时后若仍未定位成功则停止定位
				handler.removeCallbacks(this);
				aMapLocation = null;
				handler.postDelayed(getMyLongLat(), 10000);
		    }
	}

	@Override
	public void run() {
		// Stops the client only if no fix arrived within the timeout; after a successful fix the
		// client is already gone.
		if(aMapLocation==null){
			stopLocation();
			Log.e("handler运行了", "handler运行了");
		}
	}

	public String Longitude(){
		// Returns "0" both before any fix and for a stored 0.0, so an exact zero coordinate looks
		// the same as no fix.
		if(myLng==null){
			return "0";
		}else{
			if(myLng==0){
				return "0";
			}else{
	    		return String.valueOf(myLng);    			
			}
		}
	}
	public String Latitude(){
		if(myLat==null){
			return "0";
		}else{
			if(myLat==0){
				return "0";
			}else{
	    		return String.valueOf(myLat);    	
			}
		}
	}
	
	/**
	 * Keeps the view so later fixes can update it, and fills it right away when an earlier fix
	 * already set the address.
	 */
	public void AddressText(TextView tvAddress) {
		this.tvAddress = tvAddress;
		if(address!=null){
			this.tvAddress.setText(address);
		}
	}
	
	public void Address(String Address) {
		try {
			if(this.tvAddress != null){
				this.tvAddress.setText(Address);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public interface GetLacation{
		/**
		 * 获取经纬度
		 * @param Lat 纬度
		 * @param Lng 经度
		 */
		public void location(Double Lat,Double Lng);
		
		/**
		 * 获取失败
		 * @param errorCode 错误代码
		 * @param errorMessage 错误信息
		 */
		public void locationFail(int errorCode,String errorMessage);
	}

}
