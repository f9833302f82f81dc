/*
 * Lists nearby stations in a pull-to-refresh list that can load further pages. The presenter is
 * started with initData(null) and answers through initAdapter, startRefresh, stopRefresh and
 * setData. setData appends each page it receives to mFindGuestStageViewModels, the group the
 * adapter shows. A row tap opens the station screen with its stageid and stagename, and the right
 * header text opens an explanation screen.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.view.activity.xmk.adapter.FindGuestStageAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestStagePresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.FindGuestStagePresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestStageView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.ui.CustomListView;

public class FindGuestStageActivity extends BaseActivity implements FindGuestStageView{

	private TopNavBar mTopNavBar;
	private FindGuestStagePresenter mFindGuestStagePresenter;
	private static final  String TAG  = FindGuestStageActivity.class.getName();
	private CustomListView mListView;
	/**
	 * Collects every page passed to setData; it is emptied only on pull-to-refresh.
	 */
	private Group<FindGuestStageViewModel> mFindGuestStageViewModels;
	private FindGuestStageAdapter mFindGuestStageAdapter;
	private LinearLayout fg_stage_nodata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findguest_activity_stage);
		
		initView();
		initListener();
		initData();
	}
	
	private void initView(){
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		mTopNavBar.setTitleText("附近驿站");
		mTopNavBar.getRightTextView().setText("什么是驿站");
		mListView = (CustomListView) findViewById(R.id.list_view);
		mListView.setLoadEnable(true);
		fg_stage_nodata = (LinearLayout) findViewById(R.id.fg_stage_nodata);
		mFindGuestStagePresenter = new FindGuestStagePresenterImpl(this);
		mFindGuestStageViewModels =new Group<FindGuestStageViewModel>();
	}
	
	private void initListener(){
		mListView.setListViewListener(new CustomListView.IListViewListener() {
			@Override
			public void onRefresh() {
				// The kept rows are cleared right after the refresh request is made, so a result
				// passed to setData after this returns starts from an empty list.
				mFindGuestStagePresenter.getNewes(true);
				if(mFindGuestStageViewModels!=null){
					mFindGuestStageViewModels.clear();
				}
			}
			@Override
			public void onLoadMore() {
				mFindGuestStagePresenter.loadMore();
			}
		});
		
		mListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by one, so the row at position 1 maps to the model at
				// index 0.
				FindGuestStageViewModel  findGuestStageViewModel =  mFindGuestStageViewModels.get(position-1);
				Bundle bundle = new Bundle();
				bundle.putString("stageid", findGuestStageViewModel.getStageid());
				bundle.putString("stagename",findGuestStageViewModel.getStagename());
				ctrler.jumpToActivity(FindGuestStageOtherActivity.class, bundle, false);
			}
		});
		
		mTopNavBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ctrler.jumpTo(FindGuestStageWhatActivity.class);
			}
		});
	}
	
	private void initData(){
		mFindGuestStagePresenter.initData(null);
	}

	@Override
	public void initAdapter() {
		// setData uses this adapter, so initAdapter has to run before the first result arrives.
		mFindGuestStageAdapter = new FindGuestStageAdapter(this);
		mListView.getListView().setAdapter(mFindGuestStageAdapter);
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
	public void setData(Group<FindGuestStageViewModel> findGuestStageViewModels) {
		if (findGuestStageViewModels != null) {
			mFindGuestStageViewModels.addAll(findGuestStageViewModels);
			mFindGuestStageAdapter.setGroup(mFindGuestStageViewModels);
			mListView.getListView().setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			fg_stage_nodata.setVisibility(View.GONE);
			// A page of fewer than 20 rows turns off further loading; for example 12 rows means no
			// load-more.
			if (findGuestStageViewModels.size() < 20) {
				mListView.setLoadEnable(false);
			} else {
				mListView.setLoadEnable(true);
			}
			mListView.stopLoadMore();
		} else {
			mListView.setVisibility(View.GONE);
			fg_stage_nodata.setVisibility(View.VISIBLE);
		}
		// Checked after both branches, so an empty kept list also shows the no-data view, for
		// example after a refresh that returns zero rows.
		if (mFindGuestStageViewModels.size() < 1) {
			mListView.setVisibility(View.GONE);
			fg_stage_nodata.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mFindGuestStagePresenter.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFindGuestStagePresenter.onDestroy();
	}
	
}
