/*
 * Turns text into a square black-and-white QR bitmap with ZXing's QRCodeWriter. Both public
 * methods go through encode and differ only in the white border, and any WriterException passes on
 * to the caller.
 */
package com.norvarex.consumer.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QRFactory {

	/**
	 * UTF-8 keeps non-ASCII text intact; margin is the white border counted in QR modules.
	 */
	private static Bitmap encode(String content, int size, int margin) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, margin);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		// The bitmap takes the matrix's own dimensions rather than size.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major: pixel (x, y) sits at y * width + x, e.g. (3, 2) in a 100-wide matrix
				// is index 203.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * size x size像素的二维码，不留白边
	 */
	public static Bitmap createQRCode(String content, int size) throws WriterException {
		return encode(content, size, 0);
	}

	/**
	 * size x size像素的二维码，四周留标准的白边
	 */
	public static Bitmap createCommQRCode(String content, int size) throws WriterException {
		return encode(content, size, 4);
	}
}
