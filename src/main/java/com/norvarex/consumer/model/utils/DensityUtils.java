/*
 * Converts density-independent pixels to pixels, rounded to the nearest pixel. For example, 10dp
 * at density 1.5 gives 15.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtils {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
