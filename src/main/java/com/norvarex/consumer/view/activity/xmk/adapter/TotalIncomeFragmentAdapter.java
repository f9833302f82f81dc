/*
 * Page adapter that hands its FragmentInfo list to BaseFragmentPageAdapter and builds every page
 * as a TotalIncomeFragment.
 */
package com.norvarex.consumer.view.activity.xmk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.norvarex.consumer.view.activity.xmk.fragment.TotalIncomeFragment;
import com.norvarex.consumer.xmk.base.adapter.BaseFragmentPageAdapter;

import java.util.List;

public class TotalIncomeFragmentAdapter extends BaseFragmentPageAdapter{

	public TotalIncomeFragmentAdapter(FragmentManager fm,
                                      List<FragmentInfo> fragmentInfos) {
		super(fm, fragmentInfos);
	}

	@Override
	public Fragment getItem(int position) {
		// position is ignored, so each call creates a fresh TotalIncomeFragment with no arguments.
		return new TotalIncomeFragment();
	}

}
