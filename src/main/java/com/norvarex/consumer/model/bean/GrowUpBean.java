/*
 * Holds one growth-record entry: id, content, creation time, comment count and like count as
 * strings, plus a Group of Pics for its images. Declaring the six-argument constructor removes
 * Java's implicit no-argument constructor. Every instance must therefore be built with all six
 * values and then changed through the setters.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

/**
 * 物物成长记javabean
 */
public class GrowUpBean extends BaseJsonParseable implements AutoType {

	private String growId;// 成长记编号
	private String growContent;// 成长记内容
	private String growTime;// 创建时间
	/**
	 * Comment and like counts are strings, so numeric use needs parsing.
	 */
	private String growCommon;// 评论次数
	private String growPraiseno;// 点赞次数
	private Group<Pics> alPics;// 多个图片

	public GrowUpBean(String growId, String growContent, String growTime,
			String growCommon, String growPraiseno, Group<Pics> alPics) {
		super();
		this.growId = growId;
		this.growContent = growContent;
		this.growTime = growTime;
		this.growCommon = growCommon;
		this.growPraiseno = growPraiseno;
		// Stores the caller's Group reference itself, so changes the caller later makes to that
		// Group are visible through getAlPics.
		this.alPics = alPics;
	}

	public String getGrowId() {
		return growId;
	}

	public void setGrowId(String growId) {
		this.growId = growId;
	}

	public String getGrowContent() {
		return growContent;
	}

	public void setGrowContent(String growContent) {
		this.growContent = growContent;
	}

	public String getGrowTime() {
		return growTime;
	}

	public void setGrowTime(String growTime) {
		this.growTime = growTime;
	}

	public String getGrowCommon() {
		return growCommon;
	}

	public void setGrowCommon(String growCommon) {
		this.growCommon = growCommon;
	}

	public String getGrowPraiseno() {
		return growPraiseno;
	}

	public void setGrowPraiseno(String growPraiseno) {
		this.growPraiseno = growPraiseno;
	}

	/**
	 * Returns the same Group that was stored, which is null if null was passed in.
	 */
	public Group<Pics> getAlPics() {
		return alPics;
	}

	public void setAlPics(Group<Pics> alPics) {
		this.alPics = alPics;
	}

}
