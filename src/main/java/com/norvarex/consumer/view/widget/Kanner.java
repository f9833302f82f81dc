/*
 * mPages holds one ImageView per bean and is the only data the ViewPager's adapter reads.
 * mDotLayout holds one dot per page in the same order. setTopEntities rebuilds both and notifies
 * the adapter, and every page selection recolours the dots. The automatic step is a Runnable that
 * reposts itself on a Handler. setTopEntities, attaching and lifting the finger start it, while a
 * touch down and detaching cancel it. Every start removes pending posts first, so only one chain
 * runs.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.KannerBean;
import com.norvarex.consumer.model.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: one page per KannerBean image, a row of dots at the bottom marking the current
 * page, and an automatic step to the next page every four seconds (back to the first after the
 * last) while more than one page is shown and no finger is down. Tapping a page reports its bean.
 */
public class Kanner extends FrameLayout {

    /**
     * Delay in milliseconds between automatic steps.
     */
    private static final long INTERVAL = 4000;

    private final ViewPager mViewPager;
    private final LinearLayout mDotLayout;
    private final List<ImageView> mPages = new ArrayList<ImageView>();
    private List<KannerBean> mEntities = new ArrayList<KannerBean>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this view.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            // Moves one page forward with wrap-around, then reposts itself. With 3 pages, page 2
            // goes to (2 + 1) % 3 = 0. With one page or none the chain stops.
            if (mPages.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size());
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    public Kanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are their own keys, since instantiateItem returns the view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so a
                // rebuilt mPages is actually shown.
                return POSITION_NONE;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mDotLayout = new LinearLayout(context);
        mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = DensityUtils.dip2px(context, 8);
        // The dot row sits at the bottom centre, lifted by the margin computed above.
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = margin;
        addView(mDotLayout, dotParams);
    }

    /** Replaces the pages with one per entity, shows the first and restarts the automatic step. */
    public void setTopEntities(List<KannerBean> entities) {
        // Stops the running chain before mPages changes under it.
        mHandler.removeCallbacks(mAutoScroll);
        // null becomes an empty list; otherwise the given list itself is kept.
        mEntities = entities == null ? new ArrayList<KannerBean>() : entities;
        mPages.clear();
        mDotLayout.removeAllViews();
        int dotMargin = DensityUtils.dip2px(getContext(), 3);
        // entity is final, so each page's click handler reports its own bean.
        for (final KannerBean entity : mEntities) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(entity.getImage(), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.click(v, entity);
                    }
                }
            });
            mPages.add(page);

            // Dots start without an image; updateDots sets each one.
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dotMargin;
            lp.rightMargin = dotMargin;
            mDotLayout.addView(dot, lp);
        }
        // A single page shows no dots.
        mDotLayout.setVisibility(mPages.size() > 1 ? VISIBLE : GONE);
        mViewPager.getAdapter().notifyDataSetChanged();
        // false jumps to the first page without animation.
        mViewPager.setCurrentItem(0, false);
        // Marks the first dot directly rather than relying on a page-change callback.
        updateDots(0);
        startAutoScroll();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void updateDots(int current) {
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            ((ImageView) mDotLayout.getChildAt(i)).setImageResource(
                    i == current ? R.drawable.dot_focus : R.drawable.dot_blur);
        }
    }

    /**
     * Removing first keeps at most one pending step even when this is called repeatedly.
     */
    private void startAutoScroll() {
        mHandler.removeCallbacks(mAutoScroll);
        if (mPages.size() > 1) {
            mHandler.postDelayed(mAutoScroll, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger down pauses the automatic step; up or cancel restarts it with a full interval.
        // The event itself is passed on unchanged.
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mAutoScroll);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the chain when the view returns to a window, as detaching cancelled it.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so no step is posted after the view leaves the window.
        mHandler.removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    /**
     * Receives the tapped page view and the bean it was built from.
     */
    public interface OnItemClickListener {
        void click(View v, KannerBean entity);
    }
}
