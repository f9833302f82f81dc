/*
 * Holds one advertising entry from the home response and builds it from a JSON object through
 * parse. Every field is kept as a string, including sort and the start and end times.
 */
package com.norvarex.consumer.view.activity.first.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;

import org.json.JSONObject;

public class AdvertisingBean implements BaseType {

    public String id;
    public String adbpic;
    public String content;
    public String adburl;
    public String sort;
    public String remarks;
    public String isAll;
    public String picLow;
    public String picMiddle;
    public String shareCont;
    public String shareImg;
    public String shareUrl;
    public String shareTitle;
    public String startTime;
    public String endTime;

    /**
     * Each field is read with optString under a key that has the same name as the field, so a
     * missing key yields an empty string instead of null. Values are copied as text with no
     * conversion, so callers must parse sort or the times themselves.
     */
    public static AdvertisingBean parse(JSONObject jsonObject) {
        AdvertisingBean result = new AdvertisingBean();
        result.id = jsonObject.optString("id");
        result.adbpic = jsonObject.optString("adbpic");
        result.content = jsonObject.optString("content");
        result.adburl = jsonObject.optString("adburl");
        result.sort = jsonObject.optString("sort");
        result.remarks = jsonObject.optString("remarks");
        result.isAll = jsonObject.optString("isAll");
        result.picLow = jsonObject.optString("picLow");
        result.picMiddle = jsonObject.optString("picMiddle");
        result.shareCont = jsonObject.optString("shareCont");
        result.shareImg = jsonObject.optString("shareImg");
        result.shareUrl = jsonObject.optString("shareUrl");
        result.shareTitle = jsonObject.optString("shareTitle");
        result.startTime = jsonObject.optString("startTime");
        result.endTime = jsonObject.optString("endTime");
        return result;
    }
}
