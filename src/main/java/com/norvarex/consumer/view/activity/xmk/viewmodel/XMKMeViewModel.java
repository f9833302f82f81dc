/*
 * Holds five status flags for the current user, each an int code, read from one JSON object by the
 * static parse. The meaning of each code is given in the Chinese comment on its field.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import org.json.JSONObject;

/**
 * @describe: 商户资质认证model
 */
public class XMKMeViewModel {
    //是否是赚美客 1是 2不是
    private int isxmer;

    //是否解除推荐关系  1是 2否
    private int isrelieve;

    //是否推荐商户  1是2否
    private int isrecommend;

    //是否完善资料  1是2否2正在审核
    private int isinfointact;

    //是否已经购买微信小店套餐 1已购买2未购买3正在购买
    private int isbuy;

    public int getIsxmer() {
        return isxmer;
    }

    public void setIsxmer(int isxmer) {
        this.isxmer = isxmer;
    }

    public int getIsrelieve() {
        return isrelieve;
    }

    public void setIsrelieve(int isrelieve) {
        this.isrelieve = isrelieve;
    }

    public int getIsrecommend() {
        return isrecommend;
    }

    public void setIsrecommend(int isrecommend) {
        this.isrecommend = isrecommend;
    }

    public int getIsinfointact() {
        return isinfointact;
    }

    public void setIsinfointact(int isinfointact) {
        this.isinfointact = isinfointact;
    }

    public int getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(int isbuy) {
        this.isbuy = isbuy;
    }


    /**
     * optInt returns 0 for a missing or non-numeric key, a value outside the 1/2/3 codes listed on
     * the fields, so an absent flag can be told apart from a real answer. Numeric strings such as
     * "1" are coerced to ints.
     */
    public static XMKMeViewModel parse(JSONObject jsonObj){
       XMKMeViewModel xmkMeViewModel = new XMKMeViewModel();
        xmkMeViewModel.setIsxmer(jsonObj.optInt("isxmer"));
        xmkMeViewModel.setIsrelieve(jsonObj.optInt("isrelieve"));
        xmkMeViewModel.setIsrecommend(jsonObj.optInt("isrecommend"));
        xmkMeViewModel.setIsinfointact(jsonObj.optInt("isinfointact"));
        xmkMeViewModel.setIsbuy(jsonObj.optInt("isbuy"));
       return xmkMeViewModel;
    }

}
