/*
 * Feeds a ViewPager one Fragment per FragmentInfo in a replaceable list, with subclasses supplying
 * the Fragment itself through getItem. Each time a page is instantiated, the entry's type, cache
 * flag and payload are copied into the Fragment's arguments bundle under "type",
 * "loadDataFromCache" and "data". Because every page reports POSITION_NONE, calling
 * setFragmentInfos and then notifyDataSetChanged makes the pager rebuild all pages from the new
 * list.
 */
package com.norvarex.consumer.xmk.base.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

/**
 * 将 adapter 的数据与 Fragment 绑定起来
 *
 */
public abstract class BaseFragmentPageAdapter extends FragmentPagerAdapter {

    private List<FragmentInfo> fragmentInfos;

    public BaseFragmentPageAdapter(FragmentManager fm,
            List<FragmentInfo> fragmentInfos) {
        super(fm);
        this.fragmentInfos = fragmentInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages; the other accessors assume a non-null list and an
        // in-range position.
        return fragmentInfos == null ? 0 : fragmentInfos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the Fragment already held by the FragmentManager or a new one
        // from getItem, so the arguments are rewritten on each call to match the current list
        // entry.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        FragmentInfo fragmentInfo = fragmentInfos.get(position);
        Bundle args = f.getArguments();
        if (args == null) {
            args = new Bundle();
            f.setArguments(args);
        }
        args.putInt("type", fragmentInfo.getType());
        args.putBoolean("loadDataFromCache", fragmentInfo.isLoadDataFromCache());
        args.putSerializable("data", fragmentInfo.getData());
        return f;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public int getType(int position) {
        return fragmentInfos.get(position).getType();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentInfos.get(position).getPageTitle();
    }

    public void setFragmentInfos(List<FragmentInfo> fragmentInfos) {
        this.fragmentInfos = fragmentInfos;
    }

    public static class FragmentInfo {
        private int type;
        private String pageTitle;
        /**
         * Pages load from cache by default unless the caller sets this to false.
         */
        private boolean loadDataFromCache = true;
        private Serializable data;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        public void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }

        public boolean isLoadDataFromCache() {
            return loadDataFromCache;
        }

        public void setLoadDataFromCache(boolean loadDataFromCache) {
            this.loadDataFromCache = loadDataFromCache;
        }

        public Serializable getData() {
            return data;
        }

        public void setData(Serializable data) {
            this.data = data;
        }
    }
}
