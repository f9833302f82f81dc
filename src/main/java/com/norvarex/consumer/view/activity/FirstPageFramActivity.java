/*
 * Runs the home screen: it finds the user's location, picks the city, and loads a paged list of
 * sellers together with the hot-trade tiles, banners and business-circle filter data for that
 * city. Startup and pull-to-refresh both go through the MyLongLat callback. That callback either
 * resolves coordinates to a city (reply code 6) or calls getData directly. getData sends the
 * seller list (code 1) and, while isRefresh is set, the hot trades (code 5). reproseSgHttpClient
 * dispatches every reply by its code and clears the refresh and load-more flags. The chosen city,
 * bid and area live in shared preferences through setSp, and getData reads them on every call.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.BannerListAdapter;
import com.norvarex.consumer.model.adapter.HomePageAdapter;
import com.norvarex.consumer.model.bean.BannerBean;
import com.norvarex.consumer.model.bean.BannerItemBean;
import com.norvarex.consumer.model.bean.HomePageBean;
import com.norvarex.consumer.model.bean.HotOtherBean;
import com.norvarex.consumer.model.bean.OtherInfoBean;
import com.norvarex.consumer.model.imageView.ImageUtilsz;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MyLongLat;
import com.norvarex.consumer.model.utils.PopupWindowUtil;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.utils.AppUpdateManager;
import com.norvarex.consumer.view.activity.first.presenter.FirstPagePresenter;
import com.norvarex.consumer.view.activity.first.presenter.impl.FirstPagePresenterImpl;
import com.norvarex.consumer.view.activity.first.view.FirstPageView;
import com.norvarex.consumer.view.activity.first.viewmodel.FirstPageViewModel;
import com.norvarex.consumer.view.activity.xmk.FindGuestActivity;
import com.norvarex.consumer.view.activity.xmk.XMKCompletInfoActivity;
import com.norvarex.consumer.view.activity.xmk.XMKGuideActivity;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKMePresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.XMKMePresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKMeViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKMeFramView;
import com.norvarex.consumer.view.base.BaseFramActivity;
import com.norvarex.consumer.view.base.CustomListView;
import com.norvarex.consumer.view.widget.ImageTag;
import com.norvarex.consumer.view.widget.LViewPager;
import com.norvarex.consumer.view.widget.ListViewForScrollView;
import com.norvarex.consumer.view.widget.NewButton;
import com.norvarex.consumer.view.widget.TwoWayView;
import com.norvarex.consumer.viewmodel.AppUpdateInfo;
import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.utils.StringUtils;
import com.norvarex.consumer.zxing.ActivityCapture;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This one instance is the click, refresh, load-more and scroll listener and the view for both
 * presenters, so callbacks from the list, the popup, the presenters and the HTTP layer all read
 * and write the same fields below.
 */
