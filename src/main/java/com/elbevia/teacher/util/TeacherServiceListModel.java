/*
 * Turns a response whose data member is a JSON array of TeacherServiceModel items into this class.
 * After Http_error runs, if isSuccess holds on its result, fastjson deserializes the array and
 * stores it on the object given to Http_error, which parse then returns.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherServiceListModel extends Base{

	/**
	 * 估计包含服务的对象集合
	 */
	private static final long serialVersionUID = -6714573544701753826L;
	
	/**
	 * Has no initial value, so List() returns null until setList stores a list.
	 */
	private ArrayList<TeacherServiceModel> list;
	
	public ArrayList<TeacherServiceModel> List(){
		return list;
	}
	
	public void setList(ArrayList<TeacherServiceModel> list){
		this.list = list;
	}
	
	public static TeacherServiceListModel parse(String json) throws JSONException {
		final TeacherServiceListModel info = new TeacherServiceListModel();
		TeacherServiceListModel response = (TeacherServiceListModel) Http_error(info, json);
		if (response.isSuccess()) {		
			JSONObject jsonObject = new JSONObject(json);
			String data =jsonObject.getString("data");			
			ArrayList<TeacherServiceModel> list =JSON.parseObject(data,new TypeReference<ArrayList<TeacherServiceModel>>(){});
			info.setList(list);
			response = info;
		}
		return response;
	}
	
	
}
