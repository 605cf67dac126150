/*
 * Turns a response string into a list of Task objects: parse hands the raw reply to
 * Base.Http_error, and only when the object it returns reports isSuccess() does fastjson bind the
 * top-level "data" value into the task list.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllHonorTaskModel extends Base {

	private static final long serialVersionUID = 4935841334000976039L;

	/**
	 * Starts empty, so a fresh instance holds a non-null list until parse or the setter replaces
	 * it.
	 */
	private List<Task> task_list = new ArrayList<Task>();

	public List<Task> getTask_list() {
		return task_list;
	}

	public void setTask_list(List<Task> task_list) {
		this.task_list = task_list;
	}


	public static AllHonorTaskModel parse(String json) throws JSONException {
		AllHonorTaskModel info = new AllHonorTaskModel();
		AllHonorTaskModel response = (AllHonorTaskModel) Base.Http_error(info, json);
		if (response.isSuccess()) {
			ArrayList<Task> tasks = JSON.parseObject(new JSONObject(json)
					.getString("data"), new TypeReference<ArrayList<Task>>() {
			});
			info.setTask_list(tasks);
			response = info;
		}
		return response;
	}
}
