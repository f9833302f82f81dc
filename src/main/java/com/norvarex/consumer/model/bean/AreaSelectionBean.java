package com.norvarex.consumer.model.bean;

/**
 * 区域选择列表中的一个区域
 */
public class AreaSelectionBean {
	private String area_id; // 区域id
	private String title; // 区域名称
	private String firstLetter; // 首字母, 用于排序

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
}
