/*
 * Turns a response whose data member is an array of TeachingFeature items into the list this
 * object holds. parse runs Http_error, then, if isSuccess holds on its result, deserializes the
 * array with fastjson. It replaces the starting empty list with it and returns the object given to
 * Http_error.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachingFeaturelistModel extends Base{

	/**
	 * 老师教学特点
	 */
	private static final long serialVersionUID = 8655471680041462128L;
	
	private ArrayList<TeachingFeature> teachingFeature_list = new ArrayList<TeachingFeature>();
	
	public ArrayList<TeachingFeature> getTeachingFeature_list() {
		return teachingFeature_list;
	}

	public void setTeachingFeature_list(ArrayList<TeachingFeature> teach_list) {
		this.teachingFeature_list = teach_list;
	}
	
	
	public static TeachingFeaturelistModel parse(String json) throws JSONException {
		final TeachingFeaturelistModel info  = new TeachingFeaturelistModel();
		TeachingFeaturelistModel response = (TeachingFeaturelistModel) Http_error(info, json);
		if (response.isSuccess()) {			
			JSONObject jsonObject1 = new JSONObject(json);
			String data1 =jsonObject1.getString("data");
		    // The anonymous TypeReference keeps the element type at runtime, so fastjson creates
		    // TeachingFeature items rather than generic JSON objects.
		    ArrayList<TeachingFeature>	list1 =JSON.parseObject(data1,new TypeReference<ArrayList<TeachingFeature>>(){});
		    info.setTeachingFeature_list(list1);
		    response = info;
		}
		return response;
	}
}
