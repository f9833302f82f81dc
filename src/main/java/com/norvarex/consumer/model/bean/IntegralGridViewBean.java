/*
 * Holds the address of one picture in the points activity grid; it implements BaseType from the
 * base adapter package.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.xmk.base.adapter.BaseType;

/**
 * 积分活动宫格中的一张图片
 */
public class IntegralGridViewBean implements BaseType {
	private String url; // 图片地址

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
