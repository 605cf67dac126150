/*
 * HashMap of parameters passed between pages, with a helper that reads any value as a string.
 */
package com.elbevia.t_base.util.webview;

import java.util.HashMap;

/**
 * 页面间传递的参数（放在Intent的"ParamsMap"中）
 */
public class ParamsMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * 取字符串参数，没有时返回null
	 */
	public String getStringExtra(String key) {
		Object value = get(key);
		// Non-string values come back through toString, so an Integer 5 gives "5"; a missing key
		// or a null value gives null.
		return value == null ? null : value.toString();
	}
}
