/*
 * Holds one review from the user's review list: the review's id, text, date and pictures, plus the
 * reviewed seller's name, address, id, image and per-capita spend. Every field except the picture
 * list is a String, filled through the setters.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import java.util.ArrayList;

/**
 * 我的评价列表中的一条评价
 */
public class CommentBean implements AutoType {
	private String cid; // 评价id
	private String nname; // 昵称
	private String content; // 评价内容
	private String sdate; // 评价日期
	private String sellername; // 商家名称
	private String address; // 商家地址
	private String sellerid; // 商家id
	/**
	 * Kept as text, so any arithmetic on the per-capita amount needs it parsed first.
	 */
	private String percapita; // 人均消费
	private String sellerPicUrl; // 商家图片
	private ArrayList<Pics> pics; // 评价图片

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setNname(String nname) {
		this.nname = nname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getSellername() {
		return sellername;
	}

	public void setSellername(String sellername) {
		this.sellername = sellername;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSellerid() {
		return sellerid;
	}

	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}

	public void setPercapita(String percapita) {
		this.percapita = percapita;
	}

	public String getSellerPicUrl() {
		return sellerPicUrl;
	}

	public void setSellerPicUrl(String sellerPicUrl) {
		this.sellerPicUrl = sellerPicUrl;
	}

	/**
	 * Returns the list object that was set, not a copy, and null when setPics was never called.
	 */
	public ArrayList<Pics> getPics() {
		return pics;
	}

	public void setPics(ArrayList<Pics> pics) {
		this.pics = pics;
	}
}
