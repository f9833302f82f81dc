/*
 * Wraps an XListView inside a SwipeRefreshLayout so that pull-to-refresh comes from the swipe
 * layout and load-more from the list's footer, with both reaching one IListViewListener. The
 * inherited setRefreshing and setOnRefreshListener are emptied, so callers drive the spinner with
 * startRefresh and stopRefresh and register through setListViewListener, while internal calls go
 * through super to reach the real implementations.
 */
package com.norvarex.consumer.xmk.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.xmk.base.ui.xlistview.XListView;

/**
 * Class Notes :
 * 自定义的XListView
 *
 */
public class CustomListView extends SwipeRefreshLayout {

    private XListView mListView;

    /**
     * May stay null; both callbacks check it before forwarding.
     */
    private IListViewListener mListViewListener = null;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initListeners();
    }

    private void initViews(Context context) {
        mListView = this.getListView(context);
        this.addView(mListView);

        setColorSchemeResources(R.color.yellow);
    }

    private void initListeners() {
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            // The list's own pull-refresh is disabled when it is created, so its refresh callback
            // is left empty.
            @Override
            public void onRefresh() {
                // 刷新由SwipeRefreshLayout控制
            }

            @Override
            public void onLoadMore() {
                if (mListViewListener != null) {
                    mListViewListener.onLoadMore();
                }
            }
        });

        // super is required because this class's own setOnRefreshListener ignores its argument.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListViewListener != null) {
                    mListViewListener.onRefresh();
                }
            }
        });
    }

    public void startRefresh() {
        // Needs an adapter already set on the list. When the adapter reports exactly two rows, the
        // list is hidden until stopRefresh shows it again.
        int count = mListView.getAdapter().getCount();
        if (count - 2 == 0) {
            mListView.setVisibility(View.GONE);
        }
        // super is required because the overridden setRefreshing is empty.
        super.setRefreshing(true);
    }

    public void stopRefresh() {
        // Visibility is restored unconditionally, undoing any hiding done by startRefresh.
        mListView.setVisibility(View.VISIBLE);
        super.setRefreshing(false);
    }

    public void setLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    public void setRefreshEnable(boolean enable) {
        // Toggles the inner list's pull-refresh, which is separate from the swipe layout's refresh
        // gesture.
        mListView.setPullRefreshEnable(enable);
    }

    public void startLoadMore() {
        mListView.startLoadMore();
    }

    public void stopLoadMore() {
        mListView.stopLoadMore();
    }

    public void stopLoadMore(boolean hasMore) {
        mListView.stopLoadMore(hasMore);
    }

    public boolean isLoading() {
        return mListView.isPullLoading();
    }

    public void networkError() {
        mListView.networkError();
    }

    /**
     * Empty so outside code cannot change the spinner directly; startRefresh and stopRefresh are
     * the entry points.
     */
    @Override
    @Deprecated
    public void setRefreshing(boolean refreshing) {
    }

    @Override
    @Deprecated
    public void setOnRefreshListener(OnRefreshListener listener) {

    }

    private XListView getListView(Context context) {
        XListView listView = new XListView(context);
        ViewGroup.LayoutParams listViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(listViewParams);
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setHeaderDividersEnabled(false);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除点击时的黄色背景
        // Turned off so that the swipe layout's gesture is the only way to trigger a refresh.
        listView.setPullRefreshEnable(false);   // 控制下拉刷新操作
        listView.setPullLoadEnable(true);       // 控制上拉加载操作
        listView.setTopScrollable(false);       // 控制滚动对下拉刷新效果
        listView.setPullLoadEnable(true);

        return listView;
    }

    /**
     * Exposes the inner XListView as a plain ListView, for example to set its adapter before
     * startRefresh reads it.
     */
    public ListView getListView() {
        return this.mListView;
    }

    public void setListViewListener(IListViewListener listViewListener) {
        this.mListViewListener = listViewListener;
    }

    public interface IListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
