/*
 * Builds an image carousel: a ViewPager that fills the view, with a row of indicator dots laid
 * over its bottom-right corner. Callers pass ImageViews to addPager or notifyDataSetChanged. These
 * insert the views, and one dot for each, at the front of the shared list mViews, hand the list to
 * the inner adapter, load each image from its ImageTag, and start auto-advance. The page listener
 * highlights the selected page's dot and resets the rest, and tapping a dot moves the pager to
 * that dot's index. Auto-advance runs on a background thread that posts a page index to a Handler
 * every four seconds; setAutoNextPage must be called before pages are added, and either detaching
 * or interrupt stops the thread.
 */
package com.norvarex.consumer.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvarex.consumer.R;

import java.util.ArrayList;

/**
 *
 * ViewPager封装式布局
 *
 */
public class LViewPager extends FrameLayout {

    private Context mContext;
    private ViewPager mViewPager;
    /**
     * Dot strip. Every child must be an ImageView, since updatePoint and the page listener cast
     * them.
     */
    public LinearLayout mLinearLayout;

    /**
     * Pages in display order. The adapter shares this list by reference, and the auto-advance
     * thread reads its size to bound its index. initData replaces it with a new list.
     */
    public ArrayList<ImageView> mViews = new ArrayList<ImageView>();
    private ViewPagerAdapter mAdapter;

    private boolean autoNextPage = false;

    private boolean clickable = false;

    /**
     * Height in pixels for the pager and, scaled down, for the dot strip; it is 100 until
     * setmHeight changes it.
     */
    private int mHeight = 100;

    /**
     * The current auto-advance thread. A running thread exits after its sleep once this field
     * points elsewhere, so assigning a new thread or null stops the old one.
     */
    private volatile Thread thread;

    /**
     * Next page index the auto-advance thread will post; it wraps from the last page back to 0.
     */
    private int indexs = 0;
    private volatile boolean interrupt = false;
    private FrameLayout.LayoutParams mLayoutParams;
    private FrameLayout.LayoutParams mViewPagerParams;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;
    private Handler mHandler;
    private PointItemClickListener onPointItemClickListener;
    private ViewPagerItemClickListener onViewPagerItemClickListener;

    public LViewPager(Context context) {
        super(context);
        init(context);
    }

