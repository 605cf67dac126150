/*
 * 后台替身（backend replacement）：代替应用的服务器，供测试和本机运行使用。
 * 只用JDK自带的com.sun.net.httpserver，数据全部放在内存里，启动时从JSON数据文件读入。
 *
 * 路由：
 *   POST /api            表单字段，method选处理方法（见Api）；multipart的POST即"uploadFile"，回答存下的文件名
 *                        （应用存下这个名字，显示时在前面加上URLs.IMG_HOST，即<server>/files/）
 *   GET  /files/<name>   上传过的文件；讲义（ebooks）的页是代码画的小PNG
 *   GET  /version/teacher 数据文件里的版本记录，包在和/api一样的信封里（AppVersion.parse读它）
 *   GET  /h5/..., /share/... 一个写着路径的小HTML页
 *   GET  /qrcode/<id>    代码画的小PNG
 *   GET  /geocoder       {"status":"OK","result":{"formatted_address":...}}，由location=纬度,经度算出；
 *                        带callback=cb时回答cb&&cb({...})
 *
 * 数据文件（stubs/server/data.json是默认的一份）：一个JSON对象，每个键是一张表（记录数组；version、msgModel、names除外）。
 * 记录带teacherId的只属于那位老师，不带的是公共记录。新记录的id从数据里最大的数字id往上编。各表的键就是模型解析时读的键：
 *   teachers     老师：userId, phone, password, hxId（聊天id，数字）, hxPassword, sessionId, token, 以及UserModel、
 *                TeacherExtendInfo、TeacherData的键（teachingSubjectList为[{stage,subject,stageName,subjectName}]），
 *                cityName, areaName, evalRanking；评价数、学生数、可用余额和各个...Name由其它表算出
 *   users        平台上的学生(type "1", parentId)和家长(type "2")：userId, name, phone，通讯录对号用
 *   contacts     老师的通讯录：id, friendId, teacherId, friendName, markedType(1学生 2家长), phone, phones,
 *                friendIds（亲属联系人的id）, familyId, sortKey, isInvited
 *   orders       订单：Order和OrdeDetail的键，另有teacherId、studentId；lessons为每周排课，payments为付款记录
 *   courses      课程：CourseMO和CourseDetailModel的键；ebooks 讲义：id, filePath（页的路径前缀）, suffix, totalPage
 *   evaluations  评价：TeacherEvaluateMO的键，另有sourceType(1试讲 6课中 7结课)、isEmpty(1系统默认好评)；
 *   redPackets   评价红包：id, evalId, packetAmount, state
 *   messages     站内信（isRead "0"为未读）；payments 账户流水；paycash 提现记录(status "1"已到账)
 *   flyOrders    飞单：FlyOrderMO的键；tasks、honorTasks 任务：id, taskName, taskScore, finished, oneTime
 *   honorRan     教誉：teacherId, teacherName, avatar, honorScore, stageSubjectName（排名由替身算）
 *   ranking      补贴：teacherId, teacherName, allowanceAmount, friend（排名由替身算）
 *   orgs {orgName}；services {id, personalServiceName}；subjects {stage, subject, stageName, subjectName,
 *   stageSubjectName}；permissions {operateName, permission, teacherCityNames}；groups {hxGroupId, members}
 *   places       地址解析用的地点：latitude, longitude, address
 *   version      版本记录（对象：versionCode, versionName, downloadUrl, updateLog）；msgModel 邀请短信文字
 *   names        代码的名称：{"gender":{"1":"男"},"teacherType":{..},"trialCourse":{..},"teachingType":{..}}
 * 请求写入的表：features, selfComments, cases, experiences, album, feedback, reminds, accusations, massMessages,
 * smsBackup, ignored, allowanceApplies，以及codes（发出的短信验证码：phone, type, code；测试用table("codes")读）。
 */
