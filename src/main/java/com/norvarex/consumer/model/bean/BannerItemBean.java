/*
 * Holds one banner entry as five public string fields with no logic. Every field starts null until
 * assigned.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

/**
 * banner中的item
 *
 */
public class BannerItemBean extends BaseJsonParseable implements AutoType {
	private static final long serialVersionUID = 904066924589224533L;
	public String content;
	public String pic_url;
	public String type;
	public String sort;
	public String logRequired;
}
