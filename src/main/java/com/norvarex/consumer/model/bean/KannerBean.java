package com.norvarex.consumer.model.bean;

/**
 * 顶部轮播(Kanner)中的一张图; url holds a link, seller id or code id, by type.
 */
public class KannerBean {
	private int id;
	private String title; // 标题
	private int type; // 3网页 4商家 5生鲜商品 6/7 页面跳转
	private String image; // 图片地址
	private String url; // 跳转内容

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
