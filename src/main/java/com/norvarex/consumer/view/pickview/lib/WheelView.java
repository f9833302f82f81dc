/*
 * Self-drawn vertical picker whose only scroll state is a float position, counted in rows; touch,
 * animation and drawing all read or write it. Dragging moves position by finger travel divided by
 * itemHeight. On release, either a fling or a settle starts the Scroller in pixel units, and
 * scrollRunnable copies the scroller's Y back into position each frame. A fling always ends in a
 * settle to the nearest whole row. The listener is told the selected index only when a settle
 * finishes. In loop mode rows are unbounded and map to data by modulo; otherwise position is
 * clamped to the data.
 */
package com.norvarex.consumer.view.pickview.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.pickview.WheelAdapter;
import com.norvarex.consumer.view.pickview.listener.OnItemSelectedListener;

/**
 * 滚轮：在 Canvas 上画出适配器的各项，拖动或快速滑动后停在中间两条分割线之间的一项即为选中项，
 * 停稳时回调 OnItemSelectedListener。
 */
public class WheelView extends View {

    /** 可见的行数，中间一行为选中行 */
    private static final int VISIBLE_ITEMS = 5;
    /** 行高与文字高度之比 */
    private static final float LINE_SPACING = 1.8f;
    /** 默认字号（sp） */
    private static final float DEFAULT_TEXT_SIZE = 16;
    /** 停靠到整行的动画时长（ms） */
    private static final int SETTLE_DURATION = 250;
    /** 滚动动画的刷新间隔（ms） */
    private static final int FRAME_DELAY = 16;

    private WheelAdapter adapter;
    private String label;
    /**
     * Defaults to true, so the wheel wraps around unless setCyclic(false) is called.
     */
    private boolean isLoop = true;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private int gravity;
    /**
     * Row height in pixels: font height times LINE_SPACING. The constructor sets it through
     * setTextSize before anything divides by it.
     */
    private float itemHeight;

