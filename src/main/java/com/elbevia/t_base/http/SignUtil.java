package com.elbevia.t_base.http;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名：secret + 按键排序的键值串 + secret，取MD5（大写十六进制）
 */
public class SignUtil {

	public static String sign(Map<String, String> params, String secret) {
		StringBuilder sb = new StringBuilder(secret);
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() != null) {
				sb.append(e.getKey()).append(e.getValue());
			}
		}
		sb.append(secret);
		return DigestUtils.md5Hex(sb.toString()).toUpperCase();
	}
}
