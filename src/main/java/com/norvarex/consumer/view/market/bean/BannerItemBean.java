package com.norvarex.consumer.view.market.bean;

import org.json.JSONObject;

/**
 * One banner of the market home. The type decides what content holds: 3 a link, 4 a seller id,
 * 5 a fresh product codeId; 6 and 7 switch tabs.
 */
public class BannerItemBean {
    private int type;
    private String url;
    private String content;
    private boolean loginReq;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public boolean isLoginReq() {
        return loginReq;
    }

    /**
     * Reads the banner keys of the home page: "type", the image "pic_url", "content" and
     * "logRequired", where "0" means no login is needed.
     */
    public static BannerItemBean parse(JSONObject jsonObject) {
        BannerItemBean itemBean = new BannerItemBean();
        itemBean.type = jsonObject.optInt("type");
        itemBean.url = jsonObject.optString("pic_url");
        itemBean.content = jsonObject.optString("content");
        itemBean.loginReq = !"0".equals(jsonObject.optString("logRequired", "0"));
        return itemBean;
    }
}
