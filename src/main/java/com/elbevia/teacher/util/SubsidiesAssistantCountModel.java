/*
 * Holds an int count and a static parse. After the inherited Http_error reports success, parse
 * stores the reply's "data" value as text through setDesc.
 */
package com.elbevia.teacher.util;

import com.elbevia.t_base.util.Base;

import org.json.JSONException;
import org.json.JSONObject;

public class SubsidiesAssistantCountModel extends Base {

	private static final long serialVersionUID = 8569168174536069889L;

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * parse never calls setCount, so count stays 0 on this path, and whatever "data" holds reaches
	 * callers only as the desc text.
	 */
	public static SubsidiesAssistantCountModel parse(String jsonString)
			throws JSONException {

		SubsidiesAssistantCountModel info = new SubsidiesAssistantCountModel();
		info = (SubsidiesAssistantCountModel) Http_error(info, jsonString);
		if (info.isSuccess()) {

			JSONObject json = new JSONObject(jsonString);

			String jsonData = null;
			jsonData = json.getString("data");
			info.setDesc(jsonData);
		}

		return info;
	}
}
