/*
 * One cart line: quantity, stock, the prices and the select flag are plain fields with no logic
 * tying them together. Any derived figure, such as the subtotal, is whatever a caller last stored.
 * Being Serializable, a list of these can be handed whole to the next screen.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import java.io.Serializable;

/**
 * 购物车中的一件商品; selected items travel to checkout as the "listSelect" extra.
 */
public class ShopCarBean implements AutoType, Serializable {
	/**
	 * Kept fixed so that serialized cart lines still deserialize after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 3365719201472851396L;
	private String id; // 购物车id
	private String uid; // 用户id
	private String codeId; // 商品编号
	private String goodsName; // 商品名称
	private String breviary; // 缩略图
	private String weight; // 规格
	private String suttle; // 净重
	private String discount; // 折扣价
	private String useNum;
	/**
	 * Nothing in this class recomputes this from num and salePrice. A caller that changes num must
	 * set it again itself; for example, 3 at 12.5 gives 37.5 only once that value is stored here.
	 */
	private double balance; // 小计
	private int num; // 数量
	/**
	 * The original price is a whole int while salePrice is a double, so a fractional original
	 * price cannot be held here.
	 */
	private int price; // 原价
	private double salePrice; // 售价
	/**
	 * No check in this class keeps num at or below this stock count; that is left to the caller.
	 */
	private int wareNum; // 库存
	private String salesInfo; // 促销信息
	private String integral; // 积分
	private String cash; // 现金部分
	/**
	 * Starts false for every new instance, so items begin unselected until setSelect(true) is
	 * called.
	 */
	private boolean select; // 是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getBreviary() {
		return breviary;
	}

	public void setBreviary(String breviary) {
		this.breviary = breviary;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getSuttle() {
		return suttle;
	}

	public void setSuttle(String suttle) {
		this.suttle = suttle;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getUseNum() {
		return useNum;
	}

	public void setUseNum(String useNum) {
		this.useNum = useNum;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public int getWareNum() {
		return wareNum;
	}

	public void setWareNum(int wareNum) {
		this.wareNum = wareNum;
	}

	public String getSalesInfo() {
		return salesInfo;
	}

	public void setSalesInfo(String salesInfo) {
		this.salesInfo = salesInfo;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
