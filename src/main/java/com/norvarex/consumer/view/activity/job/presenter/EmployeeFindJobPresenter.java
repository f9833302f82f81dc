/*
 * Paging presenter contract for a job list, with one call to refresh or load the first page and
 * one to append the next page.
 */
package com.norvarex.consumer.view.activity.job.presenter;

import com.norvarex.consumer.view.activity.job.viewmodel.EmployeeFindJobViewModel;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;

public abstract class EmployeeFindJobPresenter extends BasePagingPresenter<EmployeeFindJobViewModel.Job> {


    public abstract void getJobList(boolean userRefresh);

    public abstract void loadMoreJobs();

}
