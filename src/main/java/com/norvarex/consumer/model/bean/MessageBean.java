/*
 * Holds one message in the message list: ids, type title, text, read state, date and a selection
 * flag. It is Serializable and every field is a String, so the whole message can be passed between
 * screens.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import java.io.Serializable;

/**
 * 消息列表中的一条消息; flag is "true" while it is checked for deletion.
 */
public class MessageBean implements AutoType, Serializable {
	private static final long serialVersionUID = 2450761306718463919L;
	private String id; // 消息id
	private String mid; // 发送方id (sid)
	private String title; // 消息类型
	private String content; // 内容
	/**
	 * Read state kept as the server's text, so checks must compare strings, not booleans.
	 */
	private String status; // 是否已读 (isshow)
	private String sdate; // 日期
	/**
	 * Selection is a String, not a boolean: comparing it with "true" tells whether the message is
	 * checked, and null means it was never set.
	 */
	private String flag; // 是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
