/*
 * Builds the personal-center screen: it switches the layout between a logged-out state and a
 * logged-in state, and it routes taps on each entry to the matching screen. On each resume it
 * reads the stored login code. If the user is logged in, it requests the user info from the server
 * with that code and asks the presenter to load its data. The response arrives in
 * reproseSgHttpClient under request code 1 and fills in the header, balance, points and badges. A
 * failed response clears the stored code and falls back to the logged-out layout. The presenter
 * reports back through toXMKActivity, which picks a destination screen from the view model's
 * flags.
 */
package com.norvarex.consumer.view.activity;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.SquareRelativelayout;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.job.EmployeeGuideActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestActivity;
import com.norvarex.consumer.view.activity.xmk.XMKCompletInfoActivity;
import com.norvarex.consumer.view.activity.xmk.XMKGuideActivity;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKMePresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.XMKMePresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKMeViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKMeFramView;
import com.norvarex.consumer.view.base.BaseFramActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.market.MyCommentActivity;
import com.norvarex.consumer.view.widget.DialogUtil;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoader;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoaderFactory;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * <个人中心> 修改个人信息 消息列表 优惠卷 最近浏览 联系客服 设置 我的积分
 * 
 */
public class MeFramActivity extends BaseFramActivity implements View.OnClickListener, XMKMeFramView{

	public static String TAG = "MeFramActivity";
	/**
	 * Event message that onEventMainThread compares against the text of each EventType it
	 * receives.
	 */
	public static final String TAG_TOXMK= "to_xmk";
	private SquareRelativelayout me_order, me_evaluation,rlMsg,rlCoupon,
			me_setting, me_recent_browse, rlXMCustome, rlXmkEmployee,
			rlXmkMain,rlFreshOrder;
	/**客服电话*/
	private SquareRelativelayout rlPhoto;
	private TextView me_login, me_order_text, me_individuality_signature;
	/**
	 * Social SDK service; onActivityResult asks its config for an SSO handler so that
	 * authorization results are passed back to the SDK.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private RelativeLayout rlAccount;
	private LinearLayout me_myaccount;
	private TextView tvOrder,tvLook,tvMsg,tvRating,tvService,tvSet,tvCoupon,tvFreshText;
	private ImageView ivCouponCount,ivMsgCount;
	private TextView tvBalanceNull;
	private ImageLoader mImageLoader;
	private boolean isFirst;

	private TextView tvBalance;
	/**头像*/
	private CircleImageView me_head_photo;
	private DialogUtil dialogUtil;
	/**
	 * Login code from shared preferences, reloaded on every onResume and sent as the "code"
	 * parameter of the user-info request.
	 */
	private String code;
	private Button btLogin;
	private ImageView ivGuaJiang;
	private TextView tvScoreCount;
	private TextView tvScoreLable;

	// 麦咚客presenter
	private XMKMePresenter mXMKPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The image loader is fetched before initView because initView immediately uses it for the
		// background. The presenter is created after the listeners because they only touch it when
		// tapped.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mycount_act);
		// Registration here is paired with the unregister in onDestroy, so events reach this
		// activity for its whole lifetime.
		EventBus.getDefault().register(this);
		isFirst = true;
		dialogUtil = new DialogUtil(this);
		mImageLoader = ImageLoaderFactory.getInstance().getImageLoader();

		initView();
		initListener();

		mXMKPresenter = new XMKMePresenterImpl(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the code on every resume picks up a login or logout made on another screen
		// before the login state is checked.
		code = ctrler.sp.getString("code");
		isLogin();
	}	

	@Override
	protected void onPause() {
		super.onPause();
		isFirst = false;
	}

