/*
 * Response model for the teacher's permission string: parse checks the envelope through
 * Base.Http_error and, on success, decodes "data" into a new object with fastjson.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口权限
 */
public class CityMoModel extends Base {

	private static final long serialVersionUID = 2897019354774810385L;

	private String permission;	// 老师的操作权限

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public static CityMoModel parse(String json) throws JSONException {
		CityMoModel info = new CityMoModel();
		info = (CityMoModel) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			// The returned object comes from data alone, so the envelope's desc is not carried
			// over.
			info = JSON.parseObject(data, CityMoModel.class);
		}
		return info;
	}
}
