/*
 * Stores one bank's record as eight string fields. They can be filled through the full constructor
 * or through individual setters, and toString lists every field by name. It extends
 * BaseJsonParseable and implements AutoType.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

/**
 * 银行的javabean
 */
public class BankBean extends BaseJsonParseable implements AutoType {

	private String id;// 银行编号
	private String bankname;// 银行名称
	private String status;// 银行状态
	/**
	 * Held as a String, so any numeric ordering by this value needs parsing first.
	 */
	private String sorting;// 排序
	private String explains;// 银行备注
	private String sdate;// 银行创建时间
	private String logo;// 银行logo
	private String abbrev;// 银行名称缩写

	/**
	 * Leaves every field null.
	 */
	public BankBean() {
		super();
	}

	/**
	 * Arguments are assigned in the order the fields are declared. Since all eight are strings,
	 * swapping two arguments still compiles but stores values in the wrong fields.
	 */
	public BankBean(String id, String bankname, String status, String sorting,
			String explains, String sdate, String logo, String abbrev) {
		super();
		this.id = id;
		this.bankname = bankname;
		this.status = status;
		this.sorting = sorting;
		this.explains = explains;
		this.sdate = sdate;
		this.logo = logo;
		this.abbrev = abbrev;
	}

	/**
	 * Prints every field with its name; a field that was never set appears as the text null.
	 */
	@Override
	public String toString() {
		return "BankBean [id=" + id + ", bankname=" + bankname + ", status="
				+ status + ", sorting=" + sorting + ", explains=" + explains
				+ ", sdate=" + sdate + ", logo=" + logo + ", abbrev=" + abbrev
				+ "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSorting() {
		return sorting;
	}

	public void setSorting(String sorting) {
		this.sorting = sorting;
	}

	public String getExplains() {
		return explains;
	}

	public void setExplains(String explains) {
		this.explains = explains;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAbbrev() {
		return abbrev;
	}

	public void setAbbrev(String abbrev) {
		this.abbrev = abbrev;
	}
}
