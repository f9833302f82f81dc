package com.norvarex.consumer.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.pickview.view.BasePickerView;

import java.io.File;

/**
 * Bottom sheet for a head photo: "camera" takes a picture into photoPath + tempimage (request 1),
 * "gallery" picks an image (request 2); the screen then calls startPhotoZoom, whose square crop
 * is written to imageurl (request 3) and read back by getLoacalBitmap.
 */
public class PickPhotoView<T> extends BasePickerView implements View.OnClickListener {

    /** Folder of the camera picture and of the cropped result. */
    public static String photoPath = Environment.getExternalStorageDirectory().getPath() + "/consumer/photo/";
    /** File name of the camera picture inside photoPath. */
    public static String tempimage = "temp.jpg";
    /** Full path of the cropped picture. */
    public static String imageurl = photoPath + "head.jpg";

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;

    private Activity mActivity;
    private boolean mShowing;

    public PickPhotoView(Activity activity) {
        super(activity);
        mActivity = activity;
        setCancelable(true);
        LayoutInflater.from(activity).inflate(R.layout.layout_pickview_photo, contentContainer);
        findViewById(R.id.get_photo_camera).setOnClickListener(this);
        findViewById(R.id.get_photo_gallery).setOnClickListener(this);
        findViewById(R.id.get_photo_cancal).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        mShowing = true;
    }

    @Override
    public void dismiss() {
        mShowing = false;
        super.dismiss();
    }

    /** Whether the sheet is up (shown and not being dismissed). */
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_photo_camera:
                new File(photoPath).mkdirs();
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath + tempimage)));
                mActivity.startActivityForResult(camera, REQUEST_CAMERA);
                break;
            case R.id.get_photo_gallery:
                Intent gallery = new Intent(Intent.ACTION_PICK, null);
                gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                mActivity.startActivityForResult(gallery, REQUEST_GALLERY);
                break;
        }
        dismiss();
    }

    /** Opens the system crop screen on the picture: a square crop saved as a JPEG at imageurl. */
    public void startPhotoZoom(Uri uri) {
        new File(photoPath).mkdirs();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageurl)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        mActivity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The cropped picture, or null when there is none yet. */
    public Bitmap getLoacalBitmap() {
        return BitmapFactory.decodeFile(imageurl);
    }
}
