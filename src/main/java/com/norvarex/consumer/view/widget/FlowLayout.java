/*
 * onMeasure walks the visible children once to count lines and find the widest line and the summed
 * line heights. onLayout walks them again and places each child using the same wrap test. Both
 * passes count a child's margins in its size and skip GONE children. So they break lines at the
 * same children whenever the width given at layout equals the measured content width.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norvarex.consumer.R;

/**
 * Lays its children out left to right and wraps to a new line when a child does not fit; the
 * children's margins are kept and lineSpacing (R.styleable.FlowLayout) separates the lines.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Vertical gap in pixels between lines; it never appears above the first line or below the
     * last, and it is 0 when the attribute is absent.
     */
    private int mLineSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        mLineSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without a width limit no child ever wraps, so everything stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChildWithMargins takes this layout's padding and the child's margins off the
            // parent spec, so a child may be as wide as a whole line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 stops a child wider than the line from wrapping onto an empty line; it
            // takes a line of its own instead. With a 300 px limit and three 120 px children, the
            // third wraps because 240 + 120 > 300.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                // Spacing goes before every line but the first, so n lines add (n − 1) ×
                // lineSpacing.
                height += lineHeight + (firstLine ? 0 : mLineSpacing);
                firstLine = false;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Closes the last open line. With no visible children the height stays 0 and only padding
        // is measured.
        if (lineWidth > 0) {
            height += lineHeight + (firstLine ? 0 : mLineSpacing);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // EXACTLY keeps the given width. Otherwise the width is the widest line plus padding,
        // capped by the limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // resolveSize keeps the content height under UNSPECIFIED, caps it under AT_MOST and
        // replaces it with the given size under EXACTLY.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right end of the content area in this view's own coordinates; it matches maxLineWidth
        // from onMeasure when the laid-out width equals the measured one.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // x > getPaddingLeft() plays the role of lineWidth > 0 in onMeasure, so an oversized
            // child still starts its own line.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mLineSpacing;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            // Line height includes margins, so the next line starts below the tallest child's
            // bottom margin plus the spacing.
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    /**
     * These overrides turn every child's params into MarginLayoutParams, which the casts in
     * onMeasure and onLayout rely on.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
