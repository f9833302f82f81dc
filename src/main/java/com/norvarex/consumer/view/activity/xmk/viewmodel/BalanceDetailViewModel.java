package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;

import org.json.JSONObject;

/**
 * One row of the balance detail list: what the change was, when, and how much.
 */
public class BalanceDetailViewModel implements BaseType {
    //说明
    private String desc;

    //时间
    private String sdate;

    //金额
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

    /**
     * A null element (not a JSON object in "balances") gives an empty row rather than a crash.
     */
    public static BalanceDetailViewModel parse(JSONObject jsonObject) {
        BalanceDetailViewModel balanceDetailViewModel = new BalanceDetailViewModel();
        balanceDetailViewModel.read(jsonObject);
        return balanceDetailViewModel;
    }

    /**
     * Reads desc, sdate and amount; a null object leaves them empty.
     */
    protected void read(JSONObject jsonObject) {
        if (jsonObject != null) {
            setDesc(jsonObject.optString("desc"));
            setSdate(jsonObject.optString("sdate"));
            setAmount(jsonObject.optDouble("amount", 0));
        }
    }
}
