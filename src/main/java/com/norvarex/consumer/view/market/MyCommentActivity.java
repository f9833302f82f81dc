/*
 * Lists the user's own comments with pull-to-refresh and paging, while the presenter does the
 * loading and drives this view. The presenter calls back initAdapter, the refresh and load-more
 * stop methods, setData and deleteSuccess. The lifecycle is forwarded to the presenter on resume
 * and on destroy.
 */
package com.norvarex.consumer.view.market;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.market.adapter.MyCommentAdapter;
import com.norvarex.consumer.view.market.presenter.MyCommentPresenter;
import com.norvarex.consumer.view.market.presenter.impl.MyCommentPresenterImpl;
import com.norvarex.consumer.view.market.view.MyCommentView;
import com.norvarex.consumer.view.market.viewmodel.MyCommentViewModel;
import com.norvarex.consumer.xmk.base.BaseActivity;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.ui.CustomListView;

public class MyCommentActivity extends BaseActivity implements MyCommentView {
	private TextView mNoContentTV;
	private CustomListView mListView;
	private MyCommentAdapter mMyCommentAdapter;
	private MyCommentPresenter mMyCommentPresenter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_commont;
	}

	@Override
	protected void initViews() {
		mNoContentTV = (TextView) findViewById(R.id.no_content_tv);
		mListView = (CustomListView) findViewById(R.id.list_view);
		mListView.setLoadEnable(true);
		// The presenter is created here because initData and the list listeners use it.
		mMyCommentPresenter = new MyCommentPresenterImpl(this);
	}

	@Override
	protected void initData(Bundle bundle) {
		mTopNavBar.setTitleText("我的评价");
		mMyCommentPresenter.initData(bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMyCommentPresenter.onResume();
	}

	@Override
	protected void onDestroy() {
		// The presenter is torn down before super.onDestroy, while the activity is still intact.
		mMyCommentPresenter.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void initListeners() {
		// The activity keeps no page counter: refresh asks for the newest comments and load-more
		// asks for the next page.
		mListView.setListViewListener(new CustomListView.IListViewListener() {

			@Override
			public void onRefresh() {
				mMyCommentPresenter.getNewestComment(true);
			}

			@Override
			public void onLoadMore() {
				mMyCommentPresenter.getNextPageComment();
			}
		});
	}

	@Override
	public void initAdapter() {
		// initAdapter must run before setData, which writes into mMyCommentAdapter.
		mMyCommentAdapter = new MyCommentAdapter(this, mMyCommentPresenter);
		mListView.getListView().setAdapter(mMyCommentAdapter);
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
	public void stopLoadMore(boolean hasMore) {
		mListView.stopLoadMore(hasMore);
	}

	@Override
	public void setData(Group<MyCommentViewModel> data) {
		// A null or empty group hides the whole list and shows the no-data text. A non-empty group
		// makes the list and inner list visible and hides the no-data text.
		if (data != null && data.size() > 0) {
			mMyCommentAdapter.setGroup(data);
			mListView.setVisibility(View.VISIBLE);
			mNoContentTV.setVisibility(View.GONE);
			mListView.getListView().setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			mNoContentTV.setVisibility(View.VISIBLE);
			mNoContentTV.setText(R.string.no_data);
		}
	}

    @Override
    public void deleteSuccess() {
        // After a delete, the list reloads through the same call that pull-to-refresh uses.
        mMyCommentPresenter.getNewestComment(true);
    }
}
