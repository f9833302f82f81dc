package com.valvovia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.http.LNetworkUtil;
import org.java_websocket.drafts.Draft_17;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class LPushManager {
	private static String TAG=LPushManager.class.getSimpleName();
	private LPushClient mClient = null;
	private Handler mHandler;// 用于发起连接
	private Context mContext;

	@SuppressLint("HandlerLeak")
	public LPushManager(Context context) {
		this.mContext = context;
		// 收到10086消息时开始连接
		this.mHandler = new Handler() {
			@Override
			public void handleMessage(Message handlerMsg) {
				super.handleMessage(handlerMsg);
				int action = handlerMsg.what;
				switch (action) {
				case 10086:
					connect();
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * 初始化连接
	 */
	public void connect() {
		URI uri = null;
		String str = LPushUser.getSocketIPHost(mContext);
		if(LPushUser.GETLOG(mContext)){
			Log.i("lpush","端口信息"+str);
		}
		// If a client is already present, the call closes it instead of connecting; an empty
		// stored address throws NullPointerException.
		if (mClient == null && str!=null && !"".equals(str)) {
			try {
				uri = new URI(str);
				// 建立socket通道
				mClient = new LPushClient(mContext, uri, new Draft_17());
			} catch (URISyntaxException e) {
				new URISyntaxException(str,"socket请求连接异常,端口信息:"+str).printStackTrace();
				LApplication.isLoging = false;
				return;
			}

			JSONObject jo = new JSONObject();
			try {
				jo.put("version", LPackageManager.getVersionName(mContext));
				jo.put("uid", LPushUser.getUserID(mContext));
				jo.put("usertype", LPushUser.getAppType(mContext));
				jo.put("code", LPushUser.getUserCode(mContext));
				// The payload carries the app version, stored uid, app type as usertype and the
				// code, with isPush fixed at 0.
				jo.put("isPush", 0);
			} catch (JSONException e) {
				LApplication.isLoging = false;
				e.printStackTrace();
			}
			final String login = jo.toString();
			if(LPushUser.GETLOG(mContext)){
				Log.i("lpush","登录信息是我么------"+login);
			}
			// 连接登录请求
			loginByUid(mClient, login);
		} else {
			if(mClient!=null && str!=null && !"".equals(str)){
				this.close();
				LApplication.isLoging = false;
			}else{
				LApplication.isLoging = false;
				Log.e(TAG, "socket请求端口异常,您的端口信息为空");
				throw new NullPointerException(
						"socket请求端口异常,您的端口信息为空");
			}
			
		}
	}

	/**
	 * 登录前的准处理
	 */
	public void loginByUid(final LPushClient client, final String login) {
		if (LNetworkUtil.netIsEnable(mContext)) {
			new Thread() {
				public void run() {
					client.connect();
					// After a 2 s wait it makes up to five 1 s checks for an open connection and
					// sends the login once; setting i to 5 ends the loop, and if no open is seen
					// the login is never sent.
					threadSleep(2000);
					for (int i = 0; i < 5; i++) {
						if (client.getConnection().isOpen()) {
							client.send(login.getBytes());
							i = 5;
						} else {
							threadSleep(1000);
						}
					}
					
					// Waits up to five more seconds for onOpen to set the socket flag, then clears
					// isLoging either way, so one attempt holds the flag for about 12 s at most.
					if(LApplication.isLoging){
					for (int i = 0; i < 5; i++) {
						threadSleep(1000);
						if(LPushUser.getSocket(mContext)){
							LApplication.isLoging=false;
							i = 5;
						}
					}
					if(!LPushUser.getSocket(mContext)){
						LApplication.isLoging = false;
					}
					}
					
					if(LPushUser.GETLOG(mContext)){
						LPushClient current = mClient;
						if(current!=null){
							Log.i("lpush","链接状态open="+current.getConnection().isOpen()+";"+current.getReadyState());
						}
					}
				}
			}.start();
		} else {
			threadSleep(500);
			LApplication.isLoging = false;
		}
	}

	/**
	 * 线程暂停
	 * @param time
	 */
	private void threadSleep(long time) {
		try {
			Thread.currentThread().sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭当前的连接
	 */
	public void close() {
		if (mClient != null && mClient.getConnection().isOpen()) {
			JSONObject jo = new JSONObject();
			try {
				jo.put("type", "close");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Calling onClose directly sends the close broadcast and clears the socket flag before
			// the library close; the 1 s sleep blocks the calling thread.
			mClient.onClose(-1, "帐号替换/重新链接...", true);
			mClient.close();
			mClient = null;

			threadSleep(1000);
		} else if (mClient != null && (mClient.getConnection().isClosing() || mClient.getConnection().isClosed())) {
			mClient = null;
		}

		LPushUser.saveSocket(mContext, false);
	}

	/**
	 * 开启推送第二方式
	 */
	public void secondMethod(String ip, String port) {
		LPushUser.saveSocketIPHost(mContext, "ws://" + ip + ":" + port);
		// 开始连接
		Message msg = mHandler.obtainMessage();
		msg.what = 10086;
		mHandler.sendMessage(msg);
		LApplication.isLoging = true;
	}
}
