/*
 * Shows a refreshable, pageable job list and passes all loading to EmployeeFindJobPresenterImpl.
 * The presenter is created in initViews and takes the fragment's arguments in initData. It drives
 * the list back through this view's callbacks: initAdapter, start/stop refresh, stopLoadMore and
 * setData. Pull-to-refresh asks for a fresh list, and reaching the end asks for more jobs.
 */
package com.norvarex.consumer.view.activity.job;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.xmk.FindJobAdapter;
import com.norvarex.consumer.view.activity.job.presenter.EmployeeFindJobPresenter;
import com.norvarex.consumer.view.activity.job.presenter.impl.EmployeeFindJobPresenterImpl;
import com.norvarex.consumer.view.activity.job.viewmodel.EmployeeFindJobViewModel;
import com.norvarex.consumer.view.activity.job.views.EmployeeFindJobView;
import com.norvarex.consumer.xmk.base.BaseFragment;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.ui.CustomListView;

public class EmployeeFindJobFragment extends BaseFragment implements EmployeeFindJobView{
	private CustomListView mJobLv;
	private LinearLayout mSalaryLayout;
	private LinearLayout mMineLayout;
	private FindJobAdapter mFindJobAdapter;
	private EmployeeFindJobPresenter mFindJobPersenter;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_find_job;
	}

	@Override
	protected void initViews(View rootView) {
		// The presenter is created here, so initData and the listeners, which both call it, depend
		// on initViews running first.
		mFindJobPersenter = new EmployeeFindJobPresenterImpl(this);
		mSalaryLayout = (LinearLayout)rootView.findViewById(R.id.ll_salary);
		mMineLayout = (LinearLayout)rootView.findViewById(R.id.ll_mine);
		mJobLv = (CustomListView)rootView.findViewById(R.id.lv_job);
	}

	@Override
	protected void initData(Bundle bundle) {
		mFindJobPersenter.initData(bundle);
	}

	@Override
	protected void initListeners() {
		mJobLv.setListViewListener(new CustomListView.IListViewListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh asks for the list again with true passed in. Load-more uses a
				// separate presenter call instead.
				mFindJobPersenter.getJobList(true);
			}

			@Override
			public void onLoadMore() {
				mFindJobPersenter.loadMoreJobs();
			}
		});
		mJobLv.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
			
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mFindJobPersenter.onDestroy();
	}
	@Override
	public void initAdapter() {
		mFindJobAdapter = new FindJobAdapter(getActivity());
		mJobLv.getListView().setAdapter(mFindJobAdapter);
	}

	@Override
	public void startRefresh() {
		mJobLv.startRefresh();
	}

	@Override
	public void stopRefresh() {
		mJobLv.stopRefresh();
	}

	@Override
	public void stopLoadMore(boolean hasMore) {
		mJobLv.stopLoadMore(hasMore);
	}

	/**
	 * A null group hides the whole list. A non-null group goes into the adapter and makes both the
	 * wrapper and its inner ListView visible. This relies on initAdapter having created
	 * mFindJobAdapter beforehand.
	 */
	@Override
	public void setData(Group<EmployeeFindJobViewModel.Job> group) {
		if(null != group){
			mFindJobAdapter.setGroup(group);
			mJobLv.setVisibility(View.VISIBLE);
			mJobLv.getListView().setVisibility(View.VISIBLE);
		}else{
			mJobLv.setVisibility(View.GONE);
		}
	}
}
