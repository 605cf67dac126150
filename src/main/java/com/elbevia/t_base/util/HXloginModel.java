/*
 * Parses the chat account response. A blank instance and the JSON go through Base.Http_error, and
 * when isSuccess() is true the "data" object becomes a fresh HXloginModel carrying id, name and
 * passWord.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环信账号
 */
public class HXloginModel extends Base {

	private static final long serialVersionUID = -3582963055023465716L;

	private String id;	// 环信id
	private String name;	// 昵称
	private String passWord;	// 环信密码

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public static HXloginModel parse(String json) throws JSONException {
		HXloginModel info = new HXloginModel();
		info = (HXloginModel) Base.Http_error(info, json);
		if (info.isSuccess()) {
			// getString throws JSONException when the response has no "data" key, so a success
			// without data propagates to the caller as an exception.
			String data = new JSONObject(json).getString("data");
			info = JSON.parseObject(data, HXloginModel.class);
		}
		return info;
	}
}
