/*
 * Builds handout image details from a server response. A blank instance and the raw JSON go
 * through Base.Http_error, and only if the returned object's isSuccess() is true is the "data"
 * object bound by fastjson onto a new CoursePlanNote, which is returned.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程讲义
 */
public class CoursePlanNote extends Base {

	private static final long serialVersionUID = -4550336923211468106L;

	private String filePath;	// 讲义图片路径前缀
	private String suffix;	// 图片后缀
	/**
	 * Text, so convert it before counting pages: Integer.parseInt("12") gives 12, while null or
	 * non-numeric text throws an exception.
	 */
	private String totalPage;	// 总页数

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public static CoursePlanNote parse(String json) throws JSONException {
		CoursePlanNote info = new CoursePlanNote();
		info = (CoursePlanNote) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			info = JSON.parseObject(data, CoursePlanNote.class);
		}
		return info;
	}
}
