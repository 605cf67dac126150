/*
 * Wraps a list of TeacherOrgModel from a server reply. parse keeps the inherited Http_error result
 * and, only when it reports success, sets the list that fastjson decodes from the reply's "data"
 * value.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherOrgListModel extends Base {

	private static final long serialVersionUID = 7671822269750317126L;

	/**
	 * Has no initializer, so List() returns null before setList runs or after a failed parse.
	 */
	private ArrayList<TeacherOrgModel> list;
	
	public ArrayList<TeacherOrgModel> List() {
		return list;
	}
	public void setList(ArrayList<TeacherOrgModel> list) {
		this.list = list;
	}
	
	public static TeacherOrgListModel parse(String jsonString) throws JSONException {
		
		TeacherOrgListModel info = new TeacherOrgListModel();
		info = (TeacherOrgListModel)Http_error(info, jsonString);
		
		if(info.isSuccess())
		{
			ArrayList<TeacherOrgModel> arraylist = new ArrayList<TeacherOrgModel>();
			
			JSONObject json = new JSONObject(jsonString);
			String jsonData = null;
			jsonData = json.getString("data");
			// The anonymous TypeReference keeps the element type, so each array item becomes a
			// TeacherOrgModel.
			arraylist = JSON.parseObject(jsonData, new TypeReference<ArrayList<TeacherOrgModel>>(){});
			info.setList(arraylist);			
		}	
		
		return info;
	}
}
