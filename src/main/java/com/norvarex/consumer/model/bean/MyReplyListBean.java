/*
 * Holds one of the user's posts with its id, thread id, content, date, remarks, author avatar and
 * nickname, and author id. It also holds the list of Replys under it. It can be built empty and
 * filled by setters, or filled in one constructor call.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

import java.util.ArrayList;

/**
 * @Description 我的回复
 */
public class MyReplyListBean extends BaseJsonParseable implements AutoType {

    /**
     * Named in upper case, unlike the other ids here. Its accessors are getID and setID.
     */
    private String ID;
    private String tId;   // 跟贴id
    private String conTent; // 点评文章id
    private String fid;
    private String sDate;
    private String reMarks;
    private String avaTar; // 用户头像
    private String nName; // 用户昵称
    private ArrayList<Replys> replys; // 回复集合
    private String uId;  // 用户id

    /**
     * Leaves replys null, so callers must null-check getReplys before iterating.
     */
    public MyReplyListBean() {

    }

    /**
     * Argument order is iD, tId, conTent, fid, sDate, reMarks, avaTar, nName, replys, uId. This
     * differs from the Replys constructor order. The list is stored as given, not copied.
     */
    public MyReplyListBean(String iD, String tId, String conTent, String fid, String sDate, String reMarks, String avaTar, String nName, ArrayList<Replys> replys, String uId) {
        this.ID = iD;
        this.tId = tId;
        this.conTent = conTent;
        this.fid = fid;
        this.sDate = sDate;
        this.reMarks = reMarks;
        this.avaTar = avaTar;
        this.nName = nName;
        this.replys = replys;
        this.uId = uId;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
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

    public String getReMarks() {
        return reMarks;
    }

    public void setReMarks(String reMarks) {
        this.reMarks = reMarks;
    }

    public String getAvaTar() {
        return avaTar;
    }

    public void setAvaTar(String avaTar) {
        this.avaTar = avaTar;
    }

    public String getnName() {
        return nName;
    }

    public void setnName(String nName) {
        this.nName = nName;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this bean.
     */
    public ArrayList<Replys> getReplys() {
        return replys;
    }

    public void setReplys(ArrayList<Replys> replys) {
        this.replys = replys;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

}
