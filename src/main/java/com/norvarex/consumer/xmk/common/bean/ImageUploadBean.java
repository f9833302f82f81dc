package com.norvarex.consumer.xmk.common.bean;

import org.json.JSONObject;

/**
 * Result of the file upload (Api.getFileUploadUrl): the network address of the stored picture,
 * read from the "url" field of the response object.
 */
public class ImageUploadBean {

    private String picUrl;

    /**
     * A missing "url" gives an empty picUrl.
     */
    public static ImageUploadBean parse(JSONObject response) {
        ImageUploadBean bean = new ImageUploadBean();
        bean.setPicUrl(response.optString("url"));
        return bean;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
