/*
 * Collects the fields of a payment request as strings and turns them into the text to be signed.
 * generateSignElements puts all nineteen fields into a map under their names and sorts the names.
 * It then concatenates the values in that order, treating null as empty, and appends
 * PayActivity.signKey.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.view.activity.PayActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreshPayBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String balance;// 帐号余额
	public String cardAmount;// 商家红包使用金额
	public String cardId;// 商家红包卡密ID
	public String commision;// 返利金额
	public String cpAmount;// XMN(米金贝)虚拟货币使用金额
	public String ext1;// 备注
	public String ext2;// 备注
	public String integral;// 积分金额
	public String nonceStr;// 随机字符串
	public String openId;// XMN(米金贝)虚拟货币帐户ID
	public String orderAmount;// 订单金额
	public String orderDetail;// 订单详情
	public String orderId;// 订单ID或流水号
	public String orderName;// 订单名称
	public String orderType;// 订单类型
	public String payType;// 支付类型
	public String payment;// 实际支付金额
	public String userIp;// 支付用户IP
	public String zbalance;// 总账户余额

	/**
	 * 转换参数为字符串：按参数名排序拼接各参数值，末尾加签名密钥
	 */
	public String generateSignElements() {

		// HashMap iteration order is unspecified, which is why the keys are copied out and sorted
		// before concatenation.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("balance", balance);
		maps.put("cardAmount", cardAmount);
		maps.put("cardId", cardId);
		maps.put("commision", commision);
		maps.put("cpAmount", cpAmount);
		maps.put("ext1", ext1);
		maps.put("ext2", ext2);
		maps.put("integral", integral);
		maps.put("nonceStr", nonceStr);
		maps.put("openId", openId);
		maps.put("orderAmount", orderAmount);
		maps.put("orderDetail", orderDetail);
		maps.put("orderId", orderId);
		maps.put("orderName", orderName);
		maps.put("orderType", orderType);
		maps.put("payment", payment);
		maps.put("payType", payType);
		maps.put("userIp", userIp);
		maps.put("zbalance", zbalance);

		List<String> sortKeyList = new ArrayList<String>(maps.keySet());
		// Natural String order compares char values and is case-sensitive. For example, payType
		// sorts before payment because 'T' (84) precedes 'm' (109), and cardAmount sorts before
		// cardId because 'A' (65) precedes 'I' (73).
		Collections.sort(sortKeyList);

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sortKeyList.size(); i++) {
			// Only values are appended, with no names or separators. A null field and an empty
			// field therefore give the same text: balance "1" and cardAmount "0" begin the result
			// as "10".
			sb.append(maps.get(sortKeyList.get(i)) == null ? "" : maps
        .get(sortKeyList.get(i)));
		}
		// The key goes after every field value, so it always forms the tail of the returned
		// string.
		sb.append(PayActivity.signKey);
		return sb.toString();

	}

}
