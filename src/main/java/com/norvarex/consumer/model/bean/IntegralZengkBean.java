/*
 * One rule in the bonus points list: its text and whether the user meets it.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;

/**
 * 赠送积分规则列表中的一条
 */
public class IntegralZengkBean implements AutoType {
	private String integralInfo; // 规则说明
	/**
	 * A boolean field defaults to false, so a rule counts as not met until setCheck(true) is
	 * called.
	 */
	private boolean check; // 是否满足

	public String getIntegralInfo() {
		return integralInfo;
	}

	public void setIntegralInfo(String integralInfo) {
		this.integralInfo = integralInfo;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
