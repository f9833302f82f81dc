/*
 * Holds one member in the user's member list: id, nickname, join date and pinyin initial, all as
 * Strings.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;

/**
 * 我的会员列表中的一个会员
 */
public class MemberBean implements AutoType {
	private String mid; // 会员id
	private String mname; // 会员昵称
	private String mdate; // 加入日期
	/**
	 * The accessors are named getmLetters and setmLetters, with a lower-case m after get and set.
	 */
	private String mLetters; // 拼音首字母

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getMdate() {
		return mdate;
	}

	public void setMdate(String mdate) {
		this.mdate = mdate;
	}

	public String getmLetters() {
		return mLetters;
	}

	public void setmLetters(String mLetters) {
		this.mLetters = mLetters;
	}
}