	private void initView() {
		//头像  设置 昵称
		me_head_photo = (CircleImageView) findViewById(R.id.me_head_photo);
		me_login = (TextView) findViewById(R.id.me_login);
		me_order_text = (TextView) findViewById(R.id.me_order_text);
		me_individuality_signature = (TextView) findViewById(R.id.me_individuality_signature);
		//控件	
		rlFreshOrder = (SquareRelativelayout) findViewById(R.id.me_fresh_order);
		tvFreshText = (TextView) findViewById(R.id.me_fresh_text);
		me_order = (SquareRelativelayout) findViewById(R.id.me_order);
		me_setting = (SquareRelativelayout) findViewById(R.id.me_setting);
		rlMsg = (SquareRelativelayout) findViewById(R.id.me_msg);
		rlPhoto  = (SquareRelativelayout) findViewById(R.id.rl_photo); 
		rlCoupon = (SquareRelativelayout) findViewById(R.id.rl_coupon);
		ivCouponCount = (ImageView) findViewById(R.id.iv_coupon_count);
		ivMsgCount = (ImageView) findViewById(R.id.me_msg_msg);
		tvBalance = (TextView) findViewById(R.id.tv_balance_count);
		me_recent_browse = (SquareRelativelayout) findViewById(R.id.me_recent_browse);
		me_evaluation = (SquareRelativelayout) findViewById(R.id.me_evaluation);
		me_myaccount = (LinearLayout) findViewById(R.id.me_myaccount);
		btLogin = (Button) findViewById(R.id.bt_login);
		rlAccount = (RelativeLayout) findViewById(R.id.rl_account);
		tvBalanceNull = (TextView) findViewById(R.id.tv_balance);
		ivGuaJiang = (ImageView) findViewById(R.id.iv_guajiang);
		//文字
		tvOrder = (TextView) findViewById(R.id.me_order_text);
		tvLook = (TextView) findViewById(R.id.me_recent_browse_text);
		tvMsg = (TextView) findViewById(R.id.me_msg_text);
		tvRating = (TextView) findViewById(R.id.me_evaluation_text);
		tvService = (TextView) findViewById(R.id.tv_photo);
		tvSet = (TextView) findViewById(R.id.me_setting_text);
		tvCoupon = (TextView) findViewById(R.id.tv_coupon_text);
		tvScoreCount = (TextView) findViewById(R.id.tv_score_count);
		tvScoreLable = (TextView) findViewById(R.id.tv_score_lable);

		LayoutTransition mTransition =  new LayoutTransition();  
        mTransition.enableTransitionType(LayoutTransition.CHANGING);  
        

        rlXMCustome  = (SquareRelativelayout) findViewById(R.id.rl_xm_custome);
        rlXmkEmployee = (SquareRelativelayout) findViewById(R.id.rl_xmk_employee);
        rlXmkMain = (SquareRelativelayout) findViewById(R.id.rl_xmk_main);

		ImageView iv_background = (ImageView) findViewById(R.id.iv_background);
		// Loads the header background through the shared image loader rather than setting it
		// directly on the view.
		mImageLoader.loadInto(this, R.drawable.topbg, iv_background);
	}
	
