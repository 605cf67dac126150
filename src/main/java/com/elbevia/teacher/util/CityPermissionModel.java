/*
 * Parses a reply into the two string fields for a teacher's service cities and permission, gating
 * on the success flag of the object Base.Http_error returns and then binding the "data" object
 * with fastjson.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;

import org.json.JSONException;
import org.json.JSONObject;

public class CityPermissionModel extends Base {
	private static final long serialVersionUID = -1302573420409135740L;
	
	private String teacherCityNames;	//老师可服务城市名字符串
	
	private String permission;			//老师在此城市的权限

	public String getTeacherCityNames() {
		return teacherCityNames;
	}

	public void setTeacherCityNames(String teacherCityNames) {
		this.teacherCityNames = teacherCityNames;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}
	
	public static CityPermissionModel parse(String json) throws JSONException {
		CityPermissionModel info = new CityPermissionModel();
		info = (CityPermissionModel) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			// This swaps in a brand-new instance built from "data", so state that Http_error left
			// on the first instance is not carried over.
			info = JSON.parseObject(data,CityPermissionModel.class);
		}
		return info;
	}
}
