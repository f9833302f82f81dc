/*
 * Hosts two pages in a NoSlidingViewPager, "find a job" at index 0 and "mine" at index 1, switched
 * by two bottom text buttons. The onCreate steps run in this order: initView finds the views,
 * initListener wires the buttons, and initData builds the adapter and opens the "mine" page.
 * select keeps each button's selected state and text colour in step with the current page.
 * Activity results are passed on to the hosted fragments.
 */
package com.norvarex.consumer.view.activity.job;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.xmk.EmpoyeeFragmentAdapter;
import com.norvarex.consumer.view.base.BaseFragmentPageAdapter;
import com.norvarex.consumer.view.base.BaseFramActivity;
import com.norvarex.consumer.view.widget.NoSlidingViewPager;

import java.util.ArrayList;

/**
 * 找工作，我的
 */
public class EmployeeMainActivity extends BaseFramActivity {
    /**
     * Page indices; they also serve as the FragmentInfo types given to the adapter, so they must
     * match the adapter's page order.
     */
    public static final int FRAGMENT_HIRING = 0;
    public static final int FRAGMENT_SHOP = 1;
    private TextView mFindJobTV;
    private TextView mMineTV;
    private NoSlidingViewPager mViewPager;
    private EmpoyeeFragmentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_main);
        initView();
        initListener();
        initData();
    }

    private void initView(){
        mFindJobTV = (TextView) findViewById(R.id.find_job_tv);
        mMineTV = (TextView) findViewById(R.id.mine_tv);
        mViewPager = (NoSlidingViewPager) findViewById(R.id.no_sliding_view_pager);
    }

    private void initListener(){
        mFindJobTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mFindJobTV);
            }
        });

        mMineTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mMineTV);
            }
        });
    }

    private void initData() {
        // The adapter receives both page descriptions, and the list's order fixes which fragment
        // sits at index 0 and which at index 1.
        ArrayList<BaseFragmentPageAdapter.FragmentInfo> infos = getFragmentInfos();
        mAdapter = new EmpoyeeFragmentAdapter(getSupportFragmentManager(), infos);
        mViewPager.setAdapter(mAdapter);

        // The screen opens on the "mine" page, with its button styled as selected.
        select(mMineTV);
    }

    /* 我的页的头像从本页去取照片，结果交给页里的fragment */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in the manager receives the same result, so each one must ignore request
        // codes it did not start.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*底部按钮对应fragment*/
    private ArrayList<BaseFragmentPageAdapter.FragmentInfo> getFragmentInfos() {
        ArrayList<BaseFragmentPageAdapter.FragmentInfo> infos = new ArrayList<>();
        BaseFragmentPageAdapter.FragmentInfo info = new BaseFragmentPageAdapter.FragmentInfo();
        info.setType(FRAGMENT_HIRING);
        info.setPageTitle("找工作");

        infos.add(info);

        BaseFragmentPageAdapter.FragmentInfo info1 = new BaseFragmentPageAdapter.FragmentInfo();
        info1.setType(FRAGMENT_SHOP);
        info1.setPageTitle("我的");

        infos.add(info1);
        return infos;
    }

    /*切换fragment，底部按钮改变样式*/
    private void select(TextView selectTV) {

        // Buttons are compared by identity, so a view other than the two bottom buttons changes
        // nothing. Passing false to setCurrentItem switches pages without the scroll animation.
        if (selectTV == mFindJobTV) {
            mFindJobTV.setSelected(true);
            mFindJobTV.setTextColor(getResources().getColor(R.color.white));
            mMineTV.setSelected(false);
            mMineTV.setTextColor(getResources().getColor(R.color.color_6));
            mViewPager.setCurrentItem(FRAGMENT_HIRING, false);
        } else if (selectTV == mMineTV) {
            mFindJobTV.setSelected(false);
            mFindJobTV.setTextColor(getResources().getColor(R.color.color_6));
            mMineTV.setSelected(true);
            mMineTV.setTextColor(getResources().getColor(R.color.white));
            mViewPager.setCurrentItem(FRAGMENT_SHOP, false);
        }
    }
}
