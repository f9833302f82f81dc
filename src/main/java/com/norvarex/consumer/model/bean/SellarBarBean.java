/*
 * Plain serializable data holder of seven public String fields that can be passed wherever a
 * BaseType is expected.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.xmk.base.adapter.BaseType;

import java.io.Serializable;

public class SellarBarBean implements BaseType,Serializable {

	private static final long serialVersionUID = 7162005204851370395L;
	
	public String pname;
	public String dcount;
	public String sellerid;
	public String price_str;
	public String original_price;
	public String image;
	public String bp_id;

}
