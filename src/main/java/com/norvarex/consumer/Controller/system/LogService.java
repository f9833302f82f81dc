/*
 * Uploads .log files from the app's external Log folder one at a time, and only on network types 4
 * or 3. onStartCommand loads the file list and calls uploadLog. Each successful response whose
 * status reads true deletes the file, drops it from the list and calls uploadLog again from inside
 * the callback. A false status, a failed request, an exception or a used-up list stops the
 * service.
 */
package com.norvarex.consumer.Controller.system;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.model.utils.FileUtil;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.CallBack;
import com.norvarex.consumer.network.dataresolve.NetworkInfoUtil;
import com.norvarex.consumer.network.dataresolve.ServerAddress;

import java.io.File;
import java.util.List;

public class LogService extends Service {

	private List<File> list;
	/**
	 * Stays 0: removing the uploaded entry shifts the next file into index 0. With three files the
	 * list goes 3, 2, 1, 0, and the next check then fails.
	 */
	private int i = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent,int flags, int startId) {

		try {
			list = FileUtil.getFileList(LogFileStorage.getExternalDir(this, "Log").getAbsolutePath(), ".log");
			uploadLog();
		} catch (Exception e) {
			e.printStackTrace();
			stopSelf();
		}
		
		// Returns Service's default start result; the upload chain keeps running in its callbacks.
		return super.onStartCommand(intent, flags, startId);
	}
	
   /**
    * The non-short-circuit | binds tighter than &&, so the test reads as list non-null and index
    * in range and (type 4 or type 3). The network type is queried twice.
    */
   public void uploadLog() throws Exception{
	   // 只在网络类型为 4 或 3 时上传
	   if (list != null && i <= list.size()-1
				&& NetworkInfoUtil.getNetWorkType(this) == 4 | 
					NetworkInfoUtil.getNetWorkType(this) == 3) {
			final File file = list.get(i);
			if(file.exists()){
				   BaseRequest request = new BaseRequest(true,LogService.this);
				   request.add("file", file);
		        	Ctrler ctrler = Ctrler.getInstance(this);
		        	ctrler.postTttpClient(ServerAddress.LOG_UPLOAD, request, new CallBack() {
		        		@Override
		        		public void onSuccess(String content) {
		        			super.onSuccess(content);
		        				Log.e("log", "上传日志内容==*" + content);
		        				// Boolean.valueOf is true only for the text true, ignoring case;
		        				// any other value, including null, takes the stop branch.
		        				if(Boolean.valueOf(JsonIParse.getString(content, "status"))){
		        					Log.e("info", "上传日志成功==*" + content);
		        					file.delete();
		        					list.remove(i);
		        					try {
										uploadLog();
									} catch (Exception e) {
										e.printStackTrace();
										stopSelf();
									}
		        				} else {
		        					stopSelf();
		        				}
		        		}
		        		@Override
		        		public void onFail(String content) {
		        			Log.e("info", "上传log日志fail==*"+content);
		        			stopSelf();
		        		}
		        	});
			}
		}else{
			stopSelf();
		}
	}
	

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}


}
