/*
 * Groups the items of one banner with its viewType, sort, id and bannerStyle. The item list is
 * created on first access.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner主要实体类
 *
 */
public class BannerBean extends BaseJsonParseable implements AutoType {
	private static final long serialVersionUID = -8032611287801961273L;
	private List<BannerItemBean> bannerItemBeans;
	/**
	 * Defaults to 0 when never assigned.
	 */
	public int viewType = 0;
	public String sort;
	public String id;
	public String bannerStyle;

	/**
	 * On the first call with a null list, creates and stores an empty ArrayList, so callers can
	 * add items without a null check. Calling setBannerItemBeans(null) later puts the list back
	 * into that state.
	 */
	public List<BannerItemBean> getBannerItemBeans() {
		if (bannerItemBeans == null) {
			bannerItemBeans = new ArrayList<BannerItemBean>();
		}
		return bannerItemBeans;
	}

	public void setBannerItemBeans(List<BannerItemBean> bannerItemBeans) {
		this.bannerItemBeans = bannerItemBeans;
	}

}
