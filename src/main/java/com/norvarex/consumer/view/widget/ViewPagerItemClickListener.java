/*
 * Callback that receives a clicked view together with an int argument.
 */
package com.norvarex.consumer.view.widget;

import android.view.View;

public interface ViewPagerItemClickListener {
	public void onClick(final View arg0, final int arg1);
}
