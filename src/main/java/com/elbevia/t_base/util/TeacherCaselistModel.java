/*
 * Parses a list of teaching cases. After Base.Http_error, if isSuccess() is true, fastjson binds
 * the "data" array into TeachingCase entries, which are stored with setTeachCase_list.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经典教案列表
 */
public class TeacherCaselistModel extends Base {

	private static final long serialVersionUID = 1615659596466767352L;

	/**
	 * Typed as ArrayList and starting empty, so a fresh instance yields an empty list rather than
	 * null.
	 */
	private ArrayList<TeachingCase> teachCase_list = new ArrayList<TeachingCase>();	// 教案

	public ArrayList<TeachingCase> getTeachCase_list() {
		return teachCase_list;
	}

	public void setTeachCase_list(ArrayList<TeachingCase> teachCase_list) {
		this.teachCase_list = teachCase_list;
	}

	public static TeacherCaselistModel parse(String json) throws JSONException {
		TeacherCaselistModel info = new TeacherCaselistModel();
		info = (TeacherCaselistModel) Base.Http_error(info, json);
		if (info.isSuccess()) {
			// getString throws JSONException if "data" is absent.
			String data = new JSONObject(json).getString("data");
			ArrayList<TeachingCase> list = JSON.parseObject(data,
					new TypeReference<ArrayList<TeachingCase>>() {
					});
			info.setTeachCase_list(list);
		}
		return info;
	}
}
