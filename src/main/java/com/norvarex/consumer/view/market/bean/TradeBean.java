package com.norvarex.consumer.view.market.bean;

import org.json.JSONObject;

/**
 * One product category ("trade") shown on the market home; opens TradeProductsActivity.
 */
public class TradeBean {
    private int id;
    private int parentId;
    private String name;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Reads "id", the parent id "fid", "name" and the icon "pic". Missing keys give 0 or "".
     */
    public static TradeBean parse(JSONObject jsonObject) {
        TradeBean tradeBean = new TradeBean();
        tradeBean.id = jsonObject.optInt("id");
        tradeBean.parentId = jsonObject.optInt("fid");
        tradeBean.name = jsonObject.optString("name");
        tradeBean.imageUrl = jsonObject.optString("pic");
        return tradeBean;
    }
}
