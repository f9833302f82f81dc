/*
 * Scroll state is two offsets: mCurrentX, where children were last laid out, and mNextX, the
 * target that drags and flings move. Each layout pass clamps mNextX to 0…mMaxX and turns the
 * difference into dx. It then drops children that would leave the view, adds adapter views where
 * an edge opens up, shifts every child by dx and stores mNextX as mCurrentX. Dropped views wait in
 * a queue and come back as convertView for getView. While a fling runs, each pass posts another
 * layout request.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontally scrolling list: lays the adapter's items out left to right, keeps only the visible
 * ones attached (recycling the rest), scrolls and flings with the finger and reports taps through
 * the AdapterView item click listener. Without an exact height it takes the first item's height.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** Adapter position of the item just left of the first child. */
    private int mLeftViewIndex = -1;
    /** Adapter position of the item just right of the last child. */
    private int mRightViewIndex = 0;
    /**
     * Offset the children were laid out at in the last pass.
     */
    private int mCurrentX;
    /**
     * Offset wanted for the next pass, grown by drags and taken from the Scroller during flings.
     */
    private int mNextX;
    /**
     * Largest offset allowed; it stays MAX_VALUE until fillList adds the last adapter item and can
     * compute it.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child relative to this view, zero or negative. It absorbs the widths
     * of views removed or added at the left so the other children keep their places.
     */
    private int mDisplayOffset;
    /**
     * Set by onChanged; the next onLayout rebuilds all children but keeps the scroll offset.
     */
    private boolean mDataChanged;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Views removed from either edge, handed back to the adapter one at a time as convertView.
     */
    private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
    private ScrollView mParentScrollView;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Unlike onChanged, invalidation also drops the scroll position back to the start.
            reset();
            invalidate();
            requestLayout();
        }
    };

    /**
     * A single reused Runnable lets onDetachedFromWindow cancel a pending request.
     */
    private final Runnable mRequestLayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling at once.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (Math.abs(distanceX) > Math.abs(distanceY) && mParentScrollView != null) {
                    // Keeps the enclosing ScrollView from taking over a sideways drag.
                    mParentScrollView.requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current x, so dragging the finger left
                // gives a positive value, raises the offset and reveals items further right.
                mNextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because the offset moves opposite to the finger. The fling
                // is bounded to 0…mMaxX, and onLayout reads its position step by step.
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        // Child i shows adapter item mLeftViewIndex + 1 + i; with mLeftViewIndex
                        // 4, the third child (i = 2) is position 7.
                        int position = mLeftViewIndex + 1 + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    /** The ScrollView around this list; it is kept from intercepting sideways drags. */
    public void setParentScrollView(ScrollView parentScrollView) {
        mParentScrollView = parentScrollView;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
        requestLayout();
    }

    /**
     * No selection is kept: getSelectedView returns null and setSelection does nothing.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void reset() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller.forceFinished(true);
        mRemovedViewQueue.clear();
        // removeAllViewsInLayout does not request a layout itself; the callers of reset do that.
        removeAllViewsInLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only without a fixed height: item 0 is created without a convertView and measured
        // unconstrained, and the other items' heights are not considered.
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            View first = mAdapter.getView(0, null, this);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // reset empties the view and zeroes the offsets. Setting mNextX to the old offset makes
        // this pass refill from item 0 and shift it left to the previous scroll place.
        if (mDataChanged) {
            int oldCurrentX = mCurrentX;
            reset();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        // computeScrollOffset advances a running fling and returns false once it has ended.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Clamping at either end also ends any fling, so it does not keep pushing past the limits.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        // Positive dx moves children right. With mCurrentX 100 and mNextX 130, dx is −30 and
        // everything shifts 30 px left.
        int dx = mCurrentX - mNextX;
        // Order matters: removal first frees views into the queue for fillList, and filling comes
        // before positioning so new children are laid out in the same pass.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;
        // Each pass handles one Scroller step, so another layout is posted until the fling
        // finishes.
        if (!mScroller.isFinished()) {
            post(mRequestLayout);
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Items without params get wrap-content width and match-parent height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // preventRequestLayout is true, so adding a child here does not ask for yet another
        // layout.
        addViewInLayout(child, viewPos, params, true);
        // A positive fixed width is used exactly; otherwise the item may be at most this view's
        // width. The height is capped at the content height.
        int width = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        child.measure(width, MeasureSpec.makeMeasureSpec(
                getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST));
    }

    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        // edge is the last child's right end before this pass's shift, so edge + dx is where it
        // will end up. Items are appended while that point is still inside the view.
        while (edge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            edge += child.getMeasuredWidth();
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // When the last item is added, its right end is known. mMaxX = mCurrentX + edge −
                // width is the offset that puts that end on the view's right edge, never below 0.
                // Items totalling 900 px in a 400 px view from offset 0 give 500.
                mMaxX = Math.max(0, mCurrentX + edge - getWidth());
            }
            mRightViewIndex++;
        }

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        // Fills the left side backwards. Each added width is taken off mDisplayOffset so the first
        // child still lands correctly after positionItems adds dx.
        while (edge + dx > 0 && mLeftViewIndex >= 0) {
            child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            edge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose right edge would be at or left of 0 after the shift is hidden. Its width
        // moves into mDisplayOffset so the next child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Children starting at or beyond the right edge after the shift are dropped, and
        // mRightViewIndex steps back so fillList will request them again.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // dx is applied once here; children are then laid end to end from mDisplayOffset at
            // the top padding.
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            int top = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, top, left + width, top + child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, and the gesture detector sees every event as well; the
        // event counts as handled if either one handles it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a layout request posted during a fling so it does not run after detaching.
        removeCallbacks(mRequestLayout);
        super.onDetachedFromWindow();
    }
}
