/*
 * Builds addresses of the h5 pages under URLs.HOST, appending the user id, token or amount as
 * URL-encoded query values.
 */
package com.elbevia.t_base.util.webview;

import com.elbevia.t_base.app.BaseApplication;
import com.elbevia.t_base.http.URLs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网页地址
 */
public class WebViewUrls {

	/** 网页的根地址 */
	public static final String MAIN_HOST = URLs.HOST + "/h5/";

	/** 老师评分与口碑排名说明 */
	public static final String TEACHER_INFOR = MAIN_HOST + "teacherInfor.html";

	/**
	 * 我的收入
	 */
	public static String getTeacherMyIncome(BaseApplication app) {
		// Both values are read from BaseApplication at call time, so the URL carries whatever they
		// hold at that moment.
		return MAIN_HOST + "myIncome.html?userId=" + encode(app.getUserId_2())
				+ "&token=" + encode(app.getToken());
	}

	/**
	 * 提现记录
	 */
	public static String getTeacherToGetList(BaseApplication app) {
		return MAIN_HOST + "toGetList.html?userId=" + encode(app.getUserId_2())
				+ "&token=" + encode(app.getToken());
	}

	/**
	 * 提现账户信息
	 */
	public static String getMyAddCashInfor(String userId) {
		return MAIN_HOST + "addCashInfor.html?userId=" + encode(userId);
	}

	/**
	 * 评价红包，amount 为元
	 */
	public static String getTeacherShowRedURL(String amount) {
		return MAIN_HOST + "showRed.html?amount=" + encode(amount);
	}

	/**
	 * Null becomes an empty value. UTF-8 encoding turns a space into + and & into %26, so a value
	 * cannot break the query. Every Java platform supports UTF-8, so the raw-value fallback is not
	 * reached in practice.
	 */
	private static String encode(String value) {
		if (value == null)
			return "";
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
