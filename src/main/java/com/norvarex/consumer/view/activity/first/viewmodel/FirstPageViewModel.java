/*
 * Builds the home page model from the response JSON by turning the advertisings, categories and
 * banners into three lists. parse fills the lists in that order and stores each one through its
 * setter, and the getters are how the view reads them. Advertisings and categories use the adapter
 * Group, while banners use the Group from the model package.
 */
package com.norvarex.consumer.view.activity.first.viewmodel;

import com.norvarex.consumer.model.bean.BannerBean;
import com.norvarex.consumer.model.bean.BannerItemBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.xmk.base.adapter.Group;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirstPageViewModel {
    private Group<AdvertisingBean> advertisingBeans;
    private Group<CategoryBean> categoryBeans;
    /**
     * Written fully qualified because a different Group class is already imported for the other
     * two lists.
     */
    private com.norvarex.consumer.model.Group<BannerBean> bannerArrayList;

    public Group<AdvertisingBean> getAdvertisingBeans() {
        return advertisingBeans;
    }

    public void setAdvertisingBeans(Group<AdvertisingBean> advertisingBeans) {
        this.advertisingBeans = advertisingBeans;
    }

    public Group<CategoryBean> getCategoryBeans() {
        return categoryBeans;
    }

    public void setCategoryBeans(Group<CategoryBean> categoryBeans) {
        this.categoryBeans = categoryBeans;
    }

    public com.norvarex.consumer.model.Group<BannerBean> getBannerArrayList() {
        return bannerArrayList;
    }

    public void setBannerArrayList(com.norvarex.consumer.model.Group<BannerBean> bannerArrayList) {
        this.bannerArrayList = bannerArrayList;
    }

    /**
     * Precondition: advertisings, categorys and banners must all be present as arrays.
     * optJSONArray returns null for a missing key, and each loop calls length() on its result.
     * Array elements are read with optJSONObject and handed on without a check.
     */
    public static FirstPageViewModel parse(JSONObject jsonObject) {
        FirstPageViewModel result = new FirstPageViewModel();
        Group<AdvertisingBean> groupAdvertisingBeans = new Group<AdvertisingBean>();
        JSONArray advertisingsJsonArray = jsonObject.optJSONArray("advertisings");
        for (int i = 0; i < advertisingsJsonArray.length(); i++) {
            JSONObject temp = advertisingsJsonArray.optJSONObject(i);
            AdvertisingBean advertisingBean = AdvertisingBean.parse(temp);
            groupAdvertisingBeans.add(advertisingBean);
        }
        result.setAdvertisingBeans(groupAdvertisingBeans);

        Group<CategoryBean> categoryBeans = new Group<CategoryBean>();
        JSONArray categoryBeansJsonArray = jsonObject.optJSONArray("categorys");
        for (int i = 0; i < categoryBeansJsonArray.length(); i++) {
            JSONObject temp = categoryBeansJsonArray.optJSONObject(i);
            CategoryBean categoryBean = CategoryBean.parse(temp);
            categoryBeans.add(categoryBean);
        }
        result.setCategoryBeans(categoryBeans);


        /**
         * Banner
         */
        com.norvarex.consumer.model.Group<BannerBean> mBannerList = new com.norvarex.consumer.model.Group<BannerBean>();
        JSONArray mBannerJson = jsonObject.optJSONArray("banners");
        for (int i = 0; i < mBannerJson.length(); i++) {
            JSONObject temp = mBannerJson.optJSONObject(i);
            BannerBean mBannerBean = new BannerBean();
            mBannerBean.id = temp.optString("id");
            mBannerBean.bannerStyle = temp.optString("bannerStyle");
            mBannerBean.sort = temp.optString("sort");
            // Each banner's items come from its contents array.
            JSONArray jsonArray_banner = JsonIParse.getJSONArray(temp, "contents");
            // viewType is set only for banners with two or more items, taken from bannerStyle
            // after trimming; for example " 2 " gives 2. A bannerStyle that is not a whole number
            // makes parseInt throw. A banner with zero or one item keeps the default viewType.
            if (jsonArray_banner.length() > 1) {
                mBannerBean.viewType = Integer.parseInt(mBannerBean.bannerStyle.trim());
            }
            // Each banner gets a fresh list, so banners never share items.
            ArrayList<BannerItemBean> mBannerItemBeanList = new ArrayList<BannerItemBean>();
            for (int j = 0; j < jsonArray_banner.length(); j++) {
                BannerItemBean mBannerItemBean = new BannerItemBean();
                // Item fields are read through JsonIParse by key, and the url key fills pic_url.
                mBannerItemBean.content = JsonIParse.getString(jsonArray_banner.optJSONObject(j), "content");
                mBannerItemBean.pic_url = JsonIParse.getString(jsonArray_banner.optJSONObject(j), "url");
                mBannerItemBean.sort = JsonIParse.getString(jsonArray_banner.optJSONObject(j), "sort");
                mBannerItemBean.type = JsonIParse.getString(jsonArray_banner.optJSONObject(j), "type");
                mBannerItemBean.logRequired = JsonIParse.getString(jsonArray_banner.optJSONObject(j), "logRequired");
                mBannerItemBeanList.add(mBannerItemBean);
                // The same list is set again on every pass. With an empty contents array this call
                // never runs, and the banner's items stay as BannerBean sets them.
                mBannerBean.setBannerItemBeans(mBannerItemBeanList);
            }
            mBannerList.add(mBannerBean);
        }

        result.setBannerArrayList(mBannerList);
        return result;
    }
}
