/*
 * Parses a reply whose "data" is an array of arrays into a list of HonorRan lists, once the object
 * returned by Base.Http_error reports success.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HonorRanListModel extends Base {
	
	private static final long serialVersionUID = 3436553928984966618L;
	private List<List<HonorRan>> honorran = new  ArrayList<List<HonorRan>>();
	
	public List<List<HonorRan>> getHonorran() {
		return honorran;
	}
	public void setHonorran(List<List<HonorRan>> honorran) {
		this.honorran = honorran;
	}
	
	public static HonorRanListModel parse(String json) throws JSONException {
		HonorRanListModel info = new HonorRanListModel();
		HonorRanListModel response = (HonorRanListModel) Base.Http_error(info, json);
		if (response.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			JSONArray JA=JSON.parseArray(data);
			// Each inner array is re-read as JSON text and parsed separately, then appended in
			// order, e.g. data [[a,b],[c]] yields two lists of sizes 2 and 1 at indexes 0 and 1.
			for (int i=0;i<JA.size();i++) {
				List<HonorRan> artist = JSON.parseArray(JA.getString(i),
						HonorRan.class);
				info.getHonorran().add(artist);
			}
			response = info;
		}
		return response;
	}
}
