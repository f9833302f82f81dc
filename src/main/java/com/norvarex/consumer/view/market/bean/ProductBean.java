/*
 * Describes one sellable product, filled from JSON by one of two parsers that differ only in which
 * keys hold the ids, and formats its prices into display strings on first request. The two text
 * forms are cached in fields, so they reflect the prices as they stood when first asked for.
 */
package com.norvarex.consumer.view.market.bean;

import com.norvarex.consumer.xmk.base.adapter.BaseType;
import com.norvarex.consumer.xmk.utils.NumberUtils;

import org.json.JSONObject;

public class ProductBean implements BaseType {
    private long codeId;
    private long id;
    private String name;
    private String descri;
    private double originalPrice;
    private double preferentialPrice;
    private double salePrice;
    private double salePoint;
    private String imageUrl;
    /**
     * Null means not yet built; toOriginalPrice and toSalePrice fill these on their first call and
     * return the stored text afterwards.
     */
    private String toOriginalPrice = null;
    private String toSalePrice = null;

    public long getCodeId() {
        return codeId;
    }

    public void setCodeId(long codeId) {
        this.codeId = codeId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(double preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getSalePoint() {
        return salePoint;
    }

    public void setSalePoint(double salePoint) {
        this.salePoint = salePoint;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The cached price strings print as null until their methods have been called once.
     */
    @Override
    public String toString() {
        return "ProductBean [codeId=" + codeId + ", id=" + id + ", name=" + name + ", descri="
                + descri + ", originalPrice=" + originalPrice + ", preferentialPrice="
                + preferentialPrice + ", salePrice=" + salePrice + ", salePoint=" + salePoint
                + ", imageUrl=" + imageUrl + ", toOriginalPrice=" + toOriginalPrice
                + ", toSalePrice=" + toSalePrice + "]";
    }

    /**
     * Builds the label once from originalPrice via NumberUtils.parseDouble; a later
     * setOriginalPrice does not change the returned text.
     */
    public String toOriginalPrice() {
        if (toOriginalPrice == null) {
            toOriginalPrice = "原价：\u00A5" + NumberUtils.parseDouble(originalPrice);
        }
        return toOriginalPrice;
    }

    /**
     * Joins the cash price and the points after a currency sign, in the form ¥<cash>+<points>积分,
     * formatting both through NumberUtils.parseDouble; like toOriginalPrice it is cached after the
     * first call.
     */
    public String toSalePrice() {
        if (toSalePrice == null) {
            toSalePrice = "\u00A5" + NumberUtils.parseDouble(salePrice) + "+"
                    + NumberUtils.parseDouble(salePoint) + "积分";
        }
        return toSalePrice;
    }

    /**
     * Reads the product id from "id" and the code id from "codeid"; descri comes from "weight" and
     * imageUrl from "breviary". Under org.json, missing long keys give 0 and missing double keys
     * give NaN, which would then reach the price strings.
     */
    public static ProductBean parse(JSONObject jsonObject) {
        ProductBean productBean = new ProductBean();
        productBean.setId(jsonObject.optLong("id"));
        productBean.setCodeId(jsonObject.optLong("codeid"));
        productBean.setName(jsonObject.optString("pname"));
        productBean.setDescri(jsonObject.optString("weight"));
        productBean.setImageUrl(jsonObject.optString("breviary"));
        productBean.setOriginalPrice(jsonObject.optDouble("price"));
        productBean.setPreferentialPrice(jsonObject.optDouble("discount"));
        productBean.setSalePrice(jsonObject.optDouble("cash"));
        productBean.setSalePoint(jsonObject.optDouble("integral"));
        return productBean;
    }

    /**
     * Same mapping as parse, except the id comes from "pid" and the code id from the camel-case
     * "codeId" key.
     */
    public static ProductBean parsePHP(JSONObject jsonObject) {
        ProductBean productBean = new ProductBean();
        productBean.setId(jsonObject.optLong("pid"));
        productBean.setCodeId(jsonObject.optLong("codeId"));
        productBean.setName(jsonObject.optString("pname"));
        productBean.setDescri(jsonObject.optString("weight"));
        productBean.setImageUrl(jsonObject.optString("breviary"));
        productBean.setOriginalPrice(jsonObject.optDouble("price"));
        productBean.setPreferentialPrice(jsonObject.optDouble("discount"));
        productBean.setSalePrice(jsonObject.optDouble("cash"));
        productBean.setSalePoint(jsonObject.optDouble("integral"));
        return productBean;
    }
}
