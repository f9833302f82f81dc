package com.norvarex.consumer.model.bean;

/**
 * 积分计算bean
 */
public class IntegralCalBean {
	//消费积分
	public String strIntegral;
	//积分等级
	public int integralGrade;
}
