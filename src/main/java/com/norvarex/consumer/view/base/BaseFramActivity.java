/*
 * Base activity with shared setup for screens. onCreate gets the controller, sets paging defaults,
 * listens for the home key and builds default image-loading options. The header helpers look up
 * fixed view ids in the subclass's layout and set text, icons and click listeners, so
 * setContentView with a layout holding those ids must come first. Each dialog field keeps only the
 * most recently created dialog, and onDestroy closes them, clears the image caches and unregisters
 * the receiver. The HTTP helpers send through ctrler and route parsed results to
 * reproseSgHttpClient and failures to setFail, and subclasses override both.
 */
package com.norvarex.consumer.view.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.AppUtil;
import com.norvarex.consumer.model.utils.Logcat;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.CallBack;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.view.widget.CustomProgressDialog;
import com.norvarex.consumer.view.widget.DialogUtil;
import com.norvarex.consumer.view.widget.DialogView;

public class BaseFramActivity extends FragmentActivity {
	private DialogUtil dialogU;
	protected DialogView dialogView;
	protected CustomProgressDialog pageDialog;
	public Ctrler ctrler;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Paging state for list screens, reset in onCreate to page 1 with 20 items per page.
	 */
	protected int page, length;
	protected int back = 0;
	private ProgressDialog mProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ctrler must be set here before sendPostHttpC or sendGetHttpC is used; this activity is
		// passed for both arguments.
		ctrler = Ctrler.getInstance(this, this);
		page = 1;
		length = 20;
		// Registered here and unregistered in onDestroy. The receiver field is set during
		// construction, so it already exists when onCreate runs.
		registerReceiver(this.mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		imageLoader = ImageLoader.getInstance();
		// Default options: newload covers the loading, empty-URL and failed cases, images are
		// cached in memory and on disk, decoded at an integer sample size in RGB_565 (2 bytes per
		// pixel instead of 4), and oriented by their EXIF data.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.newload)
				.showImageForEmptyUri(R.drawable.newload)
				.showImageOnFail(R.drawable.newload).resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();

	}

	public void ImageViewLoader(String url, ImageView img, int defaultImg) {
		// Copies the shared options and puts defaultImg in all three placeholder slots, so other
		// loads keep newload.
		imageLoader.displayImage(url, img, new DisplayImageOptions.Builder()
				.cloneFrom(options).showImageOnLoading(defaultImg)
				.showImageForEmptyUri(defaultImg).showImageOnFail(defaultImg)
				.build());
	}

	public void ImageViewLoader(String url, ImageView img) {
		// Uses the default options unchanged, so newload is the placeholder.
		imageLoader.displayImage(url, img, options);
	}

	public void setLoadDialog() {
		// Each call creates a new DialogView and overwrites the field; closeLoadDialog dismisses
		// only the latest one.
		dialogView = new DialogView(this);
		dialogView.showWaitProgerssDialog(true);
	}

	public void setLoadDialog(String content) {
		dialogView = new DialogView(this);
		dialogView.showWaitProgerssDialog(true, content);
	}

	public void closeLoadDialog() {
		if (dialogView != null) {
			dialogView.dimissWaitDialog();
		}
	}

	public boolean is_Login() {
		// Logged in means the stored "code" preference is non-empty; userIsLoging applies the same
		// test.
		if (!SharePrefHelper.getString("code").equals("")) {
			return true;
		} else {
			return false;
		}

	}

	protected void goBack() {
		((TextView) findViewById(R.id.tv_head_left)).setVisibility(View.GONE);
		ImageView iv_head_left = (ImageView) findViewById(R.id.iv_head_left);
		// setPadding takes raw pixels, so this spacing does not scale with screen density.
		iv_head_left.setPadding(20, 5, 20, 5);
		iv_head_left.setVisibility(View.VISIBLE);
		// The shared listener finishes this activity when the left icon is tapped.
		iv_head_left.setOnClickListener(mOnClickListener);
	}

	/**
	 * 快速添加标题
	 * 
	 * @param title
	 */
	protected void setHeadTitle(String title) {
		setTitle(title, R.id.tvHeadTitle, null, 0);

	}

	protected void setHeadTitleSecond(String title, int drawable_id) {
		// Puts the title in the left title slot and shows ivHeadTitle with drawable_id as its
		// background.
		setTitle(title, R.id.tvHeadTitle_left, null, 0);
		ImageView image = (ImageView) findViewById(R.id.ivHeadTitle);
		image.setVisibility(View.VISIBLE);
		image.setBackgroundDrawable((this.getResources()
				.getDrawable(drawable_id)));
	}

