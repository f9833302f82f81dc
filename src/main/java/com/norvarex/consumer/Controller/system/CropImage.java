/*
 * Opens the system image picker as soon as the activity is created. It then cuts the largest
 * centred region with the caller's aspect ratio, scales it and writes a JPEG into the cache
 * directory. The caller passes aspectX, aspectY, outputX and outputY as int extras. Every outcome
 * finishes with RESULT_OK; only the boolean "result" extra tells a saved crop from a cancel or
 * failure.
 */
package com.norvarex.consumer.Controller.system;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 头像裁剪：从相册选一张图，按 aspectX:aspectY 从中间裁出，缩放到 outputX x outputY 后保存，
 * 返回 result=true 与 image_path；取消时返回 result=false。
 */
public class CropImage extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent result = new Intent();
        // Defaults to false, so a cancelled pick, an empty reply or an exception during cropping
        // all report failure.
        result.putExtra("result", false);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                String path = crop(data.getData());
                result.putExtra("result", true);
                result.putExtra("image_path", path);
            } catch (Exception e) {
                // A source that cannot be decoded makes decodeStream return null, and the getWidth
                // call then throws into this catch.
                e.printStackTrace();
            }
        }
        // RESULT_OK is sent even on failure, so callers must read "result" rather than the result
        // code.
        setResult(RESULT_OK, result);
        finish();
    }

    private String crop(Uri uri) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        Bitmap source = BitmapFactory.decodeStream(in);
        in.close();
        Intent intent = getIntent();
        int aspectX = intent.getIntExtra("aspectX", 1);
        int aspectY = intent.getIntExtra("aspectY", 1);
        int width = source.getWidth();
        // Integer division rounds down. For example, a 1000x800 source at 1:1 first gets height
        // 1000; that exceeds 800, so height becomes 800 and width 800. The crop then starts at x
        // 100, y 0.
        int height = width * aspectY / aspectX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        // Missing outputX or outputY fall back to the cropped size, so that side is not scaled.
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, intent.getIntExtra("outputX", width),
                intent.getIntExtra("outputY", height), true);
        // The millisecond timestamp gives each crop its own file name.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getAbsolutePath();
    }
}
