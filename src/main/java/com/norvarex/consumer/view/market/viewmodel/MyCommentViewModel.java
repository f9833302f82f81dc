/*
 * Holds one comment record read from JSON. parse copies nine keys into matching fields with
 * optString and optInt, so absent string keys become empty strings and absent int keys become 0.
 * The class implements BaseType, and two constants name status values 0 (not reviewed) and 1
 * (under review).
 */
package com.norvarex.consumer.view.market.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;

import org.json.JSONObject;

public class MyCommentViewModel implements BaseType {

    /**
     * 未审核
     */
    public static final int TYPE_NO_CHECK = 0;
    /**
     * 审核中
     */
    public static final int TYPE_CHECKING = 1;

    private String sellername;
    private int cid;
    /**
     * The field and its JSON key are both spelled with a capital S, and org.json keys are
     * case-sensitive, so the key "Stade" must match that casing exactly.
     */
    private String Stade;
    private String hbranch;
    private String fbranch;
    private String kbranch;
    private String jbranch;
    /**
     * Status value read from "status"; the TYPE_ constants above name the values 0 and 1.
     */
    private int status;
    private String picurl;

    public String getSellername() {
        return sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getStade() {
        return Stade;
    }

    public void setStade(String stade) {
        Stade = stade;
    }

    public String getHbranch() {
        return hbranch;
    }

    public void setHbranch(String hbranch) {
        this.hbranch = hbranch;
    }

    public String getFbranch() {
        return fbranch;
    }

    public void setFbranch(String fbranch) {
        this.fbranch = fbranch;
    }

    public String getKbranch() {
        return kbranch;
    }

    public void setKbranch(String kbranch) {
        this.kbranch = kbranch;
    }

    public String getJbranch() {
        return jbranch;
    }

    public void setJbranch(String jbranch) {
        this.jbranch = jbranch;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads each key with a default instead of throwing, so a partial object still yields a model.
     * The JSON object itself must not be null, since every call is made on it.
     */
    public static MyCommentViewModel parse(JSONObject jsonObject) {
        MyCommentViewModel myCommentViewModel = new MyCommentViewModel();

        myCommentViewModel.setSellername(jsonObject.optString("sellername"));
        myCommentViewModel.setCid(jsonObject.optInt("cid"));
        myCommentViewModel.setStade(jsonObject.optString("Stade"));
        myCommentViewModel.setHbranch(jsonObject.optString("hbranch"));
        myCommentViewModel.setFbranch(jsonObject.optString("fbranch"));
        myCommentViewModel.setKbranch(jsonObject.optString("kbranch"));
        myCommentViewModel.setJbranch(jsonObject.optString("jbranch"));
        myCommentViewModel.setStatus(jsonObject.optInt("status"));
        myCommentViewModel.setPicurl(jsonObject.optString("picurl"));

        return myCommentViewModel;
    }
}
