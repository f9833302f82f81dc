/*
 * Pairs an upload date string with an array of int image values.
 */
package com.norvarex.consumer.model.bean;

public class MyPhotoBean {
	private String uploadDate;
	/**
	 * Both the constructor and the setter store the caller's array itself, so changes the caller
	 * makes to it show here.
	 */
	private int[] imgs;
	public MyPhotoBean() {
	}
	public MyPhotoBean(String uploadDate, int[] imgs) {
		this.uploadDate = uploadDate;
		this.imgs = imgs;
	}
	public String getUploadDate() {
		return uploadDate;
	}
	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}
	public int[] getImgs() {
		return imgs;
	}
	public void setImgs(int[] imgs) {
		this.imgs = imgs;
	}
}
