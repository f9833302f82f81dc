/*
 * Holds one record in the user's income list: seller name, date, amount, type and phone id, all as
 * Strings.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;

/**
 * 我的收益列表中的一条记录
 */
public class MyIncomeBean implements AutoType {
	private String sellername; // 商家名称
	private String date; // 日期
	/**
	 * The amount is text, so totals need each value parsed first.
	 */
	private String money; // 金额
	private String type; // 收支类型
	private String phoneid; // 手机号

	public String getSellername() {
		return sellername;
	}

	public void setSellername(String sellername) {
		this.sellername = sellername;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPhoneid(String phoneid) {
		this.phoneid = phoneid;
	}
}