public class FirstPageFramActivity extends BaseFramActivity implements
		OnClickListener, CustomListView.OnRefreshListener,
		CustomListView.OnLoadMoreListener, CustomListView.onScroListener,
		TwoWayView.OnScrollListener,FirstPageView,XMKMeFramView {
	/**
	 * Passed as the "which_activity" extra and under WHITCH_ACTIVITY so the screens opened from
	 * here know they were started by this one.
	 */
	public static String TAG = "FirstPageFramActivity";
	public static String WHITCH_ACTIVITY = "whitch_activity";
	private RelativeLayout first_distance_rl, first_circle_business_rl,
			first_rebate_rl;
	private TextView margin_tv, fanxian_tv, business_tv;
	private LinearLayout first_selected1;
	private View first_top_rebate_img, first_top_distance_img,
			first_top_business_circle_img;
	private ImageView icon_first_top_rebate_img, icon_first_top_distance_img,
			icon_first_top_business_circle_img;
	private RelativeLayout first_top_rebate_rl, first_top_distance_rl,
			first_top_business_circle_rl;
	private TextView margin_tv_top, fanxian_tv_top, business_tv_top, no_firstTv;
	private TextView first_show_address;
	private RelativeLayout first_address;
	private ImageView icon_first_rebate_img, icon_first_distance_img,
			icon_first_circle_business_img;
	private ImageButton first_foot_flush;
	private NewButton first_hotel, first_ktv, first_beauty, first_parent,
			first_scouring, first_more;
	private CustomListView first_listview;
	private LViewPager first_head_viewpager;
	private LinearLayout first_selected2;
	private HomePageAdapter adapter;
	private PopupWindowUtil popupS;
	/**
	 * Parallel arrays filled in init: index i of icon_tv, icon_tv_top, icon_img and icon_img_top
	 * belongs to the same tab, in both the header bar and the sticky top bar.
	 */
	private ImageView icon_img_top[] = {}, icon_img[] = {};
	private TextView icon_tv_top[] = {}, icon_tv[] = {};
	/**
	 * res[i] is the highlighted icon for tab i and res_no[i] is the plain one; setTopImageVis
	 * picks between them by index.
	 */
	private int[] res = {}, res_no = {};
	private HomePageBean bean;
	private String content;
	private PopupWindow mPopupWindow;
	public List<ImageTag> adver_list;
	private ArrayList<ImageView> mViewPagers = new ArrayList<ImageView>();
	private String version_url;
	/**
	 * Set before getData and read when the replies arrive; reproseSgHttpClient clears isRefresh on
	 * a code 1 reply and clears isLoadMore on the first reply of any code.
	 */
	private boolean isRefresh = false, isLoadMore = false;
	/**
	 * Accumulates the seller pages shown by the adapter; it is emptied on every seller reply that
	 * is not a load-more.
	 */
	private Group<HomePageBean> list = new Group<HomePageBean>();
	/**
	 * Sent as the "sort" parameter; "zj" is the default, the distance tab sets "fl", and a
	 * business-circle pick sets null so the parameter is left out.
	 */
	private String soft = "zj";
	private RelativeLayout foodRl;
	private ImageView foodIv;
	/**
	 * Filled with four header buttons whose image and label come from hot-trade entries 1 to 4 in
	 * the code 5 reply.
	 */
	private NewButton[] newImgArr = {};
	/**
	 * Raw JSON strings of the hot trades in reply order; entry 0 backs the food tile, and the
	 * category buttons look entries up by their label.
	 */
	private List<String> hotList = new ArrayList<String>();
	private FrameLayout frameLayout;
	/**
	 * Gates the city-mismatch dialog in the code 6 reply; the first seller-list reply sets it to
	 * false, and the dialog's buttons set it back.
	 */
	private boolean isFirst = true;
	private int count = 0;
	private String province;// 省级
	private String city, area;
	private XMKMePresenter mXMKPresenter;
	private ListViewForScrollView first_banner_lvs;
	private BannerListAdapter bannerListAdapter;
	private FirstPagePresenter firstPagePresenter;
	private MyLongLat myLongLat = MyLongLat.getMyLongLat();
	/**
	 * Kept false from onCreate until the first location callback, so onResume does not restart
	 * location while the first fix is still pending.
	 */
	private boolean ishome = true;
	private MyLongLat.GetLacation getLacation = new MyLongLat.GetLacation() {

		@Override
		public void locationFail(int locationType, String error) {
			ishome = true;
			isRefresh = true;
			setSp(ctrler.sp.getString("first_regionalset_id"), "0",
					"0");
			getData();

		}

		@Override
		public void location(Double latitude, Double lontitude) {
			ishome = true;
			printLogcat(isRefresh + " ==*******************************************==");

			if (isRefresh) {
				getData();
			} else {
				getLocationInfo(myLongLat.Longitude(), myLongLat.Latitude());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstpage_act);
		mXMKPresenter=new XMKMePresenterImpl(this);
		setSelect(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ctrler.jumpTo(SelectActivity.class);

			}

		});
		setHeadLeftButton(R.drawable.first_dw, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstPageFramActivity.this,
						XiangMiKeRegionalSetting.class);
				Bundle bundle = new Bundle();
				bundle.putString("which_activity", TAG);
				intent.putExtras(bundle);
				// Request code 100 opens the region picker; onActivityResult reads its "text" and
				// "cityId" extras.
				startActivityForResult(intent, 100);

			}
		}, "");
		setHeadRightButton(R.drawable.first_sm, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("flag", "kuaidi");
				ctrler.jumpToActivity(ActivityCapture.class, b, false);

			}
		}, 20);
		init();
		initListeren();
		setHeadLeftTv(ctrler.sp.getString("first_regionalset"));
		printLogcat(myLongLat + "启动了。。。。。。。" + getLacation);
		ishome = false;
		myLongLat.StartLocation(FirstPageFramActivity.this, getLacation);
		version();
		// Stores whatever coordinates MyLongLat holds right after StartLocation is called.
		ctrler.sp.setString("longitude", String.valueOf(myLongLat.Longitude()));
		ctrler.sp.setString("latitude", String.valueOf(myLongLat.Latitude()));

		//检测版本更新
		checkForUpdate();
	}

	public void checkForUpdate() {
		long preTime = AppUpdateManager.getInstance().getInfoRefreshTime();
		// Also returns when no update info has been fetched yet (preTime at or below 0); for
		// example, info fetched 10 minutes ago gives timeDis 600000, which is not above 1800000,
		// so no dialog is shown.
		long timeDis = System.currentTimeMillis() - preTime;
		//30分钟刷新一次
		if (preTime <= 0 || timeDis <= 1800000) return;
		final AppUpdateInfo appUpdateInfo = AppUpdateInfo.parse(
				AppUpdateManager.getInstance().getData());
		if (appUpdateInfo.isNewestVersion()) {
			return;
		}
		// A forced update shows a dialog with only the update button; the optional one further
		// down also offers a "later" button and is shown only while AppUpdateManager's show flag
		// is false.
		if (appUpdateInfo.isMustUpdate()) {
			if (!StringUtils.isTrimEmpty(appUpdateInfo.getAppDownloadUrl())) {
				showUpdateAlert(R.drawable.od_ds_ok_img, "版本更新", "", "", "立即更新", null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								shutdownDialog();
								// ACTION_VIEW hands the download URL to whatever app handles it;
								// any exception, such as no handler being found, is caught and
								// reported with a toast.
								try {
									Intent type = new Intent(
											Intent.ACTION_VIEW);
									type.setData(Uri.parse(appUpdateInfo.getAppDownloadUrl()));
									startActivity(type);
								} catch (Exception e) {
									e.printStackTrace();
									showToast("下载失败");
								}
							}
						}, appUpdateInfo.getChangeInfo());
			}
		} else if (!StringUtils.isTrimEmpty(appUpdateInfo.getAppDownloadUrl()) && !AppUpdateManager.getInstance().isShow()) {
			showUpdateAlert(R.drawable.od_ds_ok_img, "版本更新", "", "稍后再说", "立即更新",
					null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							shutdownDialog();
							try {
								Intent type = new Intent(
										Intent.ACTION_VIEW);
								type.setData(Uri.parse(appUpdateInfo.getAppDownloadUrl()));
								startActivity(type);
							} catch (Exception e) {
								e.printStackTrace();
								showToast("下载失败");
							}
						}
					}, appUpdateInfo.getChangeInfo());
			// Marks the optional prompt as shown, so later checks skip it for as long as the
			// manager keeps the flag set.
			AppUpdateManager.getInstance().setShow(true);
		}
	}

	private void init() {

		version_url = getIntent().getStringExtra("version_url");
		content = getIntent().getStringExtra("content");
		frameLayout = (FrameLayout) findViewById(R.id._007);
		first_listview = (CustomListView) findViewById(R.id.first_listviews);
		first_show_address = (TextView) findViewById(R.id.first_positioning_address);
		myLongLat.AddressText(first_show_address);
		first_foot_flush = (ImageButton) findViewById(R.id.first_foot_flush);
		first_address = (RelativeLayout) findViewById(R.id.first_address);
		// Alpha 100 out of 255 makes the address strip's background partly see-through.
		first_address.getBackground().setAlpha(100);
		first_selected1 = (LinearLayout) findViewById(R.id.first_selected1);
		first_top_rebate_rl = (RelativeLayout) findViewById(R.id.first_rebate_rl);
		first_top_distance_rl = (RelativeLayout) findViewById(R.id.first_distance_rl);
		first_top_business_circle_rl = (RelativeLayout) findViewById(R.id.first_circle_business_rl);
		first_top_rebate_img = findViewById(R.id.first_rebate_img);
		first_top_distance_img = findViewById(R.id.first_distance_img);
		first_top_business_circle_img = findViewById(R.id.first_circle_business_img);
		icon_first_top_rebate_img = (ImageView) findViewById(R.id.first_iv1);
		icon_first_top_distance_img = (ImageView) findViewById(R.id.first_iv2);
		icon_first_top_business_circle_img = (ImageView) findViewById(R.id.first_iv3);
		fanxian_tv_top = (TextView) findViewById(R.id.first_rebate);
		margin_tv_top = (TextView) findViewById(R.id.first_distance);
		business_tv_top = (TextView) findViewById(R.id.first_business_circle);
		no_firstTv = (TextView) findViewById(R.id.no_first_result);
		// The popup is built here because every HTTP reply calls mPopupWindow.dismiss(), so it
		// must exist before the first request goes out.
		initPw();
		View mView = LayoutInflater.from(this).inflate(
				R.layout.firstpage_headview1, null);
		// Must run before the arrays below are built, since they capture the header's views; built
		// any earlier, they would hold nulls.
		initHeadView(mView);
		icon_tv = new TextView[] { margin_tv, fanxian_tv, business_tv };
		icon_tv_top = new TextView[] { margin_tv_top, fanxian_tv_top,
				business_tv_top };
		icon_img_top = new ImageView[] { icon_first_top_distance_img,
				icon_first_top_rebate_img, icon_first_top_business_circle_img };
		icon_img = new ImageView[] { icon_first_distance_img,
				icon_first_rebate_img, icon_first_circle_business_img };
		res = new int[] { R.drawable.simpage_distance_active,
				R.drawable.s_nav1, R.drawable.simpage_fujin_active };
		res_no = new int[] { R.drawable.simpage_distance_fallow,
				R.drawable.s_nav11, R.drawable.simpage_fujin_fallow };
		// The header view is added before setAdapter so it shows above the seller rows.
		first_listview.addHeaderView(mView);
		adapter = new HomePageAdapter(this);
		first_listview.setAdapter(adapter);
		// Only which_item 1 is handled. Position 0 picks the parent's "all" entry: its name is
		// shown and bid becomes "0". For example, firstPosition 2 with position 3 calls
		// setSp(null, otherInfo tid, parentOther tid), and firstPosition 0 resets both bid and
		// area to "0". Passing null leaves the stored city unchanged.
		popupS = new PopupWindowUtil(this);
		//初始化商圈弹框数据
		popupS.initPW(new PopupWindowUtil.PopupItemClick() {
			@Override
			public void ItemClick(int which_item, OtherInfoBean otherInfo,
					OtherInfoBean parentOther, int position, int firstPosition) {
				switch (which_item) {

				case 1:
					boolean mark = position == 0 ? true : false;
					business_tv.setText(mark ? parentOther.getTradename()
							: otherInfo.getTradename());
					business_tv_top.setText(mark ? parentOther.getTradename()
							: otherInfo.getTradename());
					page = 1;
					if (firstPosition != 0)
						setSp(null, mark ? "0"
								: otherInfo.getTid(),
								which_item == 1 ? parentOther
										.getTid() :otherInfo.getPid());
					else
						setSp(null, "0", "0");
					
					// Clearing the sort makes getData leave out the "sort" parameter for filtered
					// queries.
					soft = null;
					// The popup is anchored under whichever filter bar is visible and is dismissed
					// by the next HTTP reply.
					if (first_selected1.getVisibility() == View.VISIBLE) {
						mPopupWindow.showAsDropDown(first_top_distance_rl, 0, 50);
					} else {
						mPopupWindow.showAsDropDown(first_distance_rl, 0, 50);
					}
					getData();
					break;
				}

			}
		});
		firstPagePresenter = new FirstPagePresenterImpl(this);

	}

	/**
	 * Looks up every header-bar view from the inflated header; the header and the sticky bar use
	 * the same ids, so the same click switch serves both.
	 */
	private void initHeadView(View mView) {
		fanxian_tv = (TextView) mView.findViewById(R.id.first_rebate);
		margin_tv = (TextView) mView.findViewById(R.id.first_distance);
		business_tv = (TextView) mView.findViewById(R.id.first_business_circle);
		first_hotel = (NewButton) mView.findViewById(R.id.first_hotel);
		first_ktv = (NewButton) mView.findViewById(R.id.first_ktv);
		first_beauty = (NewButton) mView.findViewById(R.id.first_beauty);
		first_parent = (NewButton) mView.findViewById(R.id.first_parent);
		first_scouring = (NewButton) mView.findViewById(R.id.first_scouring);
		first_more = (NewButton) mView.findViewById(R.id.first_more);
		first_more.setInfo("更多");
		// This button is relabelled and gets its own image; onClick sends it to ShakeActivity
		// rather than to a hot-trade lookup.
		first_hotel.setInfo("摇优惠券");
		first_hotel.getImage().setBackgroundResource(R.drawable.fisrt_yy);
		first_more.getImage().setBackgroundResource(R.drawable.first_more);
		// This order matches hot-trade entries 1 to 4 in the code 5 reply, so entry i fills
		// newImgArr[i - 1].
		newImgArr = new NewButton[] { first_beauty, first_scouring, first_ktv,
				first_parent };
		foodIv = (ImageView) mView.findViewById(R.id.first_food_iv);
		foodRl = (RelativeLayout) mView.findViewById(R.id.first_food_rl);
		foodRl.setOnClickListener(this);

		first_head_viewpager = (LViewPager) mView
				.findViewById(R.id.first_head_viewpager);
		first_head_viewpager.setClickable(true);
		first_head_viewpager.setAutoNextPage(true);
		// The pager height is one seventh of the screen height.
		first_head_viewpager.setmHeight(XmnConsumerApplication.metrics.heightPixels / 7);
		first_selected2 = (LinearLayout) mView
				.findViewById(R.id.first_selected2);
		first_rebate_rl = (RelativeLayout) mView
				.findViewById(R.id.first_rebate_rl);
		first_distance_rl = (RelativeLayout) mView
				.findViewById(R.id.first_distance_rl);
		first_circle_business_rl = (RelativeLayout) mView
				.findViewById(R.id.first_circle_business_rl);
		icon_first_rebate_img = (ImageView) mView
				.findViewById(R.id.first_iv1);
		icon_first_distance_img = (ImageView) mView
				.findViewById(R.id.first_iv2);
		icon_first_circle_business_img = (ImageView) mView
				.findViewById(R.id.first_iv3);
		first_banner_lvs = (ListViewForScrollView) mView
				.findViewById(R.id.first_banner_lvs);
		bannerListAdapter = new BannerListAdapter(this);
	}

	public void binnderOnclick(int position) {
		// Positions outside adver_list are ignored. Type "2" opens a seller whose id comes from
		// gotoUrl, type "1" opens a web page with share text and picture, and any other type does
		// nothing.
		if (adver_list != null && adver_list.size() > 0
				&& adver_list.size() > position) {
			ImageTag imageT = adver_list.get(position);

			if (imageT.getType().equals("2")) {
				Bundle bundle = new Bundle();
				bundle.putString("seller_id",
						imageT.getGotoUrl());
				ctrler.jumpToActivity(BusinessDetailActivity.class, bundle,
						false);
			} else if (imageT.getType().equals("1")) {
				Bundle bundle = new Bundle();
				bundle.putString("xieyi", "3");
				bundle.putString("url", imageT.getGotoUrl());
				bundle.putString("title", imageT.getTitle());
				bundle.putString("share_content",
						imageT.getContent());
				bundle.putString("share_pic",
						imageT.getPicUri());
				printLogcat(imageT.getContent() + " ---");
				printLogcat(imageT.getTitle() + " -dd--");
				ctrler.jumpToActivity(AgreementWebViewActivity.class, bundle,
						false);
			}
		}
	}

	private void initListeren() {
		first_foot_flush.setOnClickListener(this);
		first_hotel.setOnClickListener(this);
		first_ktv.setOnClickListener(this);
		first_beauty.setOnClickListener(this);
		first_parent.setOnClickListener(this);
		first_scouring.setOnClickListener(this);
		first_more.setOnClickListener(this);

		// Each bar gets its own SelectBarListeren; because the header and sticky bars share ids,
		// one switch handles both.
		first_top_rebate_rl.setOnClickListener(new SelectBarListeren());
		first_top_distance_rl.setOnClickListener(new SelectBarListeren());
		first_top_business_circle_rl.setOnClickListener(new SelectBarListeren());
		first_rebate_rl.setOnClickListener(new SelectBarListeren());
		first_distance_rl.setOnClickListener(new SelectBarListeren());
		first_circle_business_rl.setOnClickListener(new SelectBarListeren());
		first_listview.setOnRefreshListener(this);
		first_listview.setOnLoadListener(this);
		first_listview.setOnScroListener(this);
	}

	/**
	 * Example: i = 1 paints index 1 of both bars with res[1] and the yellow colour, and every
	 * other index with res_no and color_9, so the sticky bar always mirrors the header.
	 */
	public void setTopImageVis(int i) {
		for (int j = 0; j < icon_tv.length; j++) {
			if (j == i) {
				icon_tv[j].setTextColor(getResources()
						.getColor(R.color.yellow_xmk));
				icon_img[j].setImageResource(res[j]);
				icon_tv_top[j].setTextColor(getResources().getColor(
						R.color.yellow_xmk));
				icon_img_top[j].setImageResource(res[j]);

			} else {
				icon_img[j].setImageResource(res_no[j]);
				icon_tv[j].setTextColor(getResources()
						.getColor(R.color.color_9));
				icon_img_top[j].setImageResource(res_no[j]);
				icon_tv_top[j].setTextColor(getResources().getColor(
						R.color.color_9));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_food_rl:
			// The food tile opens the trade list for the first hot-trade entry, using its
			// tradename, tid and pid; nothing happens before the hot trades have loaded.
			if (hotList != null && hotList.size() > 0) {
				String str = hotList.get(0);
				Bundle bundle = new Bundle();
				bundle.putString(OtherActivity.TITLE,
						JsonIParse.getString(str, "tradename"));
				bundle.putString(OtherActivity.TID,
						JsonIParse.getString(str, "tid"));
				bundle.putString(OtherActivity.PID,
						JsonIParse.getString(str, "pid"));
				bundle.putString(WHITCH_ACTIVITY, TAG);
				ctrler.jumpToActivity(OtherActivity.class, bundle, false);
			}
			break;

		case R.id.first_hotel:
			ctrler.jumpTo(ShakeActivity.class);
			break;
		case R.id.first_ktv:
		case R.id.first_beauty:
		case R.id.first_parent:
		case R.id.first_scouring:
			printLogcat(((NewButton) findViewById(v.getId())).getText()
					+ "  list==" + hotList.toString());
			// The entry is found by the button's current label, set from the code 5 reply. Type
			// "1" opens a web page, type "2" with url "seller" opens the trade list, any other
			// type-2 url opens GrowUpActivity, and an empty hotList shows a loading toast.
			if (hotList.size() > 0) {
				String str = HotOtherBean.getHotInfo(hotList,
						((NewButton) findViewById(v.getId())).getText());
				String type = JsonIParse.getString(str, "type");
				String url = JsonIParse.getString(str, "url");
				if (type.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("xieyi", "3");
					bundle.putString("url", url);
					bundle.putString("title",
							JsonIParse.getString(str, "tradename"));
					ctrler.jumpToActivity(AgreementWebViewActivity.class,
							bundle, false);
				} else if (type.equals("2")) {
					if (url.equals("seller")) {
						printLogcat(str+"  888");
						Bundle bundle = new Bundle();
						bundle.putString(OtherActivity.TITLE,
								((NewButton) findViewById(v.getId())).getText());
						bundle.putString(OtherActivity.TID,
								JsonIParse.getString(str, "tid"));
						bundle.putString(OtherActivity.PID,
								JsonIParse.getString(str, "pid"));
						bundle.putString(WHITCH_ACTIVITY, TAG);
						ctrler.jumpToActivity(OtherActivity.class, bundle,
								false);
					} else {
						ctrler.jumpTo(GrowUpActivity.class);
					}
				}
			} else {
				showToastMsg("正在获取数据");
			}
			break;

		case R.id.first_more:
			ctrler.jumpTo(FirstMoreOptionsActivity.class);
			break;
		default:
			break;

		}
	}

	/**
	 * The reply arrives as code 6, where the city it names is compared with the saved region.
	 */
	private void getLocationInfo(String long_,String lati){
		BaseRequest request=new BaseRequest(true, this);
		request.put("longitude", long_);
		request.put("latitude", lati);
		sendGetHttpC(ServerAddress.getAds("/index/getLocaltionInfo.html"), request,
					new HomePageBean(), 6);
	}
	private void getData() {
		// The presenter's city data comes back through setData, separately from the seller list,
		// which replies as code 1 using the current page and page length.
		firstPagePresenter.getFirstData(ctrler.sp.getString("city_id"));
		BaseRequest request = new BaseRequest(true, this);
		request.put("longitude", myLongLat.Longitude());
		request.put("latitude", myLongLat.Latitude());
		request.put("cityid", ctrler.sp.getString("city_id"));
		request.put("pageLen", String.valueOf(length));
		request.put("page", String.valueOf(page));
		// A null sort, set by a business-circle pick, leaves the parameter out entirely.
		if (soft != null)
			request.put("sort", soft);
		// aid and bid come from the "area" and "bid" preference values that setSp writes.
		request.put("aid", ctrler.sp.getString("area"));
		request.put("bid", ctrler.sp.getString("bid"));

		sendGetHttpC(ServerAddress.getAds("/seller/getSellerList.html"), request,
				new HomePageBean(false, false), 1);
		
		BaseRequest requestRot = new BaseRequest(true, this);
		// Hot trades (code 5) are requested only on refresh or first load, not when changing pages
		// or sort.
		if (isRefresh){
			sendGetHttpC(ServerAddress.getAds("/index/getHotTrade_V1.html"), requestRot,
					new BaseJsonParseable(), 5);
		}

	}

	@Override
	public void reproseSgHttpClient(IParseable reslove, int stateCode) {
		super.reproseSgHttpClient(reslove, stateCode);
		// Every reply dismisses the popup shown by the filter bars, whatever its code or status.
		mPopupWindow.dismiss();
		if (((BaseJsonParseable) reslove).isStatus) {
			// Codes 2 and 3 (business and trade lists) have no case here and fall to default.
			switch (stateCode) {

			case 5:
				JSONArray imgArray = JsonIParse.getJSONArray(
						((BaseJsonParseable) reslove).contextInfo,"data");
				hotList.clear();
				for (int i = 0; i < imgArray.length(); i++) {

					try {
						// With four buttons, newImgArr.length + 1 > i keeps i at 4 or below, so
						// entries 1 to 4 fill newImgArr[0] to newImgArr[3]; entry 0 goes to the
						// food tile below, and entries from 5 on are only stored in hotList.
						if (newImgArr.length + 1 > i && i >= 1) {
							ImageUtilsz.setBitmap(FirstPageFramActivity.this,
									newImgArr[i - 1].getImage(), JsonIParse
											.getString(imgArray.getString(i),
													"show_big_img"), false);
							newImgArr[i - 1].setInfo(JsonIParse.getString(
									imgArray.getString(i), "tradename"));
						}

						if (i == 0) {
							ImageUtilsz.setBitmap(FirstPageFramActivity.this,
									foodIv, JsonIParse.getString(
											imgArray.getString(i),
											"show_big_img"), false);
						}

						// An entry whose getString throws is skipped before it is added, so later
						// entries shift down one place in hotList.
						hotList.add(imgArray.getString(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 1:
				if (!isLoadMore) {
					list.clear();
				}
				bean = (HomePageBean) reslove;
				// An empty load-more page steps page back, so the next load-more asks for the same
				// page again; for example, page 3 empty goes back to 2, and the next onLoadMore
				// asks for 3 again.
				if (bean.list.size() == 0 && isLoadMore) {
					if (page > 1)
						page--;
				} else if (bean.list.size() == 0 && !isLoadMore) {
					// An empty first page shows the no-result label, and a non-empty page hides
					// it.
					no_firstTv.setVisibility(View.VISIBLE);
				} else if (bean.list.size() > 0) {
					no_firstTv.setVisibility(View.GONE);
				}
				list.addAll(bean.list);
				adapter.setGroup(list);
				printLogcat("is*********bean.list-->"
						+ String.valueOf(bean.list.size()));
				printLogcat("is*********" + isRefresh);
				// On refresh the pager is reset, and the city's business list (code 2) and trade
				// list (code 3) are requested; the business-circle popup reads the static lists
				// that HotOtherBean holds.
				if (isRefresh) {
					first_head_viewpager.initData();
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							XmnConsumerApplication.metrics.heightPixels / 5);
					layoutParams.leftMargin = 5;
					layoutParams.rightMargin = 5;
					mViewPagers.clear();

					printLogcat("city_id ==" + ctrler.sp.getString("city_id"));
					// 热门其他
					BaseRequest requests = new BaseRequest(true, this);
					requests.put("city_id", ctrler.sp.getString("city_id"));
					sendGetHttpC(ServerAddress.getAds("/index/getBusiness.html"),
							requests, new HotOtherBean(false, true), 2);

					BaseRequest requestO = new BaseRequest(true, this);
					sendGetHttpC(ServerAddress.getAds("/index/getTradeList.html"),
							requestO, new HotOtherBean(false, false), 3);

				}
				version();
				// After the first seller list, later location replies no longer raise the city
				// dialog unless one of its buttons sets isFirst back.
				isFirst = false;
				break;

			case 6:  //获取定位信息

				// Setting isRefresh here makes the following getData also fetch hot trades and
				// makes the seller reply reload the business and trade lists.
				isRefresh = true;

				final JSONObject object = JsonIParse.getJson(
						((BaseJsonParseable) reslove).contextInfo,"data");
				printLogcat(JsonIParse.getString(object, "city_id")
						+ " ****  "
						+ ctrler.sp.getString("first_regionalset_id"));
				printLogcat(JsonIParse.getString(object, "city")
					+ " ^^^^^ "
					+ ctrler.sp.getString("first_regionalset"));
				// With a saved region, the dialog appears only when both the id and the name
				// differ and isFirst is set. For example, saved "A" with id 1 against located "B"
				// with id 2 raises it, while a matching id or a matching name loads the located
				// area directly.
				if (!ctrler.sp.getString("first_regionalset_id").equals("")) {
					//定位到的城市的名字
					String f_text = JsonIParse.getString(object, "city");
					//之前选择的城市的名字
					String f_text_none = ctrler.sp.getString("first_regionalset");
					//当前定位的的cityid
					String cityid = JsonIParse.getString(object, "city_id");

					//之前记录的
 					String cityid_name = ctrler.sp.getString("first_regionalset_id");
					//什么时候不进入弹窗
					//定位城市和之前保存的城市同时相同或者有一个相同时不弹
					if (!cityid.equals(cityid_name) && !f_text.equals(f_text_none) && isFirst) {
						isFirst = false;
						// 如果和定位不一致进入……
						final String new_city = f_text;
						final String pres_city = f_text_none;

						// The first button keeps the saved city. The second stores the located id
						// and MyLongLat.cityName as the region, applies its bid and area, and
						// reloads with isRefresh set.
						showAlertNew(R.drawable.rating_image_ok, "定位显示您在 "
								+ new_city, "您可以", "继续在" + pres_city, "切换到"
								+ new_city, new OnClickListener() {

							@Override
							public void onClick(View v) {
								shutdownDialog();
								isFirst = true;
								version();
								isFirst = false;
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								ctrler.sp.setString("first_regionalset_id",
										JsonIParse.getString(object,
												"city_id"));
								ctrler.sp.setString("first_regionalset",
										myLongLat.cityName);
								setSp(JsonIParse.getString(object,
										"city_id"), JsonIParse.getString(
										object, "bid"), JsonIParse
										.getString(object, "area_id"));
								isRefresh = true;
								isFirst = true;
								getData();
								setHeadLeftTv(new_city);
								shutdownDialog();

							}
						});
						// While the dialog is open, data loads for the saved region with bid and
						// area reset to "0".
						setSp(ctrler.sp.getString("first_regionalset_id"), "0", "0");
						setHeadLeftTv(ctrler.sp.getString("first_regionalset"));
						getData();
					} else {
						setSp(JsonIParse.getString(object, "city_id"),
								JsonIParse.getString(object, "bid"),
								JsonIParse.getString(object, "area_id"));
						getData();
					}
				} else {
					// With no saved region, the located city, bid and area are used as they are.
					setSp(JsonIParse.getString(object, "city_id"),
							JsonIParse.getString(object, "bid"), JsonIParse
									.getString(object, "area_id"));
					getData();
				}
				break;
			default:
				break;
			}
		} else {
			// For codes 1 and 4, server code "760005" empties the list with a "no sellers here"
			// toast, but only when the request was not a load-more; any other code shows a generic
			// failure toast.
			if (stateCode == 1 || stateCode == 4) {
				BaseJsonParseable parse = (BaseJsonParseable) reslove;
				if (parse.code.equals("760005")) {
					if (!isLoadMore) {
						list.clear();
						adapter.setGroup(list);
						showToastMsg("该地区暂无商户，敬请期待！");
					}
				} else {
					showToastMsg("获取数据失败");
				}

			} else if (stateCode == 6) {
				// When the city lookup fails, the header shows the name that MyLongLat itself
				// found.
				setHeadLeftTv(myLongLat.cityName);
			}

		}

		// The refresh spinner stops on the seller-list reply (1), which reads isRefresh to reload the
		// business and trade lists; the hot trades (5) may answer before it.
		if (isRefresh && 1 == stateCode) {
			isRefresh = false;
			first_listview.onRefreshComplete();
		}
		// The load-more spinner stops on the first reply of any code.
		if (isLoadMore) {
			isLoadMore = false;
			first_listview.onLoadMoreComplete();
		}
	}

	public void version() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (resultCode == RESULT_OK) {
			// Auto paging stops while the new city loads; the code 1 reply then calls initData on
			// the pager.
			first_head_viewpager.setAutoNextPage(false);
			Bundle bundle = data.getExtras();
			String text = bundle.getString("text");
			popupS.setItem(0, 0);
			business_tv.setText("全部商圈");
			business_tv_top.setText("全部商圈");
			isRefresh = true;
			setHeadLeftTv(text);
			setSp(bundle.getString("cityId"), "0", "0");
			page=1;
			getData();
			ctrler.sp.setString("city_name", text);
		}

	}

	@Override
	public void onLoadMore() {
		page++;
		isLoadMore = true;
		getData();

	}

	@Override
	public void onRefresh() {
		first_head_viewpager.setAutoNextPage(false);
		page = 1;
		isRefresh = true;
		myLongLat.StartLocation(FirstPageFramActivity.this, getLacation);

	}

	@Override
	public void onScroll(AbsListView pView, int pFirstVisibleItem,
			int pVisibleItemCount, int pTotalItemCount) {
		View vi = first_listview.getChildAt(pFirstVisibleItem);
		if (vi != null && first_selected1 != null) {

			Rect frame2 = new Rect();
			first_selected2.getGlobalVisibleRect(frame2);
			Rect frame3 = new Rect();
			frameLayout.getGlobalVisibleRect(frame3);

			if (frame2.top <= frame3.bottom) {
				first_selected1.setVisibility(View.VISIBLE);
				first_selected1.bringToFront();
				
			} else {
				first_selected1.setVisibility(View.GONE);
			}
		}

	}

	// 临时存储城市id，板块id，商圈id
	public void setSp(String city_id, String bid, String area) {
		// A null city_id keeps the stored city; bid and area are always overwritten, and the city
		// also goes to UserInfo.
		if (city_id != null){
			ctrler.sp.setString("city_id", city_id);
			UserInfo.getInstance().setCityId(city_id);
		}
		ctrler.sp.setString("bid", bid);
		ctrler.sp.setString("area", area);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back++;
			switch (back) {
			case 1:
				Toast.makeText(this, "再按一下返回键退出程序", Toast.LENGTH_LONG).show();
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						back--;
					}
				}).start();
				break;
			case 2:

				if (first_head_viewpager != null) {
					first_head_viewpager.interrupt();
				}
				finish();
				break;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class SelectBarListeren implements OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// The rebate tab highlights index 0 and sorts by "zj", and the distance tab highlights
			// index 1 and sorts by "fl"; both restart at page 1 and refetch.
			case R.id.first_rebate_rl:
			case R.id.first_iv1:
				page = 1;
				setTopImageVis(0);
				soft = "zj";
				if (first_selected1.getVisibility() == View.VISIBLE) {
					mPopupWindow.showAsDropDown(first_top_distance_rl, 0, 50);
				} else {
					mPopupWindow.showAsDropDown(first_distance_rl, 0, 50);
				}
				getData();
				break;
			case R.id.first_distance_rl:
				page = 1;
				setTopImageVis(1);
				soft = "fl";
				if (first_selected1.getVisibility() == View.VISIBLE) {
					mPopupWindow.showAsDropDown(first_top_distance_rl, 0, 50);
				} else {

					mPopupWindow.showAsDropDown(first_distance_rl, 0, 50);
				}
				getData();
				break;

			// The business-circle tab does not fetch by itself: it opens the popup from the lists
			// filled by the code 2 reply, and the popup's callback does the fetch.
			case R.id.first_circle_business_rl:
				setTopImageVis(2);
				if (HotOtherBean.business_list == null
						|| HotOtherBean.business_list.size() == 0) {
					showToastMsg("数据加载失败");
				} else {
					popupS.onclick(v, HotOtherBean.business_list,
							HotOtherBean.business_map,false);
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ctrler.sp.getBoolean("home") && ishome) {
			ctrler.sp.setBoolean("home", false);
			printLogcat("进来");
			myLongLat.start();
		}
		if (is_Login()) {
			mXMKPresenter.initData(null);
		}
	}

	@Override
	public boolean is_Login() {
		// A user counts as logged in when the stored "code" value is not empty.
		return !ctrler.sp.getString("code").equals("");
	}

	/**
	 * 初始化PopupWindow
	 */
	public void initPw() {
		// 加载popupwindow的布局文件
		View contentView = View.inflate(this, R.layout.pbar_popupwindows, null);
		// Full width and content height; being focusable and touchable outside lets a tap outside
		// close it.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 设置背景后，按返回键或点击外部弹框就会消失
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}


	@Override
	public void onScrollStateChanged(TwoWayView view, int scrollState) {

	}

	@Override
	public void onScroll(TwoWayView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void setData(FirstPageViewModel firstPageViewModel) {
		if(firstPageViewModel==null){
			first_banner_lvs.setVisibility(View.GONE);
		}else {
			first_banner_lvs.setVisibility(View.VISIBLE);
			bannerListAdapter.setGroup(firstPageViewModel.getBannerArrayList());
			first_banner_lvs.setAdapter(bannerListAdapter);
			bannerListAdapter.setToXMKActivityListener(new BannerListAdapter.IToXMKActivityListener() {
				@Override
				public void toXMKActiviy() {//跳转到相米客首页
					mXMKPresenter.toXMKActivity();
				}
			});
		}
	}



	/**
	 * Reused by showBanner, which clears it before each parse.
	 */
	private Group<BannerBean> bannerArrayList=new Group<BannerBean>();
	/**
	 * Parses a JSON array of banners, each with an id and an "obj_json" item list; a banner with
	 * exactly two items gets viewType 1. Visibility is set per banner, so the last banner decides
	 * it. After a JSONException, the banners parsed so far are still bound.
	 */
	private void showBanner(String mBannerJson) {
		bannerArrayList.clear();
		JSONArray mBannerArray = null;
		try {
			mBannerArray = new JSONArray(mBannerJson);
			for(int i=0;i<mBannerArray.length();i++){
				JSONObject mBannerObject = mBannerArray.getJSONObject(i);
				BannerBean bannerBean=new BannerBean();
				bannerBean.id = JsonIParse.getString(mBannerObject,"id");
				bannerArrayList.add(bannerBean);
				JSONArray mBannerA=JsonIParse.getJSONArray(mBannerObject, "obj_json");
				if(mBannerA.length()==0){
					first_banner_lvs.setVisibility(View.GONE);
				}else {
					if (mBannerA.length()==2) {
						bannerBean.viewType = 1;
					}
					first_banner_lvs.setVisibility(View.VISIBLE);
				}
				ArrayList<BannerItemBean> bannerItemBeans=new ArrayList<BannerItemBean>();
				for(int j=0;j<mBannerA.length();j++){
					BannerItemBean bannerItemBean=new BannerItemBean();
					bannerItemBean.content = JsonIParse.getString(mBannerA.getJSONObject(j), "content");
					bannerItemBean.pic_url = JsonIParse.getString(mBannerA.getJSONObject(j), "pic_url");
					bannerItemBean.sort = JsonIParse.getString(mBannerA.getJSONObject(j), "sort");
					bannerItemBean.type = JsonIParse.getString(mBannerA.getJSONObject(j), "type");
					bannerItemBean.logRequired = JsonIParse.getString(mBannerA.getJSONObject(j), "logRequired");
					bannerItemBeans.add(bannerItemBean);
				}
				bannerBean.setBannerItemBeans(bannerItemBeans);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		bannerListAdapter.setGroup(bannerArrayList);
		first_banner_lvs.setAdapter(bannerListAdapter);

	}



	@Override
	public void toXMKActivity(XMKMeViewModel mXMKMe) {
		if(!is_Login()){
			ctrler.jumpTo(UserLoginActivity.class);
		}else {
			Intent intent;
			if(mXMKMe.getIsxmer() == 1){  //只有绑定过相米客的账号才能查看信息完成度
			   if(mXMKMe.getIsinfointact() == 1){
					intent = new Intent(FirstPageFramActivity.this, FindGuestActivity.class);
				}else {
					intent = new Intent(FirstPageFramActivity.this, XMKCompletInfoActivity.class);
				}
			}else {
				if(mXMKMe.getIsbuy()==1)
				   intent = new Intent(FirstPageFramActivity.this, XMKCompletInfoActivity.class);
				else intent = new Intent(FirstPageFramActivity.this, XMKGuideActivity.class);
			}
			startActivity(intent);
		}
	}
}
