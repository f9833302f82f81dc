package com.norvarex.consumer.view.market.viewmodel;

import com.norvarex.consumer.view.market.bean.BannerItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One banner row of the market page: style 1 shows two banners side by side, any other style one
 * banner across.
 */
public class BannerLineViewModel {
    private int style;
    private ArrayList<BannerItemBean> bannerItemBeans;

    public int getStyle() {
        return style;
    }

    public ArrayList<BannerItemBean> getBannerItemBeans() {
        return bannerItemBeans;
    }

    /**
     * Items come from the row's "items" array in order; a missing array gives an empty list.
     */
    public static BannerLineViewModel parse(JSONObject jsonObject) {
        BannerLineViewModel viewModel = new BannerLineViewModel();
        viewModel.bannerItemBeans = new ArrayList<BannerItemBean>();
        if (jsonObject == null) {
            return viewModel;
        }
        viewModel.style = jsonObject.optInt("style");
        JSONArray itemArray = jsonObject.optJSONArray("items");
        if (itemArray != null) {
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject itemJson = itemArray.optJSONObject(i);
                if (itemJson != null) {
                    viewModel.bannerItemBeans.add(BannerItemBean.parse(itemJson));
                }
            }
        }
        return viewModel;
    }
}
