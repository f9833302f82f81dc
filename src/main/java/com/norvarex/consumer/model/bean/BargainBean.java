/*
 * Holds one bargain activity record: seller, status, quota, sale, price and timing values. All are
 * strings with getters and setters, except bargainNum, which is an int. It implements Serializable
 * but declares no serialVersionUID, so the runtime derives one from the class structure. Adding or
 * removing members therefore changes that id.
 */
package com.norvarex.consumer.model.bean;

import java.io.Serializable;

public class BargainBean implements Serializable {

	/**
	 * A class-level constant; it holds no per-instance state.
	 */
	public static final String TAG = "bargainbean";

	/**
	 * sellerId and seller_id are two independent fields with separate accessors, so setting one
	 * leaves the other unchanged.
	 */
	private String sellerId;
	private String status;
	private String user;
	/**
	 * quota and quotaNum are separate fields; each keeps its own value.
	 */
	private String quota;
	private String saleNum;
	/**
	 * Accessed through getbId and setbId, with a lowercase b after get and set.
	 */
	private String bId;
	private String activityName;
	/**
	 * The only int field: it reads 0 when unset, while every other field reads null.
	 */
	private int bargainNum;
	private String seller_id;
	private String bp_id;
	private String is_refund;

	private String isnewuser;
	public String getBp_id() {
		return bp_id;
	}

	public void setBp_id(String bp_id) {
		this.bp_id = bp_id;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	private String bg_logo;
	private String bg_name;
	private String bg_explain;
	/**
	 * Prices are stored as strings, so any arithmetic needs parsing, and each value is null until
	 * set.
	 */
	private String cost_price;
	private String preferential_price;
	/**
	 * Start and end times are plain strings; no format or ordering between them is enforced here.
	 */
	private String start_time;
	private String end_time;
	private String quotaNum;
	private String isRebate;

	public String getBg_logo() {
		return bg_logo;
	}

	public String getIs_refund() {
		return is_refund;
	}

	public void setIs_refund(String is_refund) {
		this.is_refund = is_refund;
	}

	public void setBg_logo(String bg_logo) {
		this.bg_logo = bg_logo;
	}

	public String getBg_name() {
		return bg_name;
	}

	public void setBg_name(String bg_name) {
		this.bg_name = bg_name;
	}

	public String getBg_explain() {
		return bg_explain;
	}

	public void setBg_explain(String bg_explain) {
		this.bg_explain = bg_explain;
	}

	public String getCost_price() {
		return cost_price;
	}

	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}

	public String getPreferential_price() {
		return preferential_price;
	}

	public void setPreferential_price(String preferential_price) {
		this.preferential_price = preferential_price;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getbId() {
		return bId;
	}

	public void setbId(String bId) {
		this.bId = bId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public String getQuotaNum() {
		return quotaNum;
	}

	public void setQuotaNum(String quotaNum) {
		this.quotaNum = quotaNum;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsRebate() {
		return isRebate;
	}

	public void setIsRebate(String isRebate) {
		this.isRebate = isRebate;
	}

	public int getBargainNum() {
		return bargainNum;
	}

	public void setBargainNum(int bargainNum) {
		this.bargainNum = bargainNum;
	}

	public String getIsnewuser() {
		return isnewuser;
	}

	public void setIsnewuser(String isnewuser) {
		this.isnewuser = isnewuser;
	}


}