    public LViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint({"RtlHardcoded", "HandlerLeak"})
    private void init(Context context) {
        mContext = context;

        if (getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, mHeight);
            setLayoutParams(params);
        } else if (getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, mHeight);
            setLayoutParams(params);
        }

        mViewPager = new ViewPager(mContext);
        mViewPagerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, mHeight);

        mViewPager.setLayoutParams(mViewPagerParams);
        addView(mViewPager);
        invalidate();

        mAdapter = new ViewPagerAdapter(mViews);
        mViewPager.setAdapter(mAdapter);

        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The strip is 85% of the height, for example 85 px of the default 100. It is added after
        // the pager, so it draws on top of it.
        mLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (mHeight * 0.85));
        mLinearLayout.setVerticalGravity(Gravity.BOTTOM);
        mLinearLayout.setHorizontalGravity(Gravity.RIGHT);
        mLinearLayout.setLayoutParams(mLayoutParams);
        // With the 85 px height, measureView measures the strip with an exact height spec.
        measureView(mLinearLayout);
        Log.i("huahua", "height=" + mLinearLayout.getHeight());
        addView(mLinearLayout);
        invalidate();

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 页卡切换后，高亮当前页对应的小点，其余小点复位
                if (mLinearLayout.getChildAt(position) != null) {
                    ((ImageView) mLinearLayout.getChildAt(position))
                            .setImageResource(R.drawable.point_current);
                }
                updatePoint(position);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Each dot reports its index through this listener, which only moves the pager.
        onPointItemClickListener = new PointItemClickListener() {

            @Override
            public void onClick(View v, int position) {
                mViewPager.setCurrentItem(position);
            }
        };
        // Created without a Looper argument, so it binds to the constructing thread's looper, and
        // page changes posted from the auto-advance thread are applied there. Message what 10086
        // carries the target page in arg1.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                int arg1 = msg.arg1;

                if (10086 == what) {
                        mViewPager.setCurrentItem(arg1);
                }
            }
        };
        //初始化UIL图片配置
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.seller_banner_first) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.seller_banner_first)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.seller_banner_first) // 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)//
                .build();
    }

    /**
     * Resets every dot except position to the default drawable. It never sets the current dot, so
     * callers highlight that themselves; if position is past the last dot, every dot ends up
     * default.
     */
    private void updatePoint(int position) {
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            if (i != position) {
                ((ImageView) (mLinearLayout.getChildAt(i)))
                        .setImageResource(R.drawable.point_default);
            }
        }
    }

    interface PointItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * Takes the same path as notifyDataSetChanged(list), inserting the new pages ahead of any
     * existing ones.
     */
    public void addPager(ArrayList<ImageView> list) {
        addPager(list, 1, false);
    }

    /**
     * 清除View所有数据
     */
    public void initData(){
        // The adapter keeps the old list until the next addPager passes this new one through
        // changeData. A running auto-advance loop ends, because its index is no longer below the
        // new size of 0.
        mViews = new ArrayList<>();
        mLinearLayout.removeAllViews();
    }

    /**
     * Item i of list goes to index i of mViews, and its dot to index i of the strip, so a later
     * call places its pages ahead of earlier ones: with [A,B] present, adding [C] gives [C,A,B].
     * An empty list returns before the adapter is touched or a thread is started.
     */
    private void addPager(ArrayList<ImageView> list, int key, boolean isMargin) {

        // One LayoutParams object is shared by every dot added in this call: 10 px right margin,
        // plus 25 px bottom margin when isMargin is set.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,

                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                final ImageView v = list.get(i);
                mViews.add(i, v);

                // 这里实现了小点的动态加入和监听
                ImageView view = new ImageView(mContext);
                if (i == 0) {
                    view.setImageResource(R.drawable.point_current);
                } else {
                    view.setImageResource(R.drawable.point_default);
                }
                params.rightMargin = 10;
                if (isMargin) {
                    params.bottomMargin = 25;
                }
                view.setLayoutParams(params);

                mLinearLayout.addView(view, i);
                // The listener looks up the dot's current index, since later calls insert dots
                // ahead of it.
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onPointItemClickListener.onClick(v, mLinearLayout.indexOfChild(v));
                    }
                });
            }
            // Dot 0 was set current in the loop; this resets any older dot left highlighted by an
            // earlier page selection.
            updatePoint(0);

        } else {
            return;
        }


        // changeData notifies the adapter, and setAdapter is then called again so the pager builds
        // its pages from the updated list.
        mAdapter.changeData(mViews);
        loadImage();
        mViewPager.setAdapter(mAdapter);

        invalidate();
        // Starts a new auto-advance thread if enabled. The previous thread, no longer referenced
        // by the thread field, stops after its next sleep.
        runs();
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        // Views without an ImageTag are left as they are. An empty URI shows the tag's drawable
        // resource; any other URI goes to Universal Image Loader with the options built in init.
        for (ImageView v : mViews) {
            ImageTag tag = (ImageTag) (v.getTag());
            if (tag != null) {
                String uri = "";
                if ("".equals(tag.getImageUri())) {
                    v.setImageResource(tag.getResId());
                } else {
                    uri = tag.getImageUri();
                    imageLoader.displayImage(uri, v, options, animateFirstListener);
                }
            }

        }

    }

    /**
     * 设置是否自动轮播到下一页
     */
    public void setAutoNextPage(boolean autoNextPage) {
        // This does not start a thread. The flag is read by runs, which the next addPager or
        // window attach calls, so call this before adding pages. Resetting indexs restarts the
        // cycle at page 0, and clearing interrupt lets new threads run.
        this.autoNextPage = autoNextPage;
        indexs = 0;
        interrupt = false;
    }

    /**
     * Only sets the flag; the thread exits after its current sleep. The flag stays set until
     * setAutoNextPage is called, so any thread started before that also stops after its first sleep.
     */
    public void interrupt() {
        // Sets the flag only when a thread has been created.
        if (null != thread && !thread.isInterrupted()) {
            try {
                interrupt = true;
            } catch (Exception e) {
            }
        }
    }

    private void runs() {
        if (autoNextPage) {
            // The loop sleeps four seconds, then posts indexs and advances it; after the last page
            // it sets -1, so the increment wraps to 0. With 3 pages the posted indexes are 0, 1,
            // 2, 0, 1 and so on. The first post targets page 0, so starting from page 0 the first
            // visible move comes after eight seconds.
            thread = new Thread() {

                @Override
                public void run() {
                    while (indexs < mViews.size()) {
                        Thread.currentThread();
                        try {
                            Thread.sleep(4 * 1000);

                            // Exits when stopped by interrupt, or when replaced because a later
                            // runs or onDetachedFromWindow reassigned the thread field.
                            if (interrupt || LViewPager.this.thread != this) {
                                // Here this is the Thread, so the call is Thread.interrupt on
                                // itself, not LViewPager.interrupt.
                                this.interrupt();
                                return;
                            }

                            Message msg = mHandler.obtainMessage();

                            msg.what = 10086;
                            msg.arg1 = indexs;
                            mHandler.sendMessage(msg);

                            if (indexs == mViews.size() - 1) {
                                indexs = -1;
                            }
                        } catch (Exception e) {

                            // An exception, including an InterruptedException from sleep, is only
                            // printed. indexs still advances below, so that tick's page is
                            // skipped.
                            e.printStackTrace();
                        }
                        indexs++;
                    }
                }
            };
            thread.start();
        }
    }

    /**
     * 设置view的高度
     */
    @SuppressLint("RtlHardcoded")
    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;

        // The pager's existing LayoutParams object is changed in place. For 200 px the pager gets
        // 200 and the strip 180; init used 85% for the strip, this uses 90%.
        mViewPagerParams = (FrameLayout.LayoutParams) mViewPager
                .getLayoutParams();
        mViewPagerParams.height = this.mHeight;

        /*
         * 小点布局：高度为view高度的0.9，靠底部、靠右排列，右边距2像素
         */
        mLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (mHeight * 0.9));

        mLayoutParams.rightMargin = 2;

        mLinearLayout.setVerticalGravity(Gravity.BOTTOM);
        mLinearLayout.setHorizontalGravity(Gravity.RIGHT);
        mLinearLayout.setLayoutParams(mLayoutParams);
        mLinearLayout.invalidate();
        invalidate();
    }

    public void notifyDataSetChanged(ArrayList<ImageView> list) {
        addPager(list, 2, false);
    }

    public void notifyDataSetChanged(ArrayList<ImageView> list, boolean isMargin) {
        addPager(list, 2, isMargin);
    }

    /**
     * Stores the flag that gates page-click callbacks. It does not call super, so View's own
     * clickable state is untouched.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Adapter over the same list object as mViews; changeData swaps in a new list.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<ImageView> mViews;

        public ViewPagerAdapter(ArrayList<ImageView> mViews) {
            this.mViews = mViews;
        }

        public void setmViews(ArrayList<ImageView> mViews) {
            this.mViews = mViews;
        }

        public void changeData(ArrayList<ImageView> mViews) {
            setmViews(mViews);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        /**
         * instantiateItem returns the page view itself, so identity is the match.
         */
        @Override
        public boolean isViewFromObject(View pArg0, Object pArg1) {
            return pArg0 == pArg1;
        }

        /**
         * The default answer is POSITION_UNCHANGED, so notifyDataSetChanged alone keeps pages that
         * are already built in place.
         */
        @Override
        public int getItemPosition(Object object) {

            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The guard covers a list that has shrunk since the page was built.
            if (position < mViews.size())
                container.removeView(mViews.get(position));
        }

        /**
         * Each page is made clickable and forwards taps, with its position, only while clickable
         * is true. Set the item click listener before setClickable(true), since the listener is
         * called without a null check.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(mViews.get(position), 0);
            mViews.get(position).setClickable(true);
            mViews.get(position).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickable) {
                        onViewPagerItemClickListener.onClick(v, position);
                    }
                }
            });
            return mViews.get(position);
        }

    }

    public void setOnViewPagerItemClickListener(ViewPagerItemClickListener onViewPagerItemClickListener) {
        this.onViewPagerItemClickListener = onViewPagerItemClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // runs checks autoNextPage itself, so this only restarts auto-advance for a view that
        // holds pages, for example after it is detached and attached again.
        if (thread == null && !mViews.isEmpty()) {
            runs();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The running auto-advance thread exits after its current sleep once it is not the current one.
        thread = null;
        // Drops page changes already queued, so none are applied after detach.
        mHandler.removeMessages(10086);
    }

    /**
     * Height is measured exactly when the params give a positive height, and unbounded otherwise.
     * Width is derived from the params' width against a zero-size parent spec.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

}
