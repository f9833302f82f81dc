/*
 * Holds one account-flow entry: merchant name, deal time and amount, plus start and end dates. The
 * static parse fills it from one element of the "flows" array read by
 * WaterAccountDetailListViewModel.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;

import org.json.JSONObject;

/**
 * 账户流水详情model
 *
 */
public class WaterAccountDetailViewModel implements BaseType {
    //起始日期
    private String startdate;

    //结束日期
    private String enddate;

    //商户名
    private String sellername;

    //交易时间
    private String dealdate;

    //交易金额
    private double dealmoney;

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getSellername() {
        return sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    public String getDealdate() {
        return dealdate;
    }

    public void setDealdate(String dealdate) {
        this.dealdate = dealdate;
    }

    public double getDealmoney() {
        return dealmoney;
    }

    public void setDealmoney(double dealmoney) {
        this.dealmoney = dealmoney;
    }

    //数据解析
    public static WaterAccountDetailViewModel parse(JSONObject jsonObject) {
        // Only three fields are filled: sellername, dealdate from the "sdate" key, and dealmoney
        // from "amount". startdate and enddate stay null unless set separately. optString gives ""
        // for a missing key, and optDouble gives NaN. A null jsonObject throws
        // NullPointerException on the first call.
        WaterAccountDetailViewModel waterAccountDetailViewModel = new WaterAccountDetailViewModel();
        waterAccountDetailViewModel.setSellername(jsonObject.optString("sellername"));
        waterAccountDetailViewModel.setDealdate(jsonObject.optString("sdate"));
        waterAccountDetailViewModel.setDealmoney(jsonObject.optDouble("amount"));
        return waterAccountDetailViewModel;
    }
}
