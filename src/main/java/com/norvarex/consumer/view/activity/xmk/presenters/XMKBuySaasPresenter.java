/*
 * Abstract presenter for buying packages. It exposes the package list and selection through
 * getmBecomeViewModel, and the order built by creatPackageOrder through getSaasPayOrderViewModel.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.view.activity.xmk.viewmodel.SaasPayOrderViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKBuySaasViewModel;
import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

/**
 * The view reads this state back through the two getters, because the list and order calls return
 * nothing.
 */
public abstract class XMKBuySaasPresenter extends BasePresenter{

    /*选择默认套餐*/
    public abstract void selectDefaultPackage();
    /*选择套餐*/
    public abstract void selectPackage(int index);
    /*获取saas套餐列表*/
    public abstract void getSaasPackageList();
    /*获取saasViewModel对象*/
    public abstract XMKBuySaasViewModel getmBecomeViewModel();
    /*生成套餐订单*/
    public abstract void creatPackageOrder(int buysaas);
    /*获取套餐订单对象*/
    public abstract SaasPayOrderViewModel getSaasPayOrderViewModel();

}