	private void  initListener(){
		me_head_photo.setOnClickListener(this);
		// The avatar, account row, badges, balance text and scratch-card icon start hidden. They
		// become visible only after a successful user-info response.
		me_head_photo.setVisibility(View.GONE);			
		rlAccount.setVisibility(View.GONE);	
		ivMsgCount.setVisibility(View.GONE);	
		ivCouponCount.setVisibility(View.GONE);			
		tvBalanceNull.setVisibility(View.GONE);	
		ivGuaJiang.setVisibility(View.GONE);
		
		me_individuality_signature.setOnClickListener(this);
		me_myaccount.setOnClickListener(this);
		me_order.setOnClickListener(this);
		me_evaluation.setOnClickListener(this);
		rlMsg.setOnClickListener(this);							
		rlCoupon.setOnClickListener(this);						
		me_login.setOnClickListener(this);	
		btLogin.setOnClickListener(this);	
		ivGuaJiang.setOnClickListener(this);
		rlFreshOrder.setOnClickListener(this);
		// Settings, recently browsed and the service phone use their own listeners, so they open
		// without the login check that onClick applies.
		me_setting.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ctrler.jumpTo(OptionsActivity.class);//设置						
			}
		});
		me_recent_browse.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ctrler.jumpTo(RecentlyBrowsedActivity.class);//最近浏览
			}
		});
		rlPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows a confirm dialog. Only the positive button's listener acts: it opens the
				// dialer with the number prefilled and then closes the dialog.
				showAlertNew(
						R.drawable.rating_image_ok,
						"您确定要拨打电话",
						"",
						"取消", 
						"确定",null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// ACTION_DIAL only fills in the number in the dialer; the user
								// still has to place the call.
								Intent intent1 = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
								intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent1);
								shutdownDialog();
							}
						});
			}
		});

		rlXMCustome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The presenter decides where to go and calls back into toXMKActivity with its
				// view model.
				mXMKPresenter.toXMKActivity();
			}
		});

		rlXmkEmployee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(MeFramActivity.this, EmployeeGuideActivity.class);
				startActivity(intent);

			}
		});

		rlXmkMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(MeFramActivity.this, FindGuestActivity.class);
				startActivity(intent);
			}
		});

	}
	
	/**
	 * 判断是否为登录状态
	 */
	public void isLogin() {
		// When logged out, no request is sent and the greyed layout is applied at once. When
		// logged in, the layout changes only after the response arrives in reproseSgHttpClient.
		if (!is_Login()) {	
			setView();		
		} else {		
			BaseRequest mRequest = new BaseRequest(true, this);
			mRequest.put("code", code);
			// Request code 1 is the only code handled in reproseSgHttpClient, for both the success
			// branch and the failure branch.
			sendGetHttpC(ServerAddress.getAds("/user/getUserInfo.html"), mRequest,
					new BaseJsonParseable(), 1);

			mXMKPresenter.initData(null);
		}
	}
	/***
	 * 没登录状态下设置 显示内容
	 */
	private void setView() {
		// Logged-out layout: shows the login button and hides the user details. It greys the
		// order, message, rating, coupon and fresh-order entries with color_9 and their inactive
		// icons, and it hides the points count and label.
		btLogin.setVisibility(View.VISIBLE);
		//设置 头像等控件 隐藏
		me_head_photo.setVisibility(View.GONE);				
		me_login.setVisibility(View.GONE);		
		ivMsgCount.setVisibility(View.GONE);	
		ivCouponCount.setVisibility(View.GONE);	
		me_individuality_signature.setVisibility(View.GONE);					
		rlAccount.setVisibility(View.GONE);
			
		//设置文字 隐藏
		tvBalanceNull.setVisibility(View.GONE);	
		ivGuaJiang.setVisibility(View.GONE);
		
		//个人中心 其他功能 置灰
		tvOrder.setTextColor(getResources().getColor(R.color.color_9));
		tvMsg.setTextColor(getResources().getColor(R.color.color_9));
		tvRating.setTextColor(getResources().getColor(R.color.color_9));
		tvCoupon.setTextColor(getResources().getColor(R.color.color_9));
		tvFreshText.setTextColor(getResources().getColor(R.color.color_9));
		tvFreshText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nav_fresh_grap_m, 0, 0);
		tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_order_new_null, 0, 0);
		tvMsg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_msg_null, 0, 0);
		tvRating.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_rating_null, 0, 0);
		tvCoupon.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.coupon_null, 0, 0);
		// The name view stays tappable here; onClick then sends a logged-out user to the login
		// screen.
		me_login.setClickable(true);		
		//积分相关
		tvScoreCount.setVisibility(View.INVISIBLE);
		tvScoreLable.setVisibility(View.INVISIBLE);

		rlXMCustome.setVisibility(View.GONE);

	}
	/***
	 * 登录状态下设置 显示内容
	 */	
	private void setViewLogin() {
		//隐藏登录按钮
		btLogin.setVisibility(View.GONE);
		// Logged-in layout: the reverse of setView. It restores color_3 and the active icons and
		// shows the points and the rlXMCustome entry. The avatar, name and badges are set
		// separately from the response data.
		rlAccount.setVisibility(View.VISIBLE);			
		
		//设置文字 显示
		tvBalanceNull.setVisibility(View.VISIBLE);
	
		//个人中心 其他功能 恢复颜色
		tvFreshText.setTextColor(getResources().getColor(R.color.color_3));
		tvOrder.setTextColor(getResources().getColor(R.color.color_3));
		tvMsg.setTextColor(getResources().getColor(R.color.color_3));
		tvRating.setTextColor(getResources().getColor(R.color.color_3));
		tvCoupon.setTextColor(getResources().getColor(R.color.color_3));
		tvFreshText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nav_fresh_color_m, 0, 0);
		tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_order_new, 0, 0);
		tvMsg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_msg, 0, 0);
		tvRating.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_rating, 0, 0);
		tvCoupon.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.coupon, 0, 0);
		
		//积分相关
		tvScoreCount.setVisibility(View.VISIBLE);
		tvScoreLable.setVisibility(View.VISIBLE);
		rlXMCustome.setVisibility(View.VISIBLE);

	}
	/***
	 * 请求网络返回的数据
	 */
	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		// Closes the loading dialog before handling the result. Any exception thrown while reading
		// the response is caught at the end and printed, so a malformed field stops the update
		// part-way.
		super.reproseSgHttpClient(data, requestCode);
		try {
			BaseJsonParseable datas = (BaseJsonParseable) data;
			closeLoadDialog();
			if (datas.isStatus) {
				switch (requestCode) {
				case 1:
				// The logged-in layout is applied first, then each field of the "data" object
				// fills its view.
				setViewLogin();				
					JSONObject dataJson = JsonIParse.getJson(
							datas.contextInfo, "data");
					String prizeByAid = JsonIParse.getString(dataJson, "prizeByAid");
					// Only the exact string "false" shows the scratch-card entry; any other value
					// hides it.
					if ("false".equals(prizeByAid)){//等于false显示刮奖入口
						ivGuaJiang.setVisibility(View.VISIBLE);
					}else{
						ivGuaJiang.setVisibility(View.GONE);
					}
					// 余额
					String allBalance = JsonIParse.getString(dataJson,
							"all_balance");
					// An empty balance becomes "0" so that Double.valueOf does not throw. For
					// example, "12.5" is parsed to 12.5 and passed to StringTool.formatStr for
					// display. A non-numeric value still throws and ends in the catch block.
					if ("".equals(allBalance)) {
						allBalance = "0";
					}
					tvScoreCount.setText(JsonIParse.getString(dataJson, "integral"));
					tvBalance.setText(StringTool.formatStr(Double
							.valueOf(allBalance)));
					// 消息中心
					String mymsg = JsonIParse.getString(dataJson, "mymsg");
					// For example, "3" parses to 3 and shows the message dot. Both "0" and "" give
					// 0 and hide it.
					int msgCount = "".equals(mymsg) ? 0 : Integer.valueOf(mymsg);
					ivMsgCount
							.setVisibility(msgCount > 0 ? View.VISIBLE : View.GONE);
					// 优惠券
					String couponCount = JsonIParse.getString(dataJson, "coupon_display_red");				
					// The coupon dot appears only when the field is exactly "true".
					ivCouponCount.setVisibility("true".equals(couponCount) ? View.VISIBLE : View.GONE);
					// 评论待评
					String no_commentStr = JsonIParse.getString(dataJson, "cval_data");
					if (!"".equals(no_commentStr)) {
						Integer.valueOf(no_commentStr);
					}
					
					String nickname = JsonIParse.getString(dataJson, "nname")
							.trim();
					me_login.setVisibility(View.VISIBLE);
					// A blank nickname shows a placeholder label, but the trimmed value, even if
					// empty, is still saved under "nickname" in preferences.
					me_login.setText("".equals(nickname) ? "昵称" : nickname);
					ctrler.sp.setString("nickname", nickname);
					me_individuality_signature.setVisibility(View.VISIBLE);
					String sign = JsonIParse.getString(dataJson, "sign").trim();
					me_individuality_signature.setText("".equals(sign) ? "我这个人很懒什么都没有" : sign);
					// Once the user info is shown, the name and signature stop responding to taps.
					me_login.setClickable(false);					
					me_individuality_signature.setClickable(false);					
					String imagePath = JsonIParse.getString(dataJson, "avatar")
							.trim();
					me_head_photo.setVisibility(View.VISIBLE);
					// An empty avatar path shows the bundled default picture; any other path is
					// loaded through ImageViewLoader.
					if ("".equals(imagePath)) {
						me_head_photo.setImageResource(R.drawable.me1);
					} else {
						switch (ctrler.sp.getInt("off_image")) {					
						case 1:
							ImageViewLoader(imagePath, me_head_photo);
							break;
						default:
							ImageViewLoader(imagePath, me_head_photo);
							break;
						}
					}
					break;
				}
			} else {
				switch (requestCode) {
				case 1:
					// On failure, the stored login is cleared using the response's "code" field,
					// the logged-out layout is shown, and the server's "msg" is shown as a toast.
					ctrler.sp.clearCode(JsonIParse.getString(datas.contextInfo, "code"));
					setView();
					showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));										
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Every view wired to this listener sends a logged-out user to the login screen, whatever
		// was tapped. The switch runs only when the user is logged in.
		if (!is_Login()){
			ctrler.jumpTo(UserLoginActivity.class);
		}else{
			switch (v.getId()) {
			case R.id.me_head_photo://转入账号				
				toMyAccount();
				break;
			case R.id.me_login: //登录
				ctrler.jumpTo(UserLoginActivity.class);
				break;
			case R.id.me_individuality_signature: //个性签名
				ctrler.jumpTo(MyAccount_update_signatureActivity.class);
				break;
			case R.id.me_myaccount: //余额
				ctrler.jumpTo(MyIncomeActivity.class);
				break;
			case R.id.rl_account: //余额
				ctrler.jumpTo(MyIncomeActivity.class);	
				break;
			case R.id.iv_guajiang: //弹出弹窗
				// Builds a GET URL for the prize page from the client type 1, the app version
				// code, and the stored "series" and "code" values, then shows it inside a web-view
				// dialog.
				String url = ServerAddress.getAds("/activity/getPrize.html")//地址
				+"?clienttype="+1
				+"&version="+AppManager.getVersionCode(this)
				+"&series="+ctrler.sp.getString("series")
				+"&code="+ctrler.sp.getString("code");
	
				dialogUtil.showWebViewDialog(this,"获得一张刮刮卡",
						R.drawable.guaguaka_image, url,
						"忍心舍去","分享送钱");				
				break;

			case R.id.bt_login:
				toMyAccount();
				break; 
			case R.id.me_order://我的订单				
				toMyOrder();
				break; 
				//生鲜订单
			case  R.id.me_fresh_order:
				ctrler.jumpTo(IntegralOrderActivity.class);
				break;
			case R.id.me_msg://消息中心
				ctrler.jumpTo(MessageActivity.class);
				break;	
			case R.id.me_evaluation://转入评价
				ctrler.jumpTo(MyCommentActivity.class);
				break;				
			case R.id.rl_coupon://优惠卷
				ctrler.jumpTo(CouponListActivity.class);
				break;
				
			}	
		}
	}
	/**
	 * 转入账号
	 */
   private void toMyAccount(){
		// Opens the account screen, passing true as the extra argument of jumpToActivity.
		ctrler.jumpToActivity(MyAccountActivity.class,
				Boolean.valueOf(true));
	}	
	/**
	 * 转入 订单
	 */
   private void toMyOrder(){
		Bundle mBundle = new Bundle();
		// The order screen receives the current text of the order label as "temp" and "0" as
		// "subscript", per the comment on the call, the all-orders view.
		mBundle.putString("temp", me_order_text.getText().toString().trim());// 判断标题
		mBundle.putString("subscript", "0");
		ctrler.jumpToActivity(MyOrderActivity.class, mBundle,
				Boolean.valueOf(false)); // 点击转入全部订单	
	}

	/**
	 * 物理按钮返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Counts back presses. The first press shows a hint and starts a thread that lowers the
		// count again after 3000 ms, so a second press inside that window reaches 2 and finishes
		// the activity. Only the back key is consumed; other keys reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				back++;
				System.out.println(back);
				switch (back) {
				case 1:
					Toast.makeText(this, "再按一下返回键退出程序", Toast.LENGTH_LONG)
							.show();
					// 每次"再按一下退出客户端"提示3秒后back-1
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
					finish();
					break;
				}
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The social SDK returns a handler only for request codes that belong to one of its SSO
		// flows. Other results give null and are ignored here.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	@Override
	public void toXMKActivity(XMKMeViewModel xmkMeViewModel) {
			// The login is checked again because the presenter's callback can arrive after the
			// user logged out.
			if (!is_Login()) {
				ctrler.jumpTo(UserLoginActivity.class);
			} else {
				Intent intent;
				// Members (isxmer 1) go to FindGuestActivity when their info is complete
				// (isinfointact 1) and otherwise to the info-completion screen. Non-members who
				// bought (isbuy 1) also go to info completion, and everyone else goes to the
				// guide. For example, isxmer 0 with isbuy 1 opens XMKCompletInfoActivity.
				if (xmkMeViewModel.getIsxmer() == 1) {
					if (xmkMeViewModel.getIsinfointact() == 1) {
						intent = new Intent(this, FindGuestActivity.class);
					} else {
						intent = new Intent(this, XMKCompletInfoActivity.class);
					}
				} else {
					if (xmkMeViewModel.getIsbuy() == 1) {
						intent = new Intent(this, XMKCompletInfoActivity.class);
					} else {
						intent = new Intent(this, XMKGuideActivity.class);
					}
				}
				startActivity(intent);
			}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so the event bus no longer delivers events to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called by EventBus on the main thread for each posted EventType. The event's message must be
	 * non-null, since equals is called on it.
	 */
	public void onEventMainThread(EventType event){
		String str = event.getMsg();
		if (str.equals(TAG_TOXMK)){

		}
	}
}