    /** 中间线所对的位置，以行为单位；整数时正好停在某一行 */
    private float position;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private float lastY;
    /**
     * Tells the end of a fling, which must chain a settle, apart from the end of a settle, which
     * reports the selection.
     */
    private boolean flinging;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The Scroller works in pixels, so its Y is divided by itemHeight to get rows back;
            // setPosition clamps the result in non-loop mode.
            if (scroller.computeScrollOffset()) {
                setPosition(scroller.getCurrY() / itemHeight);
                postDelayed(this, FRAME_DELAY);
            } else if (flinging) {
                flinging = false;
                settle();
            } else {
                // Snaps to the exact row index, which removes float drift from the pixel round
                // trip. In loop mode it also folds the row into 0..count-1 (row -1 of 5 items
                // becomes 4), so position stays bounded.
                position = getCurrentItem();
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wheelview);
        gravity = a.getInt(R.styleable.wheelview_gravity, Gravity.CENTER);
        paintOuter.setColor(a.getColor(R.styleable.wheelview_textColorOut, 0xFFA8A8A8));
        paintCenter.setColor(a.getColor(R.styleable.wheelview_textColorCenter, 0xFF2A2A2A));
        paintDivider.setColor(a.getColor(R.styleable.wheelview_dividerColor, 0xFFD5D5D5));
        a.recycle();
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        // Sets itemHeight as well as the text size.
        setTextSize(DEFAULT_TEXT_SIZE);
    }

    /** 设置数据，选中项回到第一项 */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        stopScrolling();
        // Back to row 0 without calling the listener. requestLayout is needed because the widest
        // text may have changed.
        position = 0;
        requestLayout();
        invalidate();
    }

    /** 选中行文字后面的单位，如“年” */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    /** 字号，单位 sp */
    public void setTextSize(float size) {
        // Converts sp to px via scaledDensity; for example, 16 sp at scaledDensity 2 is 32 px.
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        paintOuter.setTextSize(px);
        paintCenter.setTextSize(px);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // Both paints share one size, so the center paint's metrics give the row height for every
        // row.
        itemHeight = (fm.descent - fm.ascent) * LINE_SPACING;
        requestLayout();
        invalidate();
    }

    /** 是否循环滚动 */
    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        // Re-clamps position under the new mode; for example, a dragged position of 7 on 5 items
        // drops to 4 when looping is turned off.
        setPosition(position);
    }

    /** 不回调监听器，超出范围的值取最近的一项 */
    public void setCurrentItem(int currentItem) {
        stopScrolling();
        int count = getCount();
        // Clamped even in loop mode: 9 on 5 items becomes 4. No callback fires, because the
        // scroller is stopped and no settle runs.
        position = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        invalidate();
    }

    /** 当前选中项的下标；没有数据时为 0 */
    public int getCurrentItem() {
        // Rounds to the nearest row, then maps it to a data index. For example, position 2.6 with
        // 3 looping items gives row 3, which is index 0.
        return indexOf(Math.round(position));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** 把行号换成数据下标：循环时取模，否则限制在数据范围内 */
    private int indexOf(int row) {
        int count = getCount();
        if (count == 0) {
            return 0;
        }
        if (isLoop) {
            // The double modulo keeps negative rows in range: row -2 with 5 items gives (-2 % 5 +
            // 5) % 5 = 3.
            return (row % count + count) % count;
        }
        return Math.max(0, Math.min(row, count - 1));
    }

    private void setPosition(float newPosition) {
        int count = getCount();
        if (!isLoop) {
            // The inner max keeps the upper bound at 0 when there is no data, so position stays 0.
            newPosition = Math.max(0, Math.min(newPosition, Math.max(0, count - 1)));
        }
        position = newPosition;
        invalidate();
    }

    private void stopScrolling() {
        // Both steps are needed: a pending frame left in the queue would keep moving position or
        // report a selection after a new touch or new data.
        removeCallbacks(scrollRunnable);
        scroller.forceFinished(true);
        flinging = false;
    }

    /** 滑到最近的整行，停稳后回调 */
    private void settle() {
        // Scrolls from the current pixel offset to the nearest whole row's offset. For example,
        // position 2.4 with itemHeight 50 runs from 120 to 100.
        int start = Math.round(position * itemHeight);
        int end = Math.round(Math.round(position) * itemHeight);
        scroller.startScroll(0, start, 0, end - start, SETTLE_DURATION);
        post(scrollRunnable);
    }

    private void fling(float velocityY) {
        int start = Math.round(position * itemHeight);
        // Loop mode uses half the int range as bounds, which leaves the fling practically
        // unbounded with headroom in int. Otherwise the fling stops at the first and last rows.
        int min = isLoop ? Integer.MIN_VALUE / 2 : 0;
        int max = isLoop ? Integer.MAX_VALUE / 2 : Math.round((getCount() - 1) * itemHeight);
        scroller.fling(0, start, 0, Math.round(velocityY), 0, 0, min, max);
        // Tells the runnable to chain a settle when this animation ends, since a fling can stop
        // between rows.
        flinging = true;
        post(scrollRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch is not consumed and nothing scrolls.
        if (getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the gesture over mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up (new Y smaller than lastY) advances position; 25 px up with
                // itemHeight 50 adds 0.5 rows.
                setPosition(position + (lastY - event.getY()) / itemHeight);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second and is compared against the platform's minimum
                // fling velocity.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                // The tracker is released on every up or cancel and obtained again on the next
                // event.
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // 手指向上滑（速度为负）时位置向后走
                    fling(-velocityY);
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fits the widest item text, which means measuring every item, plus twice the label
        // width when a label is set. Height fits VISIBLE_ITEMS rows.
        float textWidth = 0;
        for (int i = 0; i < getCount(); i++) {
            textWidth = Math.max(textWidth, paintCenter.measureText(textOf(i)));
        }
        if (label != null) {
            textWidth += paintCenter.measureText(label) * 2;
        }
        int width = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The two dividers bracket the middle row and are drawn even with no data.
        float centerY = getHeight() / 2f;
        float half = itemHeight / 2;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, paintDivider);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, paintDivider);
        int count = getCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // Draws one extra row past the visible ones on each side, so rows partly visible at the
        // edges appear while scrolling. For example, position 3.4 draws rows 0 through 7.
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(position) + VISIBLE_ITEMS / 2 + 1;
        for (int row = first; row <= last; row++) {
            // Without looping, rows outside the data stay blank. With looping they repeat the data
            // through indexOf.
            if (!isLoop && (row < 0 || row >= count)) {
                continue;
            }
            float rowCenter = centerY + (row - position) * itemHeight;
            // Only the row whose center lies within half a row of the view's center uses the
            // center paint and gets the label.
            boolean isCenter = Math.abs(rowCenter - centerY) < half;
            Paint paint = isCenter ? paintCenter : paintOuter;
            String text = textOf(indexOf(row));
            float textWidth = paint.measureText(text);
            float x;
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                x = getPaddingLeft();
            } else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                // Right alignment reserves twice the label width, the same amount onMeasure adds.
                x = getWidth() - getPaddingRight() - textWidth
                        - (label == null ? 0 : paint.measureText(label) * 2);
            } else {
                x = (getWidth() - textWidth) / 2;
            }
            // Moves the baseline so the text's vertical middle sits on rowCenter; ascent is
            // negative, so this pushes the baseline down.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, x, baseline, paint);
            if (isCenter && label != null) {
                canvas.drawText(label, x + textWidth + paint.measureText(label) / 2, baseline, paint);
            }
        }
    }

    private String textOf(int index) {
        // Callers pass only indices in 0..count-1 after checking for data, so the adapter is
        // non-null here. A null item prints as "null".
        return String.valueOf(adapter.getItem(index));
    }
}
