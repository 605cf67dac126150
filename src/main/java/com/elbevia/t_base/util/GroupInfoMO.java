/*
 * Turns a group-members response into a list. A blank instance and the JSON pass through
 * Base.Http_error; when isSuccess() is true, fastjson binds the "data" array into GroupUserMO
 * entries, which are stored with setList.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员列表
 */
public class GroupInfoMO extends Base {

	private static final long serialVersionUID = 3916039171927987664L;

	/**
	 * Starts empty, so an instance that never receives a list returns an empty list rather than
	 * null.
	 */
	private List<GroupUserMO> list = new ArrayList<GroupUserMO>();	// 群成员

	public List<GroupUserMO> getList() {
		return list;
	}

	public void setList(List<GroupUserMO> list) {
		this.list = list;
	}

	public static GroupInfoMO parse(String json) throws JSONException {
		GroupInfoMO info = new GroupInfoMO();
		info = (GroupInfoMO) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			ArrayList<GroupUserMO> list = JSON.parseObject(data,
					new TypeReference<ArrayList<GroupUserMO>>() {
					});
			info.setList(list);
		}
		return info;
	}
}
