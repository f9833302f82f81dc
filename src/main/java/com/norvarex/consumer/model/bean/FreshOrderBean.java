/*
 * Holds one order's data as public fields: identifiers, contact and delivery details, status
 * flags, dates and amounts, plus its product list. money, profit, commision, integral, give_money,
 * payment and freight are doubles defaulting to 0. Most other values are strings defaulting to
 * null.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

public class FreshOrderBean extends BaseJsonParseable implements AutoType {
	private static final long serialVersionUID = -3648029029734879031L;

	public String bid;
	public String uid;
	public double money;
	public int billtype;
	public String tel;
	public String cuser;
	public String nname;
	public String mobile;
	public String address;
	public String logistics;
	public String express;
	public String number;
	public double profit;
	public String username;
	public String isaccount;
	public String hstatus;
	public String cdenom;
	public String cardpay;
	public String imei;
	public String vers;
	public String noId;
	public String wstatus;
	public String source;
	public String zdate;
	public String ydate;
	public String sdate;
	public String edate;
	public String version_id;
	public double commision;
	public String udate;
	public String ddate;
	public String dstatus;
	public String phoneid;
	public String payid;
	public String phone_type;
	public String integralStr;
	public String third_uid;
	public String rebate;
	public String wareNum;
	public double integral;
	/**
	 * Being an int, an unset status reads as 0.
	 */
	public int status; // 订单状态
	public String StatusTitle;
	public double give_money;
	public double payment;
	public String paytype;
	/**
	 * Starts as an empty Group, so productList is non-null on a new instance unless it is
	 * reassigned.
	 */
	public Group<FreshProductBean> productList = new Group<FreshProductBean>();

	public double freight;
}
