/*
 * Wraps a list of TeachingExperience entries parsed from a response whose data member is a JSON
 * array.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学经历列表
 */
public class TeachingExperienceModel extends Base {

	private static final long serialVersionUID = 2132119618617863593L;

	private ArrayList<TeachingExperience> list = new ArrayList<TeachingExperience>();	// 经历

	public ArrayList<TeachingExperience> getList() {
		return list;
	}

	public void setList(ArrayList<TeachingExperience> list) {
		this.list = list;
	}

	public static TeachingExperienceModel parse(String json) throws JSONException {
		TeachingExperienceModel info = new TeachingExperienceModel();
		info = (TeachingExperienceModel) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			// The anonymous TypeReference subclass keeps the generic element type, so fastjson
			// builds TeachingExperience objects rather than generic maps; the result is set on the
			// object returned by Http_error instead of replacing it.
			ArrayList<TeachingExperience> list = JSON.parseObject(data,
					new TypeReference<ArrayList<TeachingExperience>>() {
					});
			info.setList(list);
		}
		return info;
	}
}
