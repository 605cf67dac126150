/*
 * Parses a reply whose "data" is an array into a list of BatchClassModel rows: the raw reply goes
 * through Base.Http_error first, and only if the object it returns reports success does fastjson
 * bind "data" into an ArrayList that replaces the default empty list.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchListClassModel extends Base {

	private static final long serialVersionUID = 5055092944154507884L;

	private List<BatchClassModel> list = new ArrayList<BatchClassModel>();

	public List<BatchClassModel> getList() {
		return list;
	}

	public void setList(List<BatchClassModel> list) {
		this.list = list;
	}

	public static BatchListClassModel parse(String json) throws JSONException {
		BatchListClassModel info = new BatchListClassModel();
		BatchListClassModel response = (BatchListClassModel) Base.Http_error(info, json);
		if (response.isSuccess()) {
			ArrayList<BatchClassModel> list = JSON.parseObject(new JSONObject(json)
					.getString("data"),
					new TypeReference<ArrayList<BatchClassModel>>() {
					});
			info.setList(list);
			// On success the caller gets the instance created in parse, carrying the new list,
			// whatever object Http_error returned.
			response = info;
		}
		return response;
	}
}
