/*
 * Shows a radar-style search screen that finds nearby merchants from the device location and the
 * names of visible Wi-Fi networks. On creation it scales the radar background to the screen width,
 * hooks up the radar view's callbacks and reads the current Wi-Fi SSIDs. Starting a scan posts
 * longitude, latitude and the SSID string to the server. The reply fills merchants_List, the dot
 * count is capped at 20, and ThreadPoint places spaced random dot positions into the static
 * alPointXY list. Tapping a dot opens a popup for the merchant at that index, and the popup links
 * to the merchant's detail page.
 */
package com.norvarex.consumer.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.HomePageBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MyLongLat;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.SearchDevicesView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EagleEyeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * bitmap is the radar background scaled to the screen width and bitmap1 is the dot image; here
	 * they only supply sizes for ThreadPoint's layout.
	 */
	private Bitmap bitmap, bitmap1;
	private SearchDevicesView eagle_Radar;
	private Button eagle_scan;
	private PopupWindow merchants_popu;
	private RelativeLayout eagle_rl;
	private LinearLayout eage_item;
	private TextView ei_name, ei_distance;
	/**
	 * Shared location singleton whose current longitude and latitude go into every merchant
	 * request.
	 */
	private MyLongLat myLongLat = MyLongLat.getMyLongLat();
	/**
	 * Set each time a popup is built and read by that popup's click listener, so it holds the
	 * merchant most recently shown.
	 */
	private String sellerid;
	private WifiManager mWifiManager;
	/**
	 * SSIDs joined with "(*)", computed once in onCreate and reused by every request, so networks
	 * that appear later are not sent.
	 */
	private String wifi_list;
	private List<HomePageBean> merchants_List;
	/**
	 * Public static so other classes can read dot positions; each entry is an {x, y} pixel pair,
	 * appended in the order dots are accepted.
	 */
	public static ArrayList<int[]> alPointXY;// radar-View interact
	public static ArrayList<int[]> alXY;
	/**
	 * Number of dots to place: the merchant count, but never more than 20.
	 */
	private int pointNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eagle_eye);
		initView();
		goBack();// 左侧返回按钮
		setHeadTitle("鹰眼");
		// getWiFiList uses mWifiManager, which initView assigns, so this call must come after
		// initView.
		wifi_list = getWiFiList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads merchants only while the radar reports an active scan.
		if (eagle_Radar.isSearching()) {
			getMerchantsInfo();
		}
	}

	private void initView() {
		// Scales both axes by screen width divided by image width to keep the aspect ratio; for
		// example, a 480 px image on a 1080 px screen gets a factor of 2.25.
		if (bitmap == null) {
			Bitmap bitmapsr = BitmapFactory.decodeResource(getResources(),
					R.drawable.gplus_search_bg);
			float Pwidth = XmnConsumerApplication.screen_width;
			float bitWidth = bitmapsr.getWidth();
			Matrix matrix = new Matrix();
			float fwidth = Pwidth / bitWidth;
			matrix.postScale(fwidth, fwidth);
			bitmap = Bitmap.createBitmap(bitmapsr, 0, 0, bitmapsr.getWidth(),
					bitmapsr.getHeight(), matrix, true);

		}
		if (bitmap1 == null) {
			bitmap1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.locus_round_click);

		}
		eagle_Radar = (SearchDevicesView) findViewById(R.id.eagle_Radar);
		eagle_scan = (Button) findViewById(R.id.eagle_scan);
		eagle_rl = (RelativeLayout) findViewById(R.id.eagle_rl);
		eagle_rl.setOnClickListener(this);
		eagle_scan.setOnClickListener(this);
		// Starts the button label in step with the radar's current state.
		if (eagle_Radar.isSearching()) {
			eagle_scan.setText("停止扫描");
		} else {
			eagle_scan.setText("重新扫描");
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) eagle_Radar
				.getLayoutParams();
		// The radar height becomes 70% of the display height (1920 gives 1344); ThreadPoint uses
		// the same 0.7 factor for its vertical centre.
		int height = this.getWindowManager().getDefaultDisplay().getHeight();
		double he = height * 0.7;
		params.height = (int) he;
		eagle_Radar.setLayoutParams(params);
		eagle_Radar.setWillNotDraw(false);
		eagle_Radar
				.setRadarDown(new SearchDevicesView.RadarDown() {

					// Receives the tapped dot's index and touch coordinates and hands them to the
					// popup.
					@Override
					public void setOnPotionDownListeren(final int postion,
							float x, float y) {
						showBusinesPopupwindow(postion, x, y);
					}

					// true means the scan has finished, so the label switches to offer a rescan.
					@Override
					public void isScanningOK(boolean i) {
						if (i) {
							eagle_scan.setText("重新扫描");
						} else {
							eagle_scan.setText("停止扫描");
						}

					}
				});
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Both lists are recreated for each activity instance, so dots from an earlier screen are
		// dropped.
		alPointXY = new ArrayList<int[]>();
		alXY = new ArrayList<int[]>();
	}

	public void showBusinesPopupwindow(int postion, float x, float y) {
		// 获得视图
		View v = LayoutInflater.from(this).inflate(R.layout.eage_item, null);
		eage_item = (LinearLayout) v.findViewById(R.id.eage_item);
		ei_name = (TextView) v.findViewById(R.id.ei_name);
		ei_distance = (TextView) v.findViewById(R.id.ei_distance);
		// 根据视图宽高构造弹窗
		merchants_popu = new PopupWindow(v, RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Only an index within merchants_List opens a popup; any larger index shows nothing.
		if (postion <= merchants_List.size() - 1) {
			HomePageBean bean = merchants_List.get(postion);
			sellerid = bean.getSellerid();
			ei_name.setText(bean.getSellernmae());
			String str = bean.getDistance();
			// Cuts the distance at its last dot, so "153.78" is shown as "153m"; an empty distance
			// leaves the text view unchanged.
			if (!"".equals(str)) {
				if (str.lastIndexOf(".") >= 0) {
					str = str.substring(0, str.lastIndexOf("."));
				}
				ei_distance.setText(str + "m");
			}
			// 以下设置为true才能显示
			merchants_popu.setContentView(v);
			// Focusable and outside-touchable together with a background drawable let a tap
			// outside the popup close it.
			merchants_popu.setFocusable(true);
			merchants_popu.setOutsideTouchable(true);
			merchants_popu.setBackgroundDrawable(new BitmapDrawable());
			// 动画效果
			merchants_popu.setAnimationStyle(R.style.AnimationProgramContentpop);

			eage_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击事件监听
					Bundle bundle = new Bundle();
					// Reads the field rather than the bean, so the id is the one from the most
					// recent popup build.
					bundle.putString("seller_id", sellerid);
					ctrler.jumpToActivity(BusinessDetailActivity.class,
							bundle, true);
					merchants_popu.dismiss();

				}
			});
			// 显示PopupWindow
			merchants_popu.showAsDropDown(eagle_Radar, (int) x, (int) y - eagle_Radar.getHeight());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on either the layout or the button toggles scanning.
		case R.id.eagle_rl:
		case R.id.eagle_scan:
			if (eagle_Radar.isSearching()) {
				eagle_scan.setText("重新扫描");
				eagle_Radar.setSearching(false);
			} else {
				// Clears the old dot positions before the new list is requested.
				alPointXY.clear();
				getMerchantsInfo();
				eagle_scan.setText("停止扫描");
				eagle_Radar.setSearching(true);
				eagle_Radar.setB(0);
			}
			break;
		}
	}

	/**
	 * 获取当前wifi列表
	 */
	private String getWiFiList() {
		StringBuilder sbu = new StringBuilder();
		// Turns Wi-Fi on if it is off; the scan results read right after are whatever the last
		// scan produced.
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
		List<ScanResult> list = mWifiManager.getScanResults();
		for (int i = 0; i < list.size(); i++) {
			// SSIDs A and B build "A(*)B(*)", and removing the last three characters gives
			// "A(*)B"; no networks gives "".
			sbu.append(list.get(i).SSID).append("(*)");
		}
		// 去掉末尾的分隔符
		String str = sbu.length() >= 3 ? sbu.substring(0, sbu.length() - 3).toString() : "";
		return str;
	}

	/**
	 * 请求商家列表
	 */
	private void getMerchantsInfo() {
		// Request code 0 routes the reply to case 0 in reproseSgHttpClient.
		BaseRequest br = new BaseRequest(true, this);
		br.put("longitude", myLongLat.Longitude());
		br.put("latitude", myLongLat.Latitude());
		br.put("ssids", wifi_list);
		sendPostHttpC(ServerAddress.getAds("/seller/getwifiSellerlist.html"),
				br, new BaseJsonParseable(), 0);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		// A failed status shows the server's msg field as a toast.
		if (datas.isStatus) {
			switch (requestCode) {
			case 0:
				JSONArray arr = JsonIParse.getJSONArray(datas.contextInfo,
						"data");
				merchants_List = analysMerchantsInfo(arr);
				try {
					// An empty list skips dot placement and leaves pointNum unchanged.
					if (merchants_List.size() > 0) {
						// For example, 35 merchants give 20 dots and 7 merchants give 7.
						if (merchants_List.size() > 20) {
							pointNum = 20;
						} else {
							pointNum = merchants_List.size();// 需要打印的店铺数量
						}
						// Cleared because ThreadPoint appends to the list and checks each
						// candidate against the entries already in it.
						alPointXY.clear();
						ThreadPoint();
						eagle_Radar.setPoint_num(pointNum);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		} else {
			showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
		}
	}

	private void threadPoint() {

	}

	/**
	 * 解析商家列表数据
	 * 
	 */
	private List<HomePageBean> analysMerchantsInfo(JSONArray arr) {
		// A JSON error partway through the array returns the beans parsed so far.
		List<HomePageBean> list = new ArrayList<HomePageBean>();
		try {
			for (int i = 0; i < arr.length(); i++) {
				HomePageBean bean = new HomePageBean();
				JSONObject obj = arr.getJSONObject(i);
				bean.setSellerid(JsonIParse.getString(obj, "sellerid"));
				bean.setSellernmae(JsonIParse.getString(obj, "sellername"));
				bean.setDistance(JsonIParse.getString(obj, "distance"));
				list.add(bean);// 每个商家里列表
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取商铺点坐标
	 * */
	private void ThreadPoint() {
		boolean isPoint = true;
		int bitWidth = bitmap.getWidth();
		// The vertical extent is the bitmap height plus half the gap to 70% of the screen height;
		// a 1080 px tall bitmap on a 1920 px screen gives 1080 + (1344 - 1080) / 2 = 1212, so the
		// centre is at y = 606.
		int bitHigth = (int) (bitmap.getHeight() + (XmnConsumerApplication.screen_height * 0.7 - bitmap
				.getHeight()) / 2);
		int bitWidth1 = bitmap1.getWidth();
		int bitHigth1 = bitmap1.getHeight();

		for (int i = 0; i < pointNum; i++) {
			// 转化为四个象限坐标
			double[] intXY = { Math.random() * 250, Math.random() * 250 };
			int[] pointXY = new int[2];
			// 判断需要在哪个象限打印
			double a = Math.random();
			double b = Math.random();
			if (a < 0.5) {
				pointXY[0] = (int) Math.abs((bitWidth / 2 - intXY[0]));
			} else {
				pointXY[0] = (int) Math.abs((bitWidth / 2 + intXY[0]));
			}
			if (b < 0.5) {
				pointXY[1] = (int) Math.abs((bitHigth / 2 - intXY[1]));
			} else {
				pointXY[1] = (int) Math.abs((bitHigth / 2 + intXY[1]));
			}
			// The first dot is accepted when its squared offset is inside the circle of radius
			// bitWidth/2 - 5 and at least one offset exceeds half the dot size plus 50, which
			// keeps it off the centre.
			if (alPointXY.size() == 0
					&& ((intXY[0] * intXY[0] + intXY[1] * intXY[1]) < ((bitWidth / 2 - 5) * (bitWidth / 2 - 5)) && // 不超过直径
					(intXY[0] > (bitWidth1 / 2 + 50) || intXY[1] > (bitHigth1 / 2 + 50)))) {
				alPointXY.add(pointXY);
			} else { // 验证坐标点随机是否重合
				// Later dots must lie inside both the half-width circle and the (half-height - 5)
				// circle, keep the same centre gap, and have no accepted dot within 80 px on both
				// axes.
				if ((intXY[0] * intXY[0] + intXY[1] * intXY[1] < (bitWidth / 2 * (bitWidth / 2)))
						&& (intXY[0] * intXY[0] + intXY[1] * intXY[1] < (bitHigth / 2 - 5)
								* (bitHigth / 2 - 5)) && // 不超过直径
						(intXY[0] > (bitWidth1 / 2 + 50) || intXY[1] > (bitHigth1 / 2 + 50))) {
					if (alPointXY != null) {
						int count = alPointXY.size();
						for (int j = 0; j < count; j++) {
							int x = alPointXY.get(j)[0];
							int y = alPointXY.get(j)[1];
							if (Math.abs((pointXY[1] - y)) < 80
									&& Math.abs((pointXY[0] - x)) < 80) {
								isPoint = false;
								break;
							}
						}
					}
				} else {
					isPoint = false;
				}
				if (isPoint) {
					alPointXY.add(pointXY);
				} else {
					// A rejected candidate steps i back so the same slot is tried again; the loop
					// ends only after pointNum dots are accepted.
					i = i - 1;
					isPoint = true;// 继续赋值为true每次判断
				}
			}
		}
		printLogcat("alPointXY" + alPointXY.size());
		eagle_Radar.setPoint_num(pointNum);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the radar animation whenever the screen is no longer visible.
		eagle_Radar.setSearching(false);
	}
}
