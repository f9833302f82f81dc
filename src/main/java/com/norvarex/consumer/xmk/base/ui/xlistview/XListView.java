package com.norvarex.consumer.xmk.base.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarex.consumer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-down header (pull refresh) and a footer that loads the next page, either
 * when the list comes to rest at its end or when the footer is tapped. The header and the footer
 * are always the list's first and last rows, so an adapter of n rows shows n + 2.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** A finger move of this many pixels stretches the header by one. */
    private static final float OFFSET_RADIO = 1.8f;

    private static final int FOOTER_NORMAL = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;
    private static final int FOOTER_NETWORK_ERROR = 3;

    private IXListViewListener mListViewListener;
    private float mLastY = -1;

    private View mHeaderContent;
    private ImageView mHeaderArrow;
    private View mHeaderProgressBar;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;
    private int mHeaderHeight;
    private boolean mHeaderReady = false;
    private boolean mEnablePullRefresh = true;
    private boolean mTopScrollable = true;

    private View mFooterView;
    private View mFooterContent;
    private View mFooterProgressBar;
    private TextView mFooterHint;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    private int mFooterState = FOOTER_NORMAL;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        View headerView = inflater.inflate(R.layout.xlistview_header, null);
        mHeaderContent = headerView.findViewById(R.id.xlistview_header_content);
        mHeaderArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgressBar = headerView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        mHeaderProgressBar.setVisibility(View.INVISIBLE);
        mHeaderContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderContent.getMeasuredHeight();
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(180);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(180);
        mRotateDownAnim.setFillAfter(true);
        setHeaderVisibleHeight(0);
        addHeaderView(headerView, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnablePullLoad && !mPullLoading && mFooterState != FOOTER_NO_MORE) {
                    startLoadMore();
                }
            }
        });
        mFooterContent.setVisibility(View.GONE);
        addFooterView(mFooterView, null, false);
    }

    /**
     * Turns pulling the header down to refresh on or off.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Whether a pull at the top still stretches the header while pull refresh is off.
     */
    public void setTopScrollable(boolean topScrollable) {
        mTopScrollable = topScrollable;
    }

    /**
     * Shows the load-more footer (back in its normal state) or hides it.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mPullLoading = false;
        if (enable) {
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(FOOTER_NORMAL);
        } else {
            mFooterContent.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the footer as loading and asks the listener for the next page.
     */
    public void startLoadMore() {
        mPullLoading = true;
        setFooterState(FOOTER_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    /**
     * Ends a load; the footer is ready for the next one.
     */
    public void stopLoadMore() {
        mPullLoading = false;
        setFooterState(FOOTER_NORMAL);
    }

    /**
     * Ends a load; without more pages the footer says so and loads nothing until it is enabled
     * again or a later load reports more.
     */
    public void stopLoadMore(boolean hasMore) {
        mPullLoading = false;
        setFooterState(hasMore ? FOOTER_NORMAL : FOOTER_NO_MORE);
    }

    public boolean isPullLoading() {
        return mPullLoading;
    }

    /**
     * Ends a load that failed for want of a connection; tapping the footer tries again.
     */
    public void networkError() {
        mPullLoading = false;
        setFooterState(FOOTER_NETWORK_ERROR);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    private void setFooterState(int state) {
        mFooterState = state;
        mFooterProgressBar.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case FOOTER_LOADING:
                mFooterHint.setVisibility(View.GONE);
                break;
            case FOOTER_NO_MORE:
                mFooterHint.setVisibility(View.VISIBLE);
                mFooterHint.setText(R.string.xlistview_footer_hint_no_more_content);
                break;
            case FOOTER_NETWORK_ERROR:
                mFooterHint.setVisibility(View.VISIBLE);
                mFooterHint.setText(R.string.xlistview_footer_hint_check_your_internet_connection);
                break;
            default:
                mFooterHint.setVisibility(View.VISIBLE);
                mFooterHint.setText(R.string.xlistview_footer_hint_normal);
                break;
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    /**
     * The header row is as tall as its content view, whose height is set here.
     */
    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    /**
     * Stretches the header by delta and turns the arrow once it is pulled out completely.
     */
    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mEnablePullRefresh) {
            return;
        }
        boolean ready = getHeaderVisibleHeight() > mHeaderHeight;
        if (ready != mHeaderReady) {
            mHeaderReady = ready;
            mHeaderArrow.clearAnimation();
            mHeaderArrow.startAnimation(ready ? mRotateUpAnim : mRotateDownAnim);
            mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
        setSelection(0);
    }

    /**
     * On release: a header pulled out completely asks the listener to refresh; the header folds
     * away in every case and remembers the time of the last refresh.
     */
    private void releaseHeader() {
        if (mEnablePullRefresh && mHeaderReady && mListViewListener != null) {
            mHeaderTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            mListViewListener.onRefresh();
        }
        mHeaderReady = false;
        mHeaderArrow.clearAnimation();
        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        setHeaderVisibleHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if ((mEnablePullRefresh || mTopScrollable) && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (getHeaderVisibleHeight() > 0) {
                    releaseHeader();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page when the list comes to rest with the footer in view.
        if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && !mPullLoading
                && mFooterState == FOOTER_NORMAL && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Receives the pull-down refresh and the next-page requests.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
