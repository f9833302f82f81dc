/*
 * Holds one item of the fresh-food mall or its search list: name, weight and size, prices, points,
 * stock, sales, thumbnail and promotion text. Every value is a String, so prices and counts need
 * parsing before any arithmetic or comparison.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;

/**
 * 生鲜商城 / 生鲜搜索列表中的一个商品
 */
public class FreshTmallBean implements AutoType {
	private String goodsName; // 商品名称
	private String suttle; // 净重
	/**
	 * price, salePrice, discount and cash are separate fields; setting one leaves the others
	 * unchanged.
	 */
	private String price; // 原价
	private String salePrice; // 售价
	/**
	 * Points are text like the prices, so a mixed price of points plus cash needs both this and
	 * cash parsed.
	 */
	private String integral; // 积分
	private String codeId; // 商品编号
	private String discount; // 折扣价
	private String weight; // 规格
	private String pstatus; // 商品状态
	private String store; // 库存
	private String sales; // 销量
	/**
	 * Address of the thumbnail image, read through getBreviary.
	 */
	private String breviary; // 缩略图
	private String salesInfo; // 促销信息
	private String cash; // 现金部分

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getSuttle() {
		return suttle;
	}

	public void setSuttle(String suttle) {
		this.suttle = suttle;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getBreviary() {
		return breviary;
	}

	public void setBreviary(String breviary) {
		this.breviary = breviary;
	}

	public void setSalesInfo(String salesInfo) {
		this.salesInfo = salesInfo;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}
}
