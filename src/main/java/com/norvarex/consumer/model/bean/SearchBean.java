/*
 * Mutable holder for one keyword and its result count, with the count kept as text rather than as
 * a number.
 */
package com.norvarex.consumer.model.bean;

/**
 * 搜索联想或历史中的一个关键词
 */
public class SearchBean {
	private String name; // 关键词
	private String count; // 结果数

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
