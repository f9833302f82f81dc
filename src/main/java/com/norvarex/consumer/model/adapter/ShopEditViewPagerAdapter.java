package com.norvarex.consumer.model.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the shop-edit picture pager; each page is one of the given, already inflated views.
 */
public class ShopEditViewPagerAdapter extends PagerAdapter {
    private List<View> listViews;

    /**
     * The list is kept by reference; the same view is reattached each time its page comes back.
     */
    public ShopEditViewPagerAdapter(List<View> listViews) {
        this.listViews = listViews;
    }

    @Override
    public int getCount() {
        return listViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = listViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(listViews.get(position));
    }
}
