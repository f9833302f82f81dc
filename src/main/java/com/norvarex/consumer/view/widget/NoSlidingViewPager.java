/*
 * Pager whose pages change only from code, since it neither intercepts touches nor handles any
 * itself.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores swipes; pages change only through setCurrentItem.
 */
public class NoSlidingViewPager extends ViewPager {

    public NoSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves the child views of each page free to get their own touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
