/*
 * Holds one order, used both as a row in the order list and as the order handed to PayActivity.
 * The first group of fields describes the order as listed: number, seller, money, date, rebate and
 * several status texts. A second group, starting at orderId, carries payment details: amount, app
 * and user ids, pay type, callback address, coupon serial and face value, balance amount, merchant
 * and phone. Every field is a String, so the whole bean can travel as a Serializable extra, and no
 * field is derived from another.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import java.io.Serializable;

/**
 * 订单: a row of my order list, and the order handed to PayActivity as "orderInfo".
 */
public class OrderBean implements AutoType, Serializable {
	/**
	 * A fixed id lets an order passed between screens deserialize as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 4921170254187307114L;
	/**
	 * order_no and orderId are separate fields with no link inside this class; setting one leaves
	 * the other unchanged.
	 */
	private String order_no; // 订单号 (bid)
	private String pic; // 商家图片
	private String status; // 订单状态
	private String codeid; // 商品编号
	private String sellername; // 商家名称
	private String sellerid; // 商家id
	/**
	 * The spend is text; any sum or comparison with rebate, amount, cdenom or bamount needs each
	 * value parsed first.
	 */
	private String money; // 消费金额
	private String sdate; // 下单时间
	private String rebate; // 优惠返利金额
	/**
	 * comm_status and comment_status are distinct fields, each with its own getter and setter.
	 */
	private String comm_status; // 评价状态
	private String nstatus;
	/**
	 * The status text to display is stored as given, separately from the status code, so a change
	 * to one does not update the other.
	 */
	private String statusTitle; // 状态文字
	private String comment_status; // 是否可评价
	private String refundStatus; // 退款状态
	private String back_status; // 是否有优惠
	private String bargain_name; // 爆品名称
	private String integral; // 赠送积分
	private String is_activity; // 是否活动订单
	/**
	 * orderId and amount start the payment group; they are set apart from order_no and money and
	 * are not filled from them here.
	 */
	private String orderId; // 支付: 订单号
	private String amount; // 支付金额
	private String appVersion;
	private String appId;
	private String userId;
	private String payType;
	private String clientType;
	private String callBackUrl;
	private String waiterId;
	/**
	 * serial and cdenom describe the coupon applied to the payment; both stay null when no coupon
	 * is set.
	 */
	private String serial; // 优惠券编号
	private String cdenom; // 优惠券面值
	/**
	 * The part paid from balance is text, so splitting the total between balance and other payment
	 * means parsing it together with amount.
	 */
	private String bamount; // 余额支付金额
	private String detailed;
	/**
	 * merchId is a separate field from sellerid, and the two are not linked here.
	 */
	private String merchId; // 商家id
	private String phoneId;
	private String orderName; // 订单名称

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCodeid() {
		return codeid;
	}

	public void setCodeid(String codeid) {
		this.codeid = codeid;
	}

	public String getSellername() {
		return sellername;
	}

	public void setSellername(String sellername) {
		this.sellername = sellername;
	}

	public String getSellerid() {
		return sellerid;
	}

	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getComm_status() {
		return comm_status;
	}

	public void setComm_status(String comm_status) {
		this.comm_status = comm_status;
	}

	public void setNstatus(String nstatus) {
		this.nstatus = nstatus;
	}

	public String getStatusTitle() {
		return statusTitle;
	}

	public void setStatusTitle(String statusTitle) {
		this.statusTitle = statusTitle;
	}

	public String getComment_status() {
		return comment_status;
	}

	public void setComment_status(String comment_status) {
		this.comment_status = comment_status;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getBack_status() {
		return back_status;
	}

	public void setBack_status(String back_status) {
		this.back_status = back_status;
	}

	public void setBargain_name(String bargain_name) {
		this.bargain_name = bargain_name;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setIs_activity(String is_activity) {
		this.is_activity = is_activity;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public String getWaiterId() {
		return waiterId;
	}

	public void setWaiterId(String waiterId) {
		this.waiterId = waiterId;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getCdenom() {
		return cdenom;
	}

	public void setCdenom(String cdenom) {
		this.cdenom = cdenom;
	}

	public String getBamount() {
		return bamount;
	}

	public void setBamount(String bamount) {
		this.bamount = bamount;
	}

	public String getDetailed() {
		return detailed;
	}

	public void setDetailed(String detailed) {
		this.detailed = detailed;
	}

	public String getMerchId() {
		return merchId;
	}

	public void setMerchId(String merchId) {
		this.merchId = merchId;
	}

	public String getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
}
