/*
 * Response model for a list of CourseMO: parse reads the envelope through Base.Http_error and, on
 * success, fills the list from the "data" array decoded with fastjson.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某天的课程列表
 */
public class CourseListMO extends Base {

	private static final long serialVersionUID = -2310006635629486879L;

	/**
	 * Starts empty, so a failed response leaves an empty list rather than null.
	 */
	private List<CourseMO> course_list = new ArrayList<CourseMO>();	// 课程列表

	public List<CourseMO> getCourse_list() {
		return course_list;
	}

	public void setCourse_list(List<CourseMO> course_list) {
		this.course_list = course_list;
	}

	public static CourseListMO parse(String json) throws JSONException {
		CourseListMO info = new CourseListMO();
		info = (CourseListMO) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			// The anonymous TypeReference keeps the element type as CourseMO; info itself is kept,
			// so its envelope desc remains.
			ArrayList<CourseMO> list = JSON.parseObject(data,
					new TypeReference<ArrayList<CourseMO>>() {
					});
			info.setCourse_list(list);
		}
		return info;
	}
}
