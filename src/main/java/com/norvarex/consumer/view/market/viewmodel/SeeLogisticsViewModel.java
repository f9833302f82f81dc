package com.norvarex.consumer.view.market.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;

import org.json.JSONObject;

/**
 * One tracking step of a shipment: what happened and when.
 */
public class SeeLogisticsViewModel implements BaseType {
    //物流信息
    private String context;
    //时间
    private String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }

    /**
     * A null element (not a JSON object in the list) gives an empty step.
     */
    public static SeeLogisticsViewModel parse(JSONObject jsonObject) {
        SeeLogisticsViewModel viewModel = new SeeLogisticsViewModel();
        if (jsonObject != null) {
            viewModel.context = jsonObject.optString("context");
            viewModel.time = jsonObject.optString("time");
        }
        return viewModel;
    }
}
