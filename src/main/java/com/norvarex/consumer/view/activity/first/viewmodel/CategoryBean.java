/*
 * Holds one home page category, filled from a JSON object by parse.
 */
package com.norvarex.consumer.view.activity.first.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;

import org.json.JSONObject;

/**
 * description    首页分类
 */
public class CategoryBean implements BaseType {
    public String tid;
    public String tradename;
    public String showBigImg;
    public String orderNum;

    /**
     * Keys match the field names, and optString gives an empty string for any key that is absent.
     */
    public static CategoryBean parse(JSONObject jsonObject) {
        CategoryBean result = new CategoryBean();
        result.tid = jsonObject.optString("tid");
        result.tradename = jsonObject.optString("tradename");
        result.showBigImg = jsonObject.optString("showBigImg");
        result.orderNum = jsonObject.optString("orderNum");
        return result;
    }
}