package com.elbevia.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class Backend {

	private HttpServer server;
	/** 全部数据：表名 -> 记录数组（或单个对象） */
	public final JSONObject db;
	/** 上传的文件：文件名 -> 内容 */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Api api;
	private long nextId = 1000;

	private Backend(JSONObject db) {
		this.db = db;
		for (String name : db.keySet()) {
			Object t = db.get(name);
			if (t instanceof JSONArray) {
				for (Object o : (JSONArray) t) {
					if (o instanceof JSONObject) {
						noteId(((JSONObject) o).getString("id"));
						noteId(((JSONObject) o).getString("userId"));
					}
				}
			}
		}
		api = new Api(this);
	}

	/**
	 * 在127.0.0.1上启动；port为0时用空闲端口，dataFile为null时数据为空
	 */
	public static Backend start(int port, String dataFile) throws IOException {
		JSONObject db = dataFile == null ? new JSONObject()
				: JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"), Feature.OrderedField);
		final Backend b = new Backend(db);
		b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		b.server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					b.route(ex);
				} catch (Exception e) {
					e.printStackTrace();
					send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				} finally {
					ex.close();
				}
			}
		});
		b.server.start();
		return b;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** 一张表的记录（测试读存下的数据用）；没有时建一张空表 */
	public synchronized JSONArray table(String name) {
		JSONArray t = db.getJSONArray(name);
		if (t == null) {
			t = new JSONArray();
			db.put(name, t);
		}
		return t;
	}

	synchronized String newId() {
		return String.valueOf(nextId++);
	}

	private void noteId(String id) {
		if (id != null && id.matches("\\d{1,15}")) {
			nextId = Math.max(nextId, Long.parseLong(id) + 1);
		}
	}

	private void route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		if (path.equals("/api")) {
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> p;
			if (type != null && type.startsWith("multipart/")) {
				p = new HashMap<String, String>();
				p.put("method", "uploadFile");
				p.put("fileName", saveUpload(body, type.substring(type.indexOf("boundary=") + 9)));
			} else {
				p = parseForm(new String(body, "UTF-8"));
			}
			String reply = JSON.toJSONString(api.answer(p), SerializerFeature.DisableCircularReferenceDetect);
			send(ex, 200, "application/json;charset=UTF-8", reply.getBytes("UTF-8"));
		} else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
			send(ex, 200, "application/octet-stream", files.get(path.substring(7)));
		} else if (path.startsWith("/files/") && api.handoutPage(path)) {
			// 讲义的页：代码画的小PNG
			send(ex, 200, "image/png", qrcode(path));
		} else if (path.equals("/version/teacher")) {
			// 和/api一样的信封，data是版本记录
			JSONObject reply = new JSONObject(true);
			reply.put("success", db.containsKey("version"));
			reply.put("desc", db.containsKey("version") ? "" : "没有版本信息");
			reply.put("data", db.containsKey("version") ? db.get("version") : "");
			send(ex, 200, "application/json;charset=UTF-8", reply.toJSONString().getBytes("UTF-8"));
		} else if (path.startsWith("/h5/") || path.startsWith("/share/")) {
			String html = "<html><head><meta charset=\"UTF-8\"><title>" + path + "</title></head><body><p>"
					+ path + "</p></body></html>";
			send(ex, 200, "text/html;charset=UTF-8", html.getBytes("UTF-8"));
		} else if (path.startsWith("/qrcode/")) {
			send(ex, 200, "image/png", qrcode(path.substring(8)));
		} else if (path.equals("/geocoder")) {
			Map<String, String> q = parseForm(query == null ? "" : query);
			JSONObject result = new JSONObject();
			result.put("formatted_address", api.address(q.get("location")));
			JSONObject reply = new JSONObject();
			reply.put("status", "OK");
			reply.put("result", result);
			String text = reply.toJSONString();
			// 带callback时像百度的地址解析那样包成脚本：cb&&cb({...})
			String cb = q.get("callback");
			if (cb != null && !cb.isEmpty()) {
				text = cb + "&&" + cb + "(" + text + ")";
			}
			send(ex, 200, "application/json;charset=UTF-8", text.getBytes("UTF-8"));
		} else {
			send(ex, 404, "text/plain", ("not found: " + path).getBytes("UTF-8"));
		}
	}

	/** 存下multipart里名为file的部分，返回文件名（在/files/<文件名>取回） */
	private String saveUpload(byte[] body, String boundary) throws IOException {
		// ISO-8859-1一个字节对一个字符，切开后还能原样转回字节
		String all = new String(body, "ISO-8859-1");
		for (String part : all.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			int at = part.indexOf("filename=\"");
			if (head < 0 || at < 0 || at > head) {
				continue;
			}
			String filename = part.substring(at + 10, part.indexOf('"', at + 10));
			String name = newId() + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
			String content = part.substring(head + 4, part.length() - 2); // 去掉结尾的\r\n
			synchronized (this) {
				files.put(name, content.getBytes("ISO-8859-1"));
			}
			return name;
		}
		return "";
	}

	String host() {
		return "http://127.0.0.1:" + getPort();
	}

	/** 由id算出的黑白方格图：25x25格，每格4像素 */
	private static byte[] qrcode(String id) throws IOException {
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		int seed = id.hashCode();
		for (int y = 0; y < 25; y++) {
			for (int x = 0; x < 25; x++) {
				seed = seed * 1103515245 + 12345;
				int rgb = (seed >>> 16 & 1) == 1 ? 0x000000 : 0xFFFFFF;
				for (int i = 0; i < 16; i++) {
					img.setRGB(x * 4 + i % 4, y * 4 + i / 4, rgb);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static Map<String, String> parseForm(String text) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
				if (!p.containsKey(key)) {
					p.put(key, URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return p;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** 手动运行：java com.elbevia.backend.Backend [端口] [数据文件] */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String data = args.length > 1 ? args[1] : "stubs/server/data.json";
		Backend b = start(port, data);
		System.out.println("backend on http://127.0.0.1:" + b.getPort() + " data " + data);
	}
}
