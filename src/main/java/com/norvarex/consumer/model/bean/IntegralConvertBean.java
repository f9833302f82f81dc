/*
 * Holds one redeemable item with its point cost, item id and random string, plus display flags.
 * generateSignElements joins the cost, random string and id into one string for a signature. That
 * string is built only from the values current at the time of the call, so set integral, nonceStr
 * and bp_id first.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

/**
 * @Description 可兑换商品列表
 */
public class IntegralConvertBean extends BaseJsonParseable implements AutoType {

    private static final long serialVersionUID = 7711015854463808324L;

    private double integral;
    private String bp_id;//商品ID
    private String nonceStr;//随机串

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getBp_id() {
        return bp_id;
    }

    public void setBp_id(String bp_id) {
        this.bp_id = bp_id;
    }

    private int status;//是否显示
    private boolean isCheck;//是否选中
    private String pname;//商品名称

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    /**
     * Appends the integral cut to an int, then nonceStr, then the integral again, then bp_id. For
     * example, integral 12.7, nonceStr "ab" and bp_id "9" give "12ab129". A null String appends
     * the text "null".
     */
    public String generateSignElements() {
        StringBuffer sb = new StringBuffer();

        sb.append((int) integral);
        sb.append(nonceStr);
        sb.append((int) integral);
        sb.append(bp_id);
        return sb.toString();
    }
}
