/*
 * Turns a server reply about a user found by phone number into an object holding that user's id.
 */
package com.elbevia.teacher.util.Friend;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按手机号查到的用户
 */
public class ContactsMO extends Base {

	private static final long serialVersionUID = 1783657728885759399L;

	private String userId;	// 用户id

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public static ContactsMO parse(String json) throws JSONException {
		ContactsMO info = new ContactsMO();
		// Base.Http_error reads the reply into the fresh instance first; only if it reports
		// success is the "data" string mapped by fastjson onto a new ContactsMO, which is returned
		// instead. A reply without "data" throws JSONException.
		info = (ContactsMO) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			info = JSON.parseObject(data, ContactsMO.class);
		}
		return info;
	}
}
