/*
 * Reads an address lookup reply without Base.Http_error: a "status" other than "OK" marks the
 * model failed with a fixed error description, and otherwise the "formatted_address" string inside
 * "result" is copied into the single field.
 */
package com.elbevia.teacher.util;

import com.elbevia.t_base.util.Base;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduAddressModel extends Base {

	private static final long serialVersionUID = 4542097645712286582L;
	
    //定位回来的地址
	public static final String FORMATTED_ADDRESS = "formatted_address";
	
	private String formatted_address;

	public String getFormatted_address() {
		return formatted_address;
	}
	
	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public static BaiduAddressModel parse(String json) throws JSONException {
		BaiduAddressModel info = new BaiduAddressModel();
		JSONObject job = new JSONObject(json);
		// A missing "status" key throws JSONException before any comparison, so callers see an
		// exception rather than a failed model.
		if(!job.getString("status").equals("OK")){
			info.setSuccess(false);
			info.setDesc("请求地址出错");
		} 
		if(info.isSuccess()){
			JSONObject je = new JSONObject(job.getString("result"));
			info.setFormatted_address(je.getString("formatted_address"));
		}
		return info;
	}
}
