/*
 * Holds one post in the circle feed: author, time, text, picture list, comment count, like count,
 * avatar and like state. The constructor sets every field. count, number and isPraise are the only
 * fields with setters, so they alone can change after the post is built. Being Serializable, the
 * post is handed to the comment screen whole.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子中的一个帖子; passed to the comment screen as the "myCricleBean" extra.
 */
public class MyCricleBean implements AutoType, Serializable {
	private static final long serialVersionUID = -1287461559402117370L;
	private String userName; // 发帖人昵称
	private String ctTime; // 发帖时间
	private String ctContent; // 帖子内容
	private String postId; // 帖子id (tid)
	private String useId; // 发帖人id
	/**
	 * The list given to the constructor is stored and returned as is, so changes to it show in
	 * every holder of this post.
	 */
	private ArrayList<Pics> pics; // 图片
	private String count; // 评论数
	private String number; // 点赞数
	private String avatar; // 头像
	/**
	 * "0" or "1" as text; a like check compares strings, and the stored like count in number is
	 * text that must be parsed before it is raised or lowered.
	 */
	private String isPraise; // 是否已点赞 0否 1是

	public MyCricleBean(String userName, String ctTime, String ctContent, String postId, String useId,
			ArrayList<Pics> pics, String count, String number, String avatar, String isPraise) {
		this.userName = userName;
		this.ctTime = ctTime;
		this.ctContent = ctContent;
		this.postId = postId;
		this.useId = useId;
		this.pics = pics;
		this.count = count;
		this.number = number;
		this.avatar = avatar;
		this.isPraise = isPraise;
	}

	public String getUserName() {
		return userName;
	}

	public String getCtTime() {
		return ctTime;
	}

	public String getCtContent() {
		return ctContent;
	}

	public String getPostId() {
		return postId;
	}

	public String getUseId() {
		return useId;
	}

	public ArrayList<Pics> getPics() {
		return pics;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}
}
