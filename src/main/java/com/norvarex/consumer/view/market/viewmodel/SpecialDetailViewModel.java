/*
 * Models one order detail read from the "integral" object of a JSON response, and offers two
 * static helpers that turn numeric codes into display text. parse falls back to an empty object,
 * so when data is missing every string field becomes "" and both status fields become 0. getStatus
 * maps payment codes and getBstatus maps verification codes; both return an empty string for any
 * code other than 0 or 1.
 */
package com.norvarex.consumer.view.market.viewmodel;

import org.json.JSONObject;

public class SpecialDetailViewModel {
    /**
     * 待支付
     */
    public static final int BTATUS_WAITPAY = 0;

    /**
     * 已支付
     */
    public static final int BSTATUS_HASPAY = 1;

    /**
     *待支付
     */
    public  static  final  int STATUS_WAITPAY=0;

    /**
     *支付
     */
    public  static  final  int STATUS_HASPAY=1;



    //实付金额
    private String amount;
    //折扣价
    private String all_amount;
    //图片链接
    private String breviary;
    //订单编号
    private String bid;
    //单据状态 0： 待支付 1 ：已支付
    private int status;
    //核验状态 0：待验证 1：已验证
    private int bstatus;

    //团购验证码
    private String codeid;
    //使用积分
    private String integral;
    //下单时间
    private String sdateStr;
    //店铺名称
    private String sellername;
    //截至日期
    private String endTimeStr;


    /**
     * The switch uses the B-prefixed constants, which hold the same 0 and 1 as the STATUS_ pair,
     * so either set selects the same cases; for example, 1 gives the paid text "已支付".
     */
    public static String getStatus(int status) {
        String statusInfo = "";

        switch (status) {
            case BTATUS_WAITPAY:
                statusInfo = "待支付";
                break;
            case BSTATUS_HASPAY:
                statusInfo = "已支付";
                break;
        }
        return statusInfo;
    }

    /**
     * Maps the verification code held in bstatus: 0 gives the awaiting-verification text and 1
     * gives the verified text. The switch matches on the STATUS_ constants, whose values are 0 and
     * 1.
     */
    public static String getBstatus(int hstatus) {
        String statusInfo = "";

        switch (hstatus) {
            case STATUS_WAITPAY:
                statusInfo = "待验证 ";
                break;
            case STATUS_HASPAY:
                statusInfo = "已验证";
                break;
        }
        return statusInfo;
    }

    public static SpecialDetailViewModel parse(JSONObject json){

        // A missing "integral" object is replaced by an empty one, so the reads below never run on
        // null.
        JSONObject jsonObj=json.optJSONObject("integral");
        if (jsonObj == null) {
            jsonObj = new JSONObject();
        }

        SpecialDetailViewModel viewModel=new SpecialDetailViewModel();

        // The JSON key "price" fills all_amount, the discount price, while "amounts" fills amount,
        // the amount paid; the key names differ from the field names.
        viewModel.setAll_amount(jsonObj.optString("price"));
        viewModel.setAmount(jsonObj.optString("amounts"));

        viewModel.setBid(jsonObj.optString("bid"));
        viewModel.setBreviary(jsonObj.optString("breviary"));

        // status is the payment code and bstatus the verification code; each is read with optInt,
        // so it is 0 when absent.
        viewModel.setStatus(jsonObj.optInt("status"));
        viewModel.setBstatus(jsonObj.optInt("bstatus"));

        viewModel.setCodeid(jsonObj.optString("codeid"));
        viewModel.setIntegral(jsonObj.optString("integral"));
        viewModel.setSdateStr(jsonObj.optString("sdateStr"));
        viewModel.setSellername(jsonObj.optString("sellername"));
        viewModel.setEndTimeStr(jsonObj.optString("endTimeStr"));

        return viewModel;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAll_amount() {
        return all_amount;
    }

    public void setAll_amount(String all_amount) {
        this.all_amount = all_amount;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBreviary() {
        return breviary;
    }

    public void setBreviary(String breviary) {
        this.breviary = breviary;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBstatus() {
        return bstatus;
    }

    public void setBstatus(int bstatus) {
        this.bstatus = bstatus;
    }

    public String getCodeid() {
        return codeid;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getSdateStr() {
        return sdateStr;
    }

    public void setSdateStr(String sdateStr) {
        this.sdateStr = sdateStr;
    }

    public String getSellername() {
        return sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }
}
