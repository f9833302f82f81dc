/*
 * Shows cash-flow rows in a list that supports refresh and load-more, and passes summary figures
 * up to the host activity. A WaterAccountDetailPresenterImpl is built with this fragment as its
 * view. Refresh and load-more gestures and the resume and destroy hooks go to that presenter,
 * which reports back through initAdapter, the refresh stops, setData and updateTopData. The
 * presenter from initViews and the adapter from initAdapter must both exist before data arrives.
 * Unlike the other two lists, this layout has no no-content text view. updateTopData casts the
 * host to WaterAccountDetailActivity, so this fragment must be hosted by that activity.
 */
package com.norvarex.consumer.view.activity.xmk.fragment;

import android.os.Bundle;
import android.view.View;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.WaterAccountDetailActivity;
import com.norvarex.consumer.view.activity.xmk.adapter.WaterAccountDetailAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.WaterAccountDetailPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.WaterAccountDetailPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.WaterAccountDetailListViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.WaterAccountDetailViewModel;
import com.norvarex.consumer.view.activity.xmk.views.WaterAccountDetailView;
import com.norvarex.consumer.xmk.base.BaseFragment;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.ui.CustomListView;

public class WaterAccountFragment extends BaseFragment implements WaterAccountDetailView{

    private CustomListView mListView;
    private WaterAccountDetailAdapter mWaterAccountDetailAdapter;
    private WaterAccountDetailPresenter mWaterAccountDetailPresenter;
    private int type;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_water_account;
    }

    @Override
    protected void initViews(View rootView) {
        mListView = (CustomListView)rootView.findViewById(R.id.list_view);
        // Load-more is enabled explicitly, as in the income list.
        mListView.setLoadEnable(true);
        mWaterAccountDetailPresenter = new WaterAccountDetailPresenterImpl(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The bundle must be non-null; a missing "type" key reads as 0. The whole bundle is then
        // passed to the presenter.
        type = bundle.getInt("type");
        mWaterAccountDetailPresenter.initData(bundle);
    }

    /**
     * 初始化adapter
     */
    @Override
    public void initAdapter() {
        mWaterAccountDetailAdapter = new WaterAccountDetailAdapter(getActivity());
        mListView.getListView().setAdapter(mWaterAccountDetailAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        mWaterAccountDetailPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        // The presenter is released first, while the base class has not yet torn the fragment
        // down.
        mWaterAccountDetailPresenter.onDestroy();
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
                // Refresh calls the overload without a date range and with showDialog set to true.
                mWaterAccountDetailPresenter.getNewestWaterAccount(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next batch, which is delivered back through setData.
                mWaterAccountDetailPresenter.loadMoreWaterAccount();
            }
        });
    }

    @Override
    public void setData(Group<WaterAccountDetailViewModel> waterAccountDetailViewModels) {
        // The group goes to the adapter as given, and the inner list is made visible.
        if (mListView != null){
            mWaterAccountDetailAdapter.setGroup(waterAccountDetailViewModels);
            mListView.getListView().setVisibility(View.VISIBLE);
        }else {
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateTopData(WaterAccountDetailListViewModel waterAccountDetailListViewModel) {
        ((WaterAccountDetailActivity)getActivity()).updateTopData(waterAccountDetailListViewModel);
    }
}
