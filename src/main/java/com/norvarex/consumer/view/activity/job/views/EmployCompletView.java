/*
 * Declares the view contract for the hiring-completion screen, which exposes only its backing view
 * model.
 */
package com.norvarex.consumer.view.activity.job.views;

import com.norvarex.consumer.view.activity.job.viewmodel.EmployCompletViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

/**
 *
 * 完成招聘
 */
public interface EmployCompletView extends BaseView {

	EmployCompletViewModel getViewModel();
}
