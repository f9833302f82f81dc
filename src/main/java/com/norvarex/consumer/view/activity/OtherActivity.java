/*
 * Shows a paged list of sellers in one of two modes chosen by the "type" extra. With "1" it runs a
 * keyword search through sendSearchRequest, using request code 0 and counter page1. Otherwise it
 * lists sellers for a category through getData, using request code 1 and counter page. Three
 * header tabs open popups that set the category (tid/genre), sort (soft) and area (aid/bid)
 * filters, and filter changes reset the active counter and request again with a progress popup.
 * reproseSgHttpClient replaces or appends to the shared list depending on isLoadMore, steps pages
 * back on empty or failed load-more, and ends the list's refresh and load-more states. getId must
 * run before initDate, because initDate uses the views and mPopupWindow that getId creates.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.HomePageAdapter;
import com.norvarex.consumer.model.bean.HomePageBean;
import com.norvarex.consumer.model.bean.HotOtherBean;
import com.norvarex.consumer.model.bean.OtherInfoBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MyLongLat;
import com.norvarex.consumer.model.utils.PopupWindowUtil;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.CustomListView;
import com.norvarex.consumer.view.base.EventType;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the header tabs and the cancel button, and as refresh and load-more
 * listener for the seller list.
 */
public class OtherActivity extends BaseActivity implements
		android.view.View.OnClickListener, CustomListView.OnRefreshListener,
		CustomListView.OnLoadMoreListener {

	/**
	 * Message text that, posted on EventBus inside an EventType, makes onEventMainThread finish
	 * this activity.
	 */
	public static final String FINISH_OTHER = "finish_other";

	public static final String TAG = "OtherActivity";

	/**
	 * Intent extra keys read in initDate; they are not final, so assigning any of them changes
	 * which extra is looked up.
	 */
	public static String TITLE = "title";

	public static String FIRSTITEM = "firstItem";

	public static String SECONDITEM = "secondItem";

	public static String TID = "tid";

	public static String PID = "pid";

	public static String WHITCH_ACTIVITY = "whitch_activity";

	public static String KEYWORD = "keyword";

	/**
	 * Key of the extra whose value "1" selects search mode; every other value, including null,
	 * selects the seller list.
	 */
	private static String TYPE = "type";

	/**
	 * Parallel arrays indexed by tab, replaced in initDate and read together by setTopImageVis.
	 */
	private View[] img = new ImageView[] {};

	private ImageView[] imgV = new ImageView[] {};

	private ImageView[] icon_img = new ImageView[] {};

	private TextView[] icon_tv = new TextView[] {};
	
	private HomePageAdapter adapter;

	/**
	 * Sort code sent as "sort"; "zj" is the default, "fl" is set only in search mode and "rq" only
	 * in seller-list mode.
	 */
	private String soft = "zj";

	/**
	 * Page of the seller list (getData); page1 below is the page of the search
	 * (sendSearchRequest); both count from 1.
	 */
	private int page = 1;

	private int page1 = 1;

	private int pageLength = 10;

	/**
	 * Set by onLoadMore and cleared once a response is handled; it decides whether results are
	 * appended or replace the list.
	 */
	private boolean isLoadMore;

	private boolean isRefresh = false;

	/**
	 * Rows shown by the adapter, accumulated across load-more pages.
	 */
	private Group<HomePageBean> list = new Group<HomePageBean>();

	private CustomListView listV;

	private TextView paiXuTv;

	private RelativeLayout businessClircleRl;

	private RelativeLayout sexLimitRl;

	private RelativeLayout paiXuRl;

	private TextView businessClircleTv;

	private TextView sexLimitTv;

	String keyword;

	private AutoCompleteTextView selectTextView;

	private LinearLayout cancel_select;

	/**
	 * Progress popup built in initPw, shown when a filter changes and dismissed at the end of
	 * reproseSgHttpClient.
	 */
	private PopupWindow mPopupWindow;

	private View iv_business;

	private View iv_sex;

	private View iv_paixu;

	private TextView no_search_result;

	/**
	 * Filter ids: null leaves the parameter out of the request, while an empty string sends it
	 * blank.
	 */
	private String aid;

	private String tid;

	private String pid;

	private String bid;

	private LinearLayout ll_other;

	private RelativeLayout other_header;

	private String genre;

	private PopupWindowUtil popupU;

	private PopupWindowUtil popupP;

	private PopupWindowUtil popupS;

	/**
	 * Icon drawables per tab index: select_res for the highlighted tab, res_no for the others.
	 */
	private int[] select_res = new int[] {};

	private int[] res_no = new int[] {};

	private ImageView icon_first_rebate_img;

	private ImageView icon_first_distance_img;

	private ImageView icon_first_circle_business_img;

	private String type;

	private String title;

	String whitch_activity;

	/**
	 * Supplies the longitude and latitude sent with both list requests.
	 */
	private MyLongLat myLongLat = MyLongLat.getMyLongLat();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.other);

		// getId must come first: initDate reads the views it finds and may show mPopupWindow,
		// which getId creates through initPw.
		getId();
		// The page dialog is closed in reproseSgHttpClient when a response arrives.
		showPageDialog();
		initDate();

		listener();
		// Registration lets onEventMainThread receive FINISH_OTHER; onDestroy unregisters.
		EventBus.getDefault().register(OtherActivity.this);
	}

	private void listener() {
		sexLimitRl.setOnClickListener(this);
		businessClircleRl.setOnClickListener(this);
		// This replaces the empty listener set on paiXuRl in getId, so area taps reach onClick.
		paiXuRl.setOnClickListener(this);
	}

	private void initDate() {
		keyword = getIntent().getStringExtra(KEYWORD);
		type = getIntent().getStringExtra(TYPE);
		// The search box is filled only when a non-empty keyword was passed.
		if (!TextUtils.isEmpty(keyword)) {
			selectTextView.setText(keyword);
		}

		whitch_activity = getIntent().getStringExtra(WHITCH_ACTIVITY);
		title = getIntent().getStringExtra(TITLE);
		goBack();
		setHeadRightButton(R.drawable.top_select, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(WHITCH_ACTIVITY, "OtherActivity");
				ctrler.jumpToActivity(SelectActivity.class, bundle, false);

			}
		});

		tid = getIntent().getStringExtra(TID);
		pid = getIntent().getStringExtra(PID);
		// Index into HotOtherBean.list used for the title and for preselecting the category popup;
		// defaults to 0.
		int first = getIntent().getIntExtra(FIRSTITEM, 0);
		paiXuTv.setText("其他商圈");
		// Search mode shows the search bar (ll_other) instead of the title header and loads the
		// first page without the progress popup.
		if (type != null && type.equals("1")) {
			other_header.setVisibility(View.GONE);
			ll_other.setVisibility(View.VISIBLE);
			sendSearchRequest(false);
		} else {
			other_header.setVisibility(View.VISIBLE);
			ll_other.setVisibility(View.GONE);
			// The title comes from the TITLE extra when launched from FirstPageFramActivity;
			// otherwise it is the tradename at index first.
			if (whitch_activity != null
					&& whitch_activity.equals(FirstPageFramActivity.TAG)) {
				setHeadTitle(getIntent().getStringExtra(TITLE));
			} else if (com.norvarex.consumer.model.bean.HotOtherBean.list != null
					&& HotOtherBean.list.size() > 0) {
				setHeadTitle(HotOtherBean.list.get(first).getTradename());
			}

			// With pid "0" the tid extra is sent as the first-level category; otherwise it is a
			// second-level id, e.g. pid "3", tid "12" gives tid "" and genre "12".
			if (pid != null && pid.equals("0")) {
				getData(false);
			} else {
				genre = tid;
				tid = "";
				getData(false);
			}
		}

		// The category tab shows the TITLE extra, or a fixed label when it is absent.
		if (getIntent().getStringExtra(TITLE) == null) {
			sexLimitTv.setText("全部");
		} else {
			sexLimitTv.setText(getIntent().getStringExtra(TITLE));
		}
		adapter = new HomePageAdapter(this);
		listV.setAdapter(adapter);
		listV.setOnRefreshListener(this);
		listV.setOnLoadListener(this);
		popupU = new PopupWindowUtil(this);
		popupP = new PopupWindowUtil(this);
		popupS = new PopupWindowUtil(this);

		// Category popup: index 0 only updates labels; index 1 applies a pick, resetting the
		// active page counter and requesting again with the progress popup.
		popupU.initPW(new PopupWindowUtil.PopupItemClick() {

			@Override
			public void ItemClick(int index, OtherInfoBean otherInfo,
					OtherInfoBean parentOther, int position, int firstPosition) {
				switch (index) {
				case 0:
					sexLimitTv.setText(otherInfo.getTradename());
					setHeadTitle(otherInfo.getTradename());
					break;

				case 1:
					printLogcat("-------");
					setHeadTitle(parentOther.getTradename());

					if (type != null && type.equals("1")) {
						page1 =1;
						// The "全部" entry filters by its own tid as first-level category with genre
						// blank; any other entry sends its tid as genre with tid blank.
						if (otherInfo.getTradename().equals("全部")) {
							sexLimitTv.setText(parentOther.getTradename());
							tid = otherInfo.getTid();
							genre = "";
							sendSearchRequest(true);
						} else {
							tid = "";
							sexLimitTv.setText(otherInfo.getTradename());
							genre = otherInfo.getTid();
							sendSearchRequest(true);
						}
					} else {
						page = 1;
						if (otherInfo.getTradename().equals("全部")) {
							sexLimitTv.setText(parentOther.getTradename());
							tid = otherInfo.getTid();
							genre = "";
							getData(true);
						} else {
							sexLimitTv.setText(otherInfo.getTradename());
							tid = "";
							genre = otherInfo.getTid();
							getData(true);
						}
					}
					break;

				default:
					break;
				}

			}
		});

		// Area popup: position 0 is the "all" entry, clearing both ids when firstPosition is 0,
		// otherwise filtering by aid; e.g. position 2 gives aid "" and bid set to that item's tid.
		popupS.initPW(new PopupWindowUtil.PopupItemClick() {

			@Override
			public void ItemClick(int index, OtherInfoBean otherInfo,
					OtherInfoBean parentOther, int position, int firstPosition) {
				switch (index) {
				case 0:
					paiXuTv.setText(otherInfo.getTradename());
					break;
				case 1:
					boolean isAll = position == 0 ? true : false;
					if (isAll) {
						paiXuTv.setText(parentOther.getTradename());
						if (firstPosition == 0) {
							aid = "";
							bid = "";
						} else {
							aid = otherInfo.getTid();
							bid = "";
						}
					} else {
						paiXuTv.setText(otherInfo.getTradename());
						aid = "";
						bid = otherInfo.getTid();
					}
					if (type != null && type.equals("1")) {
						page1 =1;
						sendSearchRequest(true);
					} else {
						page = 1;
						getData(true);
					}

					break;

				default:
					break;
				}
			}
		});
		popupU.setItem(first, getIntent().getIntExtra(SECONDITEM, 0));
		// Each sort choice resets the active page counter and requests again with the progress
		// popup before updating the tab label.
		popupP.initLeastDistancePopupWindow(new PopupWindowUtil.PopupSingleItemClick() {

			@Override
			public void singleItemClick(String selectContent, int position) {

				// Positions follow the string array shown for the mode: search uses 0 "zj", 1
				// "fl", the seller list uses 0 "zj", 1 "rq".
				if (type != null && type.equals("1")) {
					switch (position) {
					case 0:
						soft = "zj";
						page1 = 1;
						sendSearchRequest(true);
						businessClircleTv.setText(selectContent);
						break;
					case 1:
						soft = "fl";
						page1 = 1;
						sendSearchRequest(true);
						businessClircleTv.setText(selectContent);
						break;
					default:
						break;
					}

				} else {
					switch (position) {
					case 0:
						soft = "zj";
						page = 1;
						getData(true);
						businessClircleTv.setText(selectContent);
						break;
					case 1:
						soft = "rq";
						page = 1;
						getData(true);
						businessClircleTv.setText(selectContent);
						break;

					default:
						break;
					}
				}

			}
		});
		// Tab index 0 is the category tab, 1 the sort tab and 2 the area tab, matching the values
		// passed to setTopImageVis in onClick.
		img = img = new View[] { iv_sex, iv_business, iv_paixu };
		icon_img = new ImageView[] { icon_first_distance_img,
				icon_first_rebate_img, icon_first_circle_business_img };
		// The category tab's indicator starts visible.
		iv_sex.setVisibility(View.VISIBLE);
		icon_tv = new TextView[] { sexLimitTv, businessClircleTv, paiXuTv };
		select_res = new int[] { R.drawable.type, R.drawable.paixu,
				R.drawable.s_nav3 };
		res_no = new int[] { R.drawable.type1, R.drawable.paixu1,
				R.drawable.s_nav33 };
	}

	private void getId() {
		// The progress popup is built before anything can request data and show it.
		initPw();
		icon_first_rebate_img = (ImageView) findViewById(R.id.first_iv1);
		icon_first_distance_img = (ImageView) findViewById(R.id.first_iv2);
		icon_first_circle_business_img = (ImageView) findViewById(R.id.first_iv3);
		sexLimitTv = (TextView) findViewById(R.id.first_distance);
		businessClircleTv = (TextView) findViewById(R.id.first_rebate);
		paiXuTv = (TextView) findViewById(R.id.first_business_circle);
		// onClick dispatches on these container ids: first_rebate_rl opens the category popup,
		// first_distance_rl the sort popup, first_circle_business_rl the area popup.
		sexLimitRl = (RelativeLayout) findViewById(R.id.first_rebate_rl);
		businessClircleRl = (RelativeLayout) findViewById(R.id.first_distance_rl);
		paiXuRl = (RelativeLayout) findViewById(R.id.first_circle_business_rl);
		iv_sex = findViewById(R.id.first_rebate_img);
		iv_business = findViewById(R.id.first_distance_img);
		iv_paixu = findViewById(R.id.first_circle_business_img);
		listV = (CustomListView) findViewById(R.id.first_other_listview);
		other_header = (RelativeLayout) findViewById(R.id.other_header);
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		selectTextView = (AutoCompleteTextView) findViewById(R.id.select_tv);
		cancel_select = (LinearLayout) findViewById(R.id.cancel_sel);
		cancel_select.setOnClickListener(this);
		no_search_result = (TextView) findViewById(R.id.no_search_result);
		// Pressing the search box opens SelectActivity and finishes this activity; returning false
		// leaves the touch unconsumed.
		selectTextView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Intent intent = new Intent(OtherActivity.this,
							SelectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(WHITCH_ACTIVITY, "OtherActivity");// 跳转指示
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
				return false;
			}
		});
		paiXuRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	/**
	 * Builds the search request from the current filters and page1 and reports back as request
	 * code 0; flag true first shows the progress popup below the sort tab.
	 */
	private void sendSearchRequest(boolean flag) {

		if (flag) {
			mPopupWindow.showAsDropDown(businessClircleRl, 0, 50);
		}
		BaseRequest request = new BaseRequest(true, this);
		if (soft != null) {
			request.put("sort", soft);

		}
		if (tid != null) {
			request.put("cate_1", tid);

		}

		if (genre != null) {
			request.put("cate_2", genre);
		}

		if (aid != null) {
			request.put("area_id", aid);
		}
		if (bid != null) {
			request.put("bid", bid);
		}
		try {
			request.put("page", page1 + "");
			request.put("pageLen", pageLength + "");
			// The keyword is percent-encoded as UTF-8 with '+' turned into "%20", e.g. "a b"
			// becomes "a%20b"; UTF-8 is always supported, so the catch is not reached for that
			// reason.
			request.put("keyword", URLEncoder.encode(keyword, "UTF-8").replaceAll("\\+", "%20"));
			request.put("encode", "1");
			request.put("longitude", myLongLat.Longitude() + "");
			request.put("latitude", myLongLat.Latitude() + "");
			// City id is read from ctrler.sp under "city_id", as in getData.
			request.put("city_id", ctrler.sp.getString("city_id"));

			sendGetHttpC(ServerAddress.getAds("/index/getSearchList.html"),
					request, new HomePageBean(false, true), 0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same flow as sendSearchRequest for the seller list, but using page and different parameter
	 * names (cityid, length, tid, genre, aid) and request code 1.
	 */
	private void getData(boolean flag) {

		if (flag) {
			mPopupWindow.showAsDropDown(businessClircleRl, 0, 50);
		}

		BaseRequest request = new BaseRequest(true, this);
		request.put("longitude", myLongLat.Longitude() + "");
		request.put("latitude", myLongLat.Latitude() + "");
		request.put("cityid", ctrler.sp.getString("city_id"));
		request.put("page", page + "");
		request.put("length", pageLength + "");
		if (soft != null) {
			request.put("sort", soft);
		}
		if (tid != null) {
			request.put("tid", tid);
		}

		if (bid != null) {
			request.put("bid", bid);
		}
		if (genre != null) {
			request.put("genre", genre);
		}
		if (aid != null) {
			request.put("aid", aid);
		}
		sendGetHttpC(ServerAddress.getAds("/seller/getSellerList.html"), request,
				new HomePageBean(false, true), 1);// 1:获取数据

	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		closePageDialog();

		// On success the rows are handled per request code; on failure only request code 1 updates
		// the list.
		if (((BaseJsonParseable) data).isStatus) {
			switch (requestCode) {

			case 1:
				HomePageBean bean = (HomePageBean) data;
				// A first page or refresh replaces the rows; an empty successful page leaves the
				// no-result label as it was.
				if (!isLoadMore) {
					printLogcat("isload" + isLoadMore);
					list.clear();
				}

				if (bean.list != null && bean.list.size() != 0) {
					no_search_result.setVisibility(View.GONE);
				}
				list.addAll(bean.list);
				adapter.setGroup(list);
				break;
			case 0:
				if (!isLoadMore) {
					list.clear();
				}
				HomePageBean bean1 = (HomePageBean) data;
				// An empty first page shows the no-result label; an empty load-more page steps
				// page1 back, e.g. page1 3 becomes 2, so the next load-more asks for page 3 again.
				if (bean1.list.size() == 0 && !isLoadMore) {
					no_search_result.setVisibility(View.VISIBLE);
				}
				if (bean1.list.size() == 0 && isLoadMore) {
					if (page1 > 1) {
						page1--;
					}
				}
				if (bean1.list != null && bean1.list.size() != 0) {
					no_search_result.setVisibility(View.GONE);
					list.addAll(bean1.list);

				}
				adapter.setGroup(list);
				break;
			case 6:// 获取定位信息
				BaseJsonParseable datas = (BaseJsonParseable) data;
				if (datas.isStatus) {
					JSONObject jobj = JsonIParse.getJson(datas.contextInfo,
							"data");
					try {
						jobj.getString("city_id");
						jobj.getString("area_id");
						jobj.getString("bid");

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		} else {
			switch (requestCode) {

			case 1:
				// A failed first page clears the list and shows the no-result label, while a
				// failed load-more keeps the rows already shown.
				if (!isLoadMore) {
					list.clear();
					adapter.setGroup(list);
					no_search_result.setVisibility(View.VISIBLE);
				} else {
					adapter.setGroup(list);
				}
				break;

			}
			// After any failed response during load-more, page and page1 are stepped back, never
			// below 1.
			if (isLoadMore) {
				if (page > 1) {
					page--;
				}
				if (page1 > 1) {
					page1--;
				}
			}
		}

		// Cleanup runs for every request code; clearing the flags keeps the next response from
		// being treated as load-more or refresh.
		mPopupWindow.dismiss();
		if (isLoadMore) {
			isLoadMore = false;
			listV.onLoadMoreComplete();
		}
		if (isRefresh) {
			isRefresh = false;
			listV.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_rebate_rl:
			setTopImageVis(0);
			// Popup contents come from static HotOtherBean fields; when they are empty a toast is
			// shown instead.
			if (HotOtherBean.group != null && HotOtherBean.group.size() != 0) {
				popupU.onclick(v, HotOtherBean.list, HotOtherBean.map, true);
			} else {
				showToastMsg("获取数据失败");
			}
			break;
		case R.id.first_distance_rl:
			setTopImageVis(1);
			// The sort options come from a string array chosen by mode; their positions map to
			// sort codes in the sort popup callback.
			if (type != null && type.equals("1")) {
				List<String> list = Arrays.asList(getResources()
						.getStringArray(R.array.noopsyche_paixu));
				popupP.setListPopup(v, list);
			} else {
				List<String> list = Arrays.asList(getResources()
						.getStringArray(R.array.photo_paixu));
				popupP.setListPopup(v, list);
			}

			break;
		case R.id.first_circle_business_rl:
			setTopImageVis(2);

			if (HotOtherBean.business_list != null
					&& HotOtherBean.business_list.size() != 0) {
				popupS.onclick(v, HotOtherBean.business_list,
						HotOtherBean.business_map, true);
			} else {
				showToastMsg("获取数据失败");
			}
			break;
		case R.id.cancel_sel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Highlights tab index with its indicator, selected icon and color_3 text, and resets the
	 * other tabs; before initDate fills the arrays the loop does nothing.
	 */
	public void setTopImageVis(int index) {
		for (int i = 0; i < img.length; i++) {
			if (i == index) {
				img[i].setVisibility(View.VISIBLE);
				icon_img[i].setImageResource(select_res[i]);
				icon_tv[i].setTextColor(getResources().getColor(
						R.color.color_3));
			} else {
				img[i].setVisibility(View.GONE);
				icon_img[i].setImageResource(res_no[i]);
				icon_tv[i].setTextColor(getResources().getColor(
						R.color.color_9));
			}
		}
	}

	/**
	 * 获取定位信息
	 * 
	 */
	private void getLocationInfo(String longitude, String latitude) {
		// Sent as request code 6, which reproseSgHttpClient handles in its case 6.
		BaseRequest request = new BaseRequest(true, this);
		request.put("longitude", longitude);
		request.put("latitude", latitude);
		sendGetHttpC(ServerAddress.getAds("/index/getLocaltionInfo.html"), request,
				new HomePageBean(), 6);
	}

	public void initPw() {
		View view = View.inflate(this, R.layout.pbar_popupwindows, null);

		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// The background drawable, with outside touch enabled, lets a touch outside dismiss the
		// popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onLoadMore() {
		// The counter is advanced before sending; reproseSgHttpClient steps it back if the page
		// fails or, in search mode, comes back empty.
		this.isLoadMore = true;

		if (type != null && type.equals("1")) {
			page1++;
			sendSearchRequest(false);
		} else {
			page++;
			getData(false);
		}

	}

	@Override
	public void onRefresh() {
		this.isRefresh = true;
		// Both counters reset, and isLoadMore stays false, so the response replaces the list.
		page = 1;
		page1 = 1;
		if (type != null && type.equals("1")) {
			sendSearchRequest(false);
		} else {
			getData(false);
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(EventType event) {
		if (event.getMsg().equals(FINISH_OTHER)) {
			finish();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the bus no longer delivers events to this
		// finished activity.
		EventBus.getDefault().unregister(OtherActivity.this);
	}

}
