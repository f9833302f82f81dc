package com.norvarex.consumer.xmk.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Crops a picture with the system crop screen. The cropped image replaces the picture at the
 * same uri, so the caller reads its result from the uri it passed in.
 */
public class CropPictureHelper {

    private static final int REQUEST_CODE_CROP = 0x7103;

    /**
     * Opens the crop screen with the frame fixed to aspectX:aspectY; the result is outputX pixels
     * wide, e.g. (4, 3, 640) gives 640x480.
     */
    public void cropPicture(Activity activity, Uri uri, int aspectX, int aspectY, int outputX) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputX * aspectY / aspectX);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * True when this is the crop screen's result and the crop was confirmed.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK;
    }
}
