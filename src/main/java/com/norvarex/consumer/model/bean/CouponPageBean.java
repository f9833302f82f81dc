/*
 * Holds one seller where a coupon can be used, with its name, distance, rebate, address, id, phone
 * and logo. All values are stored as Strings.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;

/**
 * 优惠券适用商家列表中的一个商家
 */
public class CouponPageBean implements AutoType {
	private String sellerName; // 商家名称
	/**
	 * The distance in metres is text, for example "350", so sorting or comparing by distance needs
	 * it parsed to a number.
	 */
	private String distance; // 距离(米)
	private String fanli; // 返利
	private String address; // 地址
	private String sellerId; // 商家id
	private String telNum; // 电话
	private String picUrl; // 商家logo

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getFanli() {
		return fanli;
	}

	public void setFanli(String fanli) {
		this.fanli = fanli;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public void setTelNum(String telNum) {
		this.telNum = telNum;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
