/*
 * Holds a name and the pinyin initial used to group it in the city list.
 */
package com.norvarex.consumer.model.bean;

/**
 * 城市列表中按拼音首字母分组的一项
 */
public class GroupMemberBean {
	private String name; // 名称
	private String sortLetters; // 拼音首字母

	public void setName(String name) {
		this.name = name;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
