package com.norvarex.consumer.xmk.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo or choose one from the gallery, and keeps the picture in a new
 * temporary file for every pick, so earlier picks are never overwritten. The activity hands its
 * results to onActivityResult and then reads getTmpImagePath.
 */
public class PickPhotoHelper {

    private static final int REQUEST_CODE_TAKE_PHOTO = 0x7101;
    private static final int REQUEST_CODE_PICK_PHOTO = 0x7102;

    private Activity mActivity;
    private String mTmpImagePath;

    public PickPhotoHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Asks whether to take a photo or choose one from the gallery.
     */
    public void showPickPhotoPopWindow() {
        new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            pickPhoto();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The camera writes the photo straight into the temporary file.
     */
    private void takePhoto() {
        File file = newTmpFile();
        mTmpImagePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        mActivity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    private void pickPhoto() {
        mTmpImagePath = newTmpFile().getAbsolutePath();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    /**
     * True when this is the result of a pick started here and the picture now sits at
     * getTmpImagePath (a chosen gallery picture is copied there). False for other requests, a
     * cancelled pick or a picture that could not be read.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || mTmpImagePath == null) {
            return false;
        }
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            return new File(mTmpImagePath).length() > 0;
        }
        if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            return data != null && data.getData() != null && copyToTmpFile(data.getData());
        }
        return false;
    }

    /**
     * Path of the picture of the last pick.
     */
    public String getTmpImagePath() {
        return mTmpImagePath;
    }

    private boolean copyToTmpFile(Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mActivity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(mTmpImagePath);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A new file in the app's external cache (the camera app must be able to write it), or in the
     * internal cache when no external storage is mounted.
     */
    private File newTmpFile() {
        File dir = mActivity.getExternalCacheDir();
        if (dir == null) {
            dir = mActivity.getCacheDir();
        }
        return new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
    }
}
