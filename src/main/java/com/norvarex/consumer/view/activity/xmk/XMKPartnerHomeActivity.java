/*
 * Shows one partner's home page: it reads the partner id and a find-tutor flag from the launching
 * intent, builds the header and carousel views, and hands itself to an XMKPartnerHomePresenterImpl
 * as its view. The presenter is asked to load data once in onCreate and answers through setData,
 * which fills the texts, picks which WeChat and call controls to show, and loads the banners. The
 * ask-for-WeChat button opens a price dialog; confirming calls the presenter, whose result returns
 * through askWechatnoSuccess or askWechatnoFail. Banner taps are routed to other screens by banner
 * type.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.communal.BrowserYellowActivity;
import com.norvarex.consumer.model.bean.KannerBean;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.FreshDetailActvity;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKPartnerHomePresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.XMKPartnerHomePresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKPartnerHomeViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKPartnerHomeView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.Kanner;
import com.norvarex.consumer.view.widget.XMKAskForWXDialog;
import com.norvarex.consumer.xmk.base.TopNavBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 伙伴主页
 *
 */
public class XMKPartnerHomeActivity extends BaseActivity implements
		XMKPartnerHomeView {

	/**
	 * Intent extra key, read once in initView with a default of false; when true, setData shows
	 * the WeChat number, the call button and the WeChat button whatever the partner's level.
	 */
	public final static String TAG_IS_FROM_FINDTUTOR = "is_from_findtutor";

	private LinearLayout llHead;
	private CircleImageView mAvatarIv;
	private Button btnAskForWX;
	private TopNavBar mTopBar;
	/**
	 * Partner id from the "id" intent extra, returned by getId; it stays null when the extra is
	 * absent.
	 */
	private String id;
	private Button btnCall;
	private Button btnWchatno;
	private TextView tvAchieve;
	private TextView tvIncome;
	private TextView tvMouthdeal;
	private TextView tvMouthflow;
	private TextView tvPartnernums;
	private TextView tvSignnums;
	private TextView tvWechatno;
	private TextView tvNums;
	private Kanner mKanner;

	private ImageView noBannerTv;

	private LinearLayout mTopContentll;

	private XMKPartnerHomePresenter mHomePresenter;
	private boolean isFromFindTutor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because it creates the presenter that the click handlers in
		// initListener and the load in initData both use.
		this.setContentView(R.layout.activity_xmk_partner_home);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		id = getIntent().getStringExtra("id");
		isFromFindTutor = getIntent().getBooleanExtra(TAG_IS_FROM_FINDTUTOR,
				false);
		mHomePresenter = new XMKPartnerHomePresenterImpl(this);
		mTopContentll = (LinearLayout) findViewById(R.id.ll_top_content);
		llHead = (LinearLayout) findViewById(R.id.ll_head);
		mAvatarIv = (CircleImageView) findViewById(R.id.avatar_iv);
		mTopBar = (TopNavBar) findViewById(R.id.top_nav_bar);
		btnAskForWX = (Button) findViewById(R.id.btn_askfor_wx);
		tvAchieve = (TextView) findViewById(R.id.tv_achieve);
		tvIncome = (TextView) findViewById(R.id.tv_income);
		tvMouthdeal = (TextView) findViewById(R.id.tv_mouthdeal);
		tvMouthflow = (TextView) findViewById(R.id.tv_mouthflow);
		tvPartnernums = (TextView) findViewById(R.id.tv_partnernums);
		tvSignnums = (TextView) findViewById(R.id.tv_signnums);
		tvWechatno = (TextView) findViewById(R.id.tv_wechatno);
		tvNums = (TextView) findViewById(R.id.tv_nums);
		btnCall = (Button) findViewById(R.id.call_btn);
		btnWchatno = (Button) findViewById(R.id.wchatno_btn);
		mKanner = (Kanner) findViewById(R.id.kanner);
		noBannerTv = (ImageView) findViewById(R.id.no_banner_tv);

		// Measuring with UNSPECIFIED specs gives the avatar its natural height before any layout
		// pass, so the listener below can read getMeasuredHeight.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mAvatarIv.measure(w, h);
		mTopContentll
				.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

					@Override
					public void onLayoutChange(View v, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						// The listener removes itself first, so the offset is applied only on the
						// first layout and later layout changes do not move the head row again.
						mTopContentll.removeOnLayoutChangeListener(this);
						int height = mAvatarIv.getMeasuredHeight();
						// Places the head row so the avatar's middle sits at 13/20 of the header
						// height, e.g. bottom 641 and avatar height 200 give 416.65 - 100 =
						// 316.65, cast to 316.
						llHead.setY((int) (bottom * 13.0 / 20.0 - height / 2.0));
					}
				});

		// The header height is set to 38/64 of the screen width before the first layout, e.g. 1080
		// px wide gives 641.25, cast to 641; the listener's bottom value reflects this height.
		mTopContentll.getLayoutParams().height = (int) (XmnConsumerApplication.screen_width * 38.0 / 64.0);
	}

	private void initListener() {
		btnAskForWX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 我要微信号：创建消息框
				XMKAskForWXDialog askWXDlg = new XMKAskForWXDialog();
				// The dialog shows the presenter's WeChat price with mode 1; confirming calls
				// askForWX, and cancelling does nothing.
				askWXDlg.showConfirmCancelDlg(XMKPartnerHomeActivity.this,
						mHomePresenter.getWeChatPrice(), 1,
						new XMKAskForWXDialog.AlertClickListener() {

							@Override
							public void OnAlertConfirmlListener() {// 确定时调用：去调微信接口
								mHomePresenter.askForWX();
							}

							@Override
							public void OnAlertCancelListener() {// 取消时调用
							}
						});
			}
		});

		btnCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the presenter's number filled in; it does
				// not place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + mHomePresenter.getPhone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		mKanner.setOnItemClickListener(new Kanner.OnItemClickListener() {

			@Override
			public void click(View v, KannerBean entity) {
				// The banner type picks the target, and the bean's url field carries the payload:
				// a web address for 3, a seller id for 4 and a codeId for 5; types 6 and 7 ignore
				// it, and any other type does nothing.
				switch (entity.getType()) {
				case 3:// 网页
					Intent intent = new Intent(XMKPartnerHomeActivity.this,
							BrowserYellowActivity.class);
					intent.putExtra("url", entity.getUrl());
					startActivity(intent);
					break;
				case 4:// 商家详情
					Intent intentBusiDetail = new Intent(
							XMKPartnerHomeActivity.this,
							BusinessDetailActivity.class);
					intentBusiDetail.putExtra("seller_id",
							entity.getUrl());
					startActivity(intentBusiDetail);
					break;
				case 5:// 生鲜详情
					Intent intentTodaySaleDetail = new Intent(
							XMKPartnerHomeActivity.this,
							FreshDetailActvity.class);
					intentTodaySaleDetail.putExtra("codeId", entity.getUrl());
					startActivity(intentTodaySaleDetail);
					break;
				case 6:
					Intent intentGuestToGuest = new Intent(
							XMKPartnerHomeActivity.this,
							FindGuestActivity.class);
					startActivity(intentGuestToGuest);
					break;
				case 7:
					// 发送一个EventBus，让主界面切换到生鲜商城
					EventBus.getDefault().post(new EventType(
									"select_freshtmall"));
					Intent mainIntent = new Intent(XMKPartnerHomeActivity.this,
							MainActivity.class);
					startActivity(mainIntent);
					break;
				default:
					break;
				}
			}
		});
	}

	private void initData() {
		// The presenter gets null here and delivers its results later through setData.
		mHomePresenter.initData(null);
	}

	/**
	 * Each banner's id and type are trimmed and parsed, so " 12 " becomes 12 and non-numeric text
	 * throws NumberFormatException. Titles are left blank. An empty list hides the carousel and
	 * shows the placeholder image; a non-empty list is handed to the Kanner without changing any
	 * visibility.
	 */
	private void loadPics(List<XMKPartnerHomeViewModel.Banner> bannerList) {
		List<KannerBean> kannerList = new ArrayList<KannerBean>();
		int listSize = bannerList.size();
		for (int i = 0; i < listSize; i++) {
			KannerBean bean = new KannerBean();
			bean.setId(Integer.parseInt((bannerList.get(i).getId()).trim()));
			bean.setTitle("");
			bean.setUrl(bannerList.get(i).getContent());
			bean.setType(Integer.parseInt(bannerList.get(i).getType().trim()));
			bean.setImage(bannerList.get(i).getPic_url());
			kannerList.add(bean);
		}
		if (listSize > 0) {
			mKanner.setTopEntities(kannerList);
		} else {
			noBannerTv.setVisibility(View.VISIBLE);
			mKanner.setVisibility(View.GONE);
		}
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setData(XMKPartnerHomeViewModel mPartnerHomeViewModel) {
		ImageViewLoader(mPartnerHomeViewModel.getAvatar(), mAvatarIv,
				R.drawable.me1);
		tvAchieve.setText(mPartnerHomeViewModel.getAchieve());
		tvIncome.setText("￥"
				+ StringTool.getTwoBit(mPartnerHomeViewModel.getIncome()));
		tvMouthdeal.setText("￥"
				+ StringTool.getTwoBit(mPartnerHomeViewModel.getMouthdeal()));
		tvMouthflow.setText("￥"
				+ StringTool.getTwoBit(mPartnerHomeViewModel.getMouthflow()));
		// Counts get unit suffixes, and the stock line reads remaining over total, e.g. stock 3
		// and nums 10 give "剩余:3套/10套".
		tvPartnernums.setText(mPartnerHomeViewModel.getPartnernums() + "人");
		tvSignnums.setText(mPartnerHomeViewModel.getSignnums() + "家");
		mTopBar.setTitleText(mPartnerHomeViewModel.getName() + "的主页");
		tvNums.setText("剩余:" + mPartnerHomeViewModel.getStock() + "套/"
				+ mPartnerHomeViewModel.getNums() + "套");

		// The find-tutor case shows the number, the call button and the WeChat button. Otherwise
		// level 1 shows the number and the call button; level 2 shows only the ask button when
		// isshow is "0", and only the number otherwise. Any other level leaves these views as the
		// layout set them, and btnWchatno is changed only in the find-tutor branch.
		if (isFromFindTutor) {
			tvWechatno.setVisibility(View.VISIBLE);
			tvWechatno.setText("" + mPartnerHomeViewModel.getWechatno());
			btnAskForWX.setVisibility(View.GONE);
			btnCall.setVisibility(View.VISIBLE);
			btnWchatno.setVisibility(View.VISIBLE);
			btnWchatno.setText("微信:" + mPartnerHomeViewModel.getWechatno());
		} else {
			if (1 == mPartnerHomeViewModel.getLevel()) {
				tvWechatno.setVisibility(View.VISIBLE);
				tvWechatno.setText("" + mPartnerHomeViewModel.getWechatno());
				btnAskForWX.setVisibility(View.GONE);
				btnCall.setVisibility(View.VISIBLE);
			} else if (2 == mPartnerHomeViewModel.getLevel()) {
				// Comparing from the literal side means a null isshow does not throw and falls
				// through to the show-number branch.
				if ("0".equals(mPartnerHomeViewModel.getIsshow())) {
					// 显示我要微信
					tvWechatno.setVisibility(View.GONE);
					btnAskForWX.setVisibility(View.VISIBLE);
					tvWechatno.setText("");
					btnCall.setVisibility(View.GONE);

				} else { // 显示微信号
					tvWechatno.setVisibility(View.VISIBLE);
					tvWechatno.setText("" + mPartnerHomeViewModel.getWechatno());
					btnAskForWX.setVisibility(View.GONE);
					btnCall.setVisibility(View.GONE);
				}
			}

		}

		// Banners load last, so a parse error there happens after all the texts above are already
		// set.
		loadPics(mPartnerHomeViewModel.getBannerList());
	}

	@Override
	public void askWechatnoSuccess(String wechatNo) {
		// Reveals the returned number and hides the ask button; the call button's visibility is
		// left unchanged.
		tvWechatno.setVisibility(View.VISIBLE);
		tvWechatno.setText(wechatNo);
		btnAskForWX.setVisibility(View.GONE);
	}

	@Override
	public void askWechatnoFail(String info) {
		// 创建微信号提醒框
		XMKAskForWXDialog askWXDlg = new XMKAskForWXDialog();
		// Shows the failure message with mode 2, where the ask button passed 1; both callbacks are
		// empty here.
		askWXDlg.showConfirmCancelDlg(this, info, 2, new XMKAskForWXDialog.AlertClickListener() {

			@Override
			public void OnAlertConfirmlListener() {

			}

			@Override
			public void OnAlertCancelListener() {

			}
		});
	}

	@Override
	public boolean isFromFindTutor() {
		return isFromFindTutor;
	}

}
