package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;

import org.json.JSONObject;

/**
 * 收益详情条目model: one entry of the "flows" array of the income screen.
 */
public class TotalIncomeViewModel implements BaseType {
    //收益说明
    private String desc;

    //时间
    private String sdate;

    //收益金额
    private double amount;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    //数据解析
    public static TotalIncomeViewModel parse(JSONObject jsonObject) {
        TotalIncomeViewModel totalIncomeViewModel = new TotalIncomeViewModel();
        if (jsonObject != null) {
            totalIncomeViewModel.setDesc(jsonObject.optString("desc"));
            totalIncomeViewModel.setSdate(jsonObject.optString("sdate"));
            totalIncomeViewModel.setAmount(jsonObject.optDouble("amount", 0));
        }
        return totalIncomeViewModel;
    }
}
