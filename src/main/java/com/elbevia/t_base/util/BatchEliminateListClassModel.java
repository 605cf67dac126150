/*
 * Response model holding a list of BatchClassModel: parse reads the envelope through
 * Base.Http_error and, on success, sets the list from the "data" array decoded with fastjson.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.teacher.util.BatchClassModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已授课完毕、可批量消课的班级列表
 */
public class BatchEliminateListClassModel extends Base {

	private static final long serialVersionUID = 2132119618617863593L;

	/**
	 * Starts as an empty list, so a failed response gives an empty list rather than null.
	 */
	private List<BatchClassModel> list = new ArrayList<BatchClassModel>();	// 班级列表

	public List<BatchClassModel> getList() {
		return list;
	}

	public void setList(List<BatchClassModel> list) {
		this.list = list;
	}

	public static BatchEliminateListClassModel parse(String json) throws JSONException {
		BatchEliminateListClassModel info = new BatchEliminateListClassModel();
		info = (BatchEliminateListClassModel) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			// The anonymous TypeReference keeps the generic element type so fastjson builds
			// BatchClassModel elements; the same info object is kept, so the envelope's desc is
			// preserved.
			ArrayList<BatchClassModel> list = JSON.parseObject(data,
					new TypeReference<ArrayList<BatchClassModel>>() {
					});
			info.setList(list);
		}
		return info;
	}
}
