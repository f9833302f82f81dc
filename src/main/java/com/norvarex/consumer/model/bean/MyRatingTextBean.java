/*
 * Serializable twin of the rating entry that holds only the four text fields, with no view
 * reference. That lets it go through Java serialization.
 */
package com.norvarex.consumer.model.bean;

import java.io.Serializable;

public class MyRatingTextBean implements Serializable{
	
	/**
	 * Fixed so stored or passed instances still match if fields are added to the class.
	 */
	private static final long serialVersionUID = 5704935068405432537L;
	private String ratingDate;
	private String ratingContent;
	private String ratingShops;
	private String ratingAddress;
	/**
	 * The only constructor takes date, content, shops and address in that order, all as Strings.
	 */
	public MyRatingTextBean(String ratingDate, String ratingContent,
			String ratingShops, String ratingAddress) {
		this.ratingDate = ratingDate;
		this.ratingContent = ratingContent;
		this.ratingShops = ratingShops;
		this.ratingAddress = ratingAddress;
	}
	public String getRatingDate() {
		return ratingDate;
	}
	public void setRatingDate(String ratingDate) {
		this.ratingDate = ratingDate;
	}
	public String getRatingContent() {
		return ratingContent;
	}
	public void setRatingContent(String ratingContent) {
		this.ratingContent = ratingContent;
	}
	public String getRatingShops() {
		return ratingShops;
	}
	public void setRatingShops(String ratingShops) {
		this.ratingShops = ratingShops;
	}
	public String getRatingAddress() {
		return ratingAddress;
	}
	public void setRatingAddress(String ratingAddress) {
		this.ratingAddress = ratingAddress;
	}

}
