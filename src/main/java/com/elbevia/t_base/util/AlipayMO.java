/*
 * Payment response model: parse reads the success flag and description through Base.Http_error
 * and, on success, builds a new AlipayMO from the "data" object with fastjson.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝收银台数据
 */
public class AlipayMO extends Base {

	private static final long serialVersionUID = 1615659596466767352L;

	private String alipayUrl;	// 支付宝支付参数串
	private String code;	// 0：已用余额付清；1：需要调起支付宝

	public String getAlipayUrl() {
		return alipayUrl;
	}

	public void setAlipayUrl(String alipayUrl) {
		this.alipayUrl = alipayUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public static AlipayMO parse(String json) throws JSONException {
		AlipayMO info = new AlipayMO();
		// On failure the returned object holds success false and the envelope's desc.
		info = (AlipayMO) Base.Http_error(info, json);
		if (info.isSuccess()) {
			// getString throws JSONException if "data" is missing; the new object takes its fields
			// from data, so success is the default true and the envelope's desc is not copied.
			String data = new JSONObject(json).getString("data");
			info = JSON.parseObject(data, AlipayMO.class);
		}
		return info;
	}
}
