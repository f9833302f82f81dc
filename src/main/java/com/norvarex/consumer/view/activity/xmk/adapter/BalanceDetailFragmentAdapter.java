/*
 * Pager adapter that hands the page descriptions to BaseFragmentPageAdapter and returns a
 * BalanceDetailFragment for every position.
 */
package com.norvarex.consumer.view.activity.xmk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.norvarex.consumer.view.activity.xmk.fragment.BalanceDetailFragment;
import com.norvarex.consumer.xmk.base.adapter.BaseFragmentPageAdapter;

import java.util.List;

public class BalanceDetailFragmentAdapter extends BaseFragmentPageAdapter {

    public BalanceDetailFragmentAdapter(FragmentManager fm,
                                        List<FragmentInfo> fragmentInfos) {
        super(fm, fragmentInfos);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call, and the position is ignored.
        return new BalanceDetailFragment();
    }
}
