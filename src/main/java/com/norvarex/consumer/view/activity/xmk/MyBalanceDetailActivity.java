/*
 * Shows income details as two pager pages that are switched by two tab TextViews. initViews must
 * run before initData and initListeners, because both use the views it looks up. initData fills
 * the pager from getFragmentInfos and then selects the last-three-months tab. Each tab click goes
 * through select, which keeps the selected tab in mSelectedTV and moves the pager to the matching
 * page.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.adapter.BalanceDetailFragmentAdapter;
import com.norvarex.consumer.view.widget.NoSlidingViewPager;
import com.norvarex.consumer.view.widget.TopBarTransparent;
import com.norvarex.consumer.xmk.base.BaseFragmentActivity;
import com.norvarex.consumer.xmk.base.adapter.BaseFragmentPageAdapter;
import com.norvarex.consumer.xmk.base.adapter.BaseFragmentPageAdapter.FragmentInfo;

import java.util.ArrayList;

public class MyBalanceDetailActivity extends BaseFragmentActivity {

    private TopBarTransparent mTopBar;
    private TextView mLastThreeMonthsTV;
    private TextView mFirstThreeMonthsTV;

    /**
     * Tab currently marked selected; it is null until the first select call, so that call has no
     * previous tab to clear.
     */
    private TextView mSelectedTV = null;

    private NoSlidingViewPager mViewPager;

    private BaseFragmentPageAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_balance_detail;
    }

    @Override
    protected void initViews() {
        mViewPager = (NoSlidingViewPager) findViewById(R.id.view_pager);
        mTopBar = (TopBarTransparent) findViewById(R.id.top_bar);
        mLastThreeMonthsTV = (TextView) findViewById(R.id.last_three_months_tv);
        mFirstThreeMonthsTV = (TextView) findViewById(R.id.first_three_months_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTopBar.setTitleText("收入明细");
        initViewPager();
        // With mSelectedTV still null, this marks the last-three-months tab and moves the pager to
        // page 0.
        select(mLastThreeMonthsTV);
    }

    private void initViewPager() {
        ArrayList<FragmentInfo> infos = getFragmentInfos(true);
        mAdapter = new BalanceDetailFragmentAdapter(getSupportFragmentManager(), infos);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void initListeners() {
        mLastThreeMonthsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mLastThreeMonthsTV);
            }
        });

        mFirstThreeMonthsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mFirstThreeMonthsTV);
            }
        });
    }

    /**
     * List order fixes the page indices: page 0 gets type 1 and page 1 gets type 0, and both pages
     * get the same cache flag.
     */
    private ArrayList<FragmentInfo> getFragmentInfos(boolean isNowData) {
        ArrayList<FragmentInfo> infos = new ArrayList<>();
        FragmentInfo info = new FragmentInfo();
        info.setType(1);
        info.setLoadDataFromCache(isNowData);
        infos.add(info);

        info = new FragmentInfo();
        info.setType(0);
        info.setLoadDataFromCache(isNowData);
        infos.add(info);

        return infos;
    }

    /**
     * Returns true only when the selection changed; clicking the tab that is already selected
     * leaves the views and pager untouched and returns false.
     */
    private boolean select(TextView view) {
        boolean needRefresh = false;

        if (mSelectedTV != view) {
            // new select
            if (mSelectedTV != null) {
                mSelectedTV.setSelected(false);
            }
            view.setSelected(true);
            mSelectedTV = view;

            // Tab-to-page mapping: first-three-months shows page 1, and any other view, here the
            // last-three-months tab, shows page 0.
            if (view == mFirstThreeMonthsTV) {
                mViewPager.setCurrentItem(1);
            } else {
                mViewPager.setCurrentItem(0);
            }
            needRefresh = true;
        }

        return needRefresh;
    }


}
