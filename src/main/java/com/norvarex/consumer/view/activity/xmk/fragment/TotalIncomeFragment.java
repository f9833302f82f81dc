/*
 * Shows income rows in a list that supports refresh and load-more, and passes summary figures up
 * to the host activity. A TotalIncomePresenterImpl is built with this fragment as its view.
 * Refresh and load-more gestures and the resume and destroy hooks go to that presenter, which
 * reports back through initAdapter, the refresh stops, setData and updateTopData. initViews
 * creates the presenter that the later hooks use, and setData needs the adapter that initAdapter
 * creates, so both must come first. updateTopData casts the host to TotalIncomeActivity, so
 * hosting this fragment in any other activity throws a ClassCastException there.
 */
package com.norvarex.consumer.view.activity.xmk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.TotalIncomeActivity;
import com.norvarex.consumer.view.activity.xmk.adapter.TotalIncomeAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.TotalIncomePresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.TotalIncomePresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.TotalIncomeListViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.TotalIncomeViewModel;
import com.norvarex.consumer.view.activity.xmk.views.TotalIncomeView;
import com.norvarex.consumer.xmk.base.BaseFragment;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.ui.CustomListView;

public class TotalIncomeFragment extends BaseFragment implements TotalIncomeView{

    private CustomListView mListView;
    private TotalIncomeAdapter mTotalIncomeAdapter;
    private TotalIncomePresenter mTotalIncomePresenter;
    private int type;
    private TextView mNoContentTV;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_total;
    }

    @Override
    protected void initViews(View rootView) {
        mNoContentTV =(TextView) rootView.findViewById(R.id.no_content_tv);
        mListView = (CustomListView)rootView.findViewById(R.id.list_view);
        // Load-more is switched on explicitly here; the balance-detail list does not make this
        // call.
        mListView.setLoadEnable(true);
        mTotalIncomePresenter = new TotalIncomePresenterImpl(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The bundle must not be null, since it is dereferenced directly; a bundle without a
        // "type" key yields 0. The same bundle is then handed whole to the presenter.
        type = bundle.getInt("type");
        mTotalIncomePresenter.initData(bundle);
    }

    /**
     * 初始化adapter
     */
    @Override
    public void initAdapter() {
        mTotalIncomeAdapter = new TotalIncomeAdapter(getActivity());
        mListView.getListView().setAdapter(mTotalIncomeAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is told after the base class has resumed the fragment.
        mTotalIncomePresenter.onResume();
    }

    @Override
    public void onDestroy() {
        mTotalIncomePresenter.onDestroy();
        super.onDestroy();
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

    @Override
    protected void initListeners() {
        mListView.setListViewListener(new CustomListView.IListViewListener() {
            public void onRefresh() {
                // Refresh uses the overload without dates and with showDialog set to true, so no
                // date range is applied.
                mTotalIncomePresenter.getNewestTotalIncome(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks the presenter to fetch the next batch, which comes back through
                // setData.
                mTotalIncomePresenter.loadMoreTotalIncome();
            }
        });
    }

    @Override
    public void setData(Group<TotalIncomeViewModel> totalIncomeViewModels) {
        // The group is handed to the adapter as given, and the inner list is shown. This method
        // never changes the no-content text.
        if (mListView != null){
            mTotalIncomeAdapter.setGroup(totalIncomeViewModels);
            mListView.getListView().setVisibility(View.VISIBLE);
        }else {
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新上方数据
     * @param totalIncomeListViewModel
     */
    @Override
    public void updateTopData(TotalIncomeListViewModel totalIncomeListViewModel) {
        ((TotalIncomeActivity)getActivity()).updateTopData(totalIncomeListViewModel);
    }
}
