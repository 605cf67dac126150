/*
 * Splits a payment result on ";" and keeps only the values of the resultStatus and result keys.
 * Other parts, such as memo, are ignored.
 */
package com.elbevia.teacher.zhifubao;

import android.text.TextUtils;

/**
 * 支付结果：解析 resultStatus={..};memo={..};result={..}
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// Null or empty input returns early, leaving both getters null.
		if (TextUtils.isEmpty(rawResult))
			return;

		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	/**
	 * 取 key={value} 中的 value
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text after "key={" up to the last "}" in that part, so "result={a}b}" gives
		// "a}b".
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
