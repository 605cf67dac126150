/*
 * Wraps a list of SubsidiesAssistantModel decoded from a server reply. parse keeps the object
 * returned by the inherited Http_error and, only when it reports success, decodes the reply's
 * "data" value with fastjson and stores it through setList.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubsidiesAssistantModelList extends Base {

	private static final long serialVersionUID = 3723873277728680519L;

	/**
	 * Starts empty, so after a failed parse getList returns an empty list rather than null.
	 */
	private List<SubsidiesAssistantModel> list = new ArrayList<SubsidiesAssistantModel>();

	public List<SubsidiesAssistantModel> getList() {
		return list;
	}

	public void setList(List<SubsidiesAssistantModel> list) {
		this.list = list;
	}

	public static SubsidiesAssistantModelList parse(String jsonString)
			throws JSONException {

		SubsidiesAssistantModelList info = new SubsidiesAssistantModelList();
		info = (SubsidiesAssistantModelList) Http_error(info, jsonString);

		if (info.isSuccess()) {

			JSONObject json = new JSONObject(jsonString);

			ArrayList<SubsidiesAssistantModel> list = new ArrayList<SubsidiesAssistantModel>();
			String jsonData = null;
			jsonData = json.getString("data");
			// The TypeReference carries the element type, so fastjson builds
			// SubsidiesAssistantModel items; "data" is expected to hold a JSON array.
			list = JSON.parseObject(jsonData,
					new TypeReference<ArrayList<SubsidiesAssistantModel>>() {
					});
			info.setList(list);
		}

		return info;
	}
}
