/*
 * Provides a base Activity that subclasses extend. onCreate gets the controller, optionally wraps
 * the content in a RightSlidLinearLayout, runs the initViews, initDatas and initListeners hooks,
 * then builds the shared image options. Subclasses fill in the header bar through the setHead*
 * helpers and issue requests through sendPostHttpC or sendGetHttpC. Parsed results arrive in
 * reproseSgHttpClient, keyed by requestCode, and failures are routed to setFail. Four dialog
 * holders coexist (dialogView, pageDialog, dialogU and mProgressDialog), each with its own show
 * and close calls, and onDestroy closes three of them and clears the image caches.
 */
package com.norvarex.consumer.view.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.AppUtil;
import com.norvarex.consumer.model.utils.Logcat;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.model.utils.ui.RightSlidLinearLayout;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.converying.NewBaseRequest;
import com.norvarex.consumer.network.dataresolve.CallBack;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.view.widget.CustomProgressDialog;
import com.norvarex.consumer.view.widget.DialogUtil;
import com.norvarex.consumer.view.widget.DialogView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BaseActivity extends Activity {

	/**
	 * Obtained in onCreate; every request helper and is_Login go through it, so none of them works
	 * before super.onCreate runs.
	 */
	public Ctrler ctrler;
	/**
	 * Static, so one list is shared by every instance; addAct is the only place here that adds to
	 * it.
	 */
	public static ArrayList<Activity> mActivitys = new ArrayList<Activity>();
	/**
	 * Replaced by each showAlert, showAlertNew, showUpdateAlert and showCouponAlert call, so
	 * shutdownDialog and dialogIsOpen act only on the most recent alert.
	 */
	private DialogUtil dialogU;
	protected DialogView dialogView;
	protected ImageLoader imageLoader;
	private RightSlidLinearLayout linearLayout;
	private DisplayImageOptions options;
    protected CustomProgressDialog pageDialog;
	/**
	 * x holds the resource id read by reflection and sbar the pixel size it resolves to; both stay
	 * 0 unless the slide layout is on and the lookup succeeds.
	 */
	int x = 0;
	int sbar = 0;

	/**
	 * Must be set through setIsRightS before super.onCreate runs, because onCreate and both
	 * setContentView overrides read it.
	 */
	private boolean isRightS = false;
	
	/**
	 * Paging defaults for subclasses: first page 1, 20 items per page; nothing in this class
	 * changes them.
	 */
	protected int page = 1;
	protected int pageLen = 20;

	// 取消Dialog的canal
	Handler mHandler = new Handler();
	/**
	 * Posted by shutdownDialog(int); it reads dialogU without a null check, so a show call must
	 * have assigned dialogU before the delay ends.
	 */
	Runnable wRunnable = new Runnable() {
		@Override
		public void run() {
			if (dialogU.dialogIsOpen()) {
				dialogU.shutdownDialog();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctrler = Ctrler.getInstance(this, this);

		linearLayout = (RightSlidLinearLayout) findViewById(R.id.rightsild_ll);
		
		// With the slide option, the window content is swapped for a fresh RightSlidLinearLayout
		// before any subclass calls setContentView, so later layouts land inside it.
		if (isRightS) {
			initContentView();
			linearLayout.setLongClickable(true);

			// Looks up the internal status_bar_height dimension id by reflection and converts it
			// to pixels. Any failure is only printed and sbar stays 0, so the content height set
			// later is the full display height.
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				x = Integer.parseInt(field.get(obj).toString());
				sbar = getResources().getDimensionPixelSize(x);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		// Subclass hooks run in this order; imageLoader and options are assigned only after all
		// three return.
		initViews();
		initDatas();
		initListeners();
		
        imageLoader = ImageLoader.getInstance();
        // Base image options: one placeholder for loading, empty URI and failure, plus memory and
        // disk caching, sampled scaling and RGB_565 bitmaps. ImageViewLoader copies these on each
        // call.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.newload)
                .showImageForEmptyUri(R.drawable.newload)
                .showImageOnFail(R.drawable.newload).resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();
	}
	
	/**
	 * Dismisses any dialogView already held, then replaces it on every call.
	 */
	public void setLoadDialog() {
		closeLoadDialog();
		dialogView = new DialogView(this);
		dialogView.showWaitProgerssDialog(true);
	}
	
	/**
	 * Closes any previous page dialog first, so pageDialog holds at most one CustomProgressDialog.
	 */
	public void showPageDialog() {
		closePageDialog();
		pageDialog = new CustomProgressDialog(this, "\u6b63\u5728\u52a0\u8f7d\u4e2d", R.anim.frame);
		pageDialog.show();
	}
	
	public void showPageDialog(String context, int frame) {
		closePageDialog();
		// Uses the four-argument CustomProgressDialog constructor with a fixed last argument of 2,
		// letting the caller choose the text and the animation.
		pageDialog = new CustomProgressDialog(this, context, frame, 2);
		pageDialog.show();
	}
	
	public void closePageDialog() {
		if(pageDialog != null){
			pageDialog.dismiss();
			pageDialog = null;
		}
	}

	public void setLoadDialog(String content) {
		closeLoadDialog();
		dialogView = new DialogView(this);
		dialogView.showWaitProgerssDialog(true,content);
	}
	
	/**
	 * Creates a dialog only when none is held; if dialogView already exists, both arguments are
	 * ignored and the existing dialog stays.
	 */
	public void setLoadDialog(String content,boolean isB) {
		if(dialogView == null){
			dialogView = new DialogView(this);
			dialogView.showWaitProgerssDialog(isB,content);
		}
	}

	/**
	 * Nulls the field after dismissing, so setLoadDialog(String, boolean) will create a new dialog
	 * next time.
	 */
	public void closeLoadDialog(){
		if(null!=dialogView){
			dialogView.dimissWaitDialog(); 
			dialogView=null;
		}
	}
	
	/**
	 * Closes the alert held in dialogU after time milliseconds, through the handler created with
	 * this activity.
	 */
	public void shutdownDialog(int time) {
		mHandler.postDelayed(wRunnable, time);
	}
	
	protected void initListeners() {
	}

	protected void initViews() {
	}

	protected void initDatas() {
	}

	public void setIsRightS(boolean isRightS) {
		this.isRightS = isRightS;
	}

	/**
	 * Each call appends this instance again, so calling it twice leaves a duplicate entry in the
	 * shared list.
	 */
	protected void addAct() {
		mActivitys.add(this);
	}	
	
	/**
	 * Default back listener used by goBack(); it reacts only to the iv_head_left id, closing the
	 * keyboard before finishing.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_head_left:
					SoftInputUtils.closeSoftInput(BaseActivity.this);
					finish();						
					break;

				default:
					break;
			}
		}
	};
	
	protected void goBack() {
		back(mOnClickListener);
	}
	
	protected void goBack(OnClickListener click) {
		back(click);
	}
	
	/**
	 * Shows the back icon in place of the left text view; both views must exist in the current
	 * layout, or findViewById returns null and the calls below throw.
	 */
	private void back(OnClickListener click) {
		TextView tv_head_left = (TextView) this.findViewById(R.id.tv_head_left);
		ImageView iv_head_left = (ImageView) this.findViewById(R.id.iv_head_left);
		iv_head_left.setImageResource(R.drawable.head_back);
		// Padding is in raw pixels (left 35, top 8, right 30, bottom 8), so its visual size varies
		// with screen density.
		iv_head_left.setPadding(35, 8, 30, 8);
		tv_head_left.setVisibility(View.GONE);
		iv_head_left.setVisibility(View.VISIBLE);
		iv_head_left.setOnClickListener(click);
	}
	
	protected void cancelBack() {
		ImageView iv_head_left = (ImageView) this.findViewById(R.id.iv_head_left);
		iv_head_left.setVisibility(View.GONE);
	}

	protected void setHeadTitle(String title) {
		setTitle(title, R.id.tvHeadTitle, null, 0);
	}
	
	protected void setHeadVisGone() {
		RelativeLayout title = (RelativeLayout)this.findViewById(R.id.common_top_title);
		title.setVisibility(View.GONE);
	}
	
	protected void setHeadTitleSecond(String title, int drawable_id, OnClickListener titleClickListener) {
		setTitle(title, R.id.tvHeadTitle, titleClickListener, 0);
		ImageView image = (ImageView) this.findViewById(R.id.ivHeadTitle);
		image.setVisibility(View.VISIBLE);
		image.setBackgroundDrawable(this.getResources().getDrawable(drawable_id));
	}
	
	protected void setHeadTitleOnListener(String title, OnClickListener titleClickListener) {
		setTitle(title, R.id.tvHeadTitle, titleClickListener, 0);
	}

	/**
	 * location 1 puts the icon left of the title text and 2 to its right; any other value loads
	 * the drawable but attaches nothing. Bounds are set to the drawable's minimum size because
	 * setCompoundDrawables draws nothing without bounds.
	 */
	protected void setHeadTitleOnListener(String title, OnClickListener titleClickListener, int drawable_id, int location) {
		setTitle(title, R.id.tvHeadTitle, titleClickListener, 0);
		TextView text = (TextView)this.findViewById(R.id.tvHeadTitle);
		Drawable d = this.getResources().getDrawable(drawable_id);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		switch (location) {
			case 1:
				text.setCompoundDrawables(d, null, null, null);
				break;
			case 2:
				text.setCompoundDrawables(null, null, d, null);
				break;
	
			default:
				break;
		}

	}
	
	/**
	 * Returns the title text trimmed, e.g. "  Shop " gives "Shop".
	 */
	protected String getHeadTitleStr() {
		TextView text = (TextView)this.findViewById(R.id.tvHeadTitle);
		return text.getText().toString().trim();
	}
	
	protected void setHeadTitleSecondText(String title) {
		setTitle(title, R.id.tvHeadTitle_left, null, 0);
	}
	
	/**
	 * Targets the btn_add_friend view; the icon id is also stored as the view's tag, so callers
	 * can read back which icon is shown.
	 */
	protected void setHeadRightButtonSecond(Integer iconDrawableResId, OnClickListener mOnClickListener) {
		ImageView btnHeadRight = (ImageView) this.findViewById(R.id.btn_add_friend);
		if(mOnClickListener != null){
			btnHeadRight.setOnClickListener(mOnClickListener);
		}
		btnHeadRight.setImageResource(iconDrawableResId);
		btnHeadRight.setTag(iconDrawableResId);
		// 右边按钮不为空的时候，就全部可见
		btnHeadRight.setVisibility(View.VISIBLE);
	}

	protected void setHeadRightTitle(String title, OnClickListener mOnClickListener, int r_color) {
		setTitle(title, R.id.tv_head_right, mOnClickListener, r_color);
	}
	
	/**
	 * Shared by the title helpers. A null listener leaves any earlier listener in place, and
	 * r_color 0 keeps the current text color, since 0 is never a valid resource id.
	 */
	protected void setTitle(String title, int r_id, OnClickListener mOnClickListener, int r_color) {
		TextView tvHeadTitle = (TextView) this.findViewById(r_id);
		tvHeadTitle.setText(title);
		tvHeadTitle.setVisibility(View.VISIBLE);
		if(mOnClickListener != null){
			tvHeadTitle.setOnClickListener(mOnClickListener);
		}
		if(r_color != 0){
			tvHeadTitle.setTextColor(getResources().getColor(r_color));
		}
	}
	/**
	 * 
	 * @param r_id
	 * @param mOnClickListener
	 * @param r_color
	 * @param postion 1为左边，2为上面，3为右面,4为底部，5为背景
	 */
	protected void setTitle(String title, int r_id, OnClickListener mOnClickListener, int r_color, int imgId, int postion) {
		TextView tvHeadTitle = (TextView) this.findViewById(r_id);
		tvHeadTitle.setText(title);
		tvHeadTitle.setVisibility(View.VISIBLE);
		if(mOnClickListener != null){
			tvHeadTitle.setOnClickListener(mOnClickListener);
		}
		if(r_color != 0){
			tvHeadTitle.setTextColor(getResources().getColor(r_color));
		}
		// The drawable is always loaded and bounded, even for position 5, which sets imgId as the
		// background instead; positions outside 1 to 5 attach nothing.
		Drawable d = this.getResources().getDrawable(imgId);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		switch (postion) {
		case 1:
			tvHeadTitle.setCompoundDrawables(d, null, null, null);
			break;
		case 2:
			tvHeadTitle.setCompoundDrawables(null, d, null, null);
			break;
		case 3:
			tvHeadTitle.setCompoundDrawables(null, null, d, null);
			break;
		case 4:
			tvHeadTitle.setCompoundDrawables(null, null, null, d);
			break;
		case 5:
			tvHeadTitle.setBackgroundResource(imgId);
			break;
		default:
			break;
		}
	}
	
	protected void setHeadRightTitle(String title, OnClickListener mOnClickListener, int r_color, int imgId, int position) {
		setTitle(title, R.id.tv_head_right, mOnClickListener, r_color,imgId,position);
	}

	/**
	 * 配置title左边按钮
	 * 
	 * @param iconDrawableResId
	 *            图标
	 * @param mOnClickListener
	 *            点击事件
	 */
	protected void setHeadLeftButton(Integer iconDrawableResId,
			OnClickListener mOnClickListener) {
		ImageView btnHeadRight = (ImageView) this
				.findViewById(R.id.iv_head_left);

		// 如果点击事件不为空
		if (mOnClickListener != null) {
			btnHeadRight.setOnClickListener(mOnClickListener);
		}
		btnHeadRight.setImageResource(iconDrawableResId);
		btnHeadRight.setTag(iconDrawableResId);

		// 右边按钮不为空的时候，就全部可见
		btnHeadRight.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 配置title左边按钮
	 * 
	 * @param iconDrawableResId
	 *            图标
	 * @param mOnClickListener
	 *            点击事件
	 */
	protected void setHeadLeftButton(Integer iconDrawableResId,
			OnClickListener mOnClickListener, int left, int top, int right,
			int bottom) {
		ImageView btnHeadRight = (ImageView) this
				.findViewById(R.id.iv_head_left);
		// The four padding values are passed straight through in pixels, before the listener and
		// icon are set.
		btnHeadRight.setPadding(left, top, right, bottom);

		// 如果点击事件不为空
		if (mOnClickListener != null) {
			btnHeadRight.setOnClickListener(mOnClickListener);
		}
		btnHeadRight.setImageResource(iconDrawableResId);
		btnHeadRight.setTag(iconDrawableResId);

		// 右边按钮不为空的时候，就全部可见
		btnHeadRight.setVisibility(View.VISIBLE);
	}

	/**
	 * color is passed to setBackgroundResource, so it must be a resource id (drawable or color),
	 * not an ARGB value.
	 */
	protected void setHeadBackg(Integer color) {
		RelativeLayout la = (RelativeLayout) this
				.findViewById(R.id.common_top_title);
		la.setBackgroundResource(color);
	}
	
	/**
	 * Works for any RelativeLayout found by id; a view of another type fails the cast.
	 */
	protected void setHeadBackg(Integer color,Integer id) {
		RelativeLayout la = (RelativeLayout) this
				.findViewById(id);
		la.setBackgroundResource(color);
	}

	/**
	 * 配置title右边按钮
	 * 
	 * @param iconDrawableResId
	 *            图标
	 * @param mOnClickListener
	 *            点击事件
	 */
	protected void setHeadRightButton(Integer iconDrawableResId,
			OnClickListener mOnClickListener) {
		ImageView btnHeadRight = (ImageView) this
				.findViewById(R.id.iv_head_right);

		// 如果点击事件不为空
		if (mOnClickListener != null) {
			btnHeadRight.setOnClickListener(mOnClickListener);
		}
		btnHeadRight.setImageResource(iconDrawableResId);
		btnHeadRight.setTag(iconDrawableResId);

		// 右边按钮不为空的时候，就全部可见
		btnHeadRight.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 配置title右边按钮
	 * 自定义右边左右边距
	 * 
	 * @param iconDrawableResId
	 *            图标
	 * @param mOnClickListener
	 *            点击事件
	 * @param marginRight
	 */
	protected void setHeadRightButton(Integer iconDrawableResId,
			OnClickListener mOnClickListener, int marginRight) {
		ImageView btnHeadRight = (ImageView) this
				.findViewById(R.id.iv_head_right);
		// marginRight becomes the right padding in pixels; left is fixed at 30 and top and bottom
		// at 5.
		btnHeadRight.setPadding(30, 5, marginRight, 5);

		// 如果点击事件不为空
		if (mOnClickListener != null) {
			btnHeadRight.setOnClickListener(mOnClickListener);
		}
		btnHeadRight.setImageResource(iconDrawableResId);
		btnHeadRight.setTag(iconDrawableResId);

		// 右边按钮不为空的时候，就全部可见
		btnHeadRight.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 封装请求数据结果时候，后台调用
	 * 
	 * @param url
	 * @param request
	 * @param data
	 * @param requestCode
	 */
	public void sendPostHttpC(String url, BaseRequest request,
			final IParseable data, final int requestCode) {
		// On success, the response text is parsed into the caller's data object before
		// reproseSgHttpClient receives it, so overrides see an already filled object and use
		// requestCode to tell which request answered.
		ctrler.postTttpClient(url, request, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				data.parse(content);
				reproseSgHttpClient(data, requestCode);
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				setFail(error);
			}
		});
	}
	
	/**
	 * 封装请求数据结果时候，后台调用
	 * 
	 * @param url
	 * @param request
	 * @param data
	 * @param requestCode
	 */
	public void sendPostHttpC(String url, NewBaseRequest request,
			final IParseable data, final int requestCode) {
		
		// Same flow as the BaseRequest variant; only the request type handed to ctrler differs.
		ctrler.postTttpClient(url, request, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				
				data.parse(content);
				reproseSgHttpClient(data, requestCode);
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				setFail(error);
			}
		});
	}

	public void sendGetHttpC(String url, BaseRequest request,
			final IParseable data, final int requestCode) {
		// GET variant. Unlike the POST helpers, a failure here reaches both setFail overloads,
		// first without requestCode and then with it.
		ctrler.getTttpClient(url, request, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				data.parse(content);
				reproseSgHttpClient(data, requestCode);
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				setFail(error);
				setFail(error, requestCode);
			}
		});
	}
	
	/**
	 * 当数据请求失败时候调此方法
	 */
	protected void setFail(String error,int requestCode){
		// The default only logs; overrides that need to know which request failed receive a
		// requestCode only from sendGetHttpC.
		printLogcat("--fail ===----" + error);
	}
	
	/**
	 * 当数据请求失败时候调此方法
	 */
	protected void setFail(String error){
		printLogcat("--fail ===----" + error);
	}

	/**
	 * 主要封装请求数据结果时候，后台调用方法
	 * 
	 * @param data
	 * @param requestCode
	 */
	public void reproseSgHttpClient(IParseable data, int requestCode) {
	}

	public void showAlert(String text, String leftButton, String rightButton,
			OnClickListener clicklistener, boolean flag) {
		// Each alert builds a new DialogUtil and replaces dialogU, so the reference to an earlier
		// alert is lost for shutdownDialog and dialogIsOpen.
		dialogU = new DialogUtil();
		dialogU.showAlert(this, text, leftButton, rightButton, clicklistener,
				flag, true, null, false);
	}
	
	/**
	 * 各种类型弹出提示
	 * @param imgId  图片id
	 * @param text1  第一行文字
	 * @param text2  第二行文字
	 * @param leftButtonText 左侧按钮文字
	 * @param rightButtonText 右侧按钮文字
	 * @param leftListener    左侧按钮事件  
	 * @param rightListener    右侧按钮事件  
	 */
	public void showAlertNew(int imgId, String text1,
			 String text2, String leftButtonText, String rightButtonText, 
			OnClickListener leftListener, OnClickListener rightListener) {
		dialogU = new DialogUtil();
		dialogU.showDialog(imgId, text1, text2, leftButtonText,
				rightButtonText,this, leftListener, rightListener, false);
	}
	/**
	 * 各种类型弹出提示(只有一个的情景设计)
	 * @param imgId  图片id
	 * @param text1  第一行文字
	 * @param text2  第二行文字
	 * @param rightButtonText 右侧按钮文字
	 * @param rightListener    右侧按钮事件  
	 */
	public void showAlertNew(int imgId, String text1,
			 String text2, String rightButtonText, 
			OnClickListener rightListener) {
		dialogU = new DialogUtil();
		// One-button form: the left text is empty and the left listener is null.
		dialogU.showDialog(imgId, text1, text2, "",
				rightButtonText,this, null, rightListener, true, false);
	}
	
	/**
	 * 当版本更新时Dialog弹出提示
	 * @param imgId  图片id
	 * @param text1  第一行文字
	 * @param text2  第二行文字
	 * @param leftButtonText 左侧按钮文字
	 * @param rightButtonText 右侧按钮文字
	 * @param leftListener    左侧按钮事件  
	 * @param rightListener    右侧按钮事件  
	 * @param version_code 版本号
	 */
	public void showUpdateAlert(int imgId, String text1,
			 String text2, String leftButtonText, String rightButtonText, 
			OnClickListener leftListener, OnClickListener rightListener,String version_code) {
		dialogU = new DialogUtil();
		dialogU.showDialog(imgId, text1, text2, leftButtonText,
				rightButtonText,this, leftListener, rightListener, false,true,version_code,false);
	}
	
	
	/**
	 * Coupon notice with no button texts or listeners; the trailing flags differ from showAlertNew
	 * and are interpreted by DialogUtil.
	 */
	public void showCouponAlert(int imgId, String text1,
			 String text2) {
		dialogU = new DialogUtil();
		dialogU.showDialog(imgId, text1, text2, "",
				"",this, null, null, true,true,"",true);
	}
	
	
	
	

	/**
	 * Does nothing when no alert has been shown yet.
	 */
	public void shutdownDialog() {
		if (dialogU != null)
			dialogU.shutdownDialog();
	}

	/**
	 * Reports false when no alert has been created; otherwise it reports the current DialogUtil's
	 * own state.
	 */
	public boolean dialogIsOpen() {
		return dialogU != null ? dialogU.dialogIsOpen() : false;
	}

	/**
	 * Logged in means the stored value for key "code" is non-empty; an empty string gives false.
	 */
	public boolean is_Login() {
		String code = ctrler.sp.getString("code");
		return !code.equals("") ? true : false;
	}
	
	/**
	 * 页面消息提示
	 * 
	 * @param msg
	 */
	public void showToastMsg(String msg) {
		AppUtil.showToastMsg(this, msg);
	}
	
	/**
	 * 打印日志
	 * 
	 * @param msg
	 */
	public void printLogcat(String msg) {
		Logcat.print(this, msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the keyboard and finishes here, then the event is still passed on to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			printLogcat("888____________");
			SoftInputUtils.closeSoftInput(this);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Clears whatever the window content holds and installs a vertical white RightSlidLinearLayout
	 * as its only child. setContentView then adds layouts into it instead of replacing the window
	 * content.
	 */
	private void initContentView() {
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		content.removeAllViews();
		linearLayout = new RightSlidLinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout
				.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
		content.addView(linearLayout);
	}

	@Override
	public void setContentView(View customContentView) {
		// With the slide option the view is added to linearLayout, which onCreate must have set
		// first; otherwise it goes to the window.
		if (isRightS) {
			linearLayout.addView(customContentView);
		} else {
			super.setContentView(customContentView);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		if (isRightS) {
			// Inflated with no parent, so the view has no layout params yet; addView gives it
			// LinearLayout params, which makes the cast below valid.
			View view = LayoutInflater.from(this).inflate(
					layoutResID, null);
			linearLayout.addView(view);

			LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) view
					.getLayoutParams();
			// Sizes the view to the full display minus sbar, e.g. a 1920-pixel display with sbar
			// 75 gives a height of 1845; with sbar 0 it is the full height.
			layoutParams.width = XmnConsumerApplication.metrics.widthPixels;
			layoutParams.height = XmnConsumerApplication.metrics.heightPixels
					- sbar;

			// Allows the RightSlidLinearLayout parent to intercept this child's touch events.
			view.getParent().requestDisallowInterceptTouchEvent(false);
		} else {
			super.setContentView(layoutResID);
		}
	}
	
	
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        // Checked on every touch-down before normal dispatch, so tapping outside the focused text
        // field hides the keyboard while the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
            View v = getCurrentFocus();  
            if (isShouldHideInput(v, ev)) {  
            	hideSoftInput(v.getWindowToken());  
            }  
        }   
        return super.dispatchTouchEvent(ev);  
    }
    
    // 触摸点落在当前获得焦点的EditText之外时返回true
    private boolean isShouldHideInput(View v, MotionEvent event) {  
        if (v != null && (v instanceof EditText)) {  
            int[] l = { 0, 0 };  
            v.getLocationInWindow(l);  
            // Builds the field's rectangle in window coordinates. For example, location (100, 200)
            // with size 300x50 spans x 100 to 400 and y 200 to 250, so a tap at (150, 220) keeps
            // the keyboard and one at (50, 220) hides it. The comparisons are strict, so a tap
            // exactly on an edge counts as outside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left  
                    + v.getWidth();  
            if (event.getX() > left && event.getX() < right  
                    && event.getY() > top && event.getY() < bottom) {  
                // 点击EditText的事件，忽略它。  
                return false;  
            } else {  
                return true;  
            }  
        }  
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点  
        return false;  
    }  
    
 // 多种隐藏软件盘方法的其中一种  
    private void hideSoftInput(IBinder token) {  
        // A null token means the view is not attached to a window, so there is nothing to hide.
        if (token != null) {  
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
            im.hideSoftInputFromWindow(token,  
                    InputMethodManager.HIDE_NOT_ALWAYS);  
        }
    }
    
    /**
     * Copies the base options and replaces all three placeholders with defaultImg; it needs
     * onCreate to have built imageLoader and options.
     */
    public void ImageViewLoader(String url, ImageView img,int defaultImg) {  
    	imageLoader.displayImage(url, img, new DisplayImageOptions.Builder()
    			.cloneFrom(options).showImageOnLoading(defaultImg)
    			.showImageForEmptyUri(defaultImg).showImageOnFail(defaultImg)
    			.build());
    }
    
    @Override
    protected void onDestroy() {
    	// Closes the dialogs before the activity goes away; mProgressDialog is dismissed but the
    	// field keeps its instance.
    	closePageDialog();
    	closeLoadDialog();
    	dismissProgressDialog();
    	clearBitmp();
    	super.onDestroy();
    }
    
    /**
     * Clears the shared singleton loader's disk and memory caches whenever any subclass is
     * destroyed, so the next screen fetches its images again.
     */
    private void clearBitmp(){
    	imageLoader.clearDiskCache();
    	imageLoader.clearMemoryCache();
    }
	
	@Override
	public Resources getResources() {// 不随系统字体大小变化
		// Every call forces fontScale 1 on the Resources before returning them, so text ignores
		// the system font-size setting.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.fontScale = 1;
		res.updateConfiguration(config, res.getDisplayMetrics());
		return super.getResources();
	}
	
	/**
	 * 显示提示框  时间短
	 */
	public void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示提示框  时间短
	 */
	public void showToast(int resId){
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示提示框  时间长
	 */
	public void showToastLong(String text){
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 显示提示框  时间长
	 */
	public void showToastLong(int resId){
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Starts the login screen on top of this one without finishing it.
	 */
	public void toLoginActivity(){
		Intent intent = new Intent(this, UserLoginActivity.class);
		startActivity(intent);
		return;
	}
	
	private ProgressDialog mProgressDialog = null;
	
	/**
	 * Created once and reused: later calls only change the message and show the dialog again, and
	 * touches outside it do not dismiss it.
	 */
	public void showProgressDialog(String message){
		if(mProgressDialog==null){
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}
	
	/**
	 * Keeps the instance after dismissing, so the next showProgressDialog reuses it.
	 */
	public void dismissProgressDialog(){
		if(mProgressDialog!=null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * 弹出键盘，同时,获取焦点
	 * 
	 * @param editText
	 */
	public void showSoftInput(EditText editText) {
		if (editText != null) {
			try {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Focus is requested first because the input method shows only for a focused view;
				// any exception is printed and swallowed.
				if (!editText.isFocused()) {
					editText.requestFocus();
				}
				im.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 隐藏键盘
	 */
	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when an input method is active and some view has focus and a
		// window token.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

}
