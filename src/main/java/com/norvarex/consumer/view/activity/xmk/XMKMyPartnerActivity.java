/*
 * Shows the user's partner list, with refresh and load-more, and a banner for a pending
 * contact-exchange request. The presenter is created first in initView because every listener and
 * initData call it. Refresh, load-more, row taps and the agree and disagree buttons are all
 * forwarded to it. Through the view methods the presenter installs the adapter, fills the list and
 * shows or hides the banner.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.xmk.MyPartnerAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKMyPartnerPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.XMKMyPartnerPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKMyPartnerViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKMyPartnerView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.ui.CustomListView;

public class XMKMyPartnerActivity extends BaseActivity implements XMKMyPartnerView{
    private TopNavBar mTopBar;
    private CustomListView mMyParnterLv;
    private MyPartnerAdapter mPartnerAdapter;
    private TextView tvApplyAgree;
    private TextView tvApplyDisgree;
    private TextView tvApplyName;
    private LinearLayout llApplyLayout;
    private ViewGroup container;

    private XMKMyPartnerPresenter mMyPartnerPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmk_my_partner);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mMyPartnerPresenter = new XMKMyPartnerPresenterImpl(this);
        mTopBar = (TopNavBar) findViewById(R.id.topNav);
        tvApplyAgree = (TextView) findViewById(R.id.tv_apply_agree);
        tvApplyDisgree = (TextView) findViewById(R.id.tv_apply_disagree);
        tvApplyName = (TextView) findViewById(R.id.tv_apply_name);
        mTopBar.setTitleText("我的寻蜜客");
        llApplyLayout = (LinearLayout) findViewById(R.id.ll_apply_layout);
        mMyParnterLv = (CustomListView) findViewById(R.id.list_view);
        container = (ViewGroup)findViewById(R.id.ll_container);
        // LayoutTransition leaves the CHANGING type off by default. Turning it on animates the
        // other children of the container when the request banner appears or disappears.
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        container.setLayoutTransition(transition);
        // Turns on load-more so that onLoadMore can call loadMoreMyPartner.
        mMyParnterLv.setLoadEnable(true);
    }

    private void initListener() {

        mMyParnterLv.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMyPartnerPresenter.toXMKPartnerHomeActivity(position);
            }
        });

        mMyParnterLv.setListViewListener(new CustomListView.IListViewListener() {
            @Override
            public void onRefresh() {
                mMyPartnerPresenter.getMyPartner(true);
            }

            @Override
            public void onLoadMore() {

                mMyPartnerPresenter.loadMoreMyPartner();
            }
        });

        tvApplyAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMyPartnerPresenter.ApplyAgree();
            }
        });

        tvApplyDisgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyPartnerPresenter.ApplyDisagree();
            }
        });
    }

    private void initData() {

        mMyPartnerPresenter.initData(null);
    }

    @Override
    public void initAdapter() {
        mPartnerAdapter = new MyPartnerAdapter(this);
        mMyParnterLv.getListView().setAdapter(mPartnerAdapter);
    }

    @Override
    public void startRefresh() {
        mMyParnterLv.startRefresh();
    }

    @Override
    public void stopRefresh() {
        mMyParnterLv.stopRefresh();
    }

    @Override
    public void setData(Group<XMKMyPartnerViewModel.Friends> xmkPartnerList) {
        // A null list hides the whole CustomListView. In both cases the load-more footer is
        // stopped afterwards with the no-argument stopLoadMore.
        if(xmkPartnerList!=null){
            mPartnerAdapter.setGroup(xmkPartnerList);
            mMyParnterLv.getListView().setVisibility(View.VISIBLE);
        }else {
            mMyParnterLv.setVisibility(View.GONE);
        }
        mMyParnterLv.stopLoadMore();
    }



    @Override
    public void stopLoadMore(boolean hasMore) {
        mMyParnterLv.stopLoadMore(hasMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMyPartnerPresenter.onDestroy();
    }

    @Override
    public void toMyPartnerHomeActivity(int positon) {
        Intent intent = new Intent(this,XMKPartnerHomeActivity.class);
        // The row is read through the ListView's own adapter so the position matches onItemClick
        // even if header views are present. Unlike the hot-person list, every row opens the
        // partner page.
        intent.putExtra("id",((XMKMyPartnerViewModel.Friends) mMyParnterLv.getListView().getAdapter().getItem(positon)).getUid());
        intent.putExtra("is_from_findtutor",false);
        startActivity(intent);
    }

    @Override
    public void loadXmerExchange(XMKMyPartnerViewModel.Applys apply,boolean isHiddenApplyLayout) {
        // When the banner is hidden, apply is not read. When it is shown, the requester's name is
        // put in front of the fixed invitation text.
        if(isHiddenApplyLayout){
            llApplyLayout.setVisibility(View.GONE);
        }else {
            llApplyLayout.setVisibility(View.VISIBLE);
            tvApplyName.setText(apply.getName()+"想和你交换创客信息");
        }

    }
}
