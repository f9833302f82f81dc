/*
 * Every field is set once by the constructor and there are no setters; of the five values only the
 * reply text can be read back.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import java.io.Serializable;

/**
 * 商家对一条评价的回复
 */
public class ReplysRatingBean implements AutoType, Serializable {
	/**
	 * Kept fixed so that serialized replies still deserialize after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 8106413917208841590L;
	private String id; // 回复id
	private String content; // 回复内容
	private String fid; // 所回复的评价id
	private String sdate; // 回复日期
	private String nname; // 回复者昵称

	public ReplysRatingBean(String id, String content, String fid, String sdate, String nname) {
		this.id = id;
		this.content = content;
		this.fid = fid;
		this.sdate = sdate;
		this.nname = nname;
	}

	public String getContent() {
		return content;
	}
}
