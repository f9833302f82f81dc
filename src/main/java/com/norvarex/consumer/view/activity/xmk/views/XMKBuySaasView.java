/*
 * Declares two callbacks: initSaasAdapter receives an ArrayList of SaasPackageViewModel plus an
 * isRefresh flag, and createPayOrder receives a SaasPayOrderViewModel.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.SaasPackageViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.SaasPayOrderViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

import java.util.ArrayList;

public interface XMKBuySaasView extends BaseView {

    void initSaasAdapter(ArrayList<SaasPackageViewModel> saasPackages, boolean isRefresh);

    void createPayOrder(SaasPayOrderViewModel data);
}
