/*
 * Carries the parameters of one payment request as strings and turns them into text to be signed.
 * The signing method fills a map with the required fields and adds each money-type field only when
 * it parses as a positive number. It then joins the map's values in sorted key order and appends
 * PayActivity.signKey.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.view.activity.PayActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特惠支付的bean
 */
public class SpecialPayBean implements Serializable {
	public static final long serialVersionUID = 1L;
	public String uid;// 会员Id(必填)
	public String orderSn;// 订单编号(必填)
	public String amount;// 交易金额(必填)
	public String paymentType;// 支付方式编号(必填)
	public String orderType;// 业务类型(必填)
	public String source;// 资金流水请求来源(必填)：客户端标识
	public String subject;// 订单标题(必填)
	public String profit;// 流量经理盈利/直俸商家
	public String commision;//合作推广经理/万家掌柜/地推达人/特惠商家 
	public String wxuid;//微信的id
	public String zbalance;//余额
	public String integral;//积分
	
	/**
	 * 按键名排序拼接参数值并附加签名密钥，生成待签名的字符串
	 * @return
	 */
	public String generateSignElements() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("orderSn", orderSn);
		// amount, profit, commision, zbalance and integral must all hold parseable numbers, even
		// when zero, because Double.parseDouble throws on null or non-numeric text and the whole
		// call fails. Zero or negative values leave the key out entirely.
		if (Double.parseDouble(amount) > 0) {
			map.put("amount", StringTool.getTwoBit(amount));
		}
		map.put("paymentType", paymentType);
		map.put("orderType", orderType);
		map.put("source", source);
		map.put("subject", subject);
		if (Double.parseDouble(profit) > 0) {
			map.put("profit", StringTool.getTwoBit(profit));
		}
		if (Double.parseDouble(commision) > 0) {
			map.put("commision", StringTool.getTwoBit(commision));
		}
		if (Double.parseDouble(zbalance) > 0) {
			map.put("zbalance", StringTool.getTwoBit(zbalance));
		}
		if (Double.parseDouble(integral) > 0) {
			map.put("integral", StringTool.getTwoBit(integral));
		}
		
		List<String> mapKeys = new ArrayList<String>(map.keySet());
		// HashMap order is unspecified, so the keys are sorted to make the output repeatable. With
		// every key present the order is amount, commision, integral, orderSn, orderType,
		// paymentType, profit, source, subject, uid, zbalance. wxuid never takes part.
		Collections.sort(mapKeys);
		StringBuffer sbuffer = new StringBuffer();
		for (int i = 0; i < mapKeys.size(); i++) {
			String key = mapKeys.get(i);
			String value = map.get(key);
			// Only values are appended, with no separator and no key names, and a null required
			// field adds nothing instead of the text null.
			value = value == null ? "" : value;
			sbuffer.append(value);
		}
		
		sbuffer.append(PayActivity.signKey);
		
		return sbuffer.toString();
	}
}
