/*
 * Shows an update prompt through the hosting activity. When the user confirms, it downloads an APK
 * from upgrade_url on a background thread into the download folder on external storage, then opens
 * the package installer on it. Progress is shown twice: in notification id 2, built by
 * initProgress, and in a dialog with a percent label and progress bar, built by showProgress. Both
 * must exist before the thread starts, so the confirm handlers call initProgress, then
 * showProgress, then start the thread. The thread posts message 0 to mHandler to refresh the
 * percent text, and message 1 on failure.
 */
package com.norvarex.consumer.model.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.FirstPageFramActivity;
import com.norvarex.consumer.view.activity.OptionsActivity;
import com.norvarex.consumer.view.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadApk {
	/**
	 * Notification manager and builder, set up by initProgress and updated by the download thread
	 * under notification id 2.
	 */
	private NotificationManager progressManager;
	private NotificationCompat.Builder progressBuilder;
     private Context context;
     private String upgrade_url;
     private String content;
 	 /**
 	  * Set by the download thread and read again by installApk to rebuild the APK path.
 	  */
 	 private String mSavePath;
     /**
      * Last computed percentage from 0 to 100. The download thread writes it, and mHandler reads
      * it when it handles message 0.
      */
     private int progress=0;
     private TextView tvPercent;
     private ProgressBar pbDownload;
     private Dialog dialog;
     /**
      * Set to true before the finished download cancels the dialog, so the cancel listener can
      * tell a normal finish from the user sending the download to the background.
      */
     private boolean isFinish=false;
	public DownloadApk(String upgrade_url,String content,Context context) {
		super();
		this.upgrade_url=upgrade_url;
		this.content=content;
		this.context=context;
	}

	
	/**
	 * Uses the Looper of the thread that builds this object. Message 0 copies progress into
	 * tvPercent; message 1 dismisses the dialog, removes notification 2 and shows a short toast
	 * saying the download failed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				tvPercent.setText(progress + "%");
			} else if (msg.what == 1) {
				dialog.dismiss();
				progressManager.cancel(2);
				Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// The download only runs when external storage is mounted; otherwise run ends
				// without writing a file or sending a message.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					mSavePath = sdpath + "download";
					URL url = new URL(upgrade_url);

					conn = (HttpURLConnection) url
							.openConnection();
					// 获取文件大小
					conn.connect();
					// Taken from the Content-Length header and used below as the 100% mark for the
					// percentage.
					int length = conn.getContentLength();
					is = conn.getInputStream();
					File file = new File(mSavePath);
					
					if (!file.exists()) {
						// mkdir creates only the last path level, which here is the download
						// folder under the storage root.
						file.mkdir();
					}
					File apkFile = new File(mSavePath, "xunminiao.apk");
					
					// Opening the stream replaces any APK left by an earlier download under the
					// same fixed name.
					fos = new FileOutputStream(apkFile);

					int count = 0;
					byte buf[] = new byte[1024];

					int loadLength = 0;
					while (true) {
						int numread = is.read(buf);
						count += numread;
						// Updates are throttled: they happen on the first read, or once more than
						// length/20 bytes have arrived since the last update. For example, with
						// length 200000, updates come about every 10000 bytes, which is roughly
						// every 5%.
						if (count - loadLength > length / 20 || loadLength == 0) {
							// Dividing by a float keeps the fraction; plain int division would
							// give 0 until the end. For example, count 50000 of 200000 gives 0.25
							// * 100 = 25.
							progress = (int) (count / (float) length * 100);
							progressBuilder.setProgress(100, progress, false);
							progressBuilder.setContentText("寻蜜鸟下载中" + progress + "%");
							progressManager.notify(2, progressBuilder.build());
							mHandler.sendEmptyMessage(0);
							pbDownload.setProgress(progress);
							loadLength = count;
						}
						// 下载完毕
						if (numread <= 0) {
							isFinish=true;
							progressBuilder.setProgress(100, 100, false);
							progressBuilder.setContentText("下载完成");
							progressManager.notify(2, progressBuilder.build());
							mHandler.sendEmptyMessage(0);
							pbDownload.setProgress(100);
							dialog.cancel();
							installApk();
							break;
						}
						fos.write(buf, 0, numread);
					}
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(1);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(1);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	private void installApk() {
		File apkfile = new File(mSavePath, "xunminiao.apk");
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}
	
	/**
	 * Must run before the download thread starts, because the thread calls setProgress and notify
	 * on these objects.
	 */
	private void initProgress() {
		progressManager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);
		progressBuilder = new NotificationCompat.Builder(
				context);
		progressBuilder.setContentTitle("寻蜜鸟");
		progressBuilder.setContentText("寻蜜鸟下载中"+0+"%");
		progressBuilder.setSmallIcon(R.drawable.pushicon);
	}

     
	/**
	 * is true passes an empty label for the dismiss button; false passes a "later" label. A dialog
	 * appears only when context is an OptionsActivity or a FirstPageFramActivity; for any other
	 * context nothing is shown.
	 */
	public void showNoticeDialog(boolean is) {
		String colse="";
			if (is==true) {
				colse="";
			} else {
				colse="稍后再说";
			}
			
			if (context instanceof OptionsActivity) {
				((OptionsActivity)context).showUpdateAlert(R.drawable.od_ds_ok_img, "版本更新", "", colse, "立即更新", null, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((OptionsActivity)context).shutdownDialog();
					// This order matters: the thread writes to the builder and dialog views that
					// these two calls create.
					initProgress();
					showProgress();
					      new downloadApkThread().start();
					}
				}, content);
			}else if (context instanceof FirstPageFramActivity) {
				((FirstPageFramActivity)context).showUpdateAlert(R.drawable.od_ds_ok_img, "版本更新", "", colse, "立即更新", null, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((FirstPageFramActivity)context).shutdownDialog();
						initProgress();
						showProgress();
						      new downloadApkThread().start();
					}
				}, content);
			}
	}
	
	
			/**
			 * 显示下载进度
			 */
			private void showProgress() {
				// 加载对话框的内容界面
				LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
						.inflate(R.layout.download_dialog, null);
				// The dialog is shown first and then sized to 90% of the screen width stored on
				// the application class. The custom layout is set after show() so it replaces the
				// window content.
				dialog = new AlertDialog.Builder(context)
						.create();
				dialog.show();
				WindowManager.LayoutParams lp = dialog.getWindow()
						.getAttributes();
				lp.width = (int) (XmnConsumerApplication.screen_width * 0.9);
				dialog.getWindow().setAttributes(lp);
				dialog.getWindow().setContentView(layout);
				tvPercent = (TextView) layout.findViewById(R.id.tv_percent);
				tvPercent.setText("0%");
				pbDownload = (ProgressBar) layout.findViewById(R.id.pb_download);
				pbDownload.setProgress(0);
				// Cancelling only hides the dialog; the thread keeps running. While isFinish is
				// false, the listener shows a toast saying the download moved to the background.
				dialog.setCancelable(true);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if (isFinish==false) {
							if (context instanceof OptionsActivity) {
								((BaseActivity)context).showToastMsg("已切换到后台运行");
							}else if (context instanceof FirstPageFramActivity) {
								((FirstPageFramActivity)context).showToastMsg("已切换到后台运行");
							}
						}
					}
				});
			}
	
}
