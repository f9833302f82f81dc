/*
 * Shows balance-detail rows in a list that supports pull-to-refresh and load-more, and shows a
 * no-data message when a result is empty. The fragment builds a BalanceDetailPresenterImpl with
 * itself as the view. List gestures and the resume and destroy hooks go to that presenter, which
 * reports back through initAdapter, the refresh and load-more stops, and setData. initData, the
 * listeners and the lifecycle hooks all use the presenter that initViews creates, so initViews
 * must run before them. setData uses the adapter from initAdapter, so the presenter must call
 * initAdapter before it sends any data.
 */
package com.norvarex.consumer.view.activity.xmk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.adapter.BalanceDetailAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.BalanceDetailPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.BalanceDetailPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.BalanceDetailViewModel;
import com.norvarex.consumer.view.activity.xmk.views.BalanceDetailView;
import com.norvarex.consumer.xmk.base.BaseFragment;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.ui.CustomListView;

public class BalanceDetailFragment extends BaseFragment implements BalanceDetailView{


    private CustomListView mListView;
    private BalanceDetailAdapter mBalanceDetailAdapter;
    private BalanceDetailPresenter mBalanceDetailPresenter;
    private TextView mNoContentTV;
    public final static int TYPE_FIRST_THREE_MONTHS = 0;
    public final static int TYPE_LAST_THREE_MONTHS = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_view;
    }

    @Override
    protected void initViews(View rootView) {
        mNoContentTV = (TextView) rootView.findViewById(R.id.no_content_tv);
        mListView = (CustomListView) rootView.findViewById(R.id.list_view);
        // Passing this makes the fragment the BalanceDetailView that the presenter reports to.
        mBalanceDetailPresenter = new BalanceDetailPresenterImpl(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The arguments bundle goes to the presenter unchanged, and this fragment reads nothing
        // from it itself.
        mBalanceDetailPresenter.initData(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        mBalanceDetailPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class finishes destroying the fragment.
        mBalanceDetailPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initListeners() {
        mListView.setListViewListener(new CustomListView.IListViewListener() {
            public void onRefresh() {
                // A pull refresh asks for the newest page with showDialog set to true.
                mBalanceDetailPresenter.getNewestBalanceDetails(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks the presenter for the next page; the presenter answers later
                // through stopLoadMore and setData.
                mBalanceDetailPresenter.getNextPageBalanceDetails();
            }
        });
    }

    /**
     * 初始化adapter
     */
    @Override
    public void initAdapter() {
        mBalanceDetailAdapter = new BalanceDetailAdapter(getActivity());
        mListView.getListView().setAdapter(mBalanceDetailAdapter);
    }

    /**
     * 开始刷新
     */
    @Override
    public void startRefresh() {
        mListView.startRefresh();
    }

    /**
     * 停止刷新
     */
    @Override
    public void stopRefresh() {
        mListView.stopRefresh();
    }

    /**
     * 停止加载更多
     *
     * @param hasMore 是否还有更多数据
     */
    @Override
    public void stopLoadMore(boolean hasMore) {
        mListView.stopLoadMore(hasMore);
    }

    /**
     * 设置数据
     *
     * @param data
     */
    @Override
    public void setData(Group<BalanceDetailViewModel> data) {
        // Null and empty groups both lead to the empty state. For example, a group of size 0 hides
        // the list wrapper and shows R.string.no_data, while a group of 3 rows goes to the adapter
        // and hides the text.
        if (data != null && data.size() > 0) {
            mBalanceDetailAdapter.setGroup(data);
            // Both the inner list and its wrapper are made visible, because the empty branch hides
            // the wrapper and a later non-empty result must show it again.
            mListView.getListView().setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            mNoContentTV.setVisibility(View.GONE);
        }else {
            mListView.setVisibility(View.GONE);
            mNoContentTV.setVisibility(View.VISIBLE);
            mNoContentTV.setText(R.string.no_data);
        }
    }

}
