/*
 * Turns a response whose data member is an array of Task items into this class. Http_error runs
 * first; only if isSuccess holds on its result is the array deserialized with fastjson. The list
 * is then stored on the object passed to Http_error, and that object is returned.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherTaskListModel extends Base{

	/**
	 * 老师任务列表
	 */
	private static final long serialVersionUID = 4935841334000976039L;
	
	/**
	 * Has no initial value, so getTeacherTask_list returns null until setTeacherTask_list stores a
	 * list.
	 */
	private ArrayList<Task> teacherTask_list;

	public ArrayList<Task> getTeacherTask_list() {
		return teacherTask_list;
	}

	public void setTeacherTask_list(ArrayList<Task> teacherTask_list) {
		this.teacherTask_list = teacherTask_list;
	}
	
	public static TeacherTaskListModel parse(String json) throws JSONException {
		final TeacherTaskListModel info = new TeacherTaskListModel();
		TeacherTaskListModel response = (TeacherTaskListModel) Http_error(info, json);
		if (response.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			ArrayList<Task> listModel = JSON.parseObject(data, new TypeReference<ArrayList<Task>>(){});
			info.setTeacherTask_list(listModel);
			response = info;
		}
		
		return response;
	}
	
}
