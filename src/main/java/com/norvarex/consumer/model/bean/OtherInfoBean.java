/*
 * Holds one sub-item in the industry or business-district filter: name, id, parent id and count,
 * plus an isOther flag fixed at construction. toString gives a short text form with name and ids.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;

/**
 * 行业 / 商圈筛选中的一个子项
 */
public class OtherInfoBean implements AutoType {
	private boolean isOther;
	private String tradename; // 名称
	private String tid; // 标识
	/**
	 * Parent id as text, linking this sub-item to its parent entry.
	 */
	private String pid; // 父级id
	/**
	 * The count is text, so numeric use needs parsing.
	 */
	private String total; // 数量

	public OtherInfoBean(boolean isOther) {
		this.isOther = isOther;
	}

	public String getTradename() {
		return tradename;
	}

	public void setTradename(String tradename) {
		this.tradename = tradename;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * Leaves out isOther and total. For example, tradename "Food", tid "3" and pid "1" give "
	 * tradename=Food  tid=3  pid=1" with two leading spaces, and an unset field prints as "null".
	 */
	public String toString() {
		return "  tradename=" + tradename + "  tid=" + tid + "  pid=" + pid;
	}
}
