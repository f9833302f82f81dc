/*
 * Describes one payment option in the fresh-food checkout by code, icon resource id and label. The
 * constructor sets all three, and no method changes them afterwards.
 */
package com.norvarex.consumer.model.bean;

/**
 * 生鲜结算窗口中的一种支付方式
 */
public class FreshPayTypeBean {
	private int payType; // 支付方式编码
	private int imgId; // 图标资源id
	private String name; // 名称

	public FreshPayTypeBean(int payType, int imgId, String name) {
		this.payType = payType;
		this.imgId = imgId;
		this.name = name;
	}

	public int getPayType() {
		return payType;
	}

	public int getImgId() {
		return imgId;
	}

	public String getName() {
		return name;
	}
}
