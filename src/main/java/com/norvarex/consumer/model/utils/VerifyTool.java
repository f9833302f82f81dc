/*
 * Stateless input checks built on regular expressions. Every method returns false for null input.
 */
package com.norvarex.consumer.model.utils;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、证件/密码格式、银行卡号、汉字
 */
public class VerifyTool {

	/**
	 * 大陆手机号：1开头，第二位3-9，共11位
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/**
	 * 只由字母和数字组成
	 */
	public static boolean verifyPasswordFormat(String password) {
		return password != null && Pattern.matches("^[A-Za-z0-9]+$", password);
	}

	/**
	 * 银行卡号：15到19位数字且通过Luhn校验
	 */
	public static boolean isBankCard(String cardNo) {
		if (cardNo == null || !Pattern.matches("^\\d{15,19}$", cardNo)) {
			return false;
		}
		int sum = 0;
		// Luhn check: from the right, every second digit (k odd) is doubled and reduced by 9 when
		// it goes above 9, so 8 counts as 7. The sum must be a multiple of 10.
		for (int i = cardNo.length() - 1, k = 0; i >= 0; i--, k++) {
			int d = cardNo.charAt(i) - '0';
			if (k % 2 == 1) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	/**
	 * 是否是汉字
	 */
	public static boolean isChineseChar(String str) {
		// The range covers only the base CJK Unified Ideographs block. An empty string fails
		// because the pattern needs at least one character.
		return str != null && Pattern.matches("^[\u4e00-\u9fa5]+$", str);
	}
}
