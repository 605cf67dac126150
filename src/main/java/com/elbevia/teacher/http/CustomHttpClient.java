/*
 * Builds signed parameter lists for server requests and sends them over HttpURLConnection, either
 * as a URL-encoded POST form or as a GET query string. makeParams adds the current user and then
 * delegates to makeParamsN0UserId, which adds the shared fields and signs last. The caller's
 * TreeMap is modified in place. Both senders apply the same timeouts through open() and read the
 * whole reply as UTF-8 text in read(), which also closes the connection.
 */
package com.elbevia.teacher.http;

import android.content.Context;

import com.elbevia.t_base.app.BaseApplication;
import com.elbevia.t_base.http.SignUtil;
import com.elbevia.teacher.app.AppContext;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口请求：组装带签名的参数，POST表单或GET地址，返回应答文本
 */
public class CustomHttpClient {

	/**
	 * In milliseconds; used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 组装参数：请求字段加上appKey、timestamp、userId（请求未给出时取当前用户）、sessionId、token和签名
	 */
	public static List<NameValuePair> makeParams(BaseApplication app, TreeMap<String, String> map) {
		// An existing userId key is left alone, even when it maps to null.
		if (!map.containsKey("userId")) {
			map.put("userId", app.getUserId_2());
		}
		return makeParamsN0UserId(app, map);
	}

	/**
	 * 组装参数，不加入当前用户的userId
	 */
	public static List<NameValuePair> makeParamsN0UserId(BaseApplication app, TreeMap<String, String> map) {
		map.put("appKey", app.getAppKey());
		// Device local time at one-second precision.
		map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		map.put("sessionId", app.getSessionId());
		map.put("token", app.getToken());
		// The argument is evaluated before the put, so the signature covers every other field but
		// not "sign" itself; anything added to the map after this line is not signed.
		map.put("sign", SignUtil.sign(map, AppContext.APP_SECRET));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// TreeMap yields keys in ascending order, so params come out sorted; entries with null
		// values were seen by the signer but are not sent.
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (e.getValue() != null) {
				params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
		}
		return params;
	}

	/**
	 * 组装GET地址：url?k1=v1&k2=v2
	 */
	public static String makeURL(String url, TreeMap<String, Object> map) {
		StringBuilder sb = new StringBuilder(url);
		// Uses '&' when the URL already has a query: "h/a?x=1" with {p:2} gives "h/a?x=1&p=2";
		// keys are appended raw, and a null value becomes the text "null".
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				sb.append(sep).append(e.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				sep = '&';
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is a required charset in Java, so this only wraps the checked exception.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/**
	 * POST表单请求
	 */
	public static String doPost(Context context, String url, List<NameValuePair> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (NameValuePair p : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Names and values are encoded separately, so '&' or '=' inside a value cannot split a
			// pair.
			body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Releases the connection when the body cannot be written; on success, read() releases
			// it instead.
			conn.disconnect();
			throw e;
		}
		return read(conn);
	}

	/**
	 * GET请求
	 */
	public static String doGet(Context context, String url) throws Exception {
		return read(open(url));
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		try {
			// HttpURLConnection throws here for error statuses (400 and above), so such replies
			// surface as exceptions, not as text.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs whether reading succeeds or throws.
			conn.disconnect();
		}
	}
}
