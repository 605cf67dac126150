/*
 * Wraps a list of TeacherResource from a server reply. parse keeps the inherited Http_error result
 * and, on success only, attaches the list that fastjson decodes from the reply's "data" value.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherResourceModel extends Base {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so getList never returns null after a failed parse.
	 */
	private ArrayList<TeacherResource> list = new ArrayList<TeacherResource>();

	public ArrayList<TeacherResource> getList() {
		return list;
	}
	public void setList(ArrayList<TeacherResource> list) {
		this.list = list;
	}

	public static TeacherResourceModel parse(String jsonString) throws JSONException {
		
		TeacherResourceModel info = new TeacherResourceModel();
		info = (TeacherResourceModel)Http_error(info, jsonString);
		
		if(info.isSuccess())
		{
			ArrayList<TeacherResource> arraylist = new ArrayList<TeacherResource>();
			
			JSONObject json = new JSONObject(jsonString);
			
			String jsonData = null;
			jsonData = json.getString("data");
			
			// The TypeReference carries the element type, so fastjson builds TeacherResource
			// items. Whatever list this returns replaces the initial empty one.
			arraylist = JSON.parseObject(jsonData, new TypeReference<ArrayList<TeacherResource>>() {});
			info.setList(arraylist);
			
		}			
		
		return info;
	}
}
