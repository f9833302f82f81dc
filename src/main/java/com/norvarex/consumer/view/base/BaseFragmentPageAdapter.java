/*
 * Pager adapter whose pages are described by a list of FragmentInfo values, with subclasses
 * supplying the fragment for each position. Each time a page is instantiated, its type, cache flag
 * and data are written into the fragment's arguments under the KEY_ constants, so the fragment can
 * read them during its own setup. Because getItemPosition returns POSITION_NONE, calling
 * setFragmentInfos and then notifyDataSetChanged makes the pager rebuild every page from the new
 * list.
 */
package com.norvarex.consumer.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

public abstract class BaseFragmentPageAdapter extends FragmentPagerAdapter {
    public static final String KEY_TYPE = "type";
    public static final String KEY_TYPES = "types";
    public static final String KEY_LOADDATAFROMCACHE = "loadDataFromCache";
    public static final String KEY_DATA = "data";
    private List<FragmentInfo> fragmentInfos;

    public BaseFragmentPageAdapter(FragmentManager fm, List<FragmentInfo> fragmentInfos) {
        super(fm);
        this.fragmentInfos = fragmentInfos;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages; getType and getPageTitle index the list directly and need
        // a valid position.
        return fragmentInfos == null ? 0 : fragmentInfos.size();
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super either reattaches the fragment the manager already holds for this position or
        // creates one through getItem, and in both cases the arguments below are refreshed.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        FragmentInfo fragmentInfo = fragmentInfos.get(position);
        Bundle args = f.getArguments();
        // An existing bundle is changed in place, so setArguments is only called on a fragment
        // that had no arguments.
        if (args == null) {
            args = new Bundle();
            f.setArguments(args);
        }
        args.putInt(KEY_TYPE, fragmentInfo.getType());
        args.putBoolean(KEY_LOADDATAFROMCACHE, fragmentInfo.isLoadDataFromCache());
        args.putSerializable(KEY_DATA, fragmentInfo.getData());
        return f;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as changed makes notifyDataSetChanged destroy and re-instantiate
        // all pages rather than keep stale ones.
        return POSITION_NONE;
    }
    
    public int getType(int position) {
        return fragmentInfos.get(position).getType();
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentInfos.get(position).getPageTitle();
    }
    
    public static class FragmentInfo {
        private int type;
        private String pageTitle;
        /**
         * Defaults to true, so a page is flagged to load from cache unless
         * setLoadDataFromCache(false) is called.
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

    public void setFragmentInfos(List<FragmentInfo> fragmentInfos) {
        this.fragmentInfos = fragmentInfos;
    }
}
