/*
 * A TextView that always reports itself focused, so focus-dependent TextView behaviour such as
 * marquee scrolling runs even when the view has no real input focus.
 */
package com.norvarex.consumer.model.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PaoMaDengTextView extends TextView {

	public PaoMaDengTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PaoMaDengTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaoMaDengTextView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
