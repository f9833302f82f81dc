/*
 * Adds a pressed highlight to HorizontalListView. On each touch-down it finds the child under the
 * finger's x position and remembers it. On the next draw it paints the selector in that child's
 * bounds before the children, so the highlight sits behind them. Any event other than a down or a
 * move clears it.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvarex.consumer.R;

/**
 * Horizontal list of the detail and home screens: the scrolling, recycling and item clicks of
 * HorizontalListView, plus a list selector (android:listSelector or setSelector) drawn behind
 * the item under the finger.
 */
public class TwoWayView extends HorizontalListView {

    private Drawable mSelector;
    private View mPressedChild;

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoWayView);
        mSelector = a.getDrawable(R.styleable.TwoWayView_android_listSelector);
        a.recycle();
        setWillNotDraw(false);
    }

    public void setSelector(int resID) {
        mSelector = getResources().getDrawable(resID);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mPressedChild = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only x is compared, since the children sit in one row; a touch in a gap between
                // items leaves no child pressed.
                if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
                    mPressedChild = child;
                    break;
                }
            }
            invalidate();
        } else if (action != MotionEvent.ACTION_MOVE && mPressedChild != null) {
            mPressedChild = null;
            invalidate();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The parent check skips a remembered child that is no longer attached to this list.
        if (mSelector != null && mPressedChild != null && mPressedChild.getParent() == this) {
            mSelector.setState(PRESSED_ENABLED_STATE_SET);
            mSelector.setBounds(mPressedChild.getLeft(), mPressedChild.getTop(),
                    mPressedChild.getRight(), mPressedChild.getBottom());
            mSelector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    /** Scroll callbacks of a TwoWayView. */
    public interface OnScrollListener {
        void onScrollStateChanged(TwoWayView view, int scrollState);

        void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
