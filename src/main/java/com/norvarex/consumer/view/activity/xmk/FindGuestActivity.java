/*
 * Shows the user's home dashboard: a banner carousel, income and stock figures, counts of partners
 * and shops with unread badges, and an achievement popup. onCreate binds the views and listeners
 * once, and each onResume calls initData. initData sends two POST requests with the session token
 * from SharePrefHelper: home data as request code 1 and the level list as code 2.
 * reproseSgHttpClient sorts the replies by code. Code 1 fills the shared bean, then
 * showBanner/loadPics and initViewData update the screen; code 2 builds the achievement popup.
 * Clicks go through the onClick switch or anonymous listeners that start other activities, and the
 * badges compare the new counts with counts saved from the previous load.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.communal.BrowserActivity;
import com.norvarex.consumer.model.bean.KannerBean;
import com.norvarex.consumer.model.bean.LevelsBean;
import com.norvarex.consumer.model.bean.xmk.XmerHomeBean;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.NewBaseRequest;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.NewBaseJsonParseable;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.FreshDetailActvity;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.AchievePopInfo;
import com.norvarex.consumer.view.widget.Kanner;
import com.norvarex.consumer.view.widget.SemiCircleRectView;
import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.xmk.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description : 寻蜜客主页
 * 
 */
public class FindGuestActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Stays null until a code 2 reply succeeds, so tapping the achievement label before then only
	 * shows the "无网络" toast.
	 */
	private AchievePopInfo achievePopView;
	/**
	 * Created on the first initData and then reused. Each code 1 reply overwrites its fields in
	 * place, and onClick reads them, writing defaults back when a value is blank.
	 */
	private XmerHomeBean bean;
	/**
	 * Rebuilt on every code 2 reply, one display line per level, and handed to AchievePopInfo and
	 * findPopId.
	 */
	private ArrayList<String> arrayList;
	/**
	 * Built from the first non-empty banner array only; loadPics returns early once it exists.
	 */
	private List<KannerBean> kannerList;

	private TextView findguest_main_rank_tv, findguest_main_deposit_tv,
			findguest_achieve_tv;// 头部控件
	private CircleImageView findguest_main_head_photo;

	private TextView findguest_main_income, findguest_main_stream,
			findguest_main_tstream;// 第二行

	private TextView findguest_main_myfriend_tv, findguest_main_myshop_tv,
			findguest_main_invitation, findguest_main_how;// 下方四个TextView

	private RelativeLayout findguest_main_mid_re3, findguest_main_mid_re1,
			findguest_main_mid_re2;// 第二行

	private Kanner kPics;// 轮播图

	private ImageView findguest_main_top_iv;// 轮播图为空时显示的图片

	private RelativeLayout findguest_main_near_re, findguest_main_sign_re,
			findguest_main_how_re, findguest_main_invitation_re,
			findguest_main_myfriend_re, findguest_main_myshop_re;// 中间的按钮

	private TextView findguest_main_unconfirmed;
	private ImageView findguest_main_unconfirmed_pop;// 待确认配资款

	/**
	 * Preference keys holding the partner and shop counts from the last load, so initViewData can
	 * work out how many are new.
	 */
	private static String KEY_PARTNERNUMS = "partnernums";
	private static String KEY_SOLDNUMS = "soldnums";
	private SemiCircleRectView findguest_main_myfriend_unread,
			findguest_main_myshop_unread;// 我的合伙人和我的商家的Unread控件

	// 判断 true 个人寻蜜客 ,false 是创客
	private Boolean isPersonl = true;

	/**
	 * The spinner is switched on inside initData's delayed task and off at the end of every
	 * reproseSgHttpClient call, on success or failure.
	 */
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * setContentView must come before initView, since findViewById needs the layout, and initView
	 * before initListener, which dereferences the bound fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.findguest_activity_main);
		setHeadTitle("寻蜜客主页");
		setHeadBackg(R.color.white, R.id.title);
		goBack();
		initView();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from a child screen refreshes the figures and
		// badges.
		initData();
	}

	/**
	 * view初始化
	 */
	private void initView() {
		findguest_main_rank_tv = (TextView) findViewById(R.id.findguest_main_rank_tv);
		findguest_main_deposit_tv = (TextView) findViewById(R.id.findguest_main_deposit_tv);
		findguest_main_head_photo = (CircleImageView) findViewById(R.id.findguest_main_head_photo);
		findguest_achieve_tv = (TextView) findViewById(R.id.findguest_achieve_tv);
		findguest_main_income = (TextView) findViewById(R.id.findguest_main_income);
		findguest_main_stream = (TextView) findViewById(R.id.findguest_main_stream);
		findguest_main_tstream = (TextView) findViewById(R.id.findguest_main_tstream);

		findguest_main_myfriend_tv = (TextView) findViewById(R.id.findguest_main_myfriend_tv);
		findguest_main_myshop_tv = (TextView) findViewById(R.id.findguest_main_myshop_tv);
		findguest_main_myfriend_re = (RelativeLayout) findViewById(R.id.findguest_main_myfriend_re);
		findguest_main_myshop_re = (RelativeLayout) findViewById(R.id.findguest_main_myshop_re);
		findguest_main_myfriend_unread = (SemiCircleRectView) findViewById(R.id.findguest_main_myfriend_unread);
		findguest_main_myshop_unread = (SemiCircleRectView) findViewById(R.id.findguest_main_myshop_unread);

		findguest_main_invitation = (TextView) findViewById(R.id.findguest_main_invitation);
		findguest_main_how = (TextView) findViewById(R.id.findguest_main_how);
		findguest_main_mid_re3 = (RelativeLayout) findViewById(R.id.findguest_main_mid_re3);
		findguest_main_mid_re1 = (RelativeLayout) findViewById(R.id.findguest_main_mid_re1);

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow_xmk);

		findguest_main_near_re = (RelativeLayout) findViewById(R.id.findguest_main_near_re);

		kPics = (Kanner) findViewById(R.id.kanner);
		kPics.setFocusable(true);
		kPics.setFocusableInTouchMode(true);
		kPics.requestFocus();
		kPics.requestFocusFromTouch();
		findguest_main_top_iv = (ImageView) findViewById(R.id.findguest_main_top_iv);

		findguest_main_sign_re = (RelativeLayout) findViewById(R.id.findguest_main_sign_re);
		findguest_main_how_re = (RelativeLayout) findViewById(R.id.findguest_main_how_re);
		findguest_main_mid_re2 = (RelativeLayout) findViewById(R.id.findguest_main_mid_re2);
		findguest_main_invitation_re = (RelativeLayout) findViewById(R.id.findguest_main_invitation_re);

		findguest_main_unconfirmed = (TextView) findViewById(R.id.findguest_main_unconfirmed);
		findguest_main_unconfirmed_pop = (ImageView) findViewById(R.id.findguest_main_unconfirmed_pop);

	}

	/**
	 * 事件的监听都放在这个方法里
	 */
	private void initListener() {
		// Most views go to this activity's onClick; the two middle panels, pull-to-refresh and the
		// banner use their own anonymous listeners instead.
		findguest_main_rank_tv.setOnClickListener(this);
		findguest_main_deposit_tv.setOnClickListener(this);
		findguest_main_head_photo.setOnClickListener(this);

		findguest_achieve_tv.setOnClickListener(this);

		findguest_main_myfriend_re.setOnClickListener(this);
		findguest_main_myshop_re.setOnClickListener(this);
		findguest_main_invitation_re.setOnClickListener(this);
		findguest_main_mid_re3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(FindGuestActivity.this,
						WaterAccountDetailActivity.class);
				// An empty bundle is attached, so the detail screen gets no extras.
				Bundle data = new Bundle();
				it.putExtras(data);
				startActivity(it);

			}
		});
		findguest_main_mid_re2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(FindGuestActivity.this,
						TotalIncomeActivity.class);
				startActivity(it);

			}
		});
		findguest_main_mid_re1.setOnClickListener(this);
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Pull-to-refresh sends only the home request (code 1), so the level list
						// and achievement popup are not refreshed this way.
						NewBaseRequest request = new NewBaseRequest(true,
								FindGuestActivity.this);
						String code = SharePrefHelper.getString("code");
						request.put("sessiontoken", code);
						sendPostHttpC(Api.getXmerHomeUrl(), request,
								new XmerHomeBean(), 1);
					}
				});
		findguest_main_near_re.setOnClickListener(this);
		findguest_main_sign_re.setOnClickListener(this);
		findguest_main_how_re.setOnClickListener(this);
		kPics.setOnItemClickListener(new Kanner.OnItemClickListener() {

			@Override
			public void click(View v, KannerBean entity) {

				// The banner type picks the target, and getUrl carries a different value per type:
				// a web address for 3, a seller id for 4, a codeId for 5. Type 7 ignores it, and
				// other types do nothing.
				switch (entity.getType()) {
				case 3:
					// 广告
					Intent it = new Intent(FindGuestActivity.this,
							BrowserActivity.class);
					it.putExtra("url", entity.getUrl());
					startActivity(it);
					break;
				case 4:// 商户
					Intent it4 = new Intent(FindGuestActivity.this,
							BusinessDetailActivity.class);
					it4.putExtra("seller_id", entity.getUrl());
					startActivity(it4);
					break;
				case 5:// 天天拨券
					Intent it5 = new Intent(FindGuestActivity.this,
							FreshDetailActvity.class);
					it5.putExtra("codeId", entity.getUrl());
					startActivity(it5);
					break;
				case 7:// 横幅Banner 1 新拨券
					// The event is posted before MainActivity is started, so any EventBus
					// subscriber for "select_freshtmall" receives it first.
					EventBus.getDefault().post(
							new EventType("select_freshtmall"));
					Intent it7 = new Intent(FindGuestActivity.this,
							MainActivity.class);
					startActivity(it7);
					break;
				default:
					break;
				}
			}
		});
		findguest_main_unconfirmed_pop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Several cases read bean fields, which works because initData creates bean in onResume
		// before any view can be tapped.
		switch (v.getId()) {
		case R.id.findguest_main_head_photo:// 点击职位
			// The "初来" default is written back into bean, so it stays until the next code 1 reply
			// overwrites achievement.
			if (StringUtils.isTrimEmpty(bean.achievement)) {
				bean.achievement = "初来";
			}
			Bundle bundle = new Bundle();
			bundle.putString("achievement", bean.achievement);
			ctrler.jumpToActivity(FindGuestPersonalInfoActivity.class, bundle, false);
			break;
		case R.id.findguest_main_rank_tv:// 点击排行榜
			ctrler.jumpTo(XMKHotPersonActivity.class);
			break;
		case R.id.findguest_main_deposit_tv:// 点击保证金
			ctrler.jumpTo(DepositDetailActivity.class);
			break;
		case R.id.findguest_achieve_tv:// 点击成就
			if (achievePopView == null) {
				showToast("无网络");
			} else {
				achievePopView.show();
			}

			break;
		case R.id.findguest_main_mid_re1:// 我的余额
			Intent it = new Intent(FindGuestActivity.this,
					MyBalanceActivity.class);
			startActivity(it);
			break;
		case R.id.findguest_main_unconfirmed_pop:
			if (StringUtils.isTrimEmpty(bean.wfzInfo)) {
				bean.wfzInfo = "";
			}
			showAlertNew(R.drawable.rating_image_ok, bean.wfzInfo, "", "知道了",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							shutdownDialog();
						}
					});
			break;
		case R.id.findguest_main_myfriend_re:// 我的合伙人
			ctrler.jumpTo(XMKMyPartnerActivity.class);
			// The badge is hidden on tap. The current counts were already saved by initViewData,
			// so later loads show it again only if the count grows past that saved value.
			findguest_main_myfriend_unread.setVisibility(View.GONE);
			break;
		case R.id.findguest_main_myshop_re:// 我的商家
			ctrler.jumpTo(FindGuestShopActivity.class);
			findguest_main_myshop_unread.setVisibility(View.GONE);
			break;
		case R.id.findguest_main_invitation_re:// 邀请分享或者添加创客
			// isPersonl is set by initViewData from xmertype; it stays true until a home reply has
			// arrived.
			if (isPersonl) {// 个人
				ctrler.jumpTo(FindGuestInvitationActivity.class);
			} else {// 创客
				ctrler.jumpTo(FindGuestMakerActivity.class);
			}
			break;
		case R.id.findguest_main_near_re:
			ctrler.jumpTo(FindGuestStageActivity.class);
			break;
		case R.id.findguest_main_sign_re:
			// A blank stock counts as "0". Zero opens the purchase screen with is_buysaas_again
			// set, and any other value, for example "3", opens the merchant signing screen.
			if (StringUtils.isTrimEmpty(bean.stock)) {
				bean.stock = "0";
			}
			if (bean.stock.equals("0")) {
				Intent xmkBuySaas = new Intent(this, XMKBuySaasActivity.class);
				xmkBuySaas.putExtra("is_buysaas_again", true);
				startActivity(xmkBuySaas);

			} else {
				Intent sign = new Intent(this, SigningMerchantActivity.class);
				startActivity(sign);

			}
			break;
		case R.id.findguest_main_how_re:// 优秀寻蜜客
			// The token here comes from UserInfo, while the HTTP requests in this class read the
			// "code" preference.
			String sessiontoken = UserInfo.getInstance().getSessionToken();
			String versionName = AppManager
					.getVersionName(XmnConsumerApplication.getApplication());
			XmnHttp.getInstance();
			// Builds the query as sessiontoken=…&appversion=…&systemversion=…&apiversion=1 and
			// appends it to the page address after "?".
			String param = "sessiontoken=" + sessiontoken + "&" + "appversion="
					+ versionName + "&" + "systemversion=" + XmnHttp.getSystemVersion()
					+ "&" + "apiversion=1";
			String murl = Api.getExcellentXmk();
			murl = murl + "?" + param;
			Intent it2 = new Intent(FindGuestActivity.this,
					BrowserActivity.class);
			it2.putExtra("url", murl);
			startActivity(it2);
			break;
		default:
			break;
		}
	}

	/**
	 * 寻蜜客成就的 ListView
	 */
	private void findPopId(View view, PopupWindow popupwindow) {
		// Fills the popup's ListView from the current arrayList, one pop_findguest_achieve_item
		// row per level line.
		ListView pop_findguest_achieve_lv = (ListView) view
				.findViewById(R.id.pop_findguest_achieve_lv);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.pop_findguest_achieve_item, arrayList);
		pop_findguest_achieve_lv.setAdapter(arrayAdapter);

	}

	/**
	 * 初始化数据
	 */

	private void initData() {
		// bean is created only once, so values from the previous load stay readable while new
		// requests are pending.
		if (bean == null) {
			bean = new XmerHomeBean();
		}
		// Both requests run inside a Runnable posted 30 ms later on a Handler for the current
		// thread. The spinner is switched on there too.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
				NewBaseRequest request = new NewBaseRequest(true,
						FindGuestActivity.this);
				String code = SharePrefHelper.getString("code");
				request.put("sessiontoken", code);
				sendPostHttpC(Api.getXmerHomeUrl(), request, new XmerHomeBean(),
						1);
				// Reuses the same request object and token as the home call; request code 2 routes
				// the reply to the level branch.
				sendPostHttpC(Api.getXmerLevelUrl(), request, new NewBaseJsonParseable(), 2);

			}
		}, 30);

	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		if (((NewBaseJsonParseable) data).isStatus == 100) {
			switch (requestCode) {
			case 1:
				// Every field is read from the "response" object inside contextInfo and stored as
				// a string. Numeric handling is left to initViewData and onClick.
				JSONObject jsonObject2 = JsonIParse.getJson(
						((NewBaseJsonParseable) data).contextInfo, "response");
				bean.avatar = JsonIParse.getString(jsonObject2, "avatar");
				bean.deposit = JsonIParse.getString(jsonObject2, "deposit");
				bean.achievement = JsonIParse.getString(jsonObject2,
						"achievement");
				bean.outmoney = JsonIParse.getString(jsonObject2, "outmoney");
				bean.income = JsonIParse.getString(jsonObject2, "income");
				bean.flowtotal = JsonIParse
						.getString(jsonObject2, "flowtotal");

				bean.partnernums = JsonIParse.getString(jsonObject2,
						"partnernums");
				bean.soldnums = JsonIParse.getString(jsonObject2, "soldnums");
				bean.margin = JsonIParse.getString(jsonObject2, "margin");
				bean.xmertype = JsonIParse.getString(jsonObject2, "xmertype");

				bean.nums = JsonIParse.getString(jsonObject2, "nums");
				bean.stock = JsonIParse.getString(jsonObject2, "stock");
				bean.saasAmount = JsonIParse
						.getString(jsonObject2, "saasAmount");
				bean.wfzAmount = JsonIParse.getString(jsonObject2, "wfzAmount");
				bean.wfzInfo = JsonIParse.getString(jsonObject2, "wfzInfo");
				
				// The banner array goes to showBanner, which picks the placeholder image or the
				// carousel.
				JSONArray JSONArraybanners = JsonIParse.getJSONArray(
						jsonObject2, "banners");
				showBanner(JSONArraybanners);

				initViewData();
				break;
			case 2:

				JSONObject jsonObject3 = JsonIParse.getJson(
						((NewBaseJsonParseable) data).contextInfo, "response");
				JSONArray JSONArraylevels = JsonIParse.getJSONArray(
						jsonObject3, "levels");

				// A new list is made on every reply, so repeated loads replace the earlier level
				// lines instead of appending to them.
				arrayList = new ArrayList<String>();

				for (int i = 0; i < JSONArraylevels.length(); i++) {
					LevelsBean levelsBean = new LevelsBean();
					// A level whose JSON read throws is logged and skipped, and the loop goes on
					// with the next entry.
					try {
						levelsBean.levelno = JsonIParse.getString(
								JSONArraylevels.getJSONObject(i), "levelno");

						levelsBean.signnum = JsonIParse.getString(
								JSONArraylevels.getJSONObject(i), "signnum");

						levelsBean.levelname = JsonIParse.getString(
								JSONArraylevels.getJSONObject(i), "levelname");
						// Example: levelname "A" with signnum "5" becomes "A\t\t\t签约5家".
						arrayList.add(new StringBuilder()
								.append(levelsBean.levelname)
								.append("\t\t\t签约")
								.append(levelsBean.signnum).append("家")
								.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// The popup is rebuilt from the new list each time, and its background is set to
				// transparent.
				achievePopView = new AchievePopInfo(FindGuestActivity.this,
						arrayList);
				achievePopView.setBgcolor(R.color.transparent);

				break;

			default:
				break;
			}

		} else {
			showToastMsg("获取数据失败");
		}
		// Runs after both the success and failure paths, so the spinner always stops once a reply
		// is handled.
		mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * 显示轮播图
	 * 
	 * @param array
	 */
	private void showBanner(JSONArray array) {
		// An empty array shows the fixed placeholder and hides the carousel. A non-empty one loads
		// pictures first and then swaps visibility the other way.
		if (array.length() <= 0) {
			findguest_main_top_iv.setVisibility(View.VISIBLE);
			kPics.setVisibility(View.GONE);
		} else {
			loadPics(array);
			findguest_main_top_iv.setVisibility(View.GONE);
			kPics.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载数据到界面
	 */
	private void initViewData() {
		// The deposit label reads "剩余{stock}套/{nums}套"; for example, stock 2 and nums 10 give
		// "剩余2套/10套". The money labels are prefixed with "¥".
		ImageViewLoader(bean.avatar, findguest_main_head_photo,
				R.drawable.me1);
		findguest_achieve_tv.setText(bean.achievement);
		findguest_main_deposit_tv.setText("剩余" + bean.stock + "套/" + bean.nums
				+ "套");
		findguest_main_income.setText("¥" + bean.saasAmount);
		findguest_main_stream.setText("¥" + bean.income);
		findguest_main_tstream.setText("¥" + bean.flowtotal);
		findguest_main_myfriend_tv.setHint(bean.partnernums + "人");
		findguest_main_myshop_tv.setHint(bean.soldnums + "家");

		findguest_main_unconfirmed.setText("¥" + bean.wfzAmount);

		// 判断是创客还是个人
		if (bean.xmertype.equals("1")) {// 个人
			isPersonl = true;
			findguest_main_invitation.setHint("邀请分享");
		} else {// 创客
			isPersonl = false;
			findguest_main_invitation.setHint("添加创客");
		}

		// These are the counts saved on the previous load. A value of -1 is handled as having no
		// earlier count.
		int partnernumb = SharePrefHelper.getInt(KEY_PARTNERNUMS);
		int soldnumb = SharePrefHelper.getInt(KEY_SOLDNUMS);

		// A blank count is read as 0; otherwise the trimmed string is parsed as an int.
		int partnernum = (TextUtils.isEmpty(bean.partnernums)) ? 0 : Integer
				.parseInt(bean.partnernums.trim());
		int soldnum = (TextUtils.isEmpty(bean.soldnums)) ? 0 : Integer
				.parseInt(bean.soldnums.trim());

		// The new counts are saved before the comparison below, which still uses the earlier
		// values read above. A badge therefore shows only growth since the previous load.
		SharePrefHelper.setInt(KEY_PARTNERNUMS, partnernum);
		SharePrefHelper.setInt(KEY_SOLDNUMS, soldnum);

		// Example: saved 3 and now 5 shows a badge of "2", while now 3 or fewer hides it. With no
		// earlier count, the badge shows the full count when it is above 0, and a count of 0
		// leaves the badge as it was.
		if (-1 != partnernumb) {
			int unread = (partnernum - partnernumb);
			if (unread > 0) {
				findguest_main_myfriend_unread.setVisibility(View.VISIBLE);
				findguest_main_myfriend_unread.setText(String.valueOf(unread));
				findguest_main_myfriend_unread.setTextSize(10);
				findguest_main_myfriend_unread.setBackground(9, getResources()
						.getColor(R.color.findguest_main_unread));
			} else {
				findguest_main_myfriend_unread.setVisibility(View.GONE);
			}
		} else if (partnernum > 0) {
			findguest_main_myfriend_unread.setVisibility(View.VISIBLE);
			findguest_main_myfriend_unread
					.setText(String.valueOf(partnernum));
			findguest_main_myfriend_unread.setTextSize(10);
			findguest_main_myfriend_unread.setBackground(9, getResources()
					.getColor(R.color.findguest_main_unread));
		}
		// Same rule as the partner badge, applied to the shop count and its badge.
		if (-1 != soldnumb) {
			int unread = (soldnum - soldnumb);
			if (unread > 0) {
				findguest_main_myshop_unread.setVisibility(View.VISIBLE);
				findguest_main_myshop_unread.setText(String.valueOf(unread));
				findguest_main_myshop_unread.setTextSize(10);
				findguest_main_myshop_unread.setBackground(9, getResources()
						.getColor(R.color.findguest_main_unread));
			} else {
				findguest_main_myshop_unread.setVisibility(View.GONE);
			}
		} else if (soldnum > 0) {
			findguest_main_myshop_unread.setVisibility(View.VISIBLE);
			findguest_main_myshop_unread.setText(String.valueOf(soldnum));
			findguest_main_myshop_unread.setTextSize(10);
			findguest_main_myshop_unread.setBackground(9, getResources()
					.getColor(R.color.findguest_main_unread));
		}

	}

	/**
	 * 添加轮播图片并且监听
	 * 
	 * @param picArray
	 *            传进来的图片URL
	 */
	private void loadPics(JSONArray picArray) {
		// The list is built only when kannerList is still null. Later calls return before
		// setTopEntities, so the carousel keeps the first set of banners even if later replies
		// differ.
		int length = picArray.length();
		if (kannerList == null) {
			kannerList = new ArrayList<com.norvarex.consumer.model.bean.KannerBean>();

			for (int i = 0; i < length; i++) {
				KannerBean bean = new KannerBean();
				// Each item's "content" becomes the click target through setUrl and "pic_url" the
				// image; the title is left empty.
				bean.setId(picArray.optJSONObject(i).optInt("id"));
				bean.setTitle("");
				bean.setUrl(picArray.optJSONObject(i).optString("content"));
				bean.setType(picArray.optJSONObject(i).optInt("type"));
				bean.setImage(picArray.optJSONObject(i).optString("pic_url"));
				kannerList.add(bean);
			}
		} else {
			return;
		}
		// Reached only on the call that first built the list.
		kPics.setTopEntities(kannerList);

	}
}
