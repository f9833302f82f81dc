/*
 * Runs the settings screen. onCreate finds the rows, shows the version name and the combined size
 * of two cache folders, sets the picture-switch icon, wires one shared click handler and checks
 * for an update. Most state sits in ctrler.sp: "off_image_btn" holds the switch position,
 * "off_image" a flag that MyRatingItemActivity reads, and "is_update" whether the update button
 * shows. onClick picks its action by view id: toggle the picture switch, clear both caches, open
 * agreement or feedback screens, dial a phone number or open a download dialog.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.Constant;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.DownloadApk;
import com.norvarex.consumer.model.utils.OfflineUtil;
import com.norvarex.consumer.network.dataresolve.NetworkInfoUtil;
import com.norvarex.consumer.utils.AppUpdateManager;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.viewmodel.AppUpdateInfo;
import com.norvarex.consumer.xmk.utils.StringUtils;

/**
 * 设置界面
 */

public class OptionsActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout optionsVersions;
	private RelativeLayout optionsPicture;
	private RelativeLayout optionsAgreement;
	private RelativeLayout optionsXunminiao;
	private RelativeLayout optionsFeedback;
	private RelativeLayout optionsClear;
	private RelativeLayout optionsPhone;
	private TextView versionName;
	/**
	 * Static, so its last value is shared across instances; initImage and onClick both reread the
	 * preference before using it.
	 */
	private static int offImage;
	private ImageView ivOptionsPicture;
	private TextView options_cache_number;
	private String FolderSize;
	private String appName;
	private Button btUpdate;
	private String upgrade_url;
	private String content;
	/**
	 * Read once in initView and reused by onClick and onResume, neither of which reads the
	 * preference again.
	 */
	private String is_update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_act);
		setHeadTitle(getString(R.string.options));
		goBack();
		appName = AppManager.getVersionName(OptionsActivity.this);
		// initView must run first, since initImage and initOnclick use the views it finds.
		initView();
		initImage();
		initOnclick();
		checkForUpdate();
	}
	public void checkForUpdate() {
        long refreshTime = AppUpdateManager.getInstance().getInfoRefreshTime();
        long in = System.currentTimeMillis() - refreshTime;
        // A prompt appears only if update info was fetched at all (refreshTime above zero) and is
        // more than 30 * 60 * 1000 = 1,800,000 ms old; info fetched ten minutes ago shows nothing.
        if (refreshTime > 0 && in > 30 * 60 * 1000) {
            final AppUpdateInfo appUpdateInfo = AppUpdateInfo.parse(AppUpdateManager.getInstance().getData());
            if (!appUpdateInfo.isNewestVersion()) {
                // 是否必须要升级
                if (appUpdateInfo.isMustUpdate()) {// 必须升级，只有一个升级按钮
                	// A blank download URL shows no dialog, even for a required update.
                	if (!StringUtils
                        .isTrimEmpty(appUpdateInfo.getAppDownloadUrl())) {
                		// The required prompt has an empty cancel label and is shown each time the
                		// checks pass, with no shown-once flag.
                		showUpdateAlert(
                        R.drawable.od_ds_ok_img, "版本更新", "",
                        "", "立即更新", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                               shutdownDialog();
                               // If no app can open the download URL, the failure is caught and
                               // shown as a toast rather than ending the screen.
                               try {
                                   Intent i = new Intent(
                                           Intent.ACTION_VIEW);
                                   i.setData(Uri.parse(appUpdateInfo
                                	.getAppDownloadUrl()));
                                   startActivity(i);
                               } catch (Exception e) {
                                   e.printStackTrace();
                                   showToast("下载失败");
                                }
                            }
                        }, appUpdateInfo.getChangeInfo());
                    }
                } else {// 非必须升级，两个按钮（稍后再说，立即升级）
                	if (!StringUtils
                        .isTrimEmpty(appUpdateInfo.getAppDownloadUrl())) {
                	// setShow(true) on the shared manager makes later checks skip the optional
                	// prompt for as long as that flag stays set.
                	if(!AppUpdateManager.getInstance().isShow()){
	                	showUpdateAlert(
	                            R.drawable.od_ds_ok_img, "版本更新", "",
	                            "稍后再说", "立即更新", null, new View.OnClickListener() {
	                                @Override
	                                public void onClick(View view) {
	                                   shutdownDialog();
	                                   try {
	                                       Intent i = new Intent(
	                                               Intent.ACTION_VIEW);
	                                       i.setData(Uri.parse(appUpdateInfo
	                                    .getAppDownloadUrl()));
	                                       startActivity(i);
	                                   } catch (Exception e) {
	                                       e.printStackTrace();
	                                       showToast("下载失败");
	                                    }
	                               }
	                            }, appUpdateInfo.getChangeInfo());
	                	AppUpdateManager.getInstance().setShow(true);	
                	}
                	}
                }
            }
        }
    }

	/**
	 * 初始化图片开关显示
	 */
	private void initImage() {
		offImage = ctrler.sp.getInt("off_image_btn");
		// Only 2 shows the open icon; 1 and any other stored value show the closed one.
		if (offImage == 1) {// 关闭
			ivOptionsPicture.setImageResource(R.drawable.options_picture_close);
		} else if (offImage == 2) {// 开启
			ivOptionsPicture.setImageResource(R.drawable.options_picture_open);
		} else {
			ivOptionsPicture.setImageResource(R.drawable.options_picture_close);
		}
	}

	/**
	 * 获取界面上的控件
	 */
	protected void initView() {
		super.initViews();
		optionsVersions = (RelativeLayout) findViewById(R.id.options_versions);
		optionsPicture = (RelativeLayout) findViewById(R.id.options_picture);
		optionsAgreement = (RelativeLayout) findViewById(R.id.options_agreement);
		optionsXunminiao = (RelativeLayout) findViewById(R.id.options_xunminiao);
		optionsFeedback = (RelativeLayout) findViewById(R.id.options_feedback);
		optionsClear = (RelativeLayout) findViewById(R.id.options_clear);
		optionsPhone = (RelativeLayout) findViewById(R.id.options_phone);
		versionName = (TextView) findViewById(R.id.options_versions_number);
		btUpdate = (Button) findViewById(R.id.bt_update);
		versionName.setText(appName);
		options_cache_number=(TextView) findViewById(R.id.options_cache_number);
		long FileSize;
		//最近浏览+搜索缓存
		long Recent=OfflineUtil.getFolderSize(Constant.RECENTLY_FILE);
		long Search=OfflineUtil.getFolderSize(Constant.SEARCH);
		// Both folder sizes are added before formatting, so 300 and 200 give a single formatted
		// total of 500.
		FileSize=Recent+Search;
		 FolderSize=OfflineUtil.FormatFileSize(FileSize);
		 options_cache_number.setText(FolderSize);
		ctrler.sp.getString("code");
		ivOptionsPicture = (ImageView) findViewById(R.id.options_picture_logo);
		is_update = ctrler.sp.getString("is_update");
		// This only ever shows the button; onResume also hides it when the flag isn't "1".
		if("1".equals(is_update)){
			btUpdate.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化点击事件
	 */
	private void initOnclick() {
		optionsVersions.setOnClickListener(this);
		optionsPicture.setOnClickListener(this);
		optionsAgreement.setOnClickListener(this);
		optionsXunminiao.setOnClickListener(this);
		optionsFeedback.setOnClickListener(this);
		optionsClear.setOnClickListener(this);
		optionsPhone.setOnClickListener(this);
		btUpdate.setOnClickListener(this);
	}

	/**
	 * 点击事件相应的跳转page
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.options_versions:
			// A toast appears only when no update is flagged; with one pending, tapping this row
			// does nothing.
			if(!"1".equals(is_update)){
				showToastMsg("已经是最新版本");
			}
			break;
		case R.id.bt_update:
			upgrade_url = ctrler.sp.getString("version_url");
			content = ctrler.sp.getString("content");
			// No download dialog is opened while another dialog is showing or the screen is
			// finishing.
			if (!dialogIsOpen() && !isFinishing()) {
				DownloadApk downloadApk = new DownloadApk(upgrade_url,content,OptionsActivity.this);
				boolean upadte = ctrler.sp.getBoolean("mustupdate");
				downloadApk.showNoticeDialog(upadte);
			}
			break;
		case R.id.options_picture://应用图片
			// Toggles between 2 (open) and 1 (closed); any value other than 2 counts as closed, so
			// the first tap on a never-set switch turns it open.
			offImage = ctrler.sp.getInt("off_image_btn");
			if (offImage == 2) {
				ivOptionsPicture.setImageResource(R.drawable.options_picture_close);
				offImage = 1;
				ctrler.sp.setInt("off_image_btn", offImage);
				// Turning the switch off always stores 0 in "off_image".
				ctrler.sp.setInt("off_image", 0);
			} else {
				ivOptionsPicture.setImageResource(R.drawable.options_picture_open);
				offImage = 2;
				ctrler.sp.setInt("off_image_btn", offImage);
                  // Turning it on stores 1 only for network types 1 and 2, and 0 for any other
                  // type, the value MyRatingItemActivity takes as loading pictures.
                  int type = NetworkInfoUtil.getNetWorkType(OptionsActivity.this);
                    if (type == 2 || type == 1) {
                        ctrler.sp.setInt("off_image", 1);
                    } else {
                        ctrler.sp.setInt("off_image", 0);
                    }
			}
			break;

		case R.id.options_clear://清除缓存
			showAlertNew(R.drawable.od_ds_ok_img, "确定清除缓存", "", "取消", "确定", null,
					new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					shutdownDialog();
					OfflineUtil.delete(Constant.SEARCH);
					OfflineUtil.delete(Constant.RECENTLY_FILE);
					// The label is written directly instead of measuring the folders again after
					// deletion.
					options_cache_number.setText("0kb");

				}
			});
			break;
		// Both agreement rows open the same web screen and differ only in the "xieyi" value, "2"
		// here and "1" for options_agreement.
		case R.id.options_xunminiao:
			Bundle xunb=new Bundle();
			xunb.putString("xieyi","2");
			ctrler.jumpToActivity(AgreementWebViewActivity.class, xunb,false);
			break;
		case R.id.options_feedback://意见反馈
			ctrler.jumpTo(OptionsFreebackActivity.class);
			break;
		case R.id.options_agreement:
			Bundle b=new Bundle();
			b.putString("xieyi","1");
			ctrler.jumpToActivity(AgreementWebViewActivity.class, b,false);
			break;
		case R.id.options_phone://致电客服
			// The dial action opens the dialer with the number filled in instead of placing the
			// call, and the intent is started in a new task.
			Intent btn_phone = new Intent("android.intent.action.DIAL",Uri.parse("tel:4001234567"));
			btn_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(btn_phone);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen and uses the value cached in initView.
		if("1".equals(is_update)){
			btUpdate.setVisibility(View.VISIBLE);
		}else{
			btUpdate.setVisibility(View.GONE);
		}
	}
}
