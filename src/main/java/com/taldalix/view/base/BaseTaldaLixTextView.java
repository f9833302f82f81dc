/*
 * Shows a list of items as an endless vertical ticker. The adapter reports Integer.MAX_VALUE rows
 * for two or more items and maps each row back to real data with position % mMax. A Handler-posted
 * runnable scrolls one row height every mTimer milliseconds. Subclasses supply the row height in
 * dp and, through AutoScrollData, the text for each item. Callers set data with setData, then run
 * and halt the timer with start and stop.
 */
package com.taldalix.view.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;

import java.util.ArrayList;

/**
 * ListView自动向上滚动实现原理
 */
public abstract class BaseTaldaLixTextView<T> extends ListView implements AutoScrollData<T> {

    /** Handler */
    private Handler handler;
    /** Runnable */
    Runnable runnable;

    /** View 上下文 */
    private Context mContext;
    /** 当前Item移动的距离 */
    private int scroll_Y;
    /** 每次自动滚动的位置 */
    private int mScrollY;
    /** 数据总个数 */
    private int mMax;
    /** 下标*/
    private int position = -1;
    /** 定时任务(ms) */
    private long mTimer;

    /** 数据 */
    private ArrayList<T> mDataList = new ArrayList<>();
    /** Adapter */
    private AutoScrollAdapter mAutoScrollAdapter;
    /** 文本大小 */
    private float mSize = 10;
    /** 文本颜色 */
    private int mTextColor = Color.WHITE;
    /** Item的点击事件 */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 设置广告高度，指定值(如40dp)
     * @return
     */
    protected abstract int getAdertisementHeight();

    public BaseTaldaLixTextView(Context context) {
        this(context, null);
    }

    public BaseTaldaLixTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getAdertisementHeight is called during construction, before a subclass's own field
     * initializers run, so it must not depend on subclass fields.
     */
    public BaseTaldaLixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAutoScrollAdapter=new AutoScrollAdapter();
        //每次切换的间隔
        mTimer = 1000;
        handler = new Handler();
        // mContext must be set before the next line, because dip2px reads the display density
        // through it.
        this.mContext = context;
        mScrollY = dip2px(getAdertisementHeight());
        init();
    }

    /**
     * 初始化ListView
     */
    private void init(){
        //去除ListView自带的分割线
        setDivider(null);
        //禁用快速滚动条
        setFastScrollEnabled(false);
        //设置分割线的高头
        setDividerHeight(0);
        //禁用ListView
        setEnabled(false);
    }

    /**
     * dp转化px
     * @param dip
     * @return
     */
    private int dip2px(float dip) {
        // Rounds to the nearest pixel: at density 2.0, 40 dp gives 40*2+0.5=80.5, truncated to 80.
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int)(dip * scale + 0.5F);
    }

    /**
     * Runnable
     */
    {
        // The instance initializer runs after super() and before the constructor body. Each run
        // re-posts itself, forming a chain that continues until stop removes it.
        runnable = new Runnable() {
            public void run() {
                switchItem();
                handler.postDelayed(this, mTimer);
            }
        };
    }

    /**
     * 切换ListView的Item
     */
    private void switchItem(){
        // The first call, at position -1, scrolls by 0; each later call scrolls one row height
        // over 2000 ms, jumps to the current position, then advances the index.
        if (position == -1){
            scroll_Y = 0;
        }else {
            scroll_Y = mScrollY;
        }
        smoothScrollBy(scroll_Y, 2000);
        setSelection(position);
        position++;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches go to the rows and their click listeners rather than
        // starting a list drag.
        return false;
    }

    /**
     * 适配器
     */
    private class AutoScrollAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = mDataList==null?0:mDataList.size();
            // One item gives 1 row and an empty list gives 0, so getView is never asked for a row
            // and the modulo never divides by zero.
            count =  count > 1 ? Integer.MAX_VALUE : count;
            return count;
        }

        @Override
        public Object getItem(int position) {
            // With 3 items, virtual row 7 maps to 7 % 3 = 1.
            return mDataList.get(position % mMax);
        }

        @Override
        public long getItemId(int position) {
            return position % mMax;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_auto_scroll_up_layout, null);
                viewHolder.mTitleView = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.mInfoView = (TextView) convertView.findViewById(R.id.tv_info);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final T data = mDataList.get(position % mMax);
            //指定宽高
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dip2px(getAdertisementHeight()));
            viewHolder.mTitleView.setLayoutParams(mParams);
            //设置字体大小
            viewHolder.mTitleView.setTextSize(mSize);
            //设置字体颜色
            viewHolder.mTitleView.setTextColor(mTextColor);

            //设置字体大小
            viewHolder.mInfoView.setTextSize(mSize);
            //设置字体颜色
            viewHolder.mInfoView.setTextColor(mTextColor);

            viewHolder.mTitleView.setText(getTextTitle(data));
            viewHolder.mInfoView.setText(getTextInfo(data));
            //设置点击事件
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener!=null){
                        // Reports the real data index, not the virtual row.
                        mOnItemClickListener.onItemClick(position % mMax);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        /** 消息标题 */
        public TextView mTitleView;
        /** 消息内容 */
        public TextView mInfoView;
    }

    /**
     * 设置ListView的数据
     * @param _datas
     */
    public void
    setData(ArrayList<T> _datas){
        // Copies the elements into the internal list, so later changes to _datas have no effect
        // until setData is called again.
        mDataList.clear();
        mDataList.addAll(_datas);
        //数据总个数
        mMax = mDataList==null?0:mDataList.size();
        setAdapter(mAutoScrollAdapter);
        mAutoScrollAdapter.notifyDataSetChanged();
    }

    /**
     * 设置文字大小
     * @param _size
     */
    public void
    setTextSize(float _size){
        // Stored only; TextView.setTextSize treats the value as sp when a row is next bound.
        mSize = _size;
    }

    /**
     * 设置文字颜色
     * @param textColor
     */
    public void
    setTextColor(int textColor){
        mTextColor = textColor;
    }

    /**
     * 设置Item的点击事件
     * @param _listener
     */
    public void
    setOnItemClickListener(OnItemClickListener _listener){
        mOnItemClickListener = _listener;
    }

    /**
     * 点击Item回调事件
     */
    public interface OnItemClickListener{
        /**
         * 点击Item回调事件.
         *
         * @param position   的位置
         */
        void onItemClick(int position);
    }

    /**
     * 设置定时任务时间
     * @param _time
     */
    public void
    setTimer(long _time){
        // The runnable reads this on each re-post, so a change applies from the next step.
        mTimer = _time;
    }

    /**
     * 启动定时切换服务
     */
    public void start(){
        // The first switch runs after a fixed 1000 ms, then every mTimer ms. Each call starts
        // another chain, and stop removes every queued post of the runnable.
        handler.postDelayed(runnable, 1000);
    }

    /**
     * 禁用定时切换服务
     */
    public void stop(){
        handler.removeCallbacks(runnable);
    }

}
