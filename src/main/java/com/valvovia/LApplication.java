/*
 * Starts LPushService and builds the push machinery. setReceiver does three things: it closes any
 * previous LPushManager, registers an LPullReceiver for clock-tick, connectivity, screen-on and
 * channel-closed broadcasts, and creates a fresh manager with reset stored flags. The static IP,
 * PORT, isLoging and mWebSocket fields are read by LPullReceiver and LPushManager on each
 * broadcast. Callers must set a non-empty IP and port, enable push and set an app type before the
 * receiver will ever connect.
 */
package com.valvovia;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class LApplication extends Application {
	public static String TAG=LApplication.class.getSimpleName();
	/**
	 * Set true by LPushManager.secondMethod and cleared when a login attempt ends, so the receiver
	 * does not start a second attempt meanwhile.
	 */
	public static boolean isLoging = false;// 是否正在登陆中
	protected static String IP = "";
	protected static String PORT = "";
	private Intent intent = null;

	public static LPushManager mWebSocket;// 面向推送端
	private static LPullReceiver mPullReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化推送服务
		intent = new Intent(this, LPushService.class);
		startService(intent);
		// 设置接收
		setReceiver();
	}

	/**
	 * 设置所有的接收器
	 */
	public void setReceiver() {
		if (mWebSocket != null) {
			mWebSocket.close();
			mWebSocket = null;
		}

		// 实例化接收对象
		mPullReceiver = new LPullReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);// 设置每1分钟就接收一次广播
		filter.addAction(Intent.ACTION_BOOT_COMPLETED);// 设置开机启动广播
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 设置网络变化广播
		filter.addAction(Intent.ACTION_SCREEN_ON);// 激活设备广播
		filter.addAction(LPushAction.SOCKET_IS_CLOSE); // 通道关闭广播
		registerReceiver(mPullReceiver, filter);

		// 实例化长连接对象
		mWebSocket = new LPushManager(getApplicationContext());
		// Both flags are cleared so the next broadcast sees a closed, non-refused channel and may
		// connect at once.
		LPushUser.saveSocket(getApplicationContext(), false);
		LPushUser.saveConnect(getApplicationContext(), false);
		// 获取当前开启时间
		long currentTime = System.currentTimeMillis();
		// Same pattern as LPullReceiver and LPushClient; the receiver compares these stored
		// strings, so the formats must match.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(currentTime);// 获取当前时间
		String str = formatter.format(curDate);
		LPushUser.saveOpenTime(getApplicationContext(), str);

	}

	/**
	 * 设置推送功能开关
	 * 
	 * @param isOpen true打开连接,false关闭连接
	 */
	protected void setLPushEnable(boolean isOpen) {
		LPushUser.saveSocketEnable(getApplicationContext(), isOpen);
	}

	/**
	 * 保存Socket IP和Port
	 * 
	 * @param Ip
	 * @param port
	 */
	protected void setSocketIPInfo(String Ip, String port) {
		IP = Ip;
		PORT = port;
	}

	/**
	 * 设置接收类型
	 * 
	 * @param type 1为医院端,3为用户UID端,4为用户CODE端
	 */
	public void setAppType(int type) {
		LPushUser.saveAppType(getApplicationContext(), type);
	}

	/**
	 * 设置登陆信息并关闭当前连接
	 * 
	 * @param uid 传入各自的账号
	 * @param token 传入密匙
	 */
	public void setUserInfo(int uid, String token) {
		LPushUser.saveUserID(getApplicationContext(), uid);
		LPushUser.saveUserCode(getApplicationContext(), token);
		// Closing clears the socket flag, so a later broadcast reconnects with the new uid and
		// token; mWebSocket exists only after setReceiver has run.
		mWebSocket.close();
	}

	/**
	 * 开启Log信息(可设置为false关闭Log信息)
	 * 
	 * @param flag true为开启log.false为关闭log
	 */
	public void openLogInfo(boolean flag) {
		LPushUser.SAVELOG(getApplicationContext(), flag);
	}

	/**
	 * 重置数据
	 */
	@SuppressWarnings("unused")
	private void reset() {
		LPushUser.saveConnect(getApplicationContext(), false);
	}

}
