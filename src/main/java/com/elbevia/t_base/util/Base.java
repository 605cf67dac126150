/*
 * Base class for response models: it holds the success flag and description, and Http_error copies
 * them from the top-level JSON object into any instance, which each subclass's parse method then
 * fills further.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有接口返回对象的基类：读取返回的信封 {"success":true|false,"desc":"...","data":...}
 */
public class Base implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 请求是否成功，新建对象默认为成功 */
	private boolean success = true;
	/** 服务器返回的描述信息 */
	private String desc;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * 读取返回结果的信封，把成功标志和描述写入info
	 */
	public static Base Http_error(Base info, String json) throws JSONException {
		// A malformed string makes JSONObject throw JSONException; a missing "success" counts as
		// failure, and a missing "desc" gives null.
		JSONObject job = new JSONObject(json);
		info.setSuccess(job.optBoolean("success", false));
		info.setDesc(job.optString("desc", null));
		return info;
	}
}
