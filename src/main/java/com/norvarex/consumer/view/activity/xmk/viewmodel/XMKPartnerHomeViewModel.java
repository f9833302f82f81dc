/*
 * Holds the data for a partner home screen, filled from a JSON object by the static parse method.
 * For the wechatno field alone, parseAskForWX can later refresh the value on an existing instance.
 * parse reads each scalar with optString or optInt, so a missing key yields an empty string or 0
 * rather than an exception. It appends one Banner per element of the optional "banners" array to
 * the instance's own bannerList, and each Banner is built the same way by its own parse. Two
 * fields take values from keys with other names: mouthdeal comes from "saasAmount" and mouthflow
 * from "totalflow".
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XMKPartnerHomeViewModel {

    /**
     * The String fields keep server values as text, so amounts such as income are not parsed into
     * numbers here; optString turns a JSON number like 12.5 into "12.5".
     */
    private String name;
    private String avatar;
    private String achieve;
    /**
     * level is the only numeric field; optInt gives 0 when "level" is absent or cannot be read as
     * a number, so a stored 0 cannot be told apart from a missing value.
     */
    private int level;
    private String income;
    private String mouthdeal;
    private String mouthflow;
    private String partnernums;//我的伙伴数
    private String signnums;
    private String wechatno;
    private String nums;
    private String stock;
    private String weChatPrice;
    private String phone;
    /**
     * Starts as an empty list so parse can append to it, and readers get an empty list rather than
     * null when the JSON has no "banners" array.
     */
    private List<Banner> bannerList = new ArrayList<>();
    private String isshow;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    /**
     * Stores the given reference directly, so later changes made through the caller's list also
     * show up here.
     */
    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getWeChatPrice() {
        return weChatPrice;
    }

    public void setWeChatPrice(String weChatPrice) {
        this.weChatPrice = weChatPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAchieve() {
        return achieve;
    }

    public void setAchieve(String achieve) {
        this.achieve = achieve;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getMouthdeal() {
        return mouthdeal;
    }

    public void setMouthdeal(String mouthdeal) {
        this.mouthdeal = mouthdeal;
    }

    public String getMouthflow() {
        return mouthflow;
    }

    public void setMouthflow(String mouthflow) {
        this.mouthflow = mouthflow;
    }

    public String getPartnernums() {
        return partnernums;
    }

    public void setPartnernums(String partnernums) {
        this.partnernums = partnernums;
    }

    public String getSignnums() {
        return signnums;
    }

    public void setSignnums(String signnums) {
        this.signnums = signnums;
    }

    public String getWechatno() {
        return wechatno;
    }

    public void setWechatno(String wechatno) {
        this.wechatno = wechatno;
    }

    /**
     * jsonObj must be non-null because its methods are called on it directly; each call returns a
     * new instance and leaves any earlier one untouched.
     */
    public static XMKPartnerHomeViewModel parse(JSONObject jsonObj) {
        XMKPartnerHomeViewModel partnerHomeViewModel = new XMKPartnerHomeViewModel();
        partnerHomeViewModel.setAvatar(jsonObj.optString("avatar"));
        partnerHomeViewModel.setAchieve(jsonObj.optString("achieve"));
        partnerHomeViewModel.setIncome(jsonObj.optString("income"));
        partnerHomeViewModel.setLevel(jsonObj.optInt("level"));
        // The JSON key differs from the field name, as it does for "totalflow" on the next line,
        // so renaming either side must be mirrored here.
        partnerHomeViewModel.setMouthdeal(jsonObj.optString("saasAmount"));
        partnerHomeViewModel.setMouthflow(jsonObj.optString("totalflow"));
        partnerHomeViewModel.setPartnernums(jsonObj.optString("partnernums"));
        partnerHomeViewModel.setSignnums(jsonObj.optString("signnums"));
        partnerHomeViewModel.setWechatno(jsonObj.optString("wechatno"));
        partnerHomeViewModel.setName(jsonObj.optString("name"));
        partnerHomeViewModel.setNums(jsonObj.optString("nums"));
        partnerHomeViewModel.setStock(jsonObj.optString("stock"));
        partnerHomeViewModel.setWeChatPrice(jsonObj.optString("weChatPrice"));
        partnerHomeViewModel.setPhone(jsonObj.optString("phone"));
        partnerHomeViewModel.setIsshow(jsonObj.optString("isshow"));

        // optJSONArray returns null when "banners" is missing or is not an array, and the list
        // then stays empty.
        JSONArray bannerArray = jsonObj.optJSONArray("banners");
        if (null != bannerArray) {
            int length = bannerArray.length();
            // Banners are added in array order, so index i in bannerList matches index i in the
            // JSON array.
            for (int i = 0; i < length; i++) {
                Banner banner = Banner.parse(bannerArray.optJSONObject(i));
                // Appends to the new instance's own list instead of calling setBannerList, so the
                // list created by the field initializer is the one that gets filled.
                partnerHomeViewModel.bannerList.add(banner);
            }
        }

        return partnerHomeViewModel;
    }

    /**
     * Reads only "wechatno", stores it on the given model and returns the same string; for
     * example, a response without that key returns "" and overwrites whatever wechatno the model
     * held. mPartnerHomeViewModel must be non-null.
     */
    public static String parseAskForWX(JSONObject jsonObj, XMKPartnerHomeViewModel mPartnerHomeViewModel) {

        String wx = jsonObj.optString("wechatno");
        mPartnerHomeViewModel.setWechatno(wx);
        return wx;
    }

    public static class Banner {
        private String id;
        private String content;
        private String sort;
        private String type;
        private String pic_url;

        /**
         * Reads id, content, type and pic_url; sort is not read, so it stays null unless setSort
         * is called. jsonObj must be non-null.
         */
        public static Banner parse(JSONObject jsonObj) {
            Banner banner = new Banner();
            banner.setId(jsonObj.optString("id"));
            banner.setContent(jsonObj.optString("content"));
            banner.setType(jsonObj.optString("type"));
            banner.setPic_url(jsonObj.optString("pic_url"));
            return banner;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }
}
