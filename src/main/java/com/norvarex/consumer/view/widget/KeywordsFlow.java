package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Scatters the fed keywords over the view, one per row at a random horizontal place, in random
 * sizes and colours; go2Show(1) lets them fly out from the centre. Tapping a keyword hands its
 * TextView to the item click listener.
 */
public class KeywordsFlow extends FrameLayout {

    /** go2Show type: the keywords fly out from the centre of the view. */
    private static final int ANIMATION_IN = 1;

    private static final int MAX_KEYWORDS = 10;
    private static final int[] COLORS = {0xFFFF7F00, 0xFFE83828, 0xFF2FA8E1, 0xFF44B035, 0xFF9E58C6,
            Color.DKGRAY};

    private final List<String> mKeywords = new ArrayList<String>();
    private final Random mRandom = new Random();
    private long mDuration = 800;
    private OnClickListener mOnItemClickListener;

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setOnItemClickListener(OnClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Adds a keyword for the next go2Show; keywords beyond the tenth are dropped. */
    public void feedKeyword(String keyword) {
        if (mKeywords.size() < MAX_KEYWORDS) {
            mKeywords.add(keyword);
        }
    }

    /** Forgets the fed keywords; the ones on screen stay until the next go2Show. */
    public void rubKeywords() {
        mKeywords.clear();
    }

    /** Replaces the keywords on screen with the fed ones; waits for the first layout if needed. */
    public void go2Show(final int animType) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    go2Show(animType);
                }
            });
            return;
        }
        removeAllViews();
        int count = mKeywords.size();
        if (count == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / count;
        for (int i = 0; i < count; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(mKeywords.get(i));
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + mRandom.nextInt(7));
            tv.setTextColor(COLORS[mRandom.nextInt(COLORS.length)]);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v);
                    }
                }
            });
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int textWidth = Math.min(tv.getMeasuredWidth(), width);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.LEFT | Gravity.TOP);
            lp.leftMargin = getPaddingLeft() + mRandom.nextInt(width - textWidth + 1);
            lp.topMargin = getPaddingTop() + i * rowHeight
                    + Math.max(0, (rowHeight - tv.getMeasuredHeight()) / 2);
            addView(tv, lp);
            if (animType == ANIMATION_IN) {
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(new AlphaAnimation(0f, 1f));
                set.addAnimation(new TranslateAnimation(
                        getWidth() / 2f - lp.leftMargin - textWidth / 2f, 0,
                        getHeight() / 2f - lp.topMargin - tv.getMeasuredHeight() / 2f, 0));
                set.setDuration(mDuration);
                tv.startAnimation(set);
            }
        }
    }
}
