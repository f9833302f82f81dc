/*
 * Shows the deposit-detail list. onCreate inflates the layout, creates a DepositPresenterImpl with
 * the activity as its DepositView, wires the list's refresh and load-more gestures to the
 * presenter, and then asks the presenter to load data. The DepositView methods drive the list.
 * initAdapter must run before setData, because setData writes into mDepositAdapter.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.os.Bundle;
import android.view.View;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.adapter.DepositAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.DepositPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.DepositPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.DepositViewModel;
import com.norvarex.consumer.view.activity.xmk.views.DepositView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.ui.CustomListView;
import com.norvarex.consumer.xmk.utils.LogUtils;

/**
 *
 * 押金明细
 *
 */
public class DepositDetailActivity extends BaseActivity implements DepositView {
	private static final String TAG = DepositDetailActivity.class.getName();

	private DepositPresenter mDepositPresenter;
	private CustomListView mListView;
	private DepositAdapter mDepositAdapter;
	private TopNavBar mTopNavBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deposit_detail_activity);
		// initView must come first, because it creates mDepositPresenter, which the listeners and
		// initData both use.
		initView();
		initListener();
		initData();
	}
	
	private void initView() {
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		mTopNavBar.setTitleText("押金明细");
		mListView = (CustomListView) findViewById(R.id.list_view);
		// Load-more is switched off on the list, so only pull-to-refresh is offered to the user.
		mListView.setLoadEnable(false);
		mDepositPresenter = new DepositPresenterImpl(this);
	}

	private void initListener() {
		mListView.setListViewListener(new CustomListView.IListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh asks for the newest deposits with the flag set to true.
				mDepositPresenter.getNewestDeposit(true);
			}

			@Override
			public void onLoadMore() {
				mDepositPresenter.loadMoreDeposit();
			}
		});
	}
	
	private void initData() {
		LogUtils.d(TAG, "uId:338464"+UserInfo.getInstance().getUserId());
		mDepositPresenter.initData(null);
	}

	@Override
	public void initAdapter() {
		mDepositAdapter = new DepositAdapter(this);
		mListView.getListView().setAdapter(mDepositAdapter);
	}


	@Override
	public void startRefresh() {
		mListView.startRefresh();
	}

	@Override
	public void stopRefresh() {
		mListView.stopRefresh();
	}

	@Override
	public void setData(Group<DepositViewModel> viewModels) {
		// A null group hides the whole list. A non-null group fills the adapter and makes both the
		// wrapper and its inner ListView visible.
		if (viewModels != null) {
			mDepositAdapter.setGroup(viewModels);
			mListView.getListView().setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
		}
		// The load-more footer is stopped in both branches, so it never stays spinning after data
		// arrives.
		mListView.stopLoadMore();
	}

}
