/*
 * Page container that closes on a swipe to the right. onInterceptTouchEvent follows each gesture
 * from ACTION_DOWN and takes it over once it is a clear rightward drag. onTouchEvent then scrolls
 * the content with the finger, and on release either finishes the Activity or scrolls back. downX,
 * downY and sliding are shared by both methods for the current gesture.
 */
package com.norvarex.consumer.model.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 页面根布局：向右滑动时内容跟随手指，滑过三分之一宽度松手即关闭所在的Activity，否则弹回
 */
public class RightSlidLinearLayout extends LinearLayout {

	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean sliding;

	public RightSlidLinearLayout(Context context) {
		// Delegates to the two-argument constructor so that touchSlop is set in one place.
		this(context, null);
	}

	public RightSlidLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Minimum drag distance, scaled for the screen, before a movement counts as a swipe.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because the content moves under the finger while it
			// scrolls.
			downX = ev.getRawX();
			downY = ev.getRawY();
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getRawX() - downX;
			// 明显的水平右滑才接管，竖向滚动交给子View
			if (dx > touchSlop && dx > 2 * Math.abs(ev.getRawY() - downY)) {
				sliding = true;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Computed before the switch; on ACTION_DOWN the value is stale but not used.
		float dx = event.getRawX() - downX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!sliding && dx > touchSlop && dx > 2 * Math.abs(event.getRawY() - downY)) {
				sliding = true;
			}
			if (sliding) {
				// A negative scroll moves the content right. Dragging back to the left of the
				// start point clamps at 0.
				scrollTo(-(int) Math.max(dx, 0), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing past a third of the width closes the page. On a 1080px view, dx must
			// exceed 360.
			if (sliding && dx > getWidth() / 3 && getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			} else {
				scrollTo(0, 0);
			}
			sliding = false;
			break;
		default:
			break;
		}
		// Returning true while sliding keeps the rest of the gesture coming to this view.
		return super.onTouchEvent(event) || sliding;
	}
}
