/*
 * RelativeLayout that measures as a square by reusing the width spec for its height.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 高度等于宽度的RelativeLayout（如"我的"页面的宫格入口）
 */
public class SquareRelativelayout extends RelativeLayout {

	public SquareRelativelayout(Context context) {
		super(context);
	}

	public SquareRelativelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelativelayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured against this width-derived height, so a child that matches its
		// parent's height gets the width as its height.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
