package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * List row that slides sideways to reveal the menu laid out past its right edge; on release it
 * snaps either fully open or closed.
 */
public class SlideView extends HorizontalScrollView {

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            View content = getChildAt(0);
            int menuWidth = content == null ? 0 : Math.max(0, content.getWidth() - getWidth());
            smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
