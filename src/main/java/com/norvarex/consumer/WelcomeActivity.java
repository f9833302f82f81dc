/*
 * Welcome pager that fills a ViewPager with four WelcomeFragment pages, created in order with
 * indices 0 to 3, through WelcomeAdapter.
 */
package com.norvarex.consumer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.norvarex.consumer.view.base.BaseFramActivity;

import java.util.ArrayList;

public class WelcomeActivity extends BaseFramActivity {

    private ViewPager viewpager_welcome;
    private WelcomeAdapter adapter;
    private ArrayList<Fragment> mList = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        viewpager_welcome = (ViewPager) findViewById(R.id.viewpager_welcome);
        // The list is filled before the adapter is built and set, so the adapter receives all four
        // pages.
        for (int i = 0; i < 4; i++) {
            mList.add(WelcomeFragment.newInstance(i));
        }
        adapter = new WelcomeAdapter(getSupportFragmentManager(), mList);
        viewpager_welcome.setAdapter(adapter);
    }

    /**
     * Touch handling is left to the default activity behaviour.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
