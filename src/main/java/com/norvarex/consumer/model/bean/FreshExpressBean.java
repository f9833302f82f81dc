/*
 * Plain holder of six public string fields, each null until assigned.
 */
package com.norvarex.consumer.model.bean;

public class FreshExpressBean {
	public String rdate;
	public String udate;
	public String dstatus;
	public String id;
	public String express_name;
	public String express_value;
}
