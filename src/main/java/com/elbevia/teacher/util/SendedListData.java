/*
 * Wraps a list of SendedData decoded from a server reply. parse keeps the object returned by the
 * inherited Http_error and, only if it reports success, attaches the list that fastjson decodes
 * from the reply's "data" value.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SendedListData extends Base {

	private static final long serialVersionUID = -1002751758390643340L;

	private ArrayList<SendedData> data = new ArrayList<SendedData>();

	public ArrayList<SendedData> getData() {
		return data;
	}

	public void setData(ArrayList<SendedData> data) {
		this.data = data;
	}
	
	public static SendedListData parse(String jsonString) throws JSONException {

		SendedListData info = new SendedListData();
		info = (SendedListData) Http_error(info, jsonString);

		if (info.isSuccess()) {
			ArrayList<SendedData> list = new ArrayList<SendedData>();

			JSONObject json = new JSONObject(jsonString);

			String jsonData = null;
			jsonData = json.getString("data");

			// The anonymous TypeReference keeps the element type at run time, so fastjson builds
			// SendedData items instead of generic maps.
			list = JSON.parseObject(jsonData,
					new TypeReference<ArrayList<SendedData>>() {
					});
			info.setData(list);

		}

		return info;
	}

}
