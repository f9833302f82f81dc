/*
 * Holds one rating record as twelve String fields plus a list of ReplysRatingBean replies and a
 * list of Pics images, typed as a BaseJsonParseable and an AutoType. Every value arrives through
 * the all-arguments constructor and can then be read or replaced through matching getters and
 * setters. No field is checked, converted or defaulted, so a null argument stays null.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

import java.util.ArrayList;

public class SellerRatingBean extends BaseJsonParseable implements AutoType {

	private String cId;
	private String nName;
	private String content;
	private String sData;
	private String number;
	private String total;
	private String hBranch;
	private String fBranch;
	private String kBranch;
	private String jBranch;
	private String percapita;
	private String avatar;
	/**
	 * Both lists are kept by reference: the constructor and the setters store the caller's list
	 * itself, so later changes made through that list show up in this bean.
	 */
	private ArrayList<ReplysRatingBean> replys;// 回复对象
	private ArrayList<Pics> pics;// 图片对象

	/**
	 * The only constructor takes all fourteen values in field order; twelve of them are Strings,
	 * so swapping two String arguments still compiles and must be caught by matching each position
	 * against the field list.
	 */
	public SellerRatingBean(String cId, String nName, String content,
			String sData, String number, String total, String hBranch,
			String fBranch, String kBranch, String jBranch, String percapita,
			String avatar, ArrayList<ReplysRatingBean> replys,
			ArrayList<Pics> pics) {
		super();
		this.cId = cId;
		this.nName = nName;
		this.content = content;
		this.sData = sData;
		this.number = number;
		this.total = total;
		this.hBranch = hBranch;
		this.fBranch = fBranch;
		this.kBranch = kBranch;
		this.jBranch = jBranch;
		this.percapita = percapita;
		this.avatar = avatar;
		this.replys = replys;
		this.pics = pics;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getnName() {
		return nName;
	}

	public void setnName(String nName) {
		this.nName = nName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getsData() {
		return sData;
	}

	public void setsData(String sData) {
		this.sData = sData;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String gethBranch() {
		return hBranch;
	}

	public void sethBranch(String hBranch) {
		this.hBranch = hBranch;
	}

	public String getfBranch() {
		return fBranch;
	}

	public void setfBranch(String fBranch) {
		this.fBranch = fBranch;
	}

	public String getkBranch() {
		return kBranch;
	}

	public void setkBranch(String kBranch) {
		this.kBranch = kBranch;
	}

	public String getjBranch() {
		return jBranch;
	}

	public void setjBranch(String jBranch) {
		this.jBranch = jBranch;
	}

	public String getPercapita() {
		return percapita;
	}

	public void setPercapita(String percapita) {
		this.percapita = percapita;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Returns the stored list, not a copy, so a caller that adds or removes entries changes this
	 * bean's replies; null comes back if null was passed in.
	 */
	public ArrayList<ReplysRatingBean> getReplys() {
		return replys;
	}

	public void setReplys(ArrayList<ReplysRatingBean> replys) {
		this.replys = replys;
	}

	/**
	 * Same as the replies list: the stored pictures list itself is returned, and it is null if
	 * null was stored.
	 */
	public ArrayList<Pics> getPics() {
		return pics;
	}

	public void setPics(ArrayList<Pics> pics) {
		this.pics = pics;
	}

}
