package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;

import org.json.JSONObject;

/**
 * 物料选择model: one material of the material list and the quantity the user picked.
 */
public class FindGuestMaterialChooseViewModel implements BaseType {
    private String id;
    private String name;
    //单价
    private String price;
    //缩略图
    private String thumbnail;
    //是否必选："1" 必选
    private String ismust;
    //购买数量
    private int number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getIsmust() {
        return ismust;
    }

    public void setIsmust(String ismust) {
        this.ismust = ismust;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * A required material ("ismust" = "1") starts with quantity 1, any other with 0, the same
     * floors the list enforces when the user changes the count. A blank price reads as "0" so the
     * total can always be computed.
     */
    public static FindGuestMaterialChooseViewModel parse(JSONObject jsonObject) {
        FindGuestMaterialChooseViewModel viewModel = new FindGuestMaterialChooseViewModel();
        viewModel.setId(jsonObject.optString("id"));
        viewModel.setName(jsonObject.optString("name"));
        String price = jsonObject.optString("price").trim();
        viewModel.setPrice(price.length() == 0 ? "0" : price);
        viewModel.setThumbnail(jsonObject.optString("thumbnail"));
        viewModel.setIsmust(jsonObject.optString("ismust"));
        viewModel.setNumber("1".equals(viewModel.getIsmust()) ? 1 : 0);
        return viewModel;
    }
}
