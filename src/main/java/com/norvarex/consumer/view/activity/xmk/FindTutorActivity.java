/*
 * Lists tutors page by page and lets the user open a tutor's home screen or jump to buying the
 * software package. The base class supplies the layout through getLayoutId and calls the
 * initViews, initData and initListeners hooks. The presenter is created in initViews and is used
 * by the later hooks. The presenter drives the list through the view callbacks initAdapter,
 * startRefresh, stopRefresh, stopLoadMore and setData, and it reads the stored coordinates through
 * getLongitude and getLatitude. Pull-to-refresh and load-more are forwarded to the presenter.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.adapter.FindTutorAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.FindTutorPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.FindTutorPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindTutorListViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindTutorViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindTutorView;
import com.norvarex.consumer.xmk.base.BaseActivity;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.ui.CustomListView;

public class FindTutorActivity extends BaseActivity implements FindTutorView {

	private CustomListView mListView;
	private FindTutorAdapter mFindTutorAdapter;
	private FindTutorPresenter mFindTutorPresenter;
	private LinearLayout mFindTutorFooterLL;
	private TextView mNoContentTV;
	private Ctrler ctrler;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_find_tutor;
	}

	@Override
	protected void initViews() {
		// The footer is inflated without a parent because the ListView attaches it itself.
		View footerView = View.inflate(this,R.layout.listview_foot_find_tutor,null);
		ctrler = Ctrler.getInstance(this);

		mNoContentTV = (TextView) findViewById(R.id.no_content_tv);//无数据时才显示
		
		mFindTutorFooterLL = (LinearLayout) footerView.findViewById(R.id.find_tutor_jump);
		// INVISIBLE hides the link while keeping its space until setData decides, after data
		// arrives, whether to show it.
		mFindTutorFooterLL.setVisibility(View.INVISIBLE);
		mListView = (CustomListView) findViewById(R.id.list_view);
		// Adding a footer makes the ListView wrap its adapter, which is why the item listener
		// reads items through getListView().getAdapter() instead of the field.
		mListView.getListView().addFooterView(footerView);
		mListView.setLoadEnable(true);
		// initData and the listeners both rely on this presenter existing.
		mFindTutorPresenter = new FindTutorPresenterImpl(this);
	}

	@Override
	protected void initData(Bundle bundle) {
		mTopNavBar.setTitleText("寻找导师");
		mFindTutorPresenter.initData(bundle);
	}

	@Override
	protected void initListeners() {
		mListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer was added without a data object, so the wrapped adapter returns null
				// for the footer row and a tap on it stops here.
				FindTutorViewModel viewModel = (FindTutorViewModel) mListView.getListView().getAdapter().getItem(position);
				if (viewModel == null) {
					return;
				}
				Intent intent = new Intent(FindTutorActivity.this, XMKPartnerHomeActivity.class);
				// The uid is sent as a string, and the flag tells the partner screen it was opened
				// from this list.
				intent.putExtra("id", viewModel.getUid() + "");
				intent.putExtra("is_from_findtutor", true);
				startActivity(intent);
			}
		});
		mListView.setListViewListener(new CustomListView.IListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh requests the first page again and load-more requests the next
				// one. The presenter reports back through stopRefresh and stopLoadMore.
				mFindTutorPresenter.getNewestTutor(true);
			}

			@Override
			public void onLoadMore() {
				mFindTutorPresenter.getNextPageTutor();
			}
		});
		mFindTutorFooterLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindTutorActivity.this,XMKBuySaasActivity.class);
				intent.putExtra("is_buysaas_again", false);
				startActivity(intent);
				// Finishing removes this list from the back stack, so going back from the purchase
				// screen does not return here.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mFindTutorPresenter.onResume();
	}

	@Override
	protected void onDestroy() {
		// The presenter is torn down before the base class's own teardown runs.
		mFindTutorPresenter.onDestroy();
		super.onDestroy();
	}

	@Override
	public void initAdapter() {
		mFindTutorAdapter = new FindTutorAdapter(this);
		mListView.getListView().setAdapter(mFindTutorAdapter);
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
	public void stopLoadMore(boolean moreEnable) {
		mListView.stopLoadMore(moreEnable);
	}

	@Override
	public void setData(FindTutorListViewModel viewModel) {
		// The buy-link footer is shown only on the last page and only when isIsopen is true. For
		// example, hasMore false with isopen true gives VISIBLE, while hasMore true gives GONE
		// whatever isopen is. A null or empty list hides the list and shows the no-data text
		// instead, and it leaves the adapter's previous group in place.
		Group<FindTutorViewModel> listData = viewModel.getListData();
		if (null != listData && listData.size() > 0) {
			mFindTutorAdapter.setGroup(listData);
			mListView.getListView().setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			mNoContentTV.setVisibility(View.GONE);
			if (viewModel.isHasMore()) {
				mFindTutorFooterLL.setVisibility(View.GONE);
			} else {
				if (viewModel.isIsopen()) {
					mFindTutorFooterLL.setVisibility(View.VISIBLE);
				} else {
					mFindTutorFooterLL.setVisibility(View.GONE);
				}
			}
		} else {
			mListView.setVisibility(View.GONE);
			mNoContentTV.setVisibility(View.VISIBLE);
			mNoContentTV.setText(R.string.no_data);
		}
	}

	@Override
	public String getLongitude() {
		//经度
		String lon = SharePrefHelper.getString("longitude");
		return lon;
	}

	@Override
	public String getLatitude() {
		//纬度
		String lat = SharePrefHelper.getString("latitude");
		return lat;
	}

}
