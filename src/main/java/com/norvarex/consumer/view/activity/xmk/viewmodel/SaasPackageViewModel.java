package com.norvarex.consumer.view.activity.xmk.viewmodel;

import org.json.JSONObject;

/**
 * SaaS套餐: how many sets, the package price and original price, the discount, the share of
 * partners who chose it, and whether it is the selected one.
 */
public class SaasPackageViewModel {
    private String id;
    //套数
    private String nums;
    //套餐价
    private String price;
    //原价
    private String mprice;
    //折扣
    private String agio;
    //选择该套餐的寻蜜客百分比
    private String point;
    //是否选中
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getNums() {
        return nums;
    }

    public String getPrice() {
        return price;
    }

    public String getMprice() {
        return mprice;
    }

    public String getAgio() {
        return agio;
    }

    public String getPoint() {
        return point;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static SaasPackageViewModel parse(JSONObject jsonObject) {
        SaasPackageViewModel viewModel = new SaasPackageViewModel();
        viewModel.id = jsonObject.optString("id");
        viewModel.nums = jsonObject.optString("nums");
        viewModel.price = jsonObject.optString("price");
        viewModel.mprice = jsonObject.optString("mprice");
        viewModel.agio = jsonObject.optString("agio");
        viewModel.point = jsonObject.optString("point");
        return viewModel;
    }
}
