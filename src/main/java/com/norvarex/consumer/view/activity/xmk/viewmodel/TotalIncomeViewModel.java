package com.norvarex.consumer.view.activity.xmk.viewmodel;

import org.json.JSONObject;

/**
 * 收益详情条目model: one entry of the "flows" array of the income screen, with the same desc, sdate
 * and amount as a balance row.
 */
public class TotalIncomeViewModel extends BalanceDetailViewModel {

    //数据解析
    public static TotalIncomeViewModel parse(JSONObject jsonObject) {
        TotalIncomeViewModel totalIncomeViewModel = new TotalIncomeViewModel();
        totalIncomeViewModel.read(jsonObject);
        return totalIncomeViewModel;
    }
}
