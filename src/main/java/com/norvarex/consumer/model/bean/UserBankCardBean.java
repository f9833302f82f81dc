/*
 * A bound bank card held as a flat set of strings: owner ids, card number and type, holder, bank
 * and branch, and the branch's province and city. It is not Serializable, so it cannot be put
 * whole into an Intent as a Serializable extra.
 */
package com.norvarex.consumer.model.bean;

/**
 * 用户绑定的银行卡
 */
public class UserBankCardBean {
	private String id; // 银行卡id
	private String uid; // 用户id
	private String type;
	/**
	 * Kept as a String, which preserves leading zeros and digit runs longer than a long can hold.
	 */
	private String account; // 卡号
	private String cardtype; // 卡类型
	private String username; // 开户人
	private String bankname; // 开户支行
	private String bank; // 银行
	private String mobileid; // 手机号
	private String province; // 省
	private String cityname; // 市

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setMobileid(String mobileid) {
		this.mobileid = mobileid;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
}
