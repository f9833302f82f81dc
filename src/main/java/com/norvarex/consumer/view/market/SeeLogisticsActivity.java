/*
 * Shows shipping progress for an order: a header with the courier name and bill number above a
 * list of tracking entries. The presenter reads the bundle and hands back one view model through
 * setData.
 */
package com.norvarex.consumer.view.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.market.adapter.SeeLogisticsAdapter;
import com.norvarex.consumer.view.market.presenter.SeeLogisticsPresenter;
import com.norvarex.consumer.view.market.presenter.impl.SeeLogisticsPresenterImpl;
import com.norvarex.consumer.view.market.view.SeeLogisticsView;
import com.norvarex.consumer.view.market.viewmodel.SeeLogisticsListViewModel;
import com.norvarex.consumer.xmk.base.BaseActivity;
import com.norvarex.consumer.xmk.utils.StringUtils;

public class SeeLogisticsActivity extends BaseActivity implements SeeLogisticsView {
    private TextView mExpressNameTV, mBillNoTV;
    private ListView mListView;
    private SeeLogisticsAdapter mSeeLogisticsAdapter;
    private SeeLogisticsPresenter mSeeLogisticsPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_see_logistics;
    }

    @Override
    protected void initViews() {
        // The header is inflated without a parent and added as a list header, so it scrolls
        // together with the entries.
        View headerView = View.inflate(this, R.layout.listview_header_see_logistics, null);
        mExpressNameTV = (TextView) headerView.findViewById(R.id.express_name_tv);
        mBillNoTV = (TextView) headerView.findViewById(R.id.bill_no_tv);

        mListView = (ListView) findViewById(R.id.list_view);
        // Keep this ahead of the setAdapter call in initData, because older Android versions
        // reject addHeaderView once an adapter is set.
        mListView.addHeaderView(headerView);

        mSeeLogisticsPresenter = new SeeLogisticsPresenterImpl(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        mTopNavBar.setTitleText("查看物流");
        mSeeLogisticsAdapter = new SeeLogisticsAdapter(this);
        mListView.setAdapter(mSeeLogisticsAdapter);
        mSeeLogisticsPresenter.initData(bundle);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void setData(SeeLogisticsListViewModel viewModel) {
        // A blank or whitespace-only name or bill number leaves that header text as it was.
        if (!StringUtils.isTrimEmpty(viewModel.getExpressName())) {
            mExpressNameTV.setText(viewModel.getExpressName());
        }
        if (!StringUtils.isTrimEmpty(viewModel.getBillNo())) {
            mBillNoTV.setText(viewModel.getBillNo());
        }
        // The entry list is replaced even when the header fields were left unchanged.
        mSeeLogisticsAdapter.setGroup(viewModel.getListData());
    }
}
