/*
 * Turns a response whose data member is an array of TeachingSelfComment items into this object's
 * list. The inherited Http_error runs over the whole response first. Only if isSuccess holds on
 * its result is the array deserialized with fastjson and stored in place of the starting empty
 * list, and that same object is returned.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachingSelfCommentlistModel extends Base{

	/**
	 * 老师教学评价
	 */
	private static final long serialVersionUID = 8655471680041462128L;
	
	private ArrayList<TeachingSelfComment> teachingSelfComment_list = new ArrayList<TeachingSelfComment>();
	
	public ArrayList<TeachingSelfComment> getTeachingSelfComment_list() {
		return teachingSelfComment_list;
	}

	public void setTeachingSelfComment_list(ArrayList<TeachingSelfComment> teach_list) {
		this.teachingSelfComment_list = teach_list;
	}
	
	
	public static TeachingSelfCommentlistModel parse(String json) throws JSONException {
		final TeachingSelfCommentlistModel info  = new TeachingSelfCommentlistModel();
		TeachingSelfCommentlistModel response = (TeachingSelfCommentlistModel) Http_error(info, json);
		// When isSuccess is false, the object Http_error returned is passed back untouched,
		// keeping whatever it set.
		if (response.isSuccess()) {			
			JSONObject jsonObject1 = new JSONObject(json);
			String data1 =jsonObject1.getString("data");
		    ArrayList<TeachingSelfComment>	list1 =JSON.parseObject(data1,new TypeReference<ArrayList<TeachingSelfComment>>(){});
		    info.setTeachingSelfComment_list(list1);
		    response = info;
		}
		return response;
	}
}
