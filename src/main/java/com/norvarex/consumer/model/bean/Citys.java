/*
 * Holds one city entry as four strings: area_id, title, firstLetter and hot. It is created empty
 * or through the four-argument constructor.
 */
package com.norvarex.consumer.model.bean;

public class Citys {
	private String area_id;
	private String title;
	private String firstLetter;
	private String hot;
	
	
	/**
	 * Leaves all four fields null.
	 */
	public Citys() {
	}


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


	public String getHot() {
		return hot;
	}


	public void setHot(String hot) {
		this.hot = hot;
	}


	/**
	 * Parameters follow the field order. All are strings, so a swapped argument compiles without
	 * warning.
	 */
	public Citys(String area_id, String title, String firstLetter, String hot) {
		super();
		this.area_id = area_id;
		this.title = title;
		this.firstLetter = firstLetter;
		this.hot = hot;
	}
	
	
	
}
