/*
 * Holds the latest-version details: code, name, package link and change notes. parse first sets
 * the success status from the response envelope through Base.Http_error. Only when that succeeds
 * does it build a fresh object from the "data" field with fastjson. Any exception marks the
 * current object as failed, so callers always get a non-null result to check.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;

import org.json.JSONObject;

/**
 * 最新版本信息
 */
public class AppVersion extends Base {

	private static final long serialVersionUID = 1615659596466767352L;

	private int versionCode;	// 版本号
	private String versionName;	// 版本名
	private String downloadUrl;	// 安装包地址
	private String updateLog;	// 更新说明

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	/**
	 * 读取版本信息，格式与接口返回相同：{"success":true,"desc":"","data":{...}}；
	 * 内容为空或无法读取时返回失败的对象
	 */
	public static AppVersion parse(String json) {
		// Created up front so even an exception path returns an object.
		AppVersion info = new AppVersion();
		try {
			info = (AppVersion) Base.Http_error(info, json);
			if (info.isSuccess()) {
				String data = new JSONObject(json).getString("data");
				// The returned object is built only from "data", so nothing set on the earlier
				// envelope object is carried over to it.
				info = JSON.parseObject(data, AppVersion.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Covers a malformed body or a missing "data" field as well; the object returned is
			// whichever one info held when the error occurred.
			info.setSuccess(false);
		}
		return info;
	}
}
