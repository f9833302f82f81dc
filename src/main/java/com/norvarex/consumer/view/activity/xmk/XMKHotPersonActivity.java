/*
 * Shows a ranking list of hot persons with pull-to-refresh and load-more, and the user's own rank
 * in a header line. The presenter is created first because the listeners and initData call it. The
 * view-interface methods let it install the adapter, fill the list, show the user's rank and
 * control the refresh and load indicators. A tapped row goes through the presenter and comes back
 * to toMyPartnerHomeActivity with its position.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.xmk.HopPersonAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKHotPersonPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.XMKHotPersonPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKHotPersonViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKHotPersonView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.ui.CustomListView;

public class XMKHotPersonActivity extends BaseActivity implements XMKHotPersonView{
    private TopNavBar mTopBar;
    private CustomListView mHotPersonLv;
    private HopPersonAdapter mHopPersonAdapter;
    private XMKHotPersonPresenter mHotPersonPresenter;
    private TextView tvSoldnums;
    private TextView tvRankno;
    private String mRankno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsRightS(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmk_hot_person);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mHotPersonPresenter = new XMKHotPersonPresenterImpl(this);
        mTopBar = (TopNavBar) findViewById(R.id.topNav);
        mTopBar.setTitleText("热点人物");
        mHotPersonLv = (CustomListView) findViewById(R.id.list_view);
        // Turns on the list's load-more behaviour so that onLoadMore can fire.
        mHotPersonLv.setLoadEnable(true);
        tvSoldnums = (TextView) findViewById(R.id.tv_soldnums);
        tvRankno = (TextView) findViewById(R.id.tv_rankno);
    }

    private void initListener() {
        mHotPersonLv.setListViewListener(new CustomListView.IListViewListener() {
            @Override
            public void onRefresh() {
                // The true argument is passed on to the presenter with the refresh request.
                mHotPersonPresenter.getNewestHotPersons(true);
            }

            @Override
            public void onLoadMore() {
                mHotPersonPresenter.loadMorePerson();
            }
        });

        mHotPersonLv.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mHotPersonPresenter.toXMKPartnerHomeActivity(position);
            }
        });

        mHotPersonLv.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        tvRankno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initData() {

        mHotPersonPresenter.initData(null);
    }
    @Override
    public void initAdapter() {
        mHopPersonAdapter = new HopPersonAdapter(this);
        mHotPersonLv.getListView().setAdapter(mHopPersonAdapter);
    }

    @Override
    public void startRefresh() {
        mHotPersonLv.startRefresh();
    }

    @Override
    public void stopRefresh() {
        mHotPersonLv.stopRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHotPersonPresenter.onDestroy();
    }

    @Override
    public void setData(Group<XMKHotPersonViewModel.Ranks> xmkHotList,String rankno) {
        // A null list hides the whole CustomListView. Otherwise the user's rank is given to the
        // adapter together with the new rows.
        if(xmkHotList!=null){
            mHopPersonAdapter.setRankno(rankno);
            mHopPersonAdapter.setGroup(xmkHotList);
            mHotPersonLv.getListView().setVisibility(View.VISIBLE);
        }else {
            mHotPersonLv.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopLoadMore(boolean hasMore) {
        mHotPersonLv.stopLoadMore(hasMore);
    }

    @Override
    public void toMyPartnerHomeActivity(int position) {
        // The row is looked up through the ListView's own adapter. If the list has header views,
        // that adapter is a wrapper that counts them, which matches the position given by
        // onItemClick.
        XMKHotPersonViewModel.Ranks ranks = (XMKHotPersonViewModel.Ranks) mHotPersonLv.getListView().getAdapter().getItem(position);
        // A row whose rank equals the user's own rank, saved by showSignInfo, opens nothing. Until
        // showSignInfo runs, mRankno is null, equals returns false, and every row opens.
        if(!ranks.getRankno().equals(mRankno)) {
            Intent intent = new Intent(this, XMKPartnerHomeActivity.class);
            intent.putExtra("id", ranks.getUid());
            intent.putExtra("is_from_findtutor", false);
            startActivity(intent);
        }
    }

    @Override
    public void showSignInfo(String rankno, String soldnums) {
        // Saved so that toMyPartnerHomeActivity can tell the user's own row from the others.
        mRankno = rankno;
        tvRankno.setText("我的当前排名:" + rankno);
        tvSoldnums.setText(", 签约" + soldnums + "家");
    }

    @Override
    public void toMyRankPosition(String rankno) {

    }
}
