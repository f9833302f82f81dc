/*
 * Holds one tutor row (rank, id, avatar, name, income, sold count and partner count) and builds it
 * from a JSON object by the static parse. The three ROWNUM constants name rank values 1, 2 and 3
 * for comparison with rownum.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;

import org.json.JSONObject;

public class FindTutorViewModel implements BaseType {
	public static final int ROWNUM_FIRST = 1;
	public static final int ROWNUM_SECOND = 2;
	public static final int ROWNUM_THIRDLY = 3;
	/**
	 * Filled from the "rownum" key; a missing key leaves 0, which matches none of the ROWNUM
	 * constants.
	 */
	private int rownum;
	private String uid;
	private String avatar;
	private String name;
	private double income;
	private int soldnums;
    private int partnernum;

	public int getRownum() {
		return rownum;
	}

	public void setRownum(int rownum) {
		this.rownum = rownum;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	public int getPartnernum() {
		return partnernum;
	}

	public void setPartnernum(int partnernum) {
		this.partnernum = partnernum;
	}

	public int getSoldnums() {
		return soldnums;
	}

	public void setSoldnums(int soldnums) {
		this.soldnums = soldnums;
	}

	/**
	 * Keys match the field names exactly. Missing integer keys become 0 and missing strings become
	 * empty strings, but a missing "income" becomes NaN because optDouble is called without a
	 * fallback.
	 */
	public static FindTutorViewModel parse(JSONObject jsonObject){
		FindTutorViewModel findTutorViewModel = new FindTutorViewModel();
		findTutorViewModel.setAvatar(jsonObject.optString("avatar"));
		findTutorViewModel.setIncome(jsonObject.optDouble("income"));
		findTutorViewModel.setName(jsonObject.optString("name"));
		findTutorViewModel.setPartnernum(jsonObject.optInt("partnernum"));
		findTutorViewModel.setRownum(jsonObject.optInt("rownum"));
		findTutorViewModel.setSoldnums(jsonObject.optInt("soldnums"));
		findTutorViewModel.setUid(jsonObject.optString("uid"));
		return findTutorViewModel;
	}
	
}
