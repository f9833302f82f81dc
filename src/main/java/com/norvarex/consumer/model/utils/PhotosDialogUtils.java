/*
 * Shows a two-item dialog that starts either the camera or the gallery picker for the given
 * Activity. The Activity receives the result in onActivityResult under request code 2 for the
 * camera or 3 for the gallery. isPhoto is static state shared with callers, and cancelling the
 * dialog clears it.
 */
package com.norvarex.consumer.model.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.norvarex.consumer.Controller.system.Constant;

import java.io.File;

/**
 * 选择照片来源的对话框：拍照（请求码2，照片存为SD卡根目录下的Constant.ZSQ_PHOTO_NAME）
 * 或从相册选择（请求码3，结果在返回Intent的data里）
 */
public class PhotosDialogUtils {

	/** 正在选照片，页面返回时不要重新加载 */
	public static boolean isPhoto = false;

	public static void showDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("上传照片")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full image to this fixed file on external
							// storage. The caller reads the photo from this path, and each new
							// shot overwrites the last.
							File file = new File(Environment.getExternalStorageDirectory(), Constant.ZSQ_PHOTO_NAME);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
							activity.startActivityForResult(intent, 2);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							// Limits the picker to images; the chosen item comes back as a content
							// Uri.
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							activity.startActivityForResult(intent, 3);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Only cancelling clears the flag here. Picking either item leaves it
						// unchanged.
						isPhoto = false;
					}
				})
				.show();
	}
}