	protected void setSelect(OnClickListener onclick) {
		LinearLayout rl = (LinearLayout) findViewById(com.norvarex.consumer.R.id.select_context_ll);
		rl.setVisibility(View.VISIBLE);
		rl.setBackgroundResource(R.drawable.selectbg);
		rl.setOnClickListener(onclick);

	}

	protected void setHeadTitleSecondText(String title) {
		setTitle(title, R.id.tvHeadTitle_left, null, 0);
	}

	protected void setHeadTitleSecondOnclick(String title, int drawable_id,
			OnClickListener onClickListener) {
		setTitle(title, R.id.tvHeadTitle_left, onClickListener, 0);
		ImageView image = (ImageView) findViewById(R.id.ivHeadTitle);
		image.setVisibility(View.VISIBLE);
		image.setBackgroundDrawable((this.getResources()
				.getDrawable(drawable_id)));
		if (onClickListener != null) {
			image.setOnClickListener(onClickListener);
		}
	}

	protected void setHeadCenter(OnClickListener onClickListener) {
		LinearLayout center = (LinearLayout) findViewById(com.norvarex.consumer.R.id.ll_head_title);
		// The listener goes on the whole centre title block, not only the text.
		center.setOnClickListener(onClickListener);
	}

	/**
	 * 快速添加右侧按钮
	 * 
	 * @param iconDrawableResId
	 * @param mOnClickListener
	 */
	protected void setHeadRightButtonSecond(Integer iconDrawableResId,
			OnClickListener mOnClickListener) {
		// This variant uses the btn_add_friend view as its right-hand button, not iv_head_right.
		ImageView btnHeadRight = (ImageView) findViewById(com.norvarex.consumer.R.id.btn_add_friend);
		// 绑定响应事件
		if (mOnClickListener != null) {
			btnHeadRight.setOnClickListener(mOnClickListener);
		}
		// 设置图标
		btnHeadRight.setImageResource(iconDrawableResId);
		// The icon resource id is stored as the view tag, so getTag() can tell which icon is
		// showing.
		btnHeadRight.setTag(iconDrawableResId);
		btnHeadRight.setVisibility(View.VISIBLE);
	}

	protected void setHeadRightTitle(String title,
			OnClickListener mOnClickListener, int r_color) {
		setTitle(title, com.norvarex.consumer.R.id.tv_head_right, mOnClickListener,
				r_color);
	}

	protected void setTitle(
			String title, int r_id,
			OnClickListener mOnClickListener, int r_color) {
		// Shared by the title helpers. r_id selects the TextView, a null listener leaves any
		// existing one in place, and r_color 0 keeps the current colour; any other r_color is read
		// as a colour resource id.
		TextView tvHeadTitle = (TextView) findViewById(r_id);
		tvHeadTitle.setText(title);
		tvHeadTitle.setVisibility(View.VISIBLE);
		if (mOnClickListener != null) {
			tvHeadTitle.setOnClickListener(mOnClickListener);
		}
		if (r_color != 0) {
			tvHeadTitle.setTextColor(getResources().getColor(r_color));
		}
	}

	/**
	 * Handles ACTION_CLOSE_SYSTEM_DIALOGS. When the "reason" extra is "homekey", it stores true
	 * under "home" in preferences, while "recentapps" and any other reason change nothing. Nothing
	 * in this class resets the flag.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey"; // home key
		// home key long
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					// 表示按了home键,程序到了后台
					SharePrefHelper.setBoolean("home", true);
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					// 表示长按home键,显示最近使用的程序列表
				}
			}
		}
	};

	/**
	 * 快速添加左侧
	 * 
	 * @param iconDrawableResId
	 * @param mOnClickListener
	 */
	protected void setHeadLeftButton(Integer iconDrawableResId,
			OnClickListener mOnClickListener) {
		TextView tv_head_left = (TextView) findViewById(R.id.tv_head_left);
		tv_head_left.setVisibility(View.VISIBLE);
		ImageView btnHeadRight = (ImageView) findViewById(R.id.iv_head_left);

		if (mOnClickListener != null) {
			// In this overload the listener goes on the icon itself, and the text beside it is
			// only made visible.
			btnHeadRight.setOnClickListener(mOnClickListener);

		}
		btnHeadRight.setImageResource(iconDrawableResId);
		btnHeadRight.setTag(iconDrawableResId);
		btnHeadRight.setVisibility(View.VISIBLE);
	}

