/*
 * Flat record of public fields with no methods, typed as a BaseJsonParseable and an AutoType,
 * whose values are read and written directly.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

public class SpecialFoodBean extends BaseJsonParseable implements AutoType {

	private static final long serialVersionUID = -3648029029734879031L;
	public String wstatus;
	public String hstatus;
	public String dstatus;
	public String ddate;
	public String sdate;
	public String udate;
	public String edate;
	public String zdate;
	public String ydate;
	public String number;
	public String paytype;
	/**
	 * status is the only int field, so unlike the String codes around it, it defaults to 0 and is
	 * compared numerically.
	 */
	public int status;
	public String bid;
	public String nname;
	public String username;
	public String payid;
	public String tel;
	public String mobile;
	public String address;
	/**
	 * money, payment, commision, give_money, profit and integral are doubles, so when never set
	 * they read as 0.0 rather than null, unlike the String fields.
	 */
	public double money;
	public String express;// 配送方式
	public String logistics;// 物流单号
	public String cdenom;
	public double payment;
	public String wareNum;
	public String uid;
	public String imei;
	public String phone_type;
	public String vers;
	public String version_id;
	public String cuser;
	public String third_uid;
	public String phoneid;
	public String source;
	public String cardpay;
	public String isaccount;
	public String StatusTitle;//订单状态
	public String rebate;//折扣经理/万家掌柜/地推达人/特惠商家 (redbate)
	public double commision;////合作推广经理/万家掌柜/地推达人/特惠商家 (commision)
	public double give_money;//赠送金额 (give_money)
	public double profit;//流量经理盈利/直俸商家 (profit)
	public String noId;// 特惠商家状态(红色表示 需要立即扫描)
	public double integral;// 积分，兑换积分(payType 1=>积分购买免费玩 传此值)
								// (必传)
}
