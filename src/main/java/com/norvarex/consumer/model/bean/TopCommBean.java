/*
 * Holds one comment or reply as strings filled through setters. The id and the author id can be
 * set but are not read back by any method in this class.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;

/**
 * 成长记录中的一条评论或回复
 */
public class TopCommBean implements AutoType {
	private String id;
	private String content; // 内容
	private String userid;
	private String nname; // 昵称
	private String time; // 时间
	private String type; // 评论类型

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNname() {
		return nname;
	}

	public void setNname(String nname) {
		this.nname = nname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
