/*
 * Handles replies whose "data" is a plain value: after Base.Http_error's result reports success,
 * the "data" text is stored as the model's description, e.g. "data":"ok" leaves "ok" there.
 */
package com.elbevia.teacher.util;

import com.elbevia.t_base.util.Base;

import org.json.JSONException;
import org.json.JSONObject;

public class NoDataModel extends Base{

	private static final long serialVersionUID = 6300073542959380021L;
	
			public static NoDataModel parse(String json) throws JSONException {
			NoDataModel info = new NoDataModel();
			NoDataModel response = (NoDataModel) Base.Http_error(info, json);
			if (response.isSuccess()) {
          
				String data = new JSONObject(json).getString("data");
				
				info.setDesc(data);
				response = info;
			}
			return response;
		}

}
