/*
 * Extends ListView with a collapsible header for pull-to-refresh, a footer for load-more, and a
 * section header row drawn pinned over the top of the list. onTouchEvent stretches the header's
 * layout height or the footer's bottom padding during a drag. On release it calls startRefresh or
 * startLoadMore, which notify the IXListViewListener, and the caller ends each with stopRefresh or
 * stopLoadMore. The list is its own scroll listener: onScroll finds the current section in the
 * PinnedSectionListAdapter and rebinds and measures a detached copy of its view, which
 * dispatchDraw paints after the children.
 */
package com.veldelor;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarex.consumer.R;

/**
 * 可下拉刷新、上拉加载更多的 ListView，滚动时把当前分组的标题行固定在顶部。
 * 下拉超过头部高度后松手回调 onRefresh，上拉超过一定距离或点击底部栏回调 onLoadMore，
 * 调用方在数据返回后调 stopRefresh / stopLoadMore。
 */
public class PinnedSectionRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /** 下拉时手指移动距离与头部拉开距离之比 */
    private static final float OFFSET_RADIO = 1.8f;
    /** 上拉超过这个距离（dp）松手才加载 */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * Receives onRefresh and onLoadMore; when it is null, the loading states are still entered but
     * no one is told.
     */
    private IXListViewListener mListViewListener;
    /**
     * The adapter as passed to setAdapter, before ListView wraps it for the header and footer, so
     * its positions do not count the header row; null when it lacks the pinning interface, which
     * turns pinning off.
     */
    private PinnedSectionListAdapter mPinnedAdapter;

    private View mHeaderContent;
    private TextView mHeaderHint;
    private View mHeaderProgress;
    /**
     * Natural height of the header content: pulling past it arms the refresh, and a refresh holds
     * the header open at exactly this height.
     */
    private int mHeaderHeight;
    private boolean mRefreshing;

    private View mFooterContent;
    private TextView mFooterHint;
    private View mFooterProgress;
    private boolean mPullLoadEnable;
    /**
     * Set by startLoadMore and cleared by stopLoadMore or setPullLoadEnable; while set, no further
     * load starts.
     */
    private boolean mLoading;

    /**
     * Raw Y of the previous touch event, or -1 between gestures.
     */
    private float mLastY = -1;

    /** 固定在顶部的标题行及其在适配器中的位置；-1 表示没有 */
    private View mPinnedView;
    private int mPinnedPosition = -1;
    /** 下一组标题顶上来时固定行向上移的距离（≤0） */
    private int mPinnedOffset;

    /**
     * Any data change drops the cached position, so the next scroll rebinds the pinned view,
     * because the row at that position may now hold other data.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mPinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            mPinnedPosition = -1;
        }
    };

    public PinnedSectionRefreshListView(Context context) {
        this(context, null);
    }

    public PinnedSectionRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);

        View header = inflater.inflate(R.layout.refresh_pinnedsection_header, this, false);
        mHeaderContent = header.findViewById(R.id.refresh_header_content);
        mHeaderHint = (TextView) header.findViewById(R.id.refresh_header_hint_textview);
        mHeaderProgress = header.findViewById(R.id.refresh_header_progressbar);
        // Measuring with unspecified specs gives the content's natural height before any layout
        // pass.
        mHeaderContent.measure(0, 0);
        int fixedHeight = mHeaderContent.getLayoutParams().height;
        // Must run before setHeaderVisibleHeight(0), which overwrites the same layout height that
        // is read here as a fixed value.
        mHeaderHeight = fixedHeight > 0 ? fixedHeight : mHeaderContent.getMeasuredHeight();
        // Passing false makes the header row unselectable.
        addHeaderView(header, null, false);
        setHeaderVisibleHeight(0);

        View footer = inflater.inflate(R.layout.refresh_pinnedsection_footer, this, false);
        mFooterContent = footer.findViewById(R.id.refresh_footer_content);
        mFooterHint = (TextView) footer.findViewById(R.id.refresh_footer_hint_textview);
        mFooterProgress = footer.findViewById(R.id.refresh_footer_progressbar);
        addFooterView(footer, null, false);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Starts with the footer hidden until a caller enables load-more.
        setPullLoadEnable(false);

        // The list listens to its own scrolling so onScroll can keep the pinned header in step.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mPinnedAdapter != null) {
            // The observer is removed from the old adapter so later changes there cannot reset
            // this list's pinned state.
            mPinnedAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mPinnedAdapter = adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
        if (mPinnedAdapter != null) {
            mPinnedAdapter.registerDataSetObserver(mDataSetObserver);
        }
        mPinnedPosition = -1;
        super.setAdapter(adapter);
    }

    /** 是否可以上拉加载更多；关闭时隐藏底部栏 */
    public void setPullLoadEnable(boolean enable) {
        // Also clears mLoading and the footer stretch, so a running load is dropped without
        // stopLoadMore and the footer returns to its normal hint.
        mPullLoadEnable = enable;
        mLoading = false;
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        mFooterProgress.setVisibility(View.GONE);
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        setFooterBottomPadding(0);
    }

    /** 没有更多数据：隐藏底部加载栏，结束正在进行的加载 */
    public void setLoadHide() {
        setPullLoadEnable(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /** 刷新完成，收起头部 */
    public void stopRefresh() {
        // Has no effect unless a refresh is running.
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
            setHeaderVisibleHeight(0);
        }
    }

    /** 加载更多完成，底部栏回到“查看更多” */
    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    private void startLoadMore() {
        // A load is refused while disabled, while already loading, or while a refresh runs.
        if (!mPullLoadEnable || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterHint.setText(R.string.xlistview_header_hint_loading);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        // Holds the header open at its natural height while the refresh runs.
        setHeaderVisibleHeight(mHeaderHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private int getHeaderVisibleHeight() {
        // The header's visible height is kept in its layout height, not read from measurement, so
        // a new value counts as soon as it is set.
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Negative heights clamp to 0, so pushing up on an open header closes it and goes no
        // further.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    private void setFooterBottomPadding(int padding) {
        // The footer's bottom padding records how far an upward drag has stretched it; it is
        // clamped at 0.
        mFooterContent.setPadding(mFooterContent.getPaddingLeft(), mFooterContent.getPaddingTop(),
                mFooterContent.getPaddingRight(), Math.max(0, padding));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 50dp in pixels, for example 100px at density 2; recomputed on each event.
        int pullLoadDelta = (int) (PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE that arrives without a recorded DOWN starts from its own position, giving
                // a zero delta.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Header dragging applies only at the top of the list with no refresh running, and
                // only when pulling down or when the header is already open, so pushing up can
                // close it again.
                if (!mRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // The header grows by the finger distance divided by 1.8; for example, a 90px
                    // drag opens it 50px.
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Keeping the header first on screen and consuming the event stop the list
                    // from scrolling under the drag.
                    setSelection(0);
                    return true;
                } else if (mPullLoadEnable && !mLoading && getLastVisiblePosition() == getCount() - 1
                        && (mFooterContent.getPaddingBottom() > 0 || deltaY < 0)) {
                    // Needs load-more enabled and idle, with the footer as the last visible row;
                    // upward drags have negative deltaY, so subtracting it grows the padding, for
                    // example 100px for a 180px drag.
                    setFooterBottomPadding(mFooterContent.getPaddingBottom() - (int) (deltaY / OFFSET_RADIO));
                    // At density 2 the ready hint appears only above 100px of stretch.
                    mFooterHint.setText(mFooterContent.getPaddingBottom() > pullLoadDelta
                            ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
                }
                // Unlike the header branch, this falls through to super, so the list keeps its own
                // scrolling.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // On release, an open header starts a refresh if it was pulled past its natural
                // height and otherwise snaps shut; during a refresh it is left as it is.
                if (!mRefreshing && getHeaderVisibleHeight() > 0) {
                    if (getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                if (mFooterContent.getPaddingBottom() > 0) {
                    // The decision is read before the padding reset below, which would erase the
                    // stretch it depends on.
                    boolean load = mFooterContent.getPaddingBottom() > pullLoadDelta;
                    setFooterBottomPadding(0);
                    if (load) {
                        startLoadMore();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header rows are subtracted to get adapter positions; while the refresh header is first
        // on screen this gives -1, which clears the pin.
        updatePinnedView(firstVisibleItem - getHeaderViewsCount());
    }

    private boolean isPinned(int position) {
        // Callers must check mPinnedAdapter for null first.
        return mPinnedAdapter.isItemViewTypePinned(mPinnedAdapter.getItemViewType(position));
    }

    /** 找出 first 所在分组的标题行，必要时重新取得它的 View，并算出被下一组标题顶上去的距离 */
    private void updatePinnedView(int first) {
        if (mPinnedAdapter == null || first < 0 || first >= mPinnedAdapter.getCount()) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        int section = first;
        // Walks back from the first visible row to the nearest pinned row; for example, first 5
        // with a header at 3 gives section 3, and rows before any header leave nothing pinned.
        while (section >= 0 && !isPinned(section)) {
            section--;
        }
        if (section < 0) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            // Rebinding happens only when the section changes or no view is cached, and the old
            // pinned view is passed back as the convert view for reuse.
            mPinnedView = mPinnedAdapter.getView(section, mPinnedView, this);
            // The copy is never added as a child, so it is measured to the list's inner width and
            // laid out at the origin by hand.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY);
            mPinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        mPinnedOffset = 0;
        int headerCount = getHeaderViewsCount();
        // Only rows now on screen are scanned for the next section header, and the scan stops at
        // the first one found.
        for (int i = first + 1; i < mPinnedAdapter.getCount() && i + headerCount <= getLastVisiblePosition(); i++) {
            if (isPinned(i)) {
                // The child index is the list position minus the first visible position.
                View next = getChildAt(i + headerCount - getFirstVisiblePosition());
                if (next != null && next.getTop() < mPinnedView.getHeight()) {
                    // When the next header overlaps the pinned one, the pinned view moves up by
                    // the overlap; height 40 with the next top at 25 gives -15.
                    mPinnedOffset = next.getTop() - mPinnedView.getHeight();
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the pinned view on top; being detached, it receives no
        // touches, so taps reach the rows beneath.
        super.dispatchDraw(canvas);
        if (mPinnedView != null && mPinnedPosition >= 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }

    /** 适配器告诉列表哪种 viewType 是要固定在顶部的分组标题 */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * Receives adapter view types; a true result makes rows of that type section headers.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    /** 下拉刷新、上拉加载更多的回调 */
    public interface IXListViewListener {
        /**
         * Both callbacks run from touch or click handling on the UI thread, once for each refresh
         * or load that starts.
         */
        void onRefresh();

        void onLoadMore();
    }
}
