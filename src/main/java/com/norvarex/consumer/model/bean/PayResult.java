package com.norvarex.consumer.model.bean;

/**
 * 支付宝支付结果: parses the result string the pay SDK hands back, in the form
 * resultStatus={9000};memo={...};result={...}.
 */
public class PayResult {
	private static final String KEY_RESULT_STATUS = "resultStatus";
	private String resultStatus = ""; // 9000成功 8000处理中, 其他失败

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String item : rawResult.split(";")) {
			String part = item.trim();
			if (part.startsWith(KEY_RESULT_STATUS + "={")) {
				int start = KEY_RESULT_STATUS.length() + 2;
				int end = part.lastIndexOf('}');
				resultStatus = end >= start ? part.substring(start, end) : part.substring(start);
				break;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
