/*
 * A TextView subclass with just the two standard constructors, whose setBackground(colorResId,
 * size) overload has an empty body, so calling it leaves the view unchanged.
 */
package com.norvarex.consumer.xmk.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Class Notes :
 * 圆形的TextView
 *
 */
public class CircleTextView extends TextView {

    public CircleTextView(Context context) {
        super(context);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 空实现
    public void setBackground(final int colorResId, final int size) {
    }
}
