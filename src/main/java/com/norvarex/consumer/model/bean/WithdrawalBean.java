/*
 * One withdrawal record. Every field is a string, amounts included, so any formatting or
 * arithmetic on money is left to the caller.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;

/**
 * 提现记录列表中的一条
 */
public class WithdrawalBean implements AutoType {
	private String id; // 提现id
	private String date; // 日期
	private String balance;
	/**
	 * Parse this text before doing any arithmetic; no numeric getter exists here.
	 */
	private String money; // 金额
	private String userType;
	private String state; // 状态
	private String type;
	private String account; // 账号

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
