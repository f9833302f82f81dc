/*
 * Feeds a pager from a list of fragments the caller supplies. Page n is the list's element n, and
 * the page count is the list's size.
 */
package com.norvarex.consumer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 引导页的页面适配器：每页是列表里对应位置的 Fragment
 */
public class WelcomeAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;

    public WelcomeAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // The list is stored as given, with no copy, so later edits show once the pager is told
        // its data changed.
        this.mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
