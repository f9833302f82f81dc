/*
 * Holds one picture's name, full-size address and thumbnail address as plain strings. Each
 * constructor fills one, two or all three of them and leaves the rest null, and only the two
 * addresses can be changed afterwards.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import java.io.Serializable;

/**
 * 评价 / 帖子 / 成长记录中的一张图片
 */
public class Pics implements AutoType, Serializable {
	/**
	 * Kept fixed so that serialized instances still deserialize after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -5064398102779435236L;
	private String picname; // 图片名称
	private String picurl; // 图片地址
	private String picsurl; // 缩略图地址

	public Pics() {
	}

	public Pics(String picurl) {
		this.picurl = picurl;
	}

	public Pics(String picurl, String picsurl) {
		this.picurl = picurl;
		this.picsurl = picsurl;
	}

	public Pics(String picname, String picurl, String picsurl) {
		this.picname = picname;
		this.picurl = picurl;
		this.picsurl = picsurl;
	}

	public String getPicname() {
		return picname;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setPicsurl(String picsurl) {
		this.picsurl = picsurl;
	}
}
