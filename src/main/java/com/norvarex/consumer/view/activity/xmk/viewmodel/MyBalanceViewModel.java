/*
 * Holds a balance summary of thirteen fields and builds it from a JSON object by the static parse.
 * parse fills seven of them: allIncome, the three amounts kzc, yzc and wdz, canWithdraw, tipMsg
 * and tips. balance, deposit, commission, rebate, withdrawAmount and consumeAmount keep their
 * default of 0.0 unless their setters are called.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import org.json.JSONObject;

public class MyBalanceViewModel {

	private double allIncome;
	private double kzcAmount;
	private double yzcAmount;
	private double wdzAmount;
	private double balance;
	private double deposit;
	private double commission;
	private double rebate;
	private double withdrawAmount;
	private double consumeAmount;
	private boolean canWithdraw;
	private String tipMsg;
	private String tips;

	public double getAllIncome() {
		return allIncome;
	}

	public void setAllIncome(double allIncome) {
		this.allIncome = allIncome;
	}

	public double getKzcAmount() {
		return kzcAmount;
	}

	public void setKzcAmount(double kzcAmount) {
		this.kzcAmount = kzcAmount;
	}

	public double getYzcAmount() {
		return yzcAmount;
	}

	public void setYzcAmount(double yzcAmount) {
		this.yzcAmount = yzcAmount;
	}

	public double getWdzAmount() {
		return wdzAmount;
	}

	public void setWdzAmount(double wdzAmount) {
		this.wdzAmount = wdzAmount;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getDeposit() {
		return deposit;
	}

	public void setDeposit(double deposit) {
		this.deposit = deposit;
	}

	public double getCommission() {
		return commission;
	}

	public void setCommission(double commission) {
		this.commission = commission;
	}

	public double getRebate() {
		return rebate;
	}

	public void setRebate(double rebate) {
		this.rebate = rebate;
	}

	public boolean isCanWithdraw() {
		return canWithdraw;
	}

	public void setCanWithdraw(boolean canWithdraw) {
		this.canWithdraw = canWithdraw;
	}

	public double getWithdrawAmount() {
		return withdrawAmount;
	}

	public void setWithdrawAmount(double withdrawAmount) {
		this.withdrawAmount = withdrawAmount;
	}

	public double getConsumeAmount() {
		return consumeAmount;
	}

	public void setConsumeAmount(double consumeAmount) {
		this.consumeAmount = consumeAmount;
	}
	
	public String getTipMsg() {
		return tipMsg;
	}
	public void setTipMsg(String tipMsg) {
		this.tipMsg = tipMsg;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	/**
	 * Several JSON keys differ from the field names: "profit" fills kzcAmount, "trunout" fills
	 * yzcAmount, "wfzAmount" fills wdzAmount and "msg" fills tips. A missing numeric key becomes
	 * NaN, because optDouble is used without a fallback.
	 */
	public static MyBalanceViewModel parse(JSONObject jsonObject){
		MyBalanceViewModel myBalanceViewModel = new MyBalanceViewModel();
		myBalanceViewModel.setAllIncome(jsonObject.optDouble("allincome"));
		myBalanceViewModel.setKzcAmount(jsonObject.optDouble("profit"));
		myBalanceViewModel.setYzcAmount(jsonObject.optDouble("trunout"));
		myBalanceViewModel.setWdzAmount(jsonObject.optDouble("wfzAmount"));
		// True only for a positive integer; 0, a negative value or a missing key (read as 0) gives
		// false.
		myBalanceViewModel.setCanWithdraw(jsonObject.optInt("iscantx")>0?true:false);
	    myBalanceViewModel.setTipMsg(jsonObject.optString("tipmsg"));
		myBalanceViewModel.setTips(jsonObject.optString("msg"));
		return myBalanceViewModel;
		
	}
}
