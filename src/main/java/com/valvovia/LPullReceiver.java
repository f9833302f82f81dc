/*
 * Decides, on each clock-tick, connectivity, screen-on or channel-closed broadcast, whether to
 * start the push connection through LApplication.mWebSocket.secondMethod. It connects at once only
 * when all of these hold: no socket is open, no attempt is running, push is enabled, IP and port
 * are set and no refusal is flagged. Otherwise it measures the time since the stored open time and
 * acts only once that reaches five. App type 1 needs only a usable network. Types 3 and 4 also
 * need a non-empty user code and a non-zero user id, and any other type never connects.
 */
package com.valvovia;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.http.LNetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * socket事件管理中心
 * 
 */
public class LPullReceiver extends BroadcastReceiver {

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// 当前开机设置允许后台链接
		if (Intent.ACTION_TIME_TICK.equals(action)
				 || ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
				|| Intent.ACTION_SCREEN_ON.equals(action)// 激活设备广播
				|| LPushAction.SOCKET_IS_CLOSE.equals(action)	) {
			if(LPushUser.GETLOG(context.getApplicationContext())){
				Log.i("lpush","推送状态----"+LPushUser.getSocket(context.getApplicationContext())+"是否正在链接--"+LApplication.isLoging);
			}
			// All six must hold; a refusal flag set by LPushClient.onClose sends control to the
			// else branch until the time threshold passes.
			if (!LPushUser.getSocket(context.getApplicationContext())
					&& !LApplication.isLoging
					&& LPushUser.getSocketEnable(context.getApplicationContext())
					&& !"".equals(LApplication.IP)
					&& !"".equals(LApplication.PORT)
					&& !LPushUser.getConnectState(context.getApplicationContext())) {
		
				
				if (LPushUser.getAppType(context.getApplicationContext()) == 1) {
					if (LNetworkUtil.netIsEnable(context.getApplicationContext())) {
						LApplication.mWebSocket.secondMethod(LApplication.IP, LApplication.PORT);
						// 获取当前开启时间
						long currentTime = System.currentTimeMillis();
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date curDate = new Date(currentTime);// 获取当前时间
						String str = formatter.format(curDate);
						// Recording the attempt time restarts the countdown used by the else
						// branch.
						LPushUser.saveOpenTime(context.getApplicationContext(), str);
					}
				} else if(LPushUser.getAppType(context.getApplicationContext()) == 3 || LPushUser.getAppType(context.getApplicationContext()) == 4){
					if (!"".equals(LPushUser.getUserCode(context.getApplicationContext())) 
							&& LPushUser.getUserID(context.getApplicationContext())!=0) {
						if (LNetworkUtil.netIsEnable(context.getApplicationContext())) {
							LApplication.mWebSocket.secondMethod(LApplication.IP, LApplication.PORT);
							// 获取当前开启时间
							long currentTime = System.currentTimeMillis();
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date curDate = new Date(currentTime);// 获取当前时间
							String str = formatter.format(curDate);
							LPushUser.saveOpenTime(context.getApplicationContext(), str);
						}
					}
				}
			}
			else{// 否则按上次开启时间检查链接时长
				long currentTime = System.currentTimeMillis();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(currentTime);// 获取当前时间
				String str = formatter.format(curDate);
				
				// Both strings use the yyyy-MM-dd HH:mm:ss pattern; the result is logged as
				// minutes and compared with 5 below.
				long minTime=LStringManager.dateDifference(LPushUser.getOpenTime(context.getApplicationContext()), str);
				if(LPushUser.GETLOG(context.getApplicationContext())){
						Log.i("lpush","链接时长----现在时间:"+str+";保存时间:"+LPushUser.getOpenTime(context.getApplicationContext())+";时差"+minTime+"分钟");
				}
				// This branch is also reached while the socket is open, so after the threshold
				// secondMethod runs again; LPushManager.connect then closes the existing client
				// and a later broadcast opens a new one.
				if(minTime>=5){//大于5分钟
					if(LPushUser.getConnectState(context.getApplicationContext())){
						// Clearing the refusal flag lets the first branch retry on later
						// broadcasts even if this one cannot connect.
						LPushUser.saveConnect(context.getApplicationContext(), false);
					}
					if(LNetworkUtil.netIsEnable(context.getApplicationContext())){
						if(LPushUser.getSocketEnable(context.getApplicationContext())){//服务开启
							if (LPushUser.getAppType(context.getApplicationContext()) == 1) {
								LApplication.mWebSocket.secondMethod(LApplication.IP, LApplication.PORT);
								LPushUser.saveOpenTime(context.getApplicationContext(), str);
							} else if(LPushUser.getAppType(context.getApplicationContext()) == 3 || LPushUser.getAppType(context.getApplicationContext()) == 4){
								if (!"".equals(LPushUser.getUserCode(context.getApplicationContext())) 
										&& LPushUser.getUserID(context.getApplicationContext().getApplicationContext())!=0) {
									LApplication.mWebSocket.secondMethod(LApplication.IP, LApplication.PORT);
									LPushUser.saveOpenTime(context.getApplicationContext(), str);
								}
							}
						}
					}
				
				}
				
			}
		}
	}
}
