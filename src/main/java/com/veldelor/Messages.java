/*
 * Holds one points record: a time string, a description and a whole-number point count that the
 * setter rounds from a double.
 */
package com.veldelor;

/**
 * 一条积分记录：时间、说明和积分数（正数为获得，负数为消耗）。
 */
public class Messages {

    private String time;
    private String content;
    /** 积分为整数，服务端以数字下发 */
    private int integral;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIntegral() {
        return integral;
    }

    /**
     * Math.round rounds halves upward, so 12.5 gives 13 and -2.5 gives -2.
     */
    public void setIntegral(double integral) {
        this.integral = (int) Math.round(integral);
    }
}
