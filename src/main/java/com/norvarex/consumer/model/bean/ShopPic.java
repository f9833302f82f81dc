/*
 * Serializable picture record of an int id, a url and a path, where path starts as an empty string
 * rather than null.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;

import java.io.Serializable;

public class ShopPic implements AutoType,Serializable {
	private static final long serialVersionUID = 5044397899564607316L;
	public int id;
	public String url;
	public String path ="";
}
