/*
 * Parses a month's lesson dates. A blank instance and the JSON go through Base.Http_error, and
 * only when isSuccess() is true does fastjson bind the "data" array into LessonTime entries,
 * stored with setTime_list.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个月里有课的日期
 */
public class LessonTimeModel extends Base {

	private static final long serialVersionUID = -591782469024494851L;

	/**
	 * Declared as ArrayList, so the setter accepts only an ArrayList; it starts empty, so an
	 * instance with no dates set returns an empty list.
	 */
	private ArrayList<LessonTime> time_list = new ArrayList<LessonTime>();	// 有课的日期

	public ArrayList<LessonTime> getTime_list() {
		return time_list;
	}

	public void setTime_list(ArrayList<LessonTime> time_list) {
		this.time_list = time_list;
	}

	public static LessonTimeModel parse(String json) throws JSONException {
		LessonTimeModel info = new LessonTimeModel();
		info = (LessonTimeModel) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			ArrayList<LessonTime> list = JSON.parseObject(data,
					new TypeReference<ArrayList<LessonTime>>() {
					});
			info.setTime_list(list);
		}
		return info;
	}
}
