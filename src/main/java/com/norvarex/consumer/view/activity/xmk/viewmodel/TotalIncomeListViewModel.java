/*
 * Turns an income response into three summary amounts (this month, last month and total) plus a
 * list of entries built from the "flows" array, which is stored through
 * BaseListViewModel.setListData. parse fills both the amounts and the list, while parseLoadMore
 * parses only the array, so a later page can be read without touching the amounts.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收益详情model
 *
 */
public class TotalIncomeListViewModel extends BaseListViewModel<TotalIncomeViewModel> {

    //本月收益
    private double mouthincome;

    //总收益
    private double totalincome;

    //上月收益
    private double upmouthincome;

    public double getMouthincome() {
        return mouthincome;
    }

    public void setMouthincome(double mouthincome) {
        this.mouthincome = mouthincome;
    }

    public double getTotalincome() {
        return totalincome;
    }

    public void setTotalincome(double totalincome) {
        this.totalincome = totalincome;
    }

    public double getUpmouthincome() {
        return upmouthincome;
    }

    public void setUpmouthincome(double upmouthincome) {
        this.upmouthincome = upmouthincome;
    }

    /**
     * Missing amount keys become NaN rather than 0, because org.json's optDouble returns NaN when
     * the key is absent or not numeric. The list is built by parseLoadMore, so both entry points
     * share the same array handling.
     */
    public static TotalIncomeListViewModel parse(JSONObject jsonObj) {
        TotalIncomeListViewModel totalIncomeListViewModel = new TotalIncomeListViewModel();
        totalIncomeListViewModel.setMouthincome(jsonObj.optDouble("mouthincome"));
        totalIncomeListViewModel.setUpmouthincome(jsonObj.optDouble("upmouthincome"));
        totalIncomeListViewModel.setTotalincome(jsonObj.optDouble("totalincome"));
        Group<TotalIncomeViewModel> totalIncomeViewModels = parseLoadMore(jsonObj);
        totalIncomeListViewModel.setListData(totalIncomeViewModels);
        return totalIncomeListViewModel;
    }

    /**
     * Never returns null: a missing or non-array "flows" gives an empty Group. Each element is
     * read with optJSONObject, which yields null for an element that is not an object, and is
     * handed to TotalIncomeViewModel.parse in array order.
     */
    public static Group<TotalIncomeViewModel> parseLoadMore(JSONObject jsonObj) {
        JSONArray totalJsonArray = jsonObj.optJSONArray("flows");
        Group<TotalIncomeViewModel> totalIncomeViewModels = new Group<TotalIncomeViewModel>();
        if (totalJsonArray != null) {
            TotalIncomeViewModel totalIncomeViewModel;
            for (int i = 0; i < totalJsonArray.length(); i++) {
                totalIncomeViewModel = TotalIncomeViewModel.parse(totalJsonArray.optJSONObject(i));
                totalIncomeViewModels.add(totalIncomeViewModel);
            }
            return totalIncomeViewModels;
        } else {
            return totalIncomeViewModels;
        }
    }
}
