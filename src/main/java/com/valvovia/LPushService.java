/*
 * Keeps the push machinery alive. onCreate schedules an inexact repeating RTC alarm every 60
 * seconds that restarts this service. Each start rebuilds the receiver and the manager through
 * LApplication.setReceiver, and START_STICKY asks the system to recreate the service after it is
 * killed.
 */
package com.valvovia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 获取推送广播的节点事件
 * 
 * 
 */
public class LPushService extends Service {
	AlarmManager mAlarmManager = null;
	PendingIntent mPendingIntent = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		// 推送
		Intent alarm = new Intent(getApplicationContext(), LPushService.class);
		// 启动闹钟并指定此服务为闹钟提醒到期后要执行的service
		mAlarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		// FLAG_CANCEL_CURRENT cancels any earlier pending intent for this service before making a
		// new one.
		mPendingIntent = PendingIntent.getService(this, 0, alarm,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// 设置时间
		long time = System.currentTimeMillis();
		mAlarmManager.setInexactRepeating(AlarmManager.RTC, time,
				60 * 1000, mPendingIntent);// 每分钟触发
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		((LApplication) this.getApplication()).setReceiver();
		return START_STICKY;
	}

}
