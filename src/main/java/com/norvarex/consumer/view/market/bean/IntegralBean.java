/*
 * Holds one points record (amount, phone, time) read from a JSON object by parse.
 */
package com.norvarex.consumer.view.market.bean;

import org.json.JSONObject;

public class IntegralBean {
    private double integral;
    private String phone;
    private String time;
    private String integralStr;

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIntegralStr() {
        return integralStr;
    }

    public void setIntegralStr(String integralStr) {
        this.integralStr = integralStr;
    }

    /**
     * parse stores the "integral" value only as text in integralStr and leaves the numeric
     * integral field at 0.0; under org.json's optString, missing keys give empty strings, so no
     * text field is left null.
     */
    public static IntegralBean parse(JSONObject jsonObject) {
        IntegralBean integralBean = new IntegralBean();
        integralBean.setIntegralStr(jsonObject.optString("integral"));
        integralBean.setPhone(jsonObject.optString("phone"));
        integralBean.setTime(jsonObject.optString("sdate"));
        return integralBean;

    }
}
