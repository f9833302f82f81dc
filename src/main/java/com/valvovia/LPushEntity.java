/*
 * Carries one push message as plain serializable data. The constructor sets the fields that every
 * message gets, and the target fields (action, activity, order number, money, shop, talk) are
 * filled afterwards through their setters. Only openType, client and activity can be read back
 * through getters here.
 */
package com.valvovia;

import java.io.Serializable;

/**
 * 一条推送消息，随广播 LPushAction.SOCKET_ON_MESSAGE 发出。
 * openType：1 打开新窗口、2 打开网页（action 为目标），3 打开应用内固定页面（activity 为页面编号）。
 */
public class LPushEntity implements Serializable {

    /**
     * A fixed serial version lets an entity put into a broadcast Intent be read back by the same
     * class.
     */
    private static final long serialVersionUID = 1L;

    private int tid;
    private String title;
    private String content;
    private int openType;
    private String sdate;
    private int remind;
    /** 1 用户客户端、2 家人客户端、3 医院客户端 */
    private int client;
    private int contentType;

    private String action;
    /**
     * Page number for openType 3; stays 0 until setActivity is called.
     */
    private int activity;
    private String orderNumber;
    /**
     * The amount is held as an int and stays 0 when never set.
     */
    private int moneyNumber;
    private int shopId;
    private String shopName;
    private int talkId;

    /**
     * Takes the eight base fields; the target fields stay null or 0 until their setters run.
     */
    public LPushEntity(int tid, String title, String content, int openType, String sdate,
                       int remind, int client, int contentType) {
        this.tid = tid;
        this.title = title;
        this.content = content;
        this.openType = openType;
        this.sdate = sdate;
        this.remind = remind;
        this.client = client;
        this.contentType = contentType;
    }

    public int getOpenType() {
        return openType;
    }

    public int getClient() {
        return client;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setMoneyNumber(int moneyNumber) {
        this.moneyNumber = moneyNumber;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }
}
