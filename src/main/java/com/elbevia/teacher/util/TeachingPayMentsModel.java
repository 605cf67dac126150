/*
 * Turns a response whose data member is an array of TeachingPayMents entries into this class.
 * After Http_error runs, a result whose isSuccess holds has the array deserialized with fastjson
 * into the list that getList and setList expose.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachingPayMentsModel extends Base{

	/**
	 * 收费信息
	 */
	private static final long serialVersionUID = -4208718430085618998L;
	
	/**
	 * Starts empty, so getList returns an empty list, not null, until setList replaces it.
	 */
	private ArrayList<TeachingPayMents> teaching_payments_list = new ArrayList<TeachingPayMents>();

	
	public ArrayList<TeachingPayMents> getList() {
		return teaching_payments_list;
	}

	public void setList(ArrayList<TeachingPayMents> teaching_payments_list) {
		this.teaching_payments_list = teaching_payments_list;
	}
	
	public static TeachingPayMentsModel parse(String json) throws JSONException {
		final TeachingPayMentsModel info = new TeachingPayMentsModel();
		TeachingPayMentsModel response = (TeachingPayMentsModel) Http_error(info, json);
		if (response.isSuccess()) {
			// data must be present once isSuccess holds, or getString throws JSONException out of
			// parse.
			JSONObject jsonObject = new JSONObject(json);
			String data = jsonObject.getString("data");
			ArrayList<TeachingPayMents> list = JSON.parseObject(data, new TypeReference<ArrayList<TeachingPayMents>>() {});
			info.setList(list);
			response = info;
		}
		
		return response;
	}
}
