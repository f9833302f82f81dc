/*
 * Holds the address of one picture shown below a fresh-food item's details.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;

/**
 * 生鲜商品详情下方的一张图文图片
 */
public class FreshDetailBean implements AutoType {
	private String url; // 图片地址

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
