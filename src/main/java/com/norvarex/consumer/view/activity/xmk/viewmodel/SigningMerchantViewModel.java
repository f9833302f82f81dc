/*
 * Holds the merchant-signing form as plain mutable fields: each setter stores its argument
 * unchanged, and each getter hands back the stored value with no parsing or validation. The three
 * address beans are kept by reference, so the caller and this model share the same objects. The
 * numeric fields start at Java defaults until set: 0 for the category ids and 0.0 for the
 * discount. The coordinates start at Double.MAX_VALUE instead.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.communal.bean.AddressInfoBean;

/**
 * 签约商户model: what the partner fills in to sign a new merchant.
 */
public class SigningMerchantViewModel {
    //商家名
    private String shopName;
    //省
    private AddressInfoBean provinceBean;
    //市
    private AddressInfoBean cityBean;
    //区
    private AddressInfoBean districtBean;
    //详细地址
    private String detailAddress;
    //人均消费
    private String consumptionPer;
    //一级类别id
    private int categoryId;
    //二级类别id
    private int categoryTwoId;
    //二级类别名
    private String categoryTwoName;
    //负责人
    private String principalsName;
    //负责人电话
    private String principalsPhone;
    //商家电话
    private String shopPhone;
    //签约开始时间
    private String signingStartTime;
    //签约结束时间
    private String signingEndTime;
    //折扣，如 0.85
    private double agio;
    //营业时间
    private String businessHours;
    //所选区域文字
    private String area;
    /**
     * Double.MAX_VALUE on both coordinates means no map point has been picked yet.
     */
    private double latitude = Double.MAX_VALUE;
    /**
     * Starts at Double.MAX_VALUE on its own, separate from latitude, so the two fields change only
     * through their own setters.
     */
    private double longitude = Double.MAX_VALUE;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public AddressInfoBean getProvinceBean() {
        return provinceBean;
    }

    /**
     * Stores the given bean itself, not a copy, so later edits to that object show here too;
     * passing null clears the province.
     */
    public void setProvinceBean(AddressInfoBean provinceBean) {
        this.provinceBean = provinceBean;
    }

    public AddressInfoBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(AddressInfoBean cityBean) {
        this.cityBean = cityBean;
    }

    public AddressInfoBean getDistrictBean() {
        return districtBean;
    }

    public void setDistrictBean(AddressInfoBean districtBean) {
        this.districtBean = districtBean;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getConsumptionPer() {
        return consumptionPer;
    }

    /**
     * Kept as text: an empty or non-numeric value is stored as given, and nothing here converts it
     * to a number.
     */
    public void setConsumptionPer(String consumptionPer) {
        this.consumptionPer = consumptionPer;
    }

    /**
     * Returns 0 until setCategoryId is called, because an int field starts at 0.
     */
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Also 0 until set, and nothing here checks that it belongs under the first-level category.
     */
    public int getCategoryTwoId() {
        return categoryTwoId;
    }

    public void setCategoryTwoId(int categoryTwoId) {
        this.categoryTwoId = categoryTwoId;
    }

    public String getCategoryTwoName() {
        return categoryTwoName;
    }

    public void setCategoryTwoName(String categoryTwoName) {
        this.categoryTwoName = categoryTwoName;
    }

    public String getPrincipalsName() {
        return principalsName;
    }

    public void setPrincipalsName(String principalsName) {
        this.principalsName = principalsName;
    }

    public String getPrincipalsPhone() {
        return principalsPhone;
    }

    public void setPrincipalsPhone(String principalsPhone) {
        this.principalsPhone = principalsPhone;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public String getSigningStartTime() {
        return signingStartTime;
    }

    /**
     * Start and end times are independent strings; nothing here checks that the start comes before
     * the end.
     */
    public void setSigningStartTime(String signingStartTime) {
        this.signingStartTime = signingStartTime;
    }

    public String getSigningEndTime() {
        return signingEndTime;
    }

    public void setSigningEndTime(String signingEndTime) {
        this.signingEndTime = signingEndTime;
    }

    public double getAgio() {
        return agio;
    }

    /**
     * Stored without a range check, so a value such as 1.2 or -1 is kept as it is.
     */
    public void setAgio(double agio) {
        this.agio = agio;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    /**
     * The area text is kept apart from the province, city and district beans, and nothing here
     * keeps them in step.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Setting only latitude leaves longitude at Double.MAX_VALUE, so the pair reads as half set
     * until setLongitude is called too.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
