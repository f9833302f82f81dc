/*
 * Defines the callbacks a job-seeker job-list screen implements: adapter setup, starting and
 * stopping refresh, receiving a group of jobs, and ending load-more.
 */
package com.norvarex.consumer.view.activity.job.views;

import com.norvarex.consumer.view.activity.job.viewmodel.EmployeeFindJobViewModel;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.view.BaseView;

/**
 *
 *求职者找工作
 */
public interface EmployeeFindJobView extends BaseView {

    void initAdapter();

    void startRefresh();

    void stopRefresh();

    void setData(Group<EmployeeFindJobViewModel.Job> group);

    void stopLoadMore(boolean isNeedLoadMore);
}
