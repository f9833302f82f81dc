/*
 * Drives the pull-down head as a small state machine from touch events: DONE, then
 * PULL_TO_REFRESH, then RELEASE_TO_REFRESH, then REFRESHING on release. The head then stays open
 * until the caller invokes onRefreshComplete. Loading the next page sets mLoading, which blocks
 * further loads until onLoadMoreComplete resets it. A load is also refused while a refresh runs.
 * The view registers itself as the platform scroll listener, so outside scroll callbacks must go
 * through setOnScroListener, which only forwards onScroll.
 */
package com.norvarex.consumer.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarex.consumer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pull-to-refresh ListView of the older screens. Its first row is the pull-down head, so list
 * positions are one ahead of the adapter's; its last row is the load-more footer, shown once a
 * load listener is set. The next page loads when the list comes to rest at its end (auto load
 * more) or when the footer is tapped.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    /** A finger move of this many pixels pulls the head down by one. */
    private static final int RATIO = 3;

    /**
     * DONE hides the head with negative top padding. PULL_TO_REFRESH means the head is pulled less
     * than its full height, RELEASE_TO_REFRESH means past it, and REFRESHING pins the head fully
     * open.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private View mHeadView;
    private View mHeadProgressBar;
    private TextView mHeadTips;
    private TextView mHeadLastUpdated;
    /**
     * Measured once in init and used both as the hiding padding and as the pull distance needed to
     * reach RELEASE_TO_REFRESH.
     */
    private int mHeadHeight;
    private int mState = DONE;
    /**
     * True while a drag that began, or arrived, with row 0 visible is being tracked; mStartY is
     * the y where tracking began.
     */
    private boolean mRecording = false;
    private float mStartY;

    private View mFooterContent;
    private View mFooterProgressBar;
    private TextView mFooterText;
    private boolean mAutoLoadMore = true;
    /**
     * Set by loadMore and cleared only by onLoadMoreComplete, so a caller that never completes a
     * load blocks every later one.
     */
    private boolean mLoading = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private onScroListener mScroListener;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeadView = inflater.inflate(R.layout.head, null);
        mHeadProgressBar = mHeadView.findViewById(R.id.head_progressBar);
        mHeadTips = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
        mHeadLastUpdated = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
        // Measuring before the head is attached gives its natural height, which is needed to hide
        // it with padding.
        mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeadHeight = mHeadView.getMeasuredHeight();
        changeHeadState(DONE);
        addHeaderView(mHeadView, null, false);

        View footerView = inflater.inflate(R.layout.listfooter_more, null);
        mFooterContent = footerView.findViewById(R.id.pull_to_refresh_header);
        mFooterProgressBar = footerView.findViewById(R.id.pull_to_load_progress);
        mFooterText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // Only the footer's content is hidden. The footer row itself is always added, so getCount
        // always includes it.
        mFooterContent.setVisibility(View.GONE);
        addFooterView(footerView, null, false);

        // Registers this view as its own scroll listener; replacing it from outside would stop the
        // auto load in onScrollStateChanged.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * Sets who loads the next page and shows the footer.
     */
    public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
        mFooterContent.setVisibility(loadMoreListener == null ? View.GONE : View.VISIBLE);
        showFooterNormal();
    }

    public void setOnScroListener(onScroListener scroListener) {
        mScroListener = scroListener;
    }

    /**
     * With false the next page loads only when the footer is tapped, not at the end of a scroll.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        // During a load the footer keeps its progress text; the new label appears at the next
        // showFooterNormal.
        if (!mLoading) {
            showFooterNormal();
        }
    }

    /**
     * Ends a refresh: the head folds away and shows the time of this refresh.
     */
    public void onRefreshComplete() {
        mHeadLastUpdated.setText(getContext().getString(R.string.p2refresh_refresh_lasttime)
                + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        changeHeadState(DONE);
    }

    /**
     * Ends a load: the footer is ready for the next page.
     */
    public void onLoadMoreComplete() {
        mLoading = false;
        showFooterNormal();
    }

    private void loadMore() {
        // These guards make footer taps and scroll stops during a load or refresh do nothing, so
        // the same page is not requested twice.
        if (mLoadMoreListener == null || mLoading || mState == REFRESHING) {
            return;
        }
        mLoading = true;
        mFooterProgressBar.setVisibility(View.VISIBLE);
        mFooterText.setText(R.string.p2refresh_doing_end_refresh);
        mLoadMoreListener.onLoadMore();
    }

    private void showFooterNormal() {
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterText.setText(mAutoLoadMore ? R.string.p2refresh_end_load_more : R.string.p2refresh_end_click_load_more);
    }

    private void changeHeadState(int state) {
        mState = state;
        switch (state) {
            case PULL_TO_REFRESH:
                mHeadProgressBar.setVisibility(View.GONE);
                mHeadTips.setText(R.string.p2refresh_pull_to_refresh);
                break;
            case RELEASE_TO_REFRESH:
                mHeadProgressBar.setVisibility(View.GONE);
                mHeadTips.setText(R.string.p2refresh_release_refresh);
                break;
            case REFRESHING:
                mHeadProgressBar.setVisibility(View.VISIBLE);
                mHeadTips.setText(R.string.p2refresh_doing_head_refresh);
                // Zero padding shows the whole head while refreshing, whatever the pull distance
                // was.
                mHeadView.setPadding(0, 0, 0, 0);
                break;
            default:
                mHeadProgressBar.setVisibility(View.GONE);
                mHeadTips.setText(R.string.p2refresh_pull_to_refresh);
                // Hides the head completely, for example a 60 px head gets a top padding of -60.
                mHeadView.setPadding(0, -mHeadHeight, 0, 0);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no refresh listener, or while refreshing, no tracking happens, but the event still
        // reaches super.
        if (mRefreshListener != null && mState != REFRESHING) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (getFirstVisiblePosition() == 0) {
                        mRecording = true;
                        mStartY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that starts lower can reach the top mid-move; tracking then starts
                    // from that point, so the pull counts only from where the head becomes
                    // reachable.
                    if (!mRecording && getFirstVisiblePosition() == 0) {
                        mRecording = true;
                        mStartY = event.getY();
                    }
                    if (mRecording) {
                        // Example with a 60 px head: a 240 px drag gives offset 80, which is
                        // RELEASE_TO_REFRESH with padding 20; a 120 px drag gives 40, which is
                        // PULL_TO_REFRESH with padding -20.
                        int offset = (int) (event.getY() - mStartY) / RATIO;
                        if (offset > 0) {
                            changeHeadState(offset >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                            mHeadView.setPadding(0, offset - mHeadHeight, 0, 0);
                            // Keeps the list at its top so the growing head stays in view.
                            setSelection(0);
                        } else if (mState != DONE) {
                            changeHeadState(DONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mRecording = false;
                    // Only a release past the full head height fires onRefresh; a shorter pull
                    // just folds the head.
                    if (mState == RELEASE_TO_REFRESH) {
                        changeHeadState(REFRESHING);
                        mRefreshListener.onRefresh();
                    } else if (mState == PULL_TO_REFRESH) {
                        changeHeadState(DONE);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last position counts both the head and footer rows, so it equals getCount() - 1 when
        // the footer is in view; for example 10 adapter items give count 12 and last index 11.
        if (scrollState == SCROLL_STATE_IDLE && mAutoLoadMore && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Without a listener set, scroll positions are simply dropped.
        if (mScroListener != null) {
            mScroListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Called when the head is pulled down and released.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Called when the next page is wanted.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Receives the list's scroll position.
     */
    public interface onScroListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
