/*
 * Returns the whole minutes between two timestamps parsed as "yyyy-MM-dd HH:mm:ss", falling back
 * to 1 when the first is missing or either string fails to parse.
 */
package com.valvovia;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LStringManager {

	@SuppressLint("SimpleDateFormat")
	public static long dateDifference(String data1, String data2) {
		Date d1 = null;
		Date d2 = null;

		long minutes = 1;/* 这是分钟 */
		// A null, empty or "0" first value skips parsing entirely.
		if (data1 == null || "".equals(data1) || "0".equals(data1)) {
			minutes = 1;
		} else {
			SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				d1 = sd1.parse(data1);
			} catch (ParseException e) {
			}

			SimpleDateFormat sd2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				d2 = sd2.parse(data2);
			} catch (ParseException e) {
			}
			// Integer division truncates: timestamps 90 seconds apart give 90000 / 60000 = 1, and
			// an earlier second value gives a negative count.
			minutes = (d1 == null || d2 == null) ? 1 : (d2.getTime() - d1.getTime()) / (1000 * 60);
		}
		return minutes;

	}
}
