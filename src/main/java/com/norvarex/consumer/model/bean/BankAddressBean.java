/*
 * Carries a mode number together with a bank string and an area_pid string. It can be built empty
 * or through the three-argument constructor, and toString prints all three values.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

public class BankAddressBean extends BaseJsonParseable implements AutoType{
	/**
	 * 用于标识传入的模式
	 */
	private int mode;
	/**
	 * 二级地址
	 */
	private String bankStr;
	/**
	 * 银行类型id
	 */
	private String area_pid;
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public String getBankStr() {
		return bankStr;
	}
	public void setBankStr(String bankStr) {
		this.bankStr = bankStr;
	}
	public String getArea_pid() {
		return area_pid;
	}
	public void setArea_pid(String area_pid) {
		this.area_pid = area_pid;
	}
	@Override
	public String toString() {
		return "BankAddressBean [mode=" + mode + ", bankStr=" + bankStr
				+ ", area_pid=" + area_pid + "]";
	}
	/**
	 * Sets all three fields in one call, after super() runs the BaseJsonParseable no-argument
	 * constructor.
	 */
	public BankAddressBean(int mode, String bankStr, String area_pid) {
		super();
		this.mode = mode;
		this.bankStr = bankStr;
		this.area_pid = area_pid;
	}
	/**
	 * Leaves mode at 0 and both strings null until the setters run.
	 */
	public BankAddressBean() {
		super();
	}
	

}