	protected void setHeadLeftButton(Integer iconDrawableResId,
			OnClickListener mOnClickListener, String tv) {
		TextView tv_head_left = (TextView) findViewById(R.id.tv_head_left);
		tv_head_left.setVisibility(View.VISIBLE);
		LinearLayout leftLlt = (LinearLayout) findViewById(R.id.rl_head_left);
		ImageView btnHeadRight = (ImageView) findViewById(R.id.iv_head_left);

		if (mOnClickListener != null) {
			// In this overload the listener goes on the rl_head_left container, so the whole left
			// area responds to taps, not only the icon.
			leftLlt.setOnClickListener(mOnClickListener);

		}
		btnHeadRight.setImageResource(iconDrawableResId);
		btnHeadRight.setTag(iconDrawableResId);
		btnHeadRight.setVisibility(View.VISIBLE);
	}

	protected void setHeadLeftTv(String leftTv) {
		TextView tv_head_left = (TextView) findViewById(R.id.tv_head_left);
		tv_head_left.setText(leftTv);
		tv_head_left.setVisibility(View.VISIBLE);
	}

	protected TextView getHeadInfoTv() {
		TextView tv_head_left = (TextView) findViewById(R.id.tv_head_info);
		// Made visible before it is returned, so the caller only needs to set its content.
		tv_head_left.setVisibility(View.VISIBLE);
		return tv_head_left;
	}

	protected void setHeadInfoTv(String infoTv) {
		TextView tv_head_left = (TextView) findViewById(R.id.tv_head_info);
		tv_head_left.setText(infoTv);
		tv_head_left.setVisibility(View.VISIBLE);
	}

	/**
	 * 快速添加右侧按钮
	 * 
	 * @param iconDrawableResId
	 * @param mOnClickListener
	 * @param marginRight
	 */
	protected void setHeadRightButton(Integer iconDrawableResId,
			OnClickListener mOnClickListener, int marginRight) {
		ImageView btnHeadRight = (ImageView) findViewById(com.norvarex.consumer.R.id.iv_head_right);
		// marginRight is applied as right padding in pixels, which shifts the icon inward within
		// its view.
		btnHeadRight.setPadding(0, 0, marginRight, 0);
		// 绑定响应事件
		if (mOnClickListener != null) {
			btnHeadRight.setOnClickListener(mOnClickListener);
		}
		// 设置图标
		btnHeadRight.setImageResource(iconDrawableResId);
		btnHeadRight.setTag(iconDrawableResId);
		btnHeadRight.setVisibility(View.VISIBLE);
	}

