/*
 * Sets up the app process once at startup. onCreate configures the LApplication push settings,
 * starts the shared image loader, records the screen size, and publishes itself through
 * getApplication. Screen width, height and metrics are kept in static fields, so any class can
 * read them without a context.
 */
package com.norvarex.consumer.Controller.system;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.valvovia.LApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.norvarex.consumer.network.server.Receiver;

public class XmnConsumerApplication extends LApplication {
	private WindowManager mManager = null;
	private static XmnConsumerApplication myApp;
	public static int screen_width;//宽
	public static int screen_height;//高
	public static DisplayMetrics metrics = null;
	private Receiver receiver;
	
	@Override
	public void onCreate() {
		super.onCreate();

		setLPushEnable(true);
		setAppType(1);
		setSocketIPInfo("push.app.example", "9501");
		openLogInfo(false);
		initImageLoader(getApplicationContext());
		getHeightAndWidth();
		initFrontiaApplication(getApplicationContext());
		// Assigned inside onCreate, so getApplication returns null before the application has been
		// created.
		myApp = this;
		
		// 初始化WindowManager和获取metrics
		mManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
		// metrics is filled from the default display after getHeightAndWidth has already stored
		// the width and height in pixels.
		mManager.getDefaultDisplay().getMetrics(metrics);
	}

	private void initFrontiaApplication(Context applicationContext) {
	}

	private void getHeightAndWidth() {
		DisplayMetrics DM = new DisplayMetrics();
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(DM);

		screen_width = manager.getDefaultDisplay().getWidth();
		screen_height = manager.getDefaultDisplay().getHeight();
	}

	/**
	 * Loads on five threads at priority NORM_PRIORITY - 2, which is 3. The disk cache holds at
	 * most 100 files and 50 * 1024 * 1024 = 52,428,800 bytes under MD5-hashed names. LIFO order
	 * serves the newest request first. The timeouts are 50 s to connect and 30 s to read.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(5).discCacheFileCount(100)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(context, 50000, 30000))
				// connectTimeout (50 s),readTimeout (30 s)超时时间
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	public String getDeviceId_2() {
		// Reads the device ID from the telephony service; this call needs the phone-state
		// permission.
		TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static XmnConsumerApplication getApplication()
	{
		return myApp;
	}
}
