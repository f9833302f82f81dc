/*
 * Parses an account-flow response into three summary amounts (this month, last month and total)
 * and a list of WaterAccountDetailViewModel entries taken from its "flows" array. The list is held
 * by BaseListViewModel through setListData. parse fills the amounts and the first list, while
 * parseLoadMore reads only "flows", so later pages can be parsed on their own and appended by the
 * caller.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户流水model
 *
 */
public class WaterAccountDetailListViewModel extends BaseListViewModel<WaterAccountDetailViewModel> {
    /**
     * The fully qualified class name, kept as a tag string.
     */
    private static final String TAG = WaterAccountDetailListViewModel.class.getName();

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
     * optDouble gives NaN for a missing or non-numeric amount, so an absent field shows up as NaN,
     * not 0. The entries come from parseLoadMore on the same object.
     */
    public static WaterAccountDetailListViewModel parse(JSONObject jsonObj) {
        WaterAccountDetailListViewModel waterAccountDetailListViewModel = new WaterAccountDetailListViewModel();
        waterAccountDetailListViewModel.setMouthincome(jsonObj.optDouble("mouthincome"));
        waterAccountDetailListViewModel.setUpmouthincome(jsonObj.optDouble("upmouthincome"));
        waterAccountDetailListViewModel.setTotalincome(jsonObj.optDouble("totalincome"));
        Group<WaterAccountDetailViewModel> waterAccountDetailViewModels = parseLoadMore(jsonObj);
        waterAccountDetailListViewModel.setListData(waterAccountDetailViewModels);
        return waterAccountDetailListViewModel;
    }

    /**
     * Returns an empty Group instead of null when "flows" is missing or not an array, so callers
     * can add the result without a null check.
     */
    public static Group<WaterAccountDetailViewModel> parseLoadMore(JSONObject jsonObj) {
        JSONArray waterAccountJsonArray = jsonObj.optJSONArray("flows");
        Group<WaterAccountDetailViewModel> waterAccountDetailViewModels = new Group<WaterAccountDetailViewModel>();
        if (waterAccountJsonArray != null) {
            WaterAccountDetailViewModel waterAccountDetailViewModel;
            for (int i = 0; i < waterAccountJsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not a JSON object, and that
                // null is passed straight to WaterAccountDetailViewModel.parse.
                waterAccountDetailViewModel = WaterAccountDetailViewModel.parse(waterAccountJsonArray.optJSONObject(i));
                waterAccountDetailViewModels.add(waterAccountDetailViewModel);
            }
            return waterAccountDetailViewModels;
        } else {
            return waterAccountDetailViewModels;
        }
    }
}
