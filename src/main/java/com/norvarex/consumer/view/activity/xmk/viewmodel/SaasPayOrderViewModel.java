package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.view.activity.PayActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SaaS套餐支付订单: the fields sent to the pay server's unified order request, and its signature
 * elements.
 */
public class SaasPayOrderViewModel {
    //会员id
    private String uid;
    //订单编号
    private String orderSn;
    //交易金额
    private String amount;
    //支付方式编号
    private String paymentType;
    //业务类型：SaaS套餐
    private String orderType = "1";
    //资金流水请求来源
    private String source;
    //订单标题
    private String subject;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * The string to be signed: the values of the request parameters in the order of their sorted
     * names (amount, orderSn, orderType, paymentType, source, subject, uid), null as "", followed
     * by the signing key.
     */
    public static String generateSignElements(SaasPayOrderViewModel payViewModel) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", payViewModel.getUid());
        map.put("orderSn", payViewModel.getOrderSn());
        map.put("amount", payViewModel.getAmount());
        map.put("paymentType", payViewModel.getPaymentType());
        map.put("orderType", payViewModel.getOrderType());
        map.put("source", payViewModel.getSource());
        map.put("subject", payViewModel.getSubject());

        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = map.get(key);
            sb.append(value == null ? "" : value);
        }
        sb.append(PayActivity.signKey);
        return sb.toString();
    }
}
