/*
 * WebSocket client whose callbacks turn socket events into stored flags and app-local broadcasts.
 * onOpen marks the socket open, stamps the open time and sends SOCKET_IS_OPEN. onClose and onError
 * mark it closed and send SOCKET_IS_CLOSE, which LPullReceiver treats as a cue to reconnect.
 * onMessage parses the server's JSON into an LPushEntity and rebroadcasts it as SOCKET_ON_MESSAGE.
 */
package com.valvovia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LPushClient extends WebSocketClient {
	public String TAG=LPushAction.class.getSimpleName();
	private Context mContext;

	public LPushClient(Context context, URI serverUri, Draft draft) {
		super(serverUri, draft);
		this.mContext=context;
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		if(LPushUser.GETLOG(mContext)){
			Log.i("lpush","close--->"+reason);
		}
		// A refusal sets the flag that stops LPullReceiver from reconnecting immediately, until
		// its time threshold passes.
		if(reason.contains("Connection refused")){
			LPushUser.saveConnect(mContext, true);;
		}
		Intent intent = new Intent(LPushAction.SOCKET_IS_CLOSE);
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(mContext.getPackageName());
		intent.putExtra(LPushAction.SOCKET_IS_CLOSE, reason.toString());
		mContext.sendBroadcast(intent);

		LPushUser.saveSocket(mContext, false);
	}

	@Override
	public void onError(Exception arg0) {
		LPushUser.saveSocket(mContext, false);
		// Routing through onClose gives errors the same close broadcast and state reset as a
		// normal close.
		LPushClient.this.onClose(-1, "链接出现异常", true);
	}

	@Override
	public void onMessage(String msg) {
		if(LPushUser.GETLOG(mContext)){
			Log.i("lpush","msg--->"+msg);
		}
		if (msg != null) {
			if (!"".equals(msg)) {
				try {
					// 接收推送消息完整json串
					JSONObject jsonObject = new JSONObject(msg);
					/**
					 * status 为ture 成功,false为服务器返回失败
					 */
					boolean status = false;
					// A missing or null status leaves status false, so the message is logged and
					// dropped.
					if (!jsonObject.isNull("status")) {
						status = jsonObject.getBoolean("status");
					}

					if (status) {
						// Every data field read here is required; a missing one throws
						// JSONException, which is caught below, and nothing is broadcast.
						JSONObject dataObject = jsonObject.getJSONObject("data");
						LPushEntity lPushEntity = new LPushEntity(
								dataObject.getInt("tid"),
								dataObject.getString("title"),
								dataObject.getString("content"),
								dataObject.getInt("type"),
								dataObject.getString("sdate"),
								dataObject.getInt("remind"),
								dataObject.getInt("client"),
								dataObject.getInt("contenttype"));
						if (1 == lPushEntity.getOpenType()) {// 打开新窗口
							lPushEntity.setAction(dataObject.getString("action"));
						} else if (2 == lPushEntity.getOpenType()) {// 打开网页
							lPushEntity.setAction(dataObject.getString("action"));
						} else if (3 == lPushEntity.getOpenType()) {// 打开固定应用
							// getJSONObject throws JSONException when action is not an object, so
							// such a message is dropped entirely.
							if (!dataObject.isNull("action")
									&& dataObject.getJSONObject("action") instanceof JSONObject) {
									JSONObject actionObject = dataObject.getJSONObject("action");
									lPushEntity.setActivity(actionObject.getInt("activity"));
									
								// Extra fields depend on client and activity. Client 1 with
								// activity 3 reads order, and client 2 with activity 8 reads
								// number. Client 3 with activity 1 reads shopid and shopname when
								// both are present, and with activity 2 reads talkid when present.
								if (1 == lPushEntity.getClient()) {// 表示为用户客户端
									if (3 == lPushEntity.getActivity()) {// 表示为订单支付
										lPushEntity.setOrderNumber(actionObject.getString("order"));
									}
								} else if (2 == lPushEntity.getClient()) {// 表示为家人客户端
									if (8 == lPushEntity.getActivity()) {// 表示为收到打赏
										lPushEntity.setMoneyNumber(actionObject.getInt("number"));
									}
								} else if (3 == lPushEntity.getClient()) {// 表示为医院客户端
									if (1 == lPushEntity.getActivity()) {// 表示为收到询问
										if (!actionObject.isNull("shopid")
												&& !actionObject.isNull("shopname")) {
											lPushEntity.setShopId(actionObject.getInt("shopid"));
											lPushEntity.setShopName(actionObject.getString("shopname"));
										}
									} else if (2 == lPushEntity.getActivity()) {// 表示为医检报告
										if(!actionObject.isNull("talkid")){
											lPushEntity.setTalkId(actionObject.getInt("talkid"));
										}
									}
								}
							}
						}
						
						Intent intent = new Intent(LPushAction.SOCKET_ON_MESSAGE);
						intent.setPackage(mContext.getPackageName());
						intent.putExtra(LPushAction.SOCKET_ON_MESSAGE,
								lPushEntity);
						// 发送推送
						mContext.sendBroadcast(intent);
					} else {
						Log.e(TAG,"推送信息类型转换异常---"+msg);
						new ClassCastException("推送信息类型转换异常---"+msg).printStackTrace();
					}
				} catch (JSONException e) {
					Log.e(TAG,"推送信息解析错误---"+msg);
					new JSONException("推送信息解析错误---"+msg).printStackTrace();
				}
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onOpen(ServerHandshake arg0) {
		if(LPushUser.GETLOG(mContext)){
			Log.i("lpush","open--->");
		}
		// Setting this true lets the post-login poll in LPushManager.loginByUid clear isLoging
		// early.
		LPushUser.saveSocket(mContext, true);
		
		// 获取当前开启时间
		long currentTime = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(currentTime);// 获取当前时间
		String str = formatter.format(curDate);
		LPushUser.saveOpenTime(mContext, str);

		OPEN();// 通知通道已开启
	}

	/**
	 * 开启状态
	 */
	private void OPEN() {
		Intent intent = new Intent(LPushAction.SOCKET_IS_OPEN);
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
		// A successful open clears any earlier refusal.
		LPushUser.saveConnect(mContext, false);;
	}

}
