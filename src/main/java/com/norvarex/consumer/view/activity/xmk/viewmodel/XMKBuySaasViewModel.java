package com.norvarex.consumer.view.activity.xmk.viewmodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购买SaaS套餐model: the package list, the selected package and the order created for it.
 */
public class XMKBuySaasViewModel {
    private ArrayList<SaasPackageViewModel> saasList = new ArrayList<SaasPackageViewModel>();
    //选中套餐id
    private String selectPackageId;
    //订单标题
    private String subject;
    //订单号
    private String orderId;

    public ArrayList<SaasPackageViewModel> getSaasList() {
        return saasList;
    }

    public String getSelectPackageId() {
        return selectPackageId;
    }

    public String getSubject() {
        return subject;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Marks the package at index as the only checked one and takes its id and order title. An
     * index outside the list (e.g. -1 for an empty list) leaves nothing selected.
     */
    public void setSelectSaasPackage(int index) {
        selectPackageId = null;
        subject = null;
        for (int i = 0; i < saasList.size(); i++) {
            SaasPackageViewModel saasPackage = saasList.get(i);
            saasPackage.setChecked(i == index);
            if (i == index) {
                selectPackageId = saasPackage.getId();
                subject = "认购" + saasPackage.getNums() + "套软件";
            }
        }
    }

    /**
     * Reads the "packages" array in server order; a missing array gives an empty list.
     */
    public static XMKBuySaasViewModel parse(JSONObject jsonObject) {
        XMKBuySaasViewModel viewModel = new XMKBuySaasViewModel();
        JSONArray packageArray = jsonObject.optJSONArray("packages");
        if (packageArray != null) {
            for (int i = 0; i < packageArray.length(); i++) {
                JSONObject packageJson = packageArray.optJSONObject(i);
                if (packageJson != null) {
                    viewModel.saasList.add(SaasPackageViewModel.parse(packageJson));
                }
            }
        }
        return viewModel;
    }

    /**
     * Stores the id of the order the server created for the selected package.
     */
    public static void parseOrderId(JSONObject jsonObject, XMKBuySaasViewModel viewModel) {
        viewModel.orderId = jsonObject.optString("orderid");
    }
}