	protected void setHeadRightButton(Integer iconDrawableResId,
			OnClickListener mOnClickListener) {
		ImageView btnHeadRight = (ImageView) findViewById(com.norvarex.consumer.R.id.iv_head_right);
		// 绑定响应事件
		if (mOnClickListener != null) {
			btnHeadRight.setOnClickListener(mOnClickListener);
		}
		// 设置图标
		btnHeadRight.setImageResource(iconDrawableResId);
		btnHeadRight.setTag(iconDrawableResId);
		btnHeadRight.setVisibility(View.VISIBLE);
	}

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only iv_head_left is handled; any other view given this listener does nothing when
			// tapped.
			switch (v.getId()) {
			case R.id.iv_head_left:
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 自由提示框
	 * 
	 * @param text
	 * @param leftButton
	 * @param rightButton
	 * @param clicklistener
	 * @param flag
	 */
	public void showAlert(String text, String leftButton, String rightButton,
			OnClickListener clicklistener, boolean flag) {
		// Every alert helper creates a fresh DialogUtil and stores it in dialogU, so
		// shutdownDialog closes only the most recent one. This overload passes true for isclick
		// and no close listener.
		dialogU = new DialogUtil();
		dialogU.showAlert(this, text, leftButton, rightButton, clicklistener,
				flag, true, null, false);
	}

	/**
	 * 显示更新提示框
	 */
	public void showUpdateAlert(int imgId, String text1, String text2,
			String leftButtonText, String rightButtonText,
			OnClickListener leftListener, OnClickListener rightListener,
			String text3) {
		dialogU = new DialogUtil();
		dialogU.showDialog(imgId, text1, text2, leftButtonText, rightButtonText,
				this, leftListener, rightListener, false, true, text3, false);
	}

	/**
	 * 自由提示框
	 * 
	 * @param text
	 * @param leftButton
	 * @param rightButton
	 * @param clicklistener
	 * @param flag
	 */
	public void showAlert(String text, String leftButton, String rightButton,
			OnClickListener clicklistener, boolean flag, boolean isclick,
			OnClickListener closeClick, boolean isClose) {
		dialogU = new DialogUtil();
		dialogU.showAlert(this, text, leftButton, rightButton, clicklistener,
				flag, isclick, closeClick, isClose);
	}

	/**
	 * 左侧提示
	 * 
	 * @param imgId
	 * @param text1
	 * @param text2
	 * @param leftButtonText
	 * @param rightButtonText
	 * @param leftListener
	 * @param rightListener
	 */
	public void showAlertNew(int imgId, String text1, String text2,
			String leftButtonText, String rightButtonText,
			OnClickListener leftListener, OnClickListener rightListener) {
		dialogU = new DialogUtil();
		dialogU.showDialog(imgId, text1, text2, leftButtonText, rightButtonText,
				this, leftListener, rightListener, false);
	}

	public void showPageDialog() {
		// Each call creates a new dialog and replaces pageDialog; closePageDialog dismisses it and
		// clears the field, so a second close does nothing.
		pageDialog = new CustomProgressDialog(this, "正在加载中", R.anim.frame);
		pageDialog.show();
	}

	public void closePageDialog() {
		if (pageDialog != null) {
			pageDialog.dismiss();
			pageDialog = null;
		}
	}

	/**
	 * 自由提示框
	 * 
	 * @param leftButton
	 * @param rightButton
	 * @param clicklistener
	 * @param cancelClick
	 * @param closeClick
	 */
	public void showSelectCityAlert(String leftButton, String rightButton,
			OnClickListener clicklistener, OnClickListener cancelClick,
			OnClickListener closeClick) {
		dialogU = new DialogUtil();
		dialogU.showSelectCityAlert(this, leftButton, rightButton, clicklistener,
				cancelClick, closeClick);
	}

	public void shutdownDialog() {
		if (dialogU != null)
			dialogU.shutdownDialog();
	}

	public void sendPostHttpC(String url, BaseRequest baseRequest,
			final IParseable data, final int requestCode) {
		ctrler.postTttpClient(url, baseRequest, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				data.parse(content);
				// Parsing happens before reproseSgHttpClient, so overrides receive filled data and
				// branch on requestCode.
				reproseSgHttpClient(data, requestCode);
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				setFail(error);
			}
		});

	}

	public void sendGetHttpC(String url, BaseRequest baseRequest,
			final IParseable data, final int requestCode) {
		ctrler.getTttpClient(url, baseRequest, new CallBack() {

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
	 * No-op by default. Subclasses override it to react to failed requests.
	 */
	protected void setFail(String error) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Empty here; subclasses override it to consume parsed responses.
	 */
	public void reproseSgHttpClient(IParseable data, int requestCode) {
	}

	protected boolean userIsLoging() {
		String key = SharePrefHelper.getString("code");
		if ("".equals(key)) {
			return false;
		} else {
			return true;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Dialogs are dismissed while the window still exists, then the image caches are cleared,
		// and the receiver is unregistered to match its registration in onCreate.
		closePageDialog();
		closeLoadDialog();
		dismissProgressDialog();
		clearBitmp();
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onDestroy();
	}

	private void clearBitmp() {
		// ImageLoader is a process-wide singleton, so this empties the disk and memory caches for
		// every screen, not only this one.
		imageLoader.clearDiskCache();
		imageLoader.clearMemoryCache();
	}

	public void showToastMsg(String msg) {
		AppUtil.showToastMsg(this, msg);

	}

	public void printLogcat(String msg) {
		Logcat.print(this, msg);
	}

	public void toLoginActivity() {
		// Starts the login screen without finishing this one, so pressing back returns here.
		Intent intent = new Intent(this, UserLoginActivity.class);
		startActivity(intent);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showToastLong(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showToastLong(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	public void showProgressDialog(String message) {
		if (mProgressDialog == null) {
			// Built once per activity and reused, so later calls only update the message; touches
			// outside it do not cancel it.
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		// Does nothing when the dialog was never created or is already hidden, which lets
		// onDestroy call it unconditionally.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}
}
