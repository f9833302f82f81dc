/*
 * Holds one reply under a post: its id, thread id, content, date, author id, nickname, remarks and
 * avatar. Instances can be built empty and filled by setters, or filled in one constructor call,
 * and then kept in the replys list.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;

/**
 * @Description 回复集合
 */
public class Replys implements AutoType {

    private String id;  // 回复的id
    private String tId;  // 回复的跟帖id
    private String conTent; // 跟帖内容
    private String sDate; // 回复日期
    private String uId;   // 回复者的id
    private String nName;  // 回复者的昵称
    private String remarks; // 回复者的备注
    private String avatar;  // 回复者的头像

    /**
     * Leaves all eight fields null for setter-based filling.
     */
    public Replys() {

    }

    /**
     * Argument order is id, tId, conTent, sDate, uId, nName, remarks, avatar. All are Strings, so
     * an order mix-up with MyReplyListBean's differently ordered constructor compiles and silently
     * swaps values.
     */
    public Replys(String id, String tId, String conTent, String sDate,
                  String uId, String nName, String remarks, String avatar) {
        this.id = id;
        this.tId = tId;
        this.conTent = conTent;
        this.sDate = sDate;
        this.uId = uId;
        this.nName = nName;
        this.remarks = remarks;
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getConTent() {
        return conTent;
    }

    public void setConTent(String conTent) {
        this.conTent = conTent;
    }

    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getnName() {
        return nName;
    }

    public void setnName(String nName) {
        this.nName = nName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
