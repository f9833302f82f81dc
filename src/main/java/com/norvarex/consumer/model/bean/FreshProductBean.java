/*
 * Holds one product line of an order as public fields, mostly strings with billtype as an int. It
 * is the element type of FreshOrderBean.productList.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

public class FreshProductBean extends BaseJsonParseable implements AutoType {
	private static final long serialVersionUID = 1L;

	public String codeId;
	public String wareNum;
	public String bid;
	/**
	 * An int, so it reads 0 when never assigned.
	 */
	public int billtype;
	public String id;
	public String image;
	public String goodsName;
	public String suttle;
	public String pname;
	public String breviary;
	public String price;
	public String salePrice;
	public String info_price;
	public String info_discount;
	public String cash;
	public String integral;
	public String rdate;
	public String udate;
	public String info_dstatus;
	public String info_pstatus;
}
