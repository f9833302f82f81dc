/*
 * Shows the paged list of activities for one station, filtered by four tabs whose index 0 to 3 is
 * also the request type. The station id is read once from the intent extra "id" and sent with
 * every request, together with the current type and page. Tab taps, pull-to-refresh and load-more
 * each reset or advance page and then go through getData. The presenter answers by calling
 * initAdapter, which replaces the kept rows on page 1 and appends to them on later pages; tapping
 * a row opens the detail screen for that row's activity id.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.view.activity.xmk.adapter.FindGuestStageActiveAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestStageActivePresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.FindGuestStageActivePresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageActiveViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestStageActiveView;
import com.norvarex.consumer.view.base.BaseListActivity;
import com.norvarex.consumer.view.base.CustomListView;

public class FindGuestStageActiveActivity extends BaseListActivity implements
		View.OnClickListener, FindGuestStageActiveView {
	private TextView fg_stage_active_finish, fg_stage_active_online,
			fg_stage_active_enter, fg_stage_active_all;
	private CustomListView fg_stage_active_list;
	private String id;
	private int mount = 10;
	/**
	 * One-based page sent with each request; page 1 is what tells initAdapter to drop the rows
	 * loaded before.
	 */
	private int page = 1;
	private int pagecuont = 0;
	/**
	 * Tabs in the same order as the type codes, so textcontext[type] is the tab of the current
	 * filter; empty until initview fills it.
	 */
	private TextView[] textcontext = new TextView[] {};
	private int type = 0;
	private FindGuestStageActiveAdapter adapter;
	private FindGuestStageActivePresenter findGuestStageActivePresenter;
	private Group<FindGuestStageActiveViewModel> mFindGuestStageActiveViewModels = new Group<FindGuestStageActiveViewModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findguest_activity_stage_active);
		goBack();
        setHeadTitle("驿站活动");
        setHeadBackg(R.color.white);
		initview();
		initdata();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		findGuestStageActivePresenter.onResume();
	}

	@Override
	protected void onDestroy() {
		findGuestStageActivePresenter.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each tab sets its highlight, stores its type and restarts at page 1, so the next result
		// replaces the old rows instead of being appended.
		switch (v.getId()) {
			case R.id.fg_stage_active_all:
				changOptionView(0);
				type = 0;
				page = 1;
				getData(type);
				break;
			case R.id.fg_stage_active_enter:
				changOptionView(1);
				type = 1;
				page = 1;
				getData(type);
				break;
			case R.id.fg_stage_active_online:
				changOptionView(2);
				type = 2;
				page = 1;
				getData(type);
				break;
			case R.id.fg_stage_active_finish:
				changOptionView(3);
				type = 3;
				page = 1;
				getData(type);
				break;
			default:
				
				break;
		}
	}

	private void getData(int typeId){
		// The loading dialog opened here is closed in initAdapter once a non-null result arrives.
		setLoadDialog();
		findGuestStageActivePresenter.getFindGuestStageActiveList(typeId, page, id);
	}
	
	@Override
	public void onRefresh() {
		super.onRefresh();
		page = 1;
		getData(type);
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		// Page is advanced before the request; for example after page 2 the next call asks for
		// page 3, and initAdapter appends its rows.
		page+=1;
		getData(type);
	}
	
	private void initview() {
		fg_stage_active_finish = (TextView) findViewById(R.id.fg_stage_active_finish);
		fg_stage_active_online = (TextView) findViewById(R.id.fg_stage_active_online);
		fg_stage_active_enter = (TextView) findViewById(R.id.fg_stage_active_enter);
		fg_stage_active_all = (TextView) findViewById(R.id.fg_stage_active_all);
		fg_stage_active_list = (CustomListView) findViewById(R.id.fg_stage_active_list);
		textcontext = new TextView[] { fg_stage_active_all,
				fg_stage_active_enter, fg_stage_active_online,
				fg_stage_active_finish };

		// Created here because initdata, which runs right after, already calls the presenter.
		findGuestStageActivePresenter= new FindGuestStageActivePresenterImpl(this);
		adapter = new FindGuestStageActiveAdapter(this);
	}

	private void initdata() {
		id = getIntent().getExtras().getString("id", "");
		findGuestStageActivePresenter.initData(null);
		getData(type);
	}

	private void initListener() {
		fg_stage_active_list.setOnRefreshListener(this);
		fg_stage_active_list.setOnLoadListener(this);
		fg_stage_active_finish.setOnClickListener(this);
		fg_stage_active_online.setOnClickListener(this);
		fg_stage_active_enter.setOnClickListener(this);
		fg_stage_active_all.setOnClickListener(this);
		fg_stage_active_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions are shifted by one, so the row at position 1 reads the model at
				// index 0.
				FindGuestStageActiveViewModel findGuestStageActiveViewModel = mFindGuestStageActiveViewModels.get(position-1);
				Bundle bundle = new Bundle();
				bundle.putString("activityId",
						findGuestStageActiveViewModel.getActivityid());
				ctrler.jumpToActivity(FindGuestStageActiveDetailActivity.class, bundle, false);
			}
		});
	}

	/**
	 * The tab at index gets white text; the outer tabs 0 and 3 get their own drawables and the
	 * middle ones a flat color. For example index 2 gives the third tab a findguest_shop_taptvc
	 * background, while the other three turn transparent with findguest_shop_taptvc text.
	 */
	private void changOptionView(int index) {
		for (int i = 0; i < textcontext.length; i++) {
			if (i == index) {
				textcontext[i].setTextColor(getResources().getColor(
						R.color.white));
				if (index == 0) {
					textcontext[i]
							.setBackgroundResource(R.drawable.bg_findguestshop_tap1);
				} else if (index == 3) {
					textcontext[i]
							.setBackgroundResource(R.drawable.bg_findguestshop_tap4);
				} else {
					textcontext[i]
							.setBackgroundColor(getResources()
									.getColor(
											R.color.findguest_shop_taptvc));
				}
			} else {
				textcontext[i].setBackgroundColor(getResources()
						.getColor(R.color.findguest_main_transparent));
				textcontext[i].setTextColor(getResources().getColor(
						R.color.findguest_shop_taptvc));
			}
		}
	}

	@Override
	public void initAdapter(
			Group<FindGuestStageActiveViewModel> findGuestStageActiveViewModels) {
		// A null group changes nothing: the list, the loading dialog and the load-more state stay
		// as they were.
		if(findGuestStageActiveViewModels!=null){
			if(page==1){
				mFindGuestStageActiveViewModels.clear();
			}
			// Fewer than 20 rows is taken as the last page and stops automatic loading; 20 or more
			// keeps it on.
			if(findGuestStageActiveViewModels.size()<20){
				fg_stage_active_list.setAutoLoadMore(false);
			}else{
				fg_stage_active_list.setAutoLoadMore(true);
			}
			mFindGuestStageActiveViewModels.addAll(findGuestStageActiveViewModels);
			// The adapter is attached only once; later results just swap its group and notify.
			if(fg_stage_active_list.getAdapter()==null){
				fg_stage_active_list.setAdapter(adapter);
			}
			adapter.setGroup(mFindGuestStageActiveViewModels);
			adapter.notifyDataSetChanged();
			closeLoadDialog();
			fg_stage_active_list.onLoadMoreComplete();
		}
		
	}

	@Override
	public void startRefresh() {
		
	}

	@Override
	public void stopRefresh() {
		fg_stage_active_list.onRefreshComplete();
	}
}
