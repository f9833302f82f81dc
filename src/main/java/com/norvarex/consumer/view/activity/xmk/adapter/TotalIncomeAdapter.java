package com.norvarex.consumer.view.activity.xmk.adapter;

import android.content.Context;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.viewmodel.TotalIncomeViewModel;

/**
 * 收益详情 rows: what the income was for, when, and how much.
 */
public class TotalIncomeAdapter extends BalanceDetailAdapter<TotalIncomeViewModel> {

    public TotalIncomeAdapter(Context context) {
        super(context, R.layout.item_total_income);
    }
}
