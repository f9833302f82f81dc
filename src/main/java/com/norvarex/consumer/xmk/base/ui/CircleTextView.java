package com.norvarex.consumer.xmk.base.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * Class Notes :
 * 圆形的TextView
 *
 */
public class CircleTextView extends TextView {

    /**
     * Only the Context constructor exists, so XML layouts cannot create this view.
     */
    public CircleTextView(Context context) {
        super(context);
    }

    // 空实现
    public void setBackground(final int colorResId, final int size) {
    }
}
