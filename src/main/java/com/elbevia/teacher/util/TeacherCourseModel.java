/*
 * Wraps a list of StageSubject read from a server reply. parse keeps the inherited Http_error
 * result and, on success only, sets the list that fastjson decodes from the reply's "data" value.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherCourseModel extends Base {

	private static final long serialVersionUID = 2477009864074154056L;

	/**
	 * Starts as an empty list, so a failed parse still returns an empty list rather than null.
	 */
	private ArrayList<StageSubject> list = new ArrayList<StageSubject>();

	public ArrayList<StageSubject> getList() {
		return list;
	}

	public void setList(ArrayList<StageSubject> list) {
		this.list = list;
	}

	public static TeacherCourseModel parse(String jsonString)
			throws JSONException {

		TeacherCourseModel info = new TeacherCourseModel();
		info = (TeacherCourseModel) Http_error(info, jsonString);

		if (info.isSuccess()) {

			JSONObject json = new JSONObject(jsonString);

			ArrayList<StageSubject> list = new ArrayList<StageSubject>();
			String jsonData = null;
			jsonData = json.getString("data");
			// The TypeReference preserves the generic element type, so each array item becomes a
			// StageSubject instead of a map.
			list = JSON.parseObject(jsonData,
					new TypeReference<ArrayList<StageSubject>>() {
					});
			info.setList(list);
		}

		return info;
	}
}
