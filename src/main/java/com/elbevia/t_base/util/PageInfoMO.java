/*
 * Parses where one evaluation sits in the paged list, plus two counts. After Base.Http_error, if
 * isSuccess() is true, fastjson binds "data" onto a new PageInfoMO, which is returned.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某条评价所在的分页
 */
public class PageInfoMO extends Base {

	private static final long serialVersionUID = -4053905846805269462L;

	/**
	 * All three fields are int, so keys absent from data read as 0 rather than null; a pageNo of 0
	 * cannot be told apart from an absent one.
	 */
	private int pageNo;	// 页码
	private int effectEval;	// 有效评价数
	private int sysEval;	// 系统默认好评数

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getEffectEval() {
		return effectEval;
	}

	public void setEffectEval(int effectEval) {
		this.effectEval = effectEval;
	}

	public int getSysEval() {
		return sysEval;
	}

	public void setSysEval(int sysEval) {
		this.sysEval = sysEval;
	}

	public static PageInfoMO parse(String json) throws JSONException {
		PageInfoMO info = new PageInfoMO();
		info = (PageInfoMO) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			info = JSON.parseObject(data, PageInfoMO.class);
		}
		return info;
	}
}
