/*
 * Describes one deposit record (seller name, sign date, amount and an integer status) and builds
 * it from a JSON object. toStatus maps the status to one of two display labels and caches the
 * result.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;

import org.json.JSONObject;

public class DepositViewModel implements BaseType {
	/**
	 * 成功
	 */
	public static final int STATUS_SUCCEED = 1;
	/**
	 * 返还中
	 */
	public static final int STATUSING = 0;
	private String sellername;
	private String signdate;
	private double amount;
	private int status;
	private String toStatus = null;

	public DepositViewModel() {

	}

	public DepositViewModel(String sellername, String signdate, double amount,
			int status) {
		super();
		this.sellername = sellername;
		this.signdate = signdate;
		this.amount = amount;
		this.status = status;
	}

	public String getSellername() {
		return sellername;
	}

	public void setSellername(String sellername) {
		this.sellername = sellername;
	}

	public String getSigndate() {
		return signdate;
	}

	public void setSigndate(String signdate) {
		this.signdate = signdate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The label is worked out on the first call and kept in the toStatus field, so a later
	 * setStatus does not change what this returns; status 1 gives the success label, and any other
	 * value, 0 or e.g. 5, gives the returning label.
	 */
	public String toStatus() {
		if (toStatus == null) {
			if (status == STATUS_SUCCEED) {
				toStatus = "成功";
			} else {
				toStatus = "返还中";
			}
		}

		return toStatus;
	}
	
	/**
	 * The JSON key "sdate" fills signdate, and absent text keys become empty strings; a missing
	 * "status" becomes 0, i.e. STATUSING, while a missing "amount" becomes NaN because optDouble
	 * has no fallback here.
	 */
	public static DepositViewModel parse(JSONObject jsonObject){
		DepositViewModel depositViewModel = new DepositViewModel();
		depositViewModel.setAmount(jsonObject.optDouble("amount"));
		depositViewModel.setSellername(jsonObject.optString("sellername",""));
		depositViewModel.setSigndate(jsonObject.optString("sdate", ""));
		depositViewModel.setStatus(jsonObject.optInt("status",0));
		return  depositViewModel;
	}
}
