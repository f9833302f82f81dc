/*
 * Supplies the pager's fragment for each page by switching on the type that getType(position)
 * returns, checked against the two constants below; each getItem call builds a new fragment
 * instance.
 */
package com.norvarex.consumer.model.adapter.xmk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.norvarex.consumer.view.activity.job.EmployeeFindJobFragment;
import com.norvarex.consumer.view.activity.job.EmployeeInfoFragment;
import com.norvarex.consumer.view.base.BaseFragmentPageAdapter;
import com.norvarex.consumer.xmk.base.BaseFragment;

import java.util.List;

public class EmpoyeeFragmentAdapter extends BaseFragmentPageAdapter {
    public final static int FRAGMENT_FIND_JOB = 0;
    public final static int FRAGMENT_COMPLET_INFO = 1;
    public EmpoyeeFragmentAdapter(FragmentManager fm, List<FragmentInfo> fragmentInfos) {
        super(fm, fragmentInfos);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment result;
        switch (getType(position)) {
            case FRAGMENT_FIND_JOB:
                result = new EmployeeFindJobFragment();
                break;
            case FRAGMENT_COMPLET_INFO:
                result = new EmployeeInfoFragment();
                break;
            // Any other type falls back to the info fragment, so getItem never returns null.
            default:
                result = new EmployeeInfoFragment();
                break;
        }
        return result;
    }
}
