/*
 * Holds one rating entry's date, text, shop and address, plus a reference to the SlideView widget
 * it is shown in. Fields are set together by the constructor; the view is attached later through
 * its setter.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.view.widget.SlideView;

/**
 * @name: MyRatingBean
 */
public class MyRatingBean implements AutoType {
    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }

    /**
     * Not set by the constructor. It stays null until setSlideView is called.
     */
    private SlideView slideView;
    private String ratingDate;
	private String ratingContent;
	private String ratingShops;
	private String ratingAddress;

	/**
	 * The only constructor, so every entry starts with all four text fields given. Arguments are
	 * positional Strings: date, content, shops, address.
	 */
	public MyRatingBean(String ratingDate, String ratingContent, String ratingShops,
			String ratingAddress) {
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
