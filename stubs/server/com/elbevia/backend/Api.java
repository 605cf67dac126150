/*
 * 后台替身（backend replacement）的接口部分：代替应用服务器回答/api的每个method，供测试和本机运行使用。
 * 形状相同的method写在SPECS表里（操作 表 参数），其余在handle的switch里。每次回答都由存着的记录算出。
 */
package com.elbevia.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Keeps no records of its own: every table lives in b, records are fastjson objects changed in
 * place, and answer, handoutPage and address each take b's lock, so calls through them run one at
 * a time. A record from find, mine or list is the stored object itself; copy is used where a reply
 * must gain fields that should not be saved.
 */
class Api {

	/**
	 * 表驱动的method：名字 操作 表 参数。
	 * me：当前老师；edit 键...：改当前老师；list 表 [键...]：老师的记录，按同名请求字段过滤，有page时分页；
	 * get 表 id字段：按id取一条；add 表 键...：新建；set 表 id字段 键...：按id改；del 表 id字段：按id删（可多个）；
	 * count 表 [键...]：条数。键写作"键"（取同名请求字段）、"键=字段"或"键:常量"（@now为当前时间）；
	 * add里">键"表示回答新记录的这个键（默认回答id）。
	 */
	private static final String[] SPECS = {
		"userInfo                               me",
		"getTeacherExtendInfo                   me",
		"teacherChangeData                      me",
		"editTeacherFee                         edit coursePrise orgCoursePrise",
		"editTeacherAddress                     edit address latitude longitude",
		"addTeachingFeature                     add features content",
		"upDateTeachingFeature                  set features id content",
		"deleteTeachingFeature                  del features id",
		"addTeachingSelfComment                 add selfComments content",
		"upDateTeachingSelfComment              set selfComments id content",
		"deleteTeachingSelfComment              del selfComments id",
		"teachingcase.page.list                 list cases",
		"basic.teaching.case.for.student        list cases",
		"createTeacherCase                      add cases studentId subjectId inputGrade studentName schoolName grade subject beforeScore afterScore note",
		"updateTeacherCase                      set cases id studentId subjectId inputGrade studentName schoolName grade subject beforeScore afterScore note",
		"deleteTeacherCase                      del cases id",
		"teachingexperience.page.list           list experiences",
		"basic.teaching.experience.for.student  list experiences",
		"createTeacherExperience                add experiences startDate endDate schoolName description",
		"updateTeacherExperience                set experiences id startDate endDate schoolName description",
		"deleteTeacherExperience                del experiences id",
		"queryAlbumByTeacherId                  list album",
		"addAlbumImg                            add album sourceFileName filePath",
		"delAlbum                               del album id",
		"addFeedback                            add feedback details gmtCreate:@now",
		"getTeacherTask                         list tasks",
		"getAllHonorTask                        list honorTasks",
		"teacherservice.teachingorg.list        list orgs",
		"teacherservice.personalservice.list    list services",
		"olympus.payment.info                   list payments",
		"messageList                            list messages",
		"deleteMessage                          del messages messageId",
		"noReadMessageNum                       count messages isRead:0",
		"getCourseDetailInfo                    get courses courseId",
		"olympus.evalTeacher.evalDetail         get evaluations evalId",
		"olympus.course.remindCourseOrderList   list orders studentId status:8",
		"basic.mass.message.list.get            list massMessages",
		"confirmTrial                           set orders orderId status:6",
		"hurryStudent                           set orders orderId hurryTime:@now",
		"cancelOrder                            set orders orderId shutType status:10",
		"basic.red.packet.operate               set redPackets redPacketId state=type",
		"olympus.fly.order.apply.allowance      add allowanceApplies teacherPhone status:0 gmtCreate:@now",
		"olympus.fly.order.apply.allowance.count count allowanceApplies",
		"olympus.fly.order.allowance            count flyOrders allowanced:1",
		"olympus.fly.order.invited.student.status count contacts isInvited:1",
		"olympus.fly.order.open.mail.list       edit mailListOpened:1",
		"olympus.reply.queryUnReplyCount        count evaluations replyed:1",
	};

	/** 订单列表的页签 -> 订单状态：1待下单 2待付款 3进行中 4已结束 */
	private static final String[] ORDER_TABS = { "", "0,2,3,4,5,6", "7", "8,11", "1,9,10" };

	/** editTeacherExtendInfo的editName -> 老师记录的键 */
	private static final String[] EXTEND_KEYS = { "teacherType", "teachingAge", "trialCourse", "teachingType", "",
			"signature", "teachingFeature", "selfComment", "openOrder" };

	/** 操作失败：desc是屏幕要显示的话 */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		/**
		 * The message becomes the desc of the failed reply that answer builds; the data is then an
		 * empty string.
		 */
		Fail(String desc) {
			super(desc);
		}
	}

	/**
	 * Holds the tables (through table and db), hands out new ids and the host, and its monitor is
	 * the lock every entry point takes.
	 */
	private final Backend b;
	/**
	 * Parsed SPECS rows by method name: word 0 the method, word 1 the operation, word 2 the table,
	 * the rest keys or the id field.
	 */
	private final Map<String, String[]> specs = new HashMap<String, String[]>();
	/**
	 * Source of verification codes, chat passwords, session ids and tokens.
	 */
	private final Random random = new Random();

	Api(Backend b) {
		this.b = b;
		for (String s : SPECS) {
			// Splitting on runs of blanks lets the rows be padded into columns; if two rows shared
			// a method name the later row would replace the earlier.
			String[] w = s.trim().split("\\s+");
			specs.put(w[0], w);
		}
	}

	/** 回答一个请求，返回信封{"success","desc","data"} */
	JSONObject answer(Map<String, String> p) {
		// An ordered JSONObject keeps success, desc and data in the order they are put.
		JSONObject reply = new JSONObject(true);
		// The lock spans the whole call, so a method that reads, checks and then writes several
		// tables sees no other request in between.
		synchronized (b) {
			try {
				Object data = handle(p.get("method"), p);
				reply.put("success", true);
				reply.put("desc", "");
				// A null result becomes an empty string, so data is never null in the envelope.
				reply.put("data", data == null ? "" : data);
			} catch (Fail f) {
				reply.put("success", false);
				reply.put("desc", f.getMessage());
				reply.put("data", "");
			} catch (RuntimeException e) {
				// 请求的字段缺了或JSON读不懂
				e.printStackTrace();
				// This branch must stay after the Fail one because Fail is itself a
				// RuntimeException; missing fields arrive here as null errors and bad numbers or
				// JSON as parse errors, and records changed before the failure stay changed.
				reply.put("success", false);
				reply.put("desc", "请求有误：" + e);
				reply.put("data", "");
			}
		}
		return reply;
	}

	private Object handle(String method, Map<String, String> p) {
		// specs.get(null) simply gives null, so a request without a method falls through to the
		// check below before the switch, which would throw on null; a method listed in SPECS never
		// reaches the switch.
		String[] spec = specs.get(method);
		if (spec != null) {
			return table(spec, p);
		}
		if (method == null) {
			throw new Fail("缺少method");
		}
		JSONObject t;
		JSONObject r;
		switch (method) {
		// ------------------------------------------------ 登录
		case "checkPhone":
			return checkPhone(p.get("phone"), p.get("type"));
		case "register":
			// The code is checked and spent before the duplicate-phone check, so registering a
			// phone that is already registered still uses up a matching code.
			useCode(p.get("phone"), "1", p.get("captcha"));
			if (byPhone(p.get("phone")) != null) {
				throw new Fail("该手机号已注册");
			}
			// newTeacher stores the record first, then signIn gives it a session and replies
			// through view.
			return signIn(newTeacher(p.get("phone"), p.get("password")), p);
		case "login":
			t = byPhone(p.get("phone"));
			if (t == null) {
				throw new Fail("该手机号未注册");
			}
			// str gives "" for a record without password, and a request without password has null,
			// so equals fails and the login is refused.
			if (!str(t, "password").equals(p.get("password"))) {
				throw new Fail("密码错误");
			}
			return signIn(t, p);
		case "resetPassword":
			// Here the phone is checked before the code, so a reset for an unregistered phone
			// leaves its codes unused.
			t = byPhone(p.get("phone"));
			if (t == null) {
				throw new Fail("该手机号未注册");
			}
			useCode(p.get("phone"), "2", p.get("captcha"));
			t.put("password", p.get("newPassword"));
			return view(t);
		case "basic.id.password.get":
			// view leaves out hxPassword, so the chat password reaches the client through this
			// method.
			t = me(p);
			r = new JSONObject(true);
			r.put("id", str(t, "hxId"));
			r.put("passWord", str(t, "hxPassword"));
			r.put("name", str(t, "name"));
			return r;
		case "quitLogin":
			t = me(p);
			// Clearing sessionId and token ends the session; clientId is kept.
			t.put("sessionId", "");
			t.put("token", "");
			return "";
		case "uploadFile":
			// Nothing is stored: the reply is the fileName field as sent.
			return p.get("fileName");

		// ------------------------------------------------ 老师资料
		case "editUserInfo":
			// 修改学校的键是school，记录里叫schoolName
			me(p).put("school".equals(p.get("key")) ? "schoolName" : p.get("key"), p.get("value"));
			return "";
		case "editTeacherExtendInfo": {
			// index gives -1 for a missing or non-numeric editName, so it fails with the
			// out-of-range ones; editName 4 maps to an empty key and is refused too, while for
			// example 5 writes signature.
			int i = index(p.get("editName"));
			if (i < 0 || i >= EXTEND_KEYS.length || EXTEND_KEYS[i].isEmpty()) {
				throw new Fail("不能修改的项目：" + p.get("editName"));
			}
			me(p).put(EXTEND_KEYS[i], p.get("editValue"));
			return "";
		}
		case "editTeachingOrg":
			// The list is flattened to its orgName values joined by commas, e.g. entries with
			// orgName A and B become "A,B"; the separate entries are not kept.
			me(p).put("teachingOrg", join(JSON.parseArray(p.get("OrgJson")), "orgName"));
			return "";
		case "editTeachingPersonalService":
			me(p).put("teachingPersonalService", join(JSON.parseArray(p.get("TeachingPersonalServiceJson")), "name"));
			return "";
		case "addTeachingSubject":
			return addTeachingSubject(me(p), p.get("subjectList"));
		case "EditIdentification":
			return editIdentification(me(p), JSON.parseArray(p.get("IdentificationJson")));
		case "getTeachingFeatureList":
			// The features come from mine, so entries with no teacherId are shared by every
			// teacher.
			return firstEdit(mine("features", p), me(p), "teachingFeature");
		case "getTeachingSelfCommentList":
			return firstEdit(mine("selfComments", p), me(p), "selfComment");
		case "getCourseAllList":
			return subjects(me(p));
		case "basic.teacher.info.get":
			// teacher accepts a userId or a chat id; an unknown one fails.
			return teacherInfo(teacher(p.get("teacherId")));
		case "getHonorRan":
			return honorRan();
		case "olympus.fly.order.ranking.list":
			return ranking(me(p));
		case "olympus.user.withdraw.money":
			return withdraw(me(p), p.get("drawAmount"));
		case "olympus.paycash.info":
			return paycash(p);
		case "basic.operate.permission":
			// The first matching permission record wins, records without a teacherId included.
			for (JSONObject x : mine("permissions", p)) {
				if (str(x, "operateName").equals(p.get("operateName"))) {
					return x;
				}
			}
			throw new Fail("没有此操作的权限");
		case "basic.msg.model.get":
			// Returns the msgModel value of the data file as stored, not a table record.
			return db("msgModel");

		// ------------------------------------------------ 订单和课程
		case "getOrderList": {
			// status is clamped into 0..4: a missing or non-numeric status gives -1 and so tab 0,
			// which lists every order, and 9 gives tab 4.
			String tab = ORDER_TABS[Math.max(0, Math.min(ORDER_TABS.length - 1, index(p.get("status"))))];
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject o : mine("orders", p)) {
				// Wrapping both sides in commas makes the match whole-code: for tab "1,9,10",
				// status "1" matches ",1,", while without the commas status "0" would match the 0
				// inside 10.
				if (tab.isEmpty() || ("," + tab + ",").contains("," + str(o, "status") + ",")) {
					list.add(o);
				}
			}
			return page(list, p);
		}
		case "getOrderInfo":
			// copy keeps availableBalance out of the stored order.
			r = copy(find("orders", p.get("orderId")));
			r.put("availableBalance", available(me(p)));
			return r;
		case "createOrderAgreement":
		case "continuedOrder":
			// Both methods share orderAgreement; only continuedOrder adds the new course count to
			// the order's existing total.
			return orderAgreement(find("orders", p.get("orderId")), p, method.equals("continuedOrder"));
		case "submitArrange":
			r = find("orders", p.get("orderId"));
			r.put("courseStartTime", p.get("startDate"));
			r.put("teachingTimes", p.get("teachingTimes"));
			r.put("paymentAmount", p.get("paymentAmount"));
			if (!"0".equals(p.get("paymentWay"))) {
				// "0"是没选支付方式，留着订单原来的
				r.put("paymentWay", p.get("paymentWay"));
			}
			// The lessons replace any earlier schedule, and courseCount is recomputed from them
			// rather than taken from the request.
			r.put("lessons", JSON.parseArray(p.get("courseJson")));
			// A missing or non-numeric teachingTimes gives -1, which scheduleHours turns into 0
			// hours.
			r.put("courseCount", money(scheduleHours(r.getJSONArray("lessons"), p.get("startDate"),
					index(p.get("teachingTimes")))));
			// Only an order at status 2 moves on to 3; other statuses stay as they are.
			if ("2".equals(str(r, "status"))) {
				r.put("status", "3");
			}
			return "";
		case "confirmOrder":
			r = find("orders", p.get("orderId"));
			// Records a payment of the order's own paymentAmount without touching any balance,
			// unlike cashier, which first takes the money from the teacher's balance.
			paid(r, str(r, "paymentAmount"));
			return "";
		case "olympus.student.lailepay.alipayCashier":
			return cashier(find("orders", p.get("orderId")), me(p));
		case "orderAccusation":
			r = find("orders", p.get("orderId"));
			// The order is looked up first, so an unknown orderId fails before an accusation
			// record is stored.
			add("accusations", p, "orderId", "type", "reason", "gmtCreate:@now");
			r.put("status", "11");
			return "";
		case "olympus.order.assistant.count":
			return assistantCount(mine("orders", p));
		case "olympus.course.finishsubject":
			// Passing the courses keeps only in-progress orders with a course at status 3;
			// toRemindStudent below passes none and filters by id instead.
			return batchClasses(mine("orders", p), null, mine("courses", p));
		case "olympus.course.toRemindStudent":
			return batchClasses(mine("orders", p), p.get("orderIds"), null);
		case "olympus.remindRecord.batchRemindStudent":
			// Each id is reminded in turn; an unknown id fails there, and the reminders already
			// stored stay.
			for (String id : ids(p.get("orderIds"))) {
				remind(find("orders", id), p.get("remindCourseCount"), p);
			}
			return "";
		case "teacherRemindCourseNew":
			// The reply is the id of the new reminder record.
			return str(remind(find("orders", p.get("orderId")), p.get("time"), p), "id");
		case "olympus.remind.status": {
			// 提醒课时确认页传的是订单id：回答该订单的提醒记录，新的在前
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject x : mine("reminds", p)) {
				if (str(x, "orderId").equals(p.get("remindId"))) {
					// Inserting at 0 reverses the table order, which is oldest first because add
					// appends.
					list.add(0, x);
				}
			}
			return list;
		}
		case "courseOperates":
			return courseOperates(find("courses", p.get("courseId")), p);
		case "queryCourseCalendarByDate": {
			Set<String> dates = new LinkedHashSet<String>();
			for (JSONObject c : mine("courses", p)) {
				// A prefix match, so a year-month date collects each day of that month that has a
				// course; substring(0, 10) keeps the year-month-day part and the set drops
				// repeats.
				if (str(c, "startTime").startsWith(p.get("date"))) {
					dates.add(str(c, "startTime").substring(0, 10));
				}
			}
			JSONArray list = new JSONArray();
			for (String d : dates) {
				JSONObject x = new JSONObject();
				x.put("date", d);
				list.add(x);
			}
			return list;
		}
		case "queryLectureByEbookId":
			// 讲义图片在替身上：filePath是路径时补上地址
			r = copy(find("ebooks", p.get("ebookId")));
			if (str(r, "filePath").startsWith("/")) {
				r.put("filePath", b.host() + str(r, "filePath"));
			}
			return r;
		case "queryCourseByDate": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : mine("courses", p)) {
				// The same prefix match as the calendar above, but replying with the courses
				// themselves.
				if (str(c, "startTime").startsWith(p.get("date"))) {
					list.add(c);
				}
			}
			return list;
		}

		// ------------------------------------------------ 评价
		case "basic.teacher.eva.get.list":
			// -1 for sourceType and replyed means no filter on them; page and pageNum go through
			// index, so a missing page lists every evaluation.
			return evaluations(p.get("teacherId"), index(p.get("isEmpty")), -1, -1, index(p.get("page")),
					index(p.get("pageNum")));
		case "olympus.evalTeacher.evalTeacherList": {
			// Every filter arrives inside one JSON object; getIntValue gives 0 for an absent key,
			// which evaluations treats as no filter for sourceType and replyed.
			JSONObject q = JSON.parseObject(p.get("evalTeacherQueryMO"));
			// 我的评价不带teacherId，是当前老师的
			return evaluations(q.containsKey("teacherId") ? str(q, "teacherId") : owner(p), q.getIntValue("isEmpty"), q.getIntValue("sourceType"),
					q.getIntValue("replyed"), q.getIntValue("pageNo"), q.getIntValue("pageSize"));
		}
		case "seamount.query.pageNo.pageCursor":
			// pageSize is kept at 1 or more because evalPage divides by it.
			return evalPage(find("evaluations", p.get("evalId")), Math.max(1, index(p.get("pageSize"))));
		case "olympus.reply.replyTeacherEval":
			r = find("evaluations", p.get("evalId"));
			r.put("replyContent", p.get("content"));
			// replyed is stored as the number 2; getIntValue reads it the same as a "2" string.
			r.put("replyed", 2);
			JSONObject reply = new JSONObject(true);
			// A fresh id is sent back, but no reply record is stored under it.
			reply.put("replyId", b.newId());
			for (JSONObject x : list("redPackets")) {
				// Attaches a red packet of this evaluation whose state is not 1; with several, the
				// last in table order is sent.
				if (str(x, "evalId").equals(str(r, "id")) && !"1".equals(str(x, "state"))) {
					reply.put("redPacketMO", x);
				}
			}
			return reply;

		// ------------------------------------------------ 飞单（补贴助手）
		case "olympus.fly.order.unpaid.list":
			return page(unpaidFly(p), p);
		case "olympus.fly.order.unpaid.count":
			// The count is sent as a string.
			return String.valueOf(unpaidFly(p).size());
		case "olympus.fly.order.payment.page":
			return flyOrder(find("flyOrders", p.get("flyOrderId")), me(p));
		case "olympus.flyorder.lailepay.alipayCashier":
			return flyCashier(JSON.parseObject(p.get("flyOrderMO")), me(p));

		// ------------------------------------------------ 通讯录和群发
		case "universe.mate.contact":
			return mateContacts(me(p), JSON.parseArray(p.get("uploadPhone")));
		case "universe.insert.friends.relation.marked.type":
			for (Object o : JSON.parseArray(p.get("modifyGroupTypeMOs"))) {
				JSONObject x = (JSONObject) o;
				// A deleted entry only records the phone in ignored, which mateContacts then
				// leaves out; nothing is removed from the contacts.
				if ("2".equals(str(x, "deleted"))) {
					add("ignored", p, "phone:" + str(x, "phone"));
				} else {
					// 已在通讯录的号码改为请求的身份（"改为学生"/"改为家长"）
					addContact(owner(p), str(x, "name"), str(x, "phone"), index(str(x, "type")))
							.put("markedType", index(str(x, "type")));
				}
			}
			return "";
		case "basic.friend.one.key.add":
			for (Object o : JSON.parseObject(p.get("unUserMO")).getJSONArray("studentAndParentMOList")) {
				JSONObject x = (JSONObject) o;
				// addContact gives null for an empty phone, so a pair is linked only when both
				// phones are present; existing contacts are reused, not renamed.
				JSONObject s = addContact(owner(p), str(x, "studentName"), str(x, "studentPhone"), 1);
				JSONObject f = addContact(owner(p), str(x, "parentName"), str(x, "parentPhone"), 2);
				if (s != null && f != null) {
					link(s, f);
				}
			}
			return "";
		case "basic.newsletter.friend.query": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			String type = p.get("type");
			// An absent keyword becomes "", which every name contains, so it matches all.
			String key = p.get("keyword") == null ? "" : p.get("keyword");
			for (JSONObject c : mine("contacts", p)) {
				// An empty type or "0" means every type; otherwise type is compared with
				// markedType as text, which str gives for the stored number.
				if ((empty(type) || "0".equals(type) || type.equals(str(c, "markedType")))
						&& (str(c, "friendName").contains(key) || str(c, "phone").contains(key))) {
					list.add(friend(c, true));
				}
			}
			return list;
		}
		case "basic.newsletter.detail.get.list": {
			JSONObject c = contact(p.get("friendId"));
			r = new JSONObject(true);
			r.put("friendMO", friend(c, false));
			// friend with family puts the relatives under friendMOs; only that list is taken here.
			r.put("friendMOs", friend(c, true).get("friendMOs"));
			JSONArray phones = new JSONArray();
			for (Object ph : c.getJSONArray("phones")) {
				JSONObject x = new JSONObject(true);
				// Each phone gets an id of the contact id, an underscore and its position, e.g.
				// contact 42 with two phones gives 42_0 and 42_1.
				x.put("id", str(c, "id") + "_" + phones.size());
				x.put("userId", str(c, "teacherId"));
				x.put("friendId", str(c, "friendId"));
				x.put("phone", ph);
				phones.add(x);
			}
			r.put("friendPhoneMOs", phones);
			return r;
		}
		case "universe.user.add": {
			JSONObject x = JSON.parseObject(p.get("unUserMO"));
			// The contact is stored before linking, so an unknown id in friendIds fails with the
			// new contact already saved.
			JSONObject c = newContact(owner(p), str(x, "name"), x.getJSONArray("phoneList"), x.getIntValue("type"));
			for (Object id : x.getJSONArray("friendIds")) {
				link(c, contact(String.valueOf(id)));
			}
			return str(c, "id");
		}
		case "basic.newsletter.update": {
			JSONObject x = JSON.parseObject(p.get("UserDetailMO"));
			JSONObject c = contact(x.getJSONObject("friendMO").getString("id"));
			c.put("friendName", x.getJSONObject("friendMO").getString("friendName"));
			c.put("sortKey", sortKey(str(c, "friendName")));
			c.put("phones", x.getJSONArray("userPhones"));
			// The first phone becomes the contact's main phone; with no phones it is "".
			c.put("phone", c.getJSONArray("phones").isEmpty() ? "" : c.getJSONArray("phones").getString(0));
			// toArray copies the ids because unlink removes from the same array during the loop;
			// walking the live array would fail with a concurrent modification.
			for (Object id : c.getJSONArray("friendIds").toArray()) {
				unlink(c, contact(String.valueOf(id)));
			}
			// All old links are dropped first, so the relatives end up exactly the sent friendIds.
			for (Object id : x.getJSONArray("friendIds")) {
				link(c, contact(String.valueOf(id)));
			}
			return "";
		}
		case "universe.user.relation.markedType.update":
			// Stored as a number, as newContact does.
			contact(p.get("id")).put("markedType", index(p.get("markedType")));
			return "";
		case "basic.newsletter.batch.delete":
			for (String id : ids(p.get("ids"))) {
				JSONObject c = contact(id);
				// Same copy as above; unlinking before removal means no other contact keeps the
				// deleted id in its friendIds.
				for (Object f : c.getJSONArray("friendIds").toArray()) {
					unlink(c, contact(String.valueOf(f)));
				}
				all("contacts").remove(c);
			}
			return "";
		case "basic.user.id.get":
			// Searches the users table of platform accounts, not the teachers.
			for (JSONObject u : list("users")) {
				if (str(u, "phone").equals(p.get("phone"))) {
					r = new JSONObject();
					r.put("userId", str(u, "userId"));
					return r;
				}
			}
			throw new Fail("该手机号不是平台用户");
		case "basic.group.member.list.get":
			for (JSONObject g : list("groups")) {
				if (str(g, "hxGroupId").equals(p.get("hxGroupId"))) {
					return g.getJSONArray("members");
				}
			}
			throw new Fail("群不存在");
		case "basic.sms.content.backup":
			// 邀请短信的备份；收信人在通讯录里的记为已邀请
			for (Object o : JSON.parseArray(p.get("userSendSmsMOList"))) {
				JSONObject x = add("smsBackup", p, "gmtCreate:@now");
				// putAll runs after add, so an id, teacherId or gmtCreate in the sent object
				// replaces the generated one.
				x.putAll((JSONObject) o);
				for (JSONObject c : list("contacts")) {
					// Searches every teacher's contacts, not only the sender's.
					if (str(c, "friendId").equals(str(x, "recipientId"))) {
						c.put("isInvited", "1");
					}
				}
			}
			return "";
		case "basic.im.send.message.to.users": {
			JSONObject x = JSON.parseObject(p.get("multiplayerMessageMO"));
			JSONArray receivers = new JSONArray();
			for (Object id : x.getJSONArray("toUsersId")) {
				JSONObject g = new JSONObject(true);
				g.put("id", String.valueOf(id));
				// An unknown receiver id fails before the message is stored.
				g.put("name", str(contact(String.valueOf(id)), "friendName"));
				receivers.add(g);
			}
			JSONObject m = new JSONObject(true);
			m.put("id", b.newId());
			m.put("teacherId", owner(p));
			m.put("sendId", str(x, "fromUserId"));
			m.put("content", str(x, "message"));
			m.put("gmtCreate", now());
			m.put("receivers", receivers);
			all("massMessages").add(0, m); // 新发的排在前面
			return "";
		}
		}
		// Reached only when no case returned or threw.
		throw new Fail("未知接口：" + method);
	}

	// ---------------------------------------------------------------- 登录

	/** type "1"注册：号码须未注册；"2"找回密码：号码须已注册。生成6位验证码，存下并打印（没有短信网关） */
	private Object checkPhone(String phone, String type) {
		JSONObject t = byPhone(phone);
		// A type other than "1" or "2" skips both checks and still gets a code.
		if ("1".equals(type) && t != null) {
			throw new Fail("该手机号已注册");
		}
		if ("2".equals(type) && t == null) {
			throw new Fail("该手机号未注册");
		}
		JSONObject c = new JSONObject(true);
		c.put("phone", phone);
		c.put("type", type);
		// 100000 plus a number from 0 to 899999, so the code always has six digits.
		c.put("code", String.valueOf(100000 + random.nextInt(900000)));
		c.put("gmtCreate", now());
		// Codes are appended, so the newest is last; useCode searches from the end.
		all("codes").add(c);
		System.out.println("短信验证码 " + phone + " : " + c.getString("code"));
		return "";
	}

	/** 核对并用掉最近一次发给这个号码、这种用途的验证码 */
	private void useCode(String phone, String type, String code) {
		JSONArray codes = all("codes");
		for (int i = codes.size() - 1; i >= 0; i--) {
			JSONObject c = codes.getJSONObject(i);
			if (str(c, "phone").equals(phone) && str(c, "type").equals(type)) {
				// Only the newest code for this phone and use is tried: a wrong code stops the
				// search rather than falling back to an older one.
				if (!str(c, "code").equals(code)) {
					break;
				}
				// Removing the code means each code works once.
				codes.remove(i);
				return;
			}
		}
		// Also reached when no code was ever sent for this phone and use.
		throw new Fail("验证码错误");
	}

	private JSONObject newTeacher(String phone, String password) {
		JSONObject t = new JSONObject(true);
		// One new id serves as userId and chat id and, after "T", as the code.
		String id = b.newId();
		t.put("userId", id);
		t.put("code", "T" + id);
		t.put("phone", phone);
		t.put("password", password);
		t.put("hxId", id);
		t.put("hxPassword", Long.toHexString(random.nextLong()));
		// Text fields start as "" and numeric ones as "0", so str and num find a value rather than
		// a missing key.
		for (String k : new String[] { "name", "avatar", "schoolName", "grade", "address", "latitude", "longitude",
				"payAccount", "coursePrise", "orgCoursePrise", "teacherType", "teachingAge", "trialCourse",
				"teachingType", "signature", "teachingFeature", "selfComment", "note", "teachingOrg",
				"teachingPersonalService", "idImgFront", "idImgBack", "cdImg", "diplomaImg", "studentIdImg", "tcImg",
				"cityName", "areaName", "evalRanking" }) {
			t.put(k, "");
		}
		for (String k : new String[] { "gender", "callType", "openOrder", "viewNumber", "honorScore", "balance",
				"frozenAmount", "managedAmount", "totalIncome", "allowanced" }) {
			t.put(k, "0");
		}
		// The verify flags are numbers; teacherInfo treats 2 as passed and editIdentification sets
		// 1.
		t.put("idVerify", 0);
		t.put("cdVerify", 0);
		t.put("tcVerify", 0);
		t.put("teachingSubjectList", new JSONArray());
		all("teachers").add(t);
		return t;
	}

	/** 登录成功：新的会话，回答用户资料 */
	private Object signIn(JSONObject t, Map<String, String> p) {
		// Each sign-in replaces the previous session id and token.
		t.put("sessionId", Long.toHexString(random.nextLong()));
		t.put("token", Long.toHexString(random.nextLong()));
		t.put("clientId", p.get("clientId"));
		return view(t);
	}

	// ---------------------------------------------------------------- 老师记录

	private JSONObject byPhone(String phone) {
		for (JSONObject t : list("teachers")) {
			if (str(t, "phone").equals(phone)) {
				return t;
			}
		}
		return null;
	}

	/** 按userId（或聊天id）找老师 */
	private JSONObject teacher(String id) {
		for (JSONObject t : list("teachers")) {
			// Matches either the userId or the chat id, taking the first teacher in table order.
			if (str(t, "userId").equals(id) || str(t, "hxId").equals(id)) {
				return t;
			}
		}
		throw new Fail("用户不存在，请重新登录");
	}

	/** 请求的userId（没有时teacherId）指向的老师 */
	private JSONObject me(Map<String, String> p) {
		// A userId field wins whenever present, even empty; owner below prefers teacherId instead.
		return teacher(p.containsKey("userId") ? p.get("userId") : p.get("teacherId"));
	}

	/** 记录归谁：请求的teacherId，没有时userId，换成老师的userId */
	private String owner(Map<String, String> p) {
		// An id no teacher has is returned unchanged, so records can still be owned by it; a chat
		// id is turned into its userId.
		String id = p.containsKey("teacherId") ? p.get("teacherId") : p.get("userId");
		for (JSONObject t : list("teachers")) {
			if (str(t, "userId").equals(id) || str(t, "hxId").equals(id)) {
				return str(t, "userId");
			}
		}
		return id;
	}

	/** 给屏幕看的老师记录：去掉密码，补上由其它表算出的数字和代码的名称 */
	private JSONObject view(JSONObject t) {
		// Removing keys from the copy leaves the stored record whole.
		JSONObject v = copy(t);
		v.remove("password");
		v.remove("hxPassword");
		String id = str(t, "userId");
		int comments = 0;
		for (JSONObject e : list("evaluations")) {
			if (str(e, "teacherId").equals(id)) {
				comments++;
			}
		}
		// Students are counted by distinct studentPhone over this teacher's orders.
		Set<String> students = new LinkedHashSet<String>();
		for (JSONObject o : list("orders")) {
			if (str(o, "teacherId").equals(id)) {
				students.add(str(o, "studentPhone"));
			}
		}
		v.put("commentNumber", String.valueOf(comments));
		v.put("studentCount", String.valueOf(students.size()));
		v.put("availableBalance", available(t));
		v.put("genderName", names("gender", str(t, "gender")));
		v.put("teacherTypeName", names("teacherType", str(t, "teacherType")));
		v.put("trialCourseName", names("trialCourse", str(t, "trialCourse")));
		v.put("teachingTypeName", names("teachingType", str(t, "teachingType")));
		return v;
	}

	/** 老师可用余额 = 余额 - 冻结金额 */
	private String available(JSONObject t) {
		// Example: balance 100 and frozenAmount 30.5 give 69.5, written "69.50".
		return money(num(str(t, "balance")) - num(str(t, "frozenAmount")));
	}

	/** 把代码（可逗号分隔）换成数据文件names里的名称，用、连接 */
	private String names(String group, String codes) {
		return names(group, codes, "、");
	}

	private String names(String group, String codes, String sep) {
		// With no names object or no such group, every code gets an empty name.
		JSONObject names = b.db.getJSONObject("names");
		JSONObject g = names == null ? null : names.getJSONObject(group);
		StringBuilder sb = new StringBuilder();
		for (String c : codes.split(",")) {
			if (!c.isEmpty()) {
				// The separator is added only once sb has text, so an unknown first code leaves
				// nothing, while an unknown later code leaves a trailing separator: with only 1
				// known, codes "1,9" give the name of 1 followed by the separator.
				sb.append(sb.length() == 0 ? "" : sep).append(g != null && g.containsKey(c) ? g.getString(c) : "");
			}
		}
		return sb.toString();
	}

	/** 还没有条目、但老师记录里有旧的整段文字时，回答一条id为"0"的条目，屏幕据此进入首次编辑 */
	private Object firstEdit(List<JSONObject> list, JSONObject t, String key) {
		// list is a fresh list from mine, so the "0" entry exists only in this reply and is never
		// stored.
		if (list.isEmpty() && !empty(str(t, key))) {
			JSONObject x = new JSONObject(true);
			x.put("id", "0");
			x.put("content", str(t, key));
			list.add(x);
		}
		return list;
	}

	/** "学段,科目;学段,科目" -> 老师的授课科目（名称取自subjects表） */
	private Object addTeachingSubject(JSONObject t, String list) {
		JSONArray subjects = new JSONArray();
		// Each pair must split into exactly two parts and match a subjects row; the last matching
		// row wins.
		for (String pair : list.split(";")) {
			String[] w = pair.split(",");
			JSONObject s = null;
			for (JSONObject x : list("subjects")) {
				if (w.length == 2 && str(x, "stage").equals(w[0]) && str(x, "subject").equals(w[1])) {
					s = x;
				}
			}
			if (s == null) {
				throw new Fail("没有这个科目：" + pair);
			}
			JSONObject x = new JSONObject(true);
			x.put("stage", str(s, "stage"));
			x.put("subject", str(s, "subject"));
			x.put("stageName", str(s, "stageName"));
			x.put("subjectName", str(s, "subjectName"));
			subjects.add(x);
		}
		// The new list replaces the old one only after every pair matched, so one unknown pair
		// leaves the teacher's subjects unchanged.
		t.put("teachingSubjectList", subjects);
		return "";
	}

	/** 全部科目，老师已选的isCheck为true */
	private Object subjects(JSONObject t) {
		JSONArray list = new JSONArray();
		for (JSONObject s : list("subjects")) {
			JSONObject x = new JSONObject(true);
			x.put("stage", s.get("stage"));
			x.put("subject", s.get("subject"));
			x.put("stageSubjectName", str(s, "stageSubjectName"));
			boolean check = false;
			for (Object o : t.getJSONArray("teachingSubjectList")) {
				JSONObject m = (JSONObject) o;
				// |= keeps true once any chosen subject matches this row.
				check |= str(m, "stage").equals(str(s, "stage")) && str(m, "subject").equals(str(s, "subject"));
			}
			x.put("isCheck", check);
			list.add(x);
		}
		return list;
	}

	/** 认证图片：有值的写进老师记录，那一类认证变为审核中(1) */
	private Object editIdentification(JSONObject t, JSONArray list) {
		// Columns: key in the request, key in the teacher record, verify flag it sets; studentImg
		// is saved as studentIdImg.
		String[][] keys = { { "idImgFront", "idImgFront", "idVerify" }, { "idImgBack", "idImgBack", "idVerify" },
				{ "diplomaImg", "diplomaImg", "cdVerify" }, { "studentImg", "studentIdImg", "cdVerify" },
				{ "cdImg", "cdImg", "cdVerify" }, { "tcImg", "tcImg", "tcVerify" } };
		for (Object o : list) {
			for (String[] k : keys) {
				if (!empty(str((JSONObject) o, k[0]))) {
					t.put(k[1], str((JSONObject) o, k[0]));
					// The flag is set to 1 even if that check had already passed.
					t.put(k[2], 1);
				}
			}
		}
		return "";
	}

	/** 给学生看的老师资料 */
	private Object teacherInfo(JSONObject t) {
		JSONObject r = new JSONObject(true);
		r.put("id", str(t, "userId"));
		for (String k : new String[] { "name", "avatar", "coursePrise", "teachingAge", "signature" }) {
			r.put(k, str(t, k));
		}
		// The average covers every evaluation of this teacher, system ones included: stars 5 and 4
		// give 4.5, sent as "4.50".
		double sum = 0;
		int n = 0;
		int sys = 0;
		for (JSONObject e : list("evaluations")) {
			if (str(e, "teacherId").equals(str(t, "userId"))) {
				sum += num(str(e, "starRating"));
				n++;
				sys += e.getIntValue("isEmpty") == 1 ? 1 : 0;
			}
		}
		r.put("commentTotalScore", n == 0 ? "0" : money(sum / n));
		r.put("teachingSubjects", t.getJSONArray("teachingSubjectList"));
		// effectEval is the count without the system evaluations (isEmpty 1).
		r.put("effectEval", n - sys);
		r.put("sysEval", sys);
		// 审核通过(2)的认证；专业认证没有上传页，取老师记录里的prsAuthentication
		r.put("realNameAuthentication", t.getIntValue("idVerify") == 2);
		r.put("teacherAuthentication", t.getIntValue("tcVerify") == 2);
		r.put("academicDegreeAuthentication", t.getIntValue("cdVerify") == 2);
		r.put("prsAuthentication", t.getBooleanValue("prsAuthentication"));
		return r;
	}

	/** 荣誉排行：honorRan表按学段科目分组，组内按教誉从高到低排名，每组前5名，最多3组 */
	private Object honorRan() {
		Map<String, List<JSONObject>> groups = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject h : list("honorRan")) {
			// A LinkedHashMap keeps the groups in the order they first appear in the table.
			if (!groups.containsKey(str(h, "stageSubjectName"))) {
				groups.put(str(h, "stageSubjectName"), new ArrayList<JSONObject>());
			}
			groups.get(str(h, "stageSubjectName")).add(h);
		}
		JSONArray result = new JSONArray();
		for (List<JSONObject> g : groups.values()) {
			// Groups after the first three in that order are dropped.
			if (result.size() == 3) {
				break;
			}
			// Sorts the group list in place; it is a new list, so the table order stays.
			sortDown(g, "honorScore");
			JSONArray list = new JSONArray();
			for (int i = 0; i < g.size() && i < 5; i++) {
				// copy keeps rankNumber out of the stored record.
				JSONObject x = copy(g.get(i));
				x.put("rankNumber", String.valueOf(i + 1));
				list.add(x);
			}
			result.add(list);
		}
		return result;
	}

	/** 补贴排行：ranking表按补贴金额排名；friend为true的是好友 */
	private Object ranking(JSONObject t) {
		List<JSONObject> list = all("ranking").toJavaList(JSONObject.class);
		sortDown(list, "allowanceAmount");
		JSONArray area = new JSONArray();
		JSONArray friends = new JSONArray();
		for (JSONObject x : list) {
			JSONObject r = new JSONObject(true);
			// The rank is the position after sorting, so equal amounts get consecutive different
			// ranks, in table order since sortDown keeps ties in place.
			r.put("ranking", String.valueOf(area.size() + 1));
			r.put("teacherName", str(x, "teacherName"));
			r.put("allowanceAmount", str(x, "allowanceAmount"));
			r.put("me", str(x, "teacherId").equals(str(t, "userId")));
			area.add(r);
			// The teacher's own row is always in the friend list; friends keep their area rank.
			if (x.getBooleanValue("friend") || r.getBooleanValue("me")) {
				friends.add(r);
			}
		}
		JSONObject r = new JSONObject(true);
		r.put("cityName", str(t, "cityName"));
		r.put("areaRanking", area);
		r.put("friendRanking", friends);
		return r;
	}

	/** 提现：金额冻结，记一条待到账的提现记录 */
	private Object withdraw(JSONObject t, String amount) {
		double a = num(amount);
		// A missing or non-numeric amount reads as 0 and is refused like a negative one.
		if (a <= 0) {
			throw new Fail("请输入提现金额");
		}
		if (a > num(available(t))) {
			throw new Fail("提现金额超出本次可提现金额");
		}
		// Only the frozen amount grows; balance is untouched. Example: balance 100, frozen 0,
		// withdrawing 40 gives frozen "40" and available "60".
		t.put("frozenAmount", money(num(str(t, "frozenAmount")) + a));
		JSONObject x = new JSONObject(true);
		x.put("id", b.newId());
		x.put("teacherId", str(t, "userId"));
		x.put("amount", money(a));
		x.put("status", "0");
		x.put("gmtCreate", now());
		// Inserted at 0 so the newest withdrawal comes first.
		all("paycash").add(0, x);
		return "";
	}

	/** 提现记录：已到账(status 1)和即将到账(status 0)的合计，加上分页的记录 */
	private Object paycash(Map<String, String> p) {
		double done = 0;
		double coming = 0;
		List<JSONObject> list = mine("paycash", p);
		// The totals cover all of the teacher's records, not just the requested page; every status
		// other than 1 counts as still coming.
		for (JSONObject x : list) {
			if ("1".equals(str(x, "status"))) {
				done += num(str(x, "amount"));
			} else {
				coming += num(str(x, "amount"));
			}
		}
		JSONObject r = new JSONObject(true);
		r.put("paycashAmount", money(done));
		r.put("unPaycashAmount", money(coming));
		r.put("paycashMOs", page(list, p));
		return r;
	}

	// ---------------------------------------------------------------- 订单和课程

	/** 生成、修改或续订订单：写入课时、单价、付款方式，订单变为已下单待支付(7) */
	private Object orderAgreement(JSONObject o, Map<String, String> p, boolean renew) {
		double count = num(p.get("courseCount"));
		double price = num(p.get("coursePrise"));
		// A non-numeric count or price reads as 0 and is refused.
		if (count <= 0 || price <= 0) {
			throw new Fail("课时和单价不能为0");
		}
		o.put("courseCount", p.get("courseCount"));
		o.put("coursePrise", p.get("coursePrise"));
		// discount is stored as sent and does not enter the amounts below.
		o.put("discount", p.get("discount"));
		o.put("paymentWay", p.get("paymentWay"));
		// Example: 10 lessons at 150 give totalAmount and paymentAmount "1500".
		o.put("totalAmount", money(count * price));
		o.put("paymentAmount", money(count * price));
		o.put("createOrderType", "2");
		o.put("status", "7");
		if (renew) {
			// A renewal adds to the order's earlier total, e.g. 20 and 10 make "30"; a new
			// agreement replaces it.
			o.put("orderCourseCount", money(num(str(o, "orderCourseCount")) + count));
			o.put("continuedFinish", "1");
		} else {
			o.put("orderCourseCount", p.get("courseCount"));
		}
		return "";
	}

	/**
	 * 排课的总课时：从开始日期那天起，按周一到周日、开始时间的顺序轮流上times次课，各次时长相加
	 */
	private static double scheduleHours(JSONArray lessons, String startDate, int times) {
		List<JSONObject> slots = new ArrayList<JSONObject>();
		for (Object o : lessons) {
			slots.add((JSONObject) o);
		}
		// No lessons or no times give 0 hours; the modulo below would divide by zero on an empty
		// list.
		if (slots.isEmpty() || times <= 0) {
			return 0;
		}
		// Orders lessons Monday first and Sunday last, then by start time; comparing "HH:mm" as
		// text works because the hours have two digits.
		Collections.sort(slots, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject c) {
				int d = weekday(a.getIntValue("weekId")) - weekday(c.getIntValue("weekId"));
				return d != 0 ? d : str(a, "startTime").compareTo(str(c, "startTime"));
			}
		});
		Calendar start = Calendar.getInstance();
		try {
			// A date this format cannot read fails the request, naming the sent value.
			start.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(startDate));
		} catch (Exception e) {
			throw new Fail("开始日期有误：" + startDate);
		}
		int first = 0;
		// Calendar counts Sunday as 1, so subtracting 1 gives the weekId scheme (Sunday 0) before
		// weekday; first becomes the first lesson on or after the start day, or slots.size() when
		// all fall earlier in the week, which the modulo turns into the first lesson of the next
		// week.
		while (first < slots.size()
				&& weekday(slots.get(first).getIntValue("weekId")) < weekday(start.get(Calendar.DAY_OF_WEEK) - 1)) {
			first++;
		}
		double hours = 0;
		for (int i = 0; i < times; i++) {
			// Example: lessons Tuesday 18:00-20:00 and Saturday 09:00-10:30 with a Thursday start
			// and times 3 take Saturday, Tuesday, Saturday: 1.5 + 2 + 1.5 = 5 hours.
			JSONObject x = slots.get((first + i) % slots.size());
			hours += (minutes(str(x, "endTime")) - minutes(str(x, "startTime"))) / 60.0;
		}
		return hours;
	}

	/** 星期几：周一1 ... 周日7（weekId里周日是0） */
	private static int weekday(int weekId) {
		return weekId == 0 ? 7 : weekId;
	}

	/** "HH:mm" -> 分钟数 */
	private static int minutes(String time) {
		// Needs two-digit fields at fixed places: "18:30" gives 1110, while "9:30" fails to parse
		// and the request gets an error.
		return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
	}

	/** 订单收到一笔付款：记下付款，订单进行中(8) */
	private void paid(JSONObject o, String amount) {
		JSONObject x = new JSONObject(true);
		x.put("gmtCreate", now());
		x.put("courseCount", str(o, "courseCount"));
		x.put("paymentAmount", amount);
		// The payments array is made on the first payment.
		if (o.getJSONArray("payments") == null) {
			o.put("payments", new JSONArray());
		}
		o.getJSONArray("payments").add(x);
		o.put("status", "8");
	}

	/** 订单支付：余额够时直接扣余额(code 0)，否则交给支付宝(code 1，带支付参数串) */
	private Object cashier(JSONObject o, JSONObject t) {
		double amount = num(str(o, "paymentAmount"));
		JSONObject r = new JSONObject(true);
		// Paying from the balance needs the whole amount available; otherwise nothing is charged
		// and total_fee is only the shortfall, e.g. 300 due with 120 available gives 180.
		if (amount <= num(available(t))) {
			t.put("balance", money(num(str(t, "balance")) - amount));
			paid(o, money(amount));
			r.put("code", "0");
			r.put("alipayUrl", "");
		} else {
			r.put("code", "1");
			r.put("alipayUrl", "out_trade_no=\"" + str(o, "orderNumber") + "\"&total_fee=\""
					+ money(amount - num(available(t))) + "\"");
		}
		return r;
	}

	/** 各状态的订单数 */
	private Object assistantCount(List<JSONObject> orders) {
		// Each row is a reply key and the order statuses it counts, matched whole through the
		// comma wrapping.
		String[][] keys = { { "waitingContact", "2" }, { "waitingTrial", "4,5" }, { "waitingOrder", "3,6" },
				{ "waitingPayment", "7" }, { "waitingCourse", "8" }, { "orderOver", "9" } };
		JSONObject r = new JSONObject(true);
		for (String[] k : keys) {
			int n = 0;
			for (JSONObject o : orders) {
				n += ("," + k[1] + ",").contains("," + str(o, "status") + ",") ? 1 : 0;
			}
			r.put(k[0], n);
		}
		int n = 0;
		// The allowance count runs over the whole flyOrders table, not only this teacher's.
		for (JSONObject f : list("flyOrders")) {
			n += "1".equals(str(f, "allowanced")) && !"2".equals(str(f, "status")) ? 1 : 0;
		}
		r.put("waitingAllowance", n);
		return r;
	}

	/**
	 * 进行中(8)的订单（可指定订单id）作为消课的班级行；给了courses时只要已授课完毕的：
	 * 有一节课老师已完课、等学生确认(3)
	 */
	private Object batchClasses(List<JSONObject> orders, String orderIds, List<JSONObject> courses) {
		// Without orderIds every order is a candidate.
		List<String> wanted = orderIds == null ? null : ids(orderIds);
		Set<String> finished = new LinkedHashSet<String>();
		if (courses != null) {
			for (JSONObject c : courses) {
				if ("3".equals(str(c, "status"))) {
					finished.add(str(c, "orderId"));
				}
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject o : orders) {
			if ("8".equals(str(o, "status")) && (wanted == null || wanted.contains(str(o, "id")))
					&& (courses == null || finished.contains(str(o, "id")))) {
				JSONObject x = new JSONObject(true);
				x.put("id", str(o, "id"));
				x.put("orderId", str(o, "id"));
				x.put("orderNumber", str(o, "orderNumber"));
				x.put("name", str(o, "studentName"));
				x.put("coursePrise", str(o, "coursePrise"));
				x.put("paymentWay", str(o, "paymentWay"));
				x.put("totalCourse", str(o, "orderCourseCount"));
				// Remaining lessons are the ordered total less the confirmed ones.
				x.put("surplusCourse", money(num(str(o, "orderCourseCount")) - num(str(o, "confirmCourse"))));
				list.add(x);
			}
		}
		return list;
	}

	/** 提醒学生确认课时：本次课时（不超过剩余课时）、课时费、提醒时间和学生处理时限（48小时后） */
	private JSONObject remind(JSONObject o, String time, Map<String, String> p) {
		// Capped at what remains: asking for 3 with 20 ordered and 18 confirmed gives 2; a
		// non-numeric time reads as 0.
		double hours = Math.min(num(time), num(str(o, "orderCourseCount")) - num(str(o, "confirmCourse")));
		JSONObject x = add("reminds", p, "status:0", "gmtCreate:@now");
		x.put("orderId", str(o, "id"));
		String count = money(hours);
		// Trailing zeros are cut only when there is a decimal point, so "1.50" becomes "1.5" while
		// a whole "20" stays "20".
		x.put("courseCount", count.contains(".") ? count.replaceAll("0+$", "") : count);
		x.put("courseAmount", money(hours * num(str(o, "coursePrise"))));
		// The remind time is the same moment as the record's creation.
		x.put("remindTime", str(x, "gmtCreate"));
		// The deadline is now plus 48 hours, in local time.
		x.put("handleTimeLimit", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis() + 48L * 3600 * 1000)));
		return x;
	}

	/** 课程操作：1开始授课(状态1->2)，2授课完成(->3待学生确认，带老师点评) */
	private Object courseOperates(JSONObject c, Map<String, String> p) {
		// Only operate 1 checks the current status; operate 2 completes a course from any status.
		if ("1".equals(p.get("operate"))) {
			if (!"1".equals(str(c, "status"))) {
				throw new Fail("课程不是待上课状态");
			}
			c.put("status", "2");
			c.put("confirmStartTime", now());
		} else if ("2".equals(p.get("operate"))) {
			if (empty(str(c, "confirmStartTime"))) {
				// 没有签到就完课：上课时间按排定的开始时间
				c.put("confirmStartTime", str(c, "startTime"));
			}
			c.put("status", "3");
			c.put("confirmEndTime", now());
			c.put("teacherComment", p.get("content"));
			c.put("evaluateJson", p.get("evaluateJson"));
			c.put("anonymous", p.get("anonymous"));
		} else {
			// Any other operate, including none, sets status 5 with the sent cancelReason.
			c.put("status", "5");
			c.put("cancelReason", p.get("cancelReason"));
		}
		return "";
	}

	// ---------------------------------------------------------------- 评价

	/**
	 * 老师的评价：isEmpty 0有效评价 1系统默认好评；sourceType -1全部，否则按来源；replyed -1全部 1待回复 2已回复。
	 * 数字按全部有效评价算。
	 */
	private Object evaluations(String teacherId, int isEmpty, int sourceType, int replyed, int page, int size) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		// counts: 0 all valid, 1 replied, 2 not replied, 3, 4 and 5 those with sourceType 1, 6 and
		// 7; they ignore the filters below.
		int[] counts = new int[6];
		double stars = 0;
		for (JSONObject e : list("evaluations")) {
			if (!str(e, "teacherId").equals(teacherId)) {
				continue;
			}
			if (e.getIntValue("isEmpty") == 0) {
				int source = e.getIntValue("sourceType");
				counts[0]++;
				counts[1] += e.getIntValue("replyed") == 2 ? 1 : 0;
				counts[2] += e.getIntValue("replyed") == 2 ? 0 : 1;
				counts[3] += source == 1 ? 1 : 0;
				counts[4] += source == 6 ? 1 : 0;
				counts[5] += source == 7 ? 1 : 0;
				stars += num(str(e, "starRating"));
			}
			// isEmpty must match exactly; for replyed, 2 keeps replied ones and any other positive
			// value keeps the rest, e.g. 1 keeps those not yet replied.
			if (e.getIntValue("isEmpty") == isEmpty && (sourceType <= 0 || e.getIntValue("sourceType") == sourceType)
					&& (replyed <= 0 || (e.getIntValue("replyed") == 2) == (replyed == 2))) {
				list.add(e);
			}
		}
		// The teacher is looked up after counting, so an unknown teacherId fails even when
		// evaluations carry it.
		JSONObject t = teacher(teacherId);
		JSONObject r = new JSONObject(true);
		r.put("areaName", str(t, "areaName"));
		r.put("evalScore", counts[0] == 0 ? "0" : money(stars / counts[0]));
		r.put("evalRanking", str(t, "evalRanking"));
		r.put("totalCount", counts[0]);
		r.put("replyedCount", counts[1]);
		r.put("unReplyedCount", counts[2]);
		r.put("tryCount", counts[3]);
		r.put("midCount", counts[4]);
		r.put("endCount", counts[5]);
		// A page of 0 or less returns the whole filtered list.
		r.put("evalTeacherInfo", page(list, page, size));
		return r;
	}

	/** 一条评价在它那一类（有效或系统默认）列表里的页码，以及两类的条数 */
	private Object evalPage(JSONObject e, int size) {
		int effect = 0;
		int sys = 0;
		int at = 0;
		for (JSONObject x : list("evaluations")) {
			if (str(x, "teacherId").equals(str(e, "teacherId"))) {
				boolean same = x.getIntValue("isEmpty") == e.getIntValue("isEmpty");
				if (x == e) {
					// When the loop reaches e, effect or sys still counts only the earlier records
					// of e's class, which is e's zero-based place in that list; if e is never
					// reached, at stays 0 and the page is 1.
					at = same ? (e.getIntValue("isEmpty") == 0 ? effect : sys) : 0;
				}
				if (x.getIntValue("isEmpty") == 0) {
					effect++;
				} else {
					sys++;
				}
			}
		}
		JSONObject r = new JSONObject(true);
		// Example: the 24th valid evaluation has at 23, which with size 10 gives page 3.
		r.put("pageNo", at / size + 1);
		r.put("effectEval", effect);
		r.put("sysEval", sys);
		return r;
	}

	// ---------------------------------------------------------------- 飞单

	/** 飞单详情，补上老师的地址、支付宝账号、授课科目和可用余额 */
	private Object flyOrder(JSONObject f, JSONObject t) {
		JSONObject r = copy(f);
		r.put("teacherAddress", str(t, "address"));
		r.put("zfbAccount", str(t, "payAccount"));
		r.put("teachingSubjectList", t.getJSONArray("teachingSubjectList"));
		r.put("supportTeachingType", str(t, "teachingType"));
		// 屏幕按逗号把名称和supportTeachingType的代码一一对上
		r.put("supportTeachingTypeName", names("teachingType", str(t, "teachingType"), ","));
		// Sent as a number here, while view and getOrderInfo send the text from available.
		r.put("availableBalance", num(available(t)));
		return r;
	}

	/** state 1：老师还没付款的飞单，即新单(0)和已填写(1)，已支付(2)的不算 */
	private List<JSONObject> unpaidFly(Map<String, String> p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : mine("flyOrders", p)) {
			// Any state other than "1" gives an empty list.
			if ("1".equals(p.get("state")) && !"2".equals(str(f, "status"))) {
				list.add(f);
			}
		}
		return list;
	}

	/** 飞单填写并支付：现金(1)当面付清；其它方式余额够时扣余额(code 0)，否则交给支付宝(code 1)，订单留在已填写(1) */
	private Object flyCashier(JSONObject in, JSONObject t) {
		JSONObject f = find("flyOrders", str(in, "id"));
		for (String k : new String[] { "teachingType", "stageType", "subjectType", "courseCount", "coursePrice",
				"teachingAddress", "paymentWay" }) {
			// Each listed field is copied from the sent order onto the stored one; a missing field
			// becomes "".
			f.put(k, str(in, k));
		}
		double amount = num(str(in, "courseCount")) * num(str(in, "coursePrice"));
		f.put("paymentAmount", money(amount));
		// The order is marked filled in first; the branches below move it to 2 when it is paid.
		f.put("status", "1");
		JSONObject r = new JSONObject(true);
		r.put("code", "0");
		r.put("alipayUrl", "");
		if (!"1".equals(str(in, "paymentWay"))) {
			// As in cashier: the whole amount must be available, otherwise only the shortfall goes
			// in total_fee and the balance is untouched.
			if (amount <= num(available(t))) {
				t.put("balance", money(num(str(t, "balance")) - amount));
				f.put("status", "2");
			} else {
				r.put("code", "1");
				r.put("alipayUrl", "out_trade_no=\"" + str(f, "flyNumber") + "\"&total_fee=\""
						+ money(amount - num(available(t))) + "\"");
			}
		} else {
			// 现金由学生当面付给老师，订单就此付清
			f.put("status", "2");
		}
		return r;
	}

	// ---------------------------------------------------------------- 通讯录

	/** 通讯录里的一个联系人（按id或friendId） */
	private JSONObject contact(String id) {
		for (JSONObject c : list("contacts")) {
			// Searches every teacher's contacts and returns the first whose id or friendId
			// matches.
			if (str(c, "id").equals(id) || str(c, "friendId").equals(id)) {
				return c;
			}
		}
		throw new Fail("联系人不存在");
	}

	private JSONObject contactByPhone(String owner, String phone) {
		for (JSONObject c : list("contacts")) {
			// Only the owner's contacts, matched on any of their phones.
			if (str(c, "teacherId").equals(owner) && c.getJSONArray("phones").contains(phone)) {
				return c;
			}
		}
		return null;
	}

	/** 新联系人；是平台用户的号码时friendId就是那个用户的id（聊天用） */
	private JSONObject newContact(String owner, String name, JSONArray phones, int type) {
		JSONObject c = new JSONObject(true);
		c.put("id", b.newId());
		// friendId starts as the contact's own id; the last user whose phone is in the list
		// replaces it.
		c.put("friendId", c.getString("id"));
		for (JSONObject u : list("users")) {
			if (phones.contains(str(u, "phone"))) {
				c.put("friendId", str(u, "userId"));
			}
		}
		c.put("teacherId", owner);
		c.put("friendName", name);
		c.put("sortKey", sortKey(name));
		c.put("markedType", type);
		c.put("phone", phones.isEmpty() ? "" : phones.getString(0));
		c.put("phones", phones);
		c.put("friendIds", new JSONArray());
		c.put("familyId", "");
		c.put("isInvited", "0");
		all("contacts").add(c);
		return c;
	}

	/** 按号码加入通讯录，已有的不重复加；号码为空时不加 */
	private JSONObject addContact(String owner, String name, String phone, int type) {
		if (empty(phone)) {
			return null;
		}
		JSONObject c = contactByPhone(owner, phone);
		// An existing contact is returned as it is: its name and type are not updated.
		if (c == null) {
			JSONArray phones = new JSONArray();
			phones.add(phone);
			c = newContact(owner, name, phones, type);
		}
		return c;
	}

	/** 两个联系人互为亲属（学生和家长） */
	private void link(JSONObject a, JSONObject c) {
		// Links go both ways and store contact ids, not friendIds; a link already present is not
		// added twice.
		if (!a.getJSONArray("friendIds").contains(str(c, "id"))) {
			a.getJSONArray("friendIds").add(str(c, "id"));
		}
		if (!c.getJSONArray("friendIds").contains(str(a, "id"))) {
			c.getJSONArray("friendIds").add(str(a, "id"));
		}
	}

	private void unlink(JSONObject a, JSONObject c) {
		// Removes one matching id from each side.
		a.getJSONArray("friendIds").remove(str(c, "id"));
		c.getJSONArray("friendIds").remove(str(a, "id"));
	}

	/** 联系人给屏幕看的样子，withFamily时带上亲属 */
	private JSONObject friend(JSONObject c, boolean withFamily) {
		JSONObject f = new JSONObject(true);
		for (String k : new String[] { "id", "friendId", "friendName", "phone", "sortKey", "familyId", "isInvited" }) {
			f.put(k, str(c, k));
		}
		f.put("markedType", c.getIntValue("markedType"));
		if (withFamily) {
			JSONArray family = new JSONArray();
			for (Object id : c.getJSONArray("friendIds")) {
				// Relatives are built without their own relatives, so linked contacts do not
				// recurse into each other.
				family.add(friend(contact(String.valueOf(id)), false));
			}
			f.put("friendMOs", family);
		}
		return f;
	}

	/**
	 * 手机通讯录和平台用户（users表）对号：学生、家长、学生家长对、不认识的号码；已在通讯录的isAdd为2，
	 * 忽略过的不再列出。第一次对号时把认出的学生和家长直接加入通讯录（这次的学生、家长列表列出他们，供邀请）；
	 * 以后的学生、家长列表只列出还没加入通讯录的号码。
	 */
	private Object mateContacts(JSONObject t, JSONArray upload) {
		String owner = str(t, "userId");
		// The first visit lasts until contactsInited is set at the end of this call.
		boolean first = !"1".equals(str(t, "contactsInited"));
		Set<String> ignored = new LinkedHashSet<String>();
		for (JSONObject x : list("ignored")) {
			if (str(x, "teacherId").equals(owner)) {
				ignored.add(str(x, "phone"));
			}
		}
		Map<String, String> names = new LinkedHashMap<String, String>();
		for (Object o : upload) {
			// Keyed by phone, so a repeated phone keeps its first position and its last name.
			names.put(str((JSONObject) o, "phone"), str((JSONObject) o, "name"));
		}
		int studentCount = 0;
		int parentCount = 0;
		if (first) {
			// On the first visit each uploaded platform user that is not ignored and not yet a
			// contact is added straight away, as student (type 1) or else parent.
			for (JSONObject u : list("users")) {
				if (names.containsKey(str(u, "phone")) && !ignored.contains(str(u, "phone"))
						&& contactByPhone(owner, str(u, "phone")) == null) {
					boolean student = "1".equals(str(u, "type"));
					addContact(owner, str(u, "name"), str(u, "phone"), student ? 1 : 2);
					studentCount += student ? 1 : 0;
					parentCount += student ? 0 : 1;
				}
			}
		}
		JSONArray students = new JSONArray();
		JSONArray parents = new JSONArray();
		JSONArray pairs = new JSONArray();
		JSONArray unknown = new JSONArray();
		Set<String> paired = new LinkedHashSet<String>();
		for (JSONObject u : list("users")) {
			JSONObject parent = null;
			// The parent is the user whose userId is the student's parentId, but only if that
			// phone was uploaded too; the last such user wins.
			for (JSONObject f : list("users")) {
				if (str(f, "userId").equals(str(u, "parentId")) && names.containsKey(str(f, "phone"))) {
					parent = f;
				}
			}
			if ("1".equals(str(u, "type")) && parent != null && names.containsKey(str(u, "phone"))) {
				// Both phones count as paired even when the pair is not listed, so they stay out
				// of the single lists below.
				paired.add(str(parent, "phone"));
				paired.add(str(u, "phone"));
				JSONObject sc = contactByPhone(owner, str(u, "phone"));
				JSONObject pc = contactByPhone(owner, str(parent, "phone"));
				// 已在通讯录里互为亲属的一对不再列出
				boolean linked = sc != null && pc != null && sc.getJSONArray("friendIds").contains(str(pc, "id"));
				if (!ignored.contains(str(u, "phone")) && !linked) {
					JSONObject x = person(u, "student", owner);
					x.putAll(person(parent, "parent", owner));
					// putAll let the parent's isAdd replace the student's, so the minimum is
					// taken: the pair shows 2 only when both are already contacts.
					x.put("isAdd", Math.min(x.getIntValue("isAdd"), person(u, "student", owner).getIntValue("isAdd")));
					pairs.add(x);
					// Pairs are linked in the contacts only on the first visit.
					if (first && sc != null && pc != null) {
						link(sc, pc);
					}
				}
			}
		}
		for (String phone : names.keySet()) {
			JSONObject u = null;
			for (JSONObject x : list("users")) {
				if (str(x, "phone").equals(phone)) {
					u = x;
				}
			}
			// Ignored phones are left out of every list below.
			if (ignored.contains(phone)) {
				continue;
			}
			if (u == null) {
				JSONObject x = new JSONObject(true);
				x.put("id", phone);
				x.put("name", names.get(phone));
				x.put("phone", phone);
				// 已加入通讯录的：isAdd为加成的身份（1学生 2家长）
				JSONObject added = contactByPhone(owner, phone);
				x.put("isAdd", added == null ? 0 : added.getIntValue("markedType"));
				unknown.add(x);
				continue;
			}
			boolean student = "1".equals(str(u, "type"));
			// On later visits a single user is listed only if not yet a contact; on the first
			// visit they are listed even when just added, showing isAdd 2.
			if (!paired.contains(phone) && (first || contactByPhone(owner, phone) == null)) {
				JSONObject x = person(u, student ? "student" : "parent", owner);
				x.put("type", str(u, "type"));
				(student ? students : parents).add(x);
			}
		}
		// Set before the reply is built, so the next call is a later visit.
		t.put("contactsInited", "1");
		// On later visits the counts are of listed users with isAdd 0; on the first they are the
		// users added above.
		if (!first) {
			for (Object o : students) {
				studentCount += ((JSONObject) o).getIntValue("isAdd") == 0 ? 1 : 0;
			}
			for (Object o : parents) {
				parentCount += ((JSONObject) o).getIntValue("isAdd") == 0 ? 1 : 0;
			}
		}
		JSONObject r = new JSONObject(true);
		r.put("firstVisit", first ? 1 : 0);
		r.put("studentCount", studentCount);
		r.put("parentCount", parentCount);
		// The distinct uploaded phones, in upload order.
		r.put("phoneList", new JSONArray(new ArrayList<Object>(names.keySet())));
		r.put("studentList", students);
		r.put("parentList", parents);
		r.put("studentAndParentList", pairs);
		r.put("unknownList", unknown);
		return r;
	}

	/** 平台用户写成studentId/studentName/studentPhone（或parent...）的样子，isAdd：已在通讯录为2 */
	private JSONObject person(JSONObject u, String role, String owner) {
		JSONObject x = new JSONObject(true);
		x.put(role + "Id", str(u, "userId"));
		x.put(role + "Name", str(u, "name"));
		x.put(role + "Phone", str(u, "phone"));
		// 2 when the owner already has a contact with this phone, else 0.
		x.put("isAdd", contactByPhone(owner, str(u, "phone")) == null ? 0 : 2);
		return x;
	}

	/** 名字的排序键，如"张三" -> "zhang 张 san 三" */
	private static String sortKey(String name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		// Without tones and otherwise pinyin4j's defaults: lower case, with ü written as u:.
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				py = null;
			}
			// Characters without a reading are appended as they are, with no space: "A张" gives "A
			// zhang 张".
			if (py != null && py.length > 0) {
				sb.append(' ').append(py[0]).append(' ').append(c);
			} else {
				sb.append(c);
			}
		}
		// trim drops the space that a leading Chinese character adds.
		return sb.toString().trim();
	}

	// ---------------------------------------------------------------- 表驱动

	private Object table(String[] spec, Map<String, String> p) {
		String op = spec[1];
		if (op.equals("me")) {
			// me replies with the requesting teacher's record through view, so passwords are left
			// out.
			return view(me(p));
		}
		if (op.equals("edit")) {
			JSONObject t = me(p);
			for (int i = 2; i < spec.length; i++) {
				// edit writes each key of the row onto the teacher record.
				put(t, spec[i], p);
			}
			return "";
		}
		// For the remaining operations word 2 is the table name.
		String name = spec[2];
		if (op.equals("list") || op.equals("count")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject r : mine(name, p)) {
				boolean match = true;
				for (int i = 3; i < spec.length; i++) {
					String[] kv = field(spec[i], p);
					// A key whose value is empty or absent does not filter, so "list orders
					// studentId status:8" lists every order at status 8 when no studentId is sent;
					// constants always filter.
					match &= empty(kv[1]) || kv[1].equals(str(r, kv[0]));
				}
				if (match) {
					list.add(r);
				}
			}
			// count sends the number as a string; list pages through page.
			return op.equals("count") ? String.valueOf(list.size()) : page(list, p);
		}
		if (op.equals("get")) {
			JSONObject r = find(name, p.get(spec[3]));
			// A fifth word such as >name sends just that field instead of the record.
			return spec.length > 4 ? str(r, spec[4].substring(1)) : r;
		}
		if (op.equals("add")) {
			// The keys keep any >key word; put skips it, and it only chooses the reply below.
			String[] keys = new String[spec.length - 3];
			System.arraycopy(spec, 3, keys, 0, keys.length);
			JSONObject r = add(name, p, keys);
			String reply = spec[spec.length - 1].startsWith(">") ? spec[spec.length - 1].substring(1) : "id";
			return str(r, reply);
		}
		if (op.equals("set")) {
			// spec[3] names the request field holding the id, while the record is always matched
			// on its own id: confirmTrial finds the order whose id is orderId and sets status to
			// "6".
			JSONObject r = find(name, p.get(spec[3]));
			for (int i = 4; i < spec.length; i++) {
				put(r, spec[i], p);
			}
			return "";
		}
		if (op.equals("del")) {
			// An unknown id fails after the earlier ids are already deleted.
			for (String id : ids(p.get(spec[3]))) {
				all(name).remove(find(name, id));
			}
			return "";
		}
		throw new Fail("未知操作：" + op);
	}

	/** 新记录：id、归属老师，再加上各键 */
	private JSONObject add(String name, Map<String, String> p, String... keys) {
		JSONObject r = new JSONObject(true);
		r.put("id", b.newId());
		// id and teacherId are put first, so a key of the same name in the spec would overwrite
		// them.
		r.put("teacherId", owner(p));
		for (String k : keys) {
			put(r, k, p);
		}
		all(name).add(r);
		return r;
	}

	/** 按"键"、"键=字段"、"键:常量"写一个值；">键"跳过 */
	private void put(JSONObject r, String spec, Map<String, String> p) {
		// Reply markers are skipped so they never become fields.
		if (!spec.startsWith(">")) {
			String[] kv = field(spec, p);
			r.put(kv[0], kv[1]);
		}
	}

	private static String[] field(String spec, Map<String, String> p) {
		// ':' is checked first and must not be the first character: "isRead:0" gives isRead "0",
		// "state=type" gives state with the request's type, and a plain "content" takes the
		// request's content, which may be null.
		int c = spec.indexOf(':');
		if (c > 0) {
			String v = spec.substring(c + 1);
			return new String[] { spec.substring(0, c), v.equals("@now") ? now() : v };
		}
		int e = spec.indexOf('=');
		if (e > 0) {
			return new String[] { spec.substring(0, e), p.get(spec.substring(e + 1)) };
		}
		return new String[] { spec, p.get(spec) };
	}

	/** 一张表（数组）的全部记录 */
	private JSONArray all(String name) {
		// The live table: adding to or removing from it changes the stored data.
		return b.table(name);
	}

	private List<JSONObject> list(String name) {
		// A new list of the same record objects, so callers may remove from the table while
		// walking it.
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : all(name)) {
			list.add((JSONObject) o);
		}
		return list;
	}

	/** 属于请求的老师的记录：带teacherId且相同，或不带teacherId（公共记录） */
	private List<JSONObject> mine(String name, Map<String, String> p) {
		String owner = owner(p);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : list(name)) {
			// Records without a teacherId key are shared and included for every teacher.
			if (!r.containsKey("teacherId") || str(r, "teacherId").equals(owner)) {
				list.add(r);
			}
		}
		return list;
	}

	private JSONObject find(String name, String id) {
		for (JSONObject r : list(name)) {
			// Matches on the record's id field only, first in table order.
			if (str(r, "id").equals(id)) {
				return r;
			}
		}
		throw new Fail("记录不存在：" + id);
	}

	/** 数据文件里的一个值（不是表的） */
	private Object db(String name) {
		// b.db is the whole data file; names and msgModel are read from it this way.
		Object v = b.db.get(name);
		if (v == null) {
			throw new Fail("没有数据：" + name);
		}
		return v;
	}

	/** 按请求的page（或pageNo）和pageSize（或pageNum）取一页；没有page时全部 */
	private JSONArray page(List<JSONObject> list, Map<String, String> p) {
		// The first name is used whenever its key is present, even with an empty value.
		return page(list, index(p.containsKey("page") ? p.get("page") : p.get("pageNo")),
				index(p.containsKey("pageSize") ? p.get("pageSize") : p.get("pageNum")));
	}

	private static JSONArray page(List<JSONObject> list, int page, int size) {
		JSONArray r = new JSONArray();
		// A missing or non-numeric page reads as -1, so every record is returned.
		if (page <= 0) {
			r.addAll(list);
			return r;
		}
		// Size defaults to 10: page 2 gives positions 10 to 19, and a page past the end is empty.
		size = size > 0 ? size : 10;
		for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) {
			r.add(list.get(i));
		}
		return r;
	}

	/** "[1,2]"、"1,2"或"1" -> 各个id */
	private static List<String> ids(String text) {
		List<String> ids = new ArrayList<String>();
		if (empty(text)) {
			return ids;
		}
		// "[3,5]" is read as JSON and "3, 5" split on commas, both giving "3" and "5"; an empty or
		// null text gives no ids.
		if (text.trim().startsWith("[")) {
			for (Object o : JSON.parseArray(text)) {
				ids.add(String.valueOf(o));
			}
		} else {
			for (String s : text.split(",")) {
				ids.add(s.trim());
			}
		}
		return ids;
	}

	private static void sortDown(List<JSONObject> list, final String key) {
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject c) {
				// Compares c with a to sort from high to low; text that is not a number counts as
				// 0, and Collections.sort keeps equal records in their order.
				return Double.compare(num(str(c, key)), num(str(a, key)));
			}
		});
	}

	private static String join(JSONArray list, String key) {
		StringBuilder sb = new StringBuilder();
		for (Object o : list) {
			// Joins the key's values with commas, e.g. "A,B".
			sb.append(sb.length() == 0 ? "" : ",").append(str((JSONObject) o, key));
		}
		return sb.toString();
	}

	private static JSONObject copy(JSONObject r) {
		JSONObject c = new JSONObject(true);
		// Shallow: nested arrays and objects are shared with the stored record, so changing them
		// in a copy changes the store.
		c.putAll(r);
		return c;
	}

	static String str(JSONObject r, String key) {
		// A null record or missing key gives "", and numbers come back as text, so callers can
		// compare with equals without null checks.
		String v = r == null ? null : r.getString(key);
		return v == null ? "" : v;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static int index(String s) {
		try {
			// Null, blank or non-integer text such as "2.0" gives -1.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	static double num(String s) {
		try {
			// Null or non-numeric text gives 0.
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 金额写成文字：整数不带小数，否则两位小数 */
	static String money(double v) {
		// Whole values lose the decimals: 12.0 gives "12", 4.5 gives "4.50" and 1/3 gives "0.33".
		if (v == Math.rint(v)) {
			return String.valueOf((long) v);
		}
		return String.format("%.2f", v);
	}

	/** 路径是不是某份讲义的一页：filePath + 页码(1..totalPage) + "." + suffix */
	boolean handoutPage(String path) {
		// Takes b's lock like answer, since it reads the ebooks table.
		synchronized (b) {
			for (JSONObject e : list("ebooks")) {
				String prefix = str(e, "filePath");
				// Example: for filePath P, suffix jpg and totalPage 12, P3.jpg is a page while
				// P13.jpg and P0.jpg are not.
				if (!prefix.isEmpty() && path.startsWith(prefix)) {
					String rest = path.substring(prefix.length());
					String suffix = "." + str(e, "suffix");
					if (rest.endsWith(suffix)) {
						int page = index(rest.substring(0, rest.length() - suffix.length()));
						if (page >= 1 && page <= index(str(e, "totalPage"))) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/** 按"纬度,经度"找places表里最近的地点；没有地点时写出坐标 */
	String address(String location) {
		String[] w = location == null ? new String[0] : location.split(",");
		// A location that is not exactly two comma-separated parts reads as 0,0.
		double lat = w.length == 2 ? num(w[0]) : 0;
		double lng = w.length == 2 ? num(w[1]) : 0;
		String best = null;
		double dist = Double.MAX_VALUE;
		synchronized (b) {
			for (JSONObject x : list("places")) {
				// d is a squared distance in degrees, taken on a flat plane.
				double d = Math.pow(num(str(x, "latitude")) - lat, 2) + Math.pow(num(str(x, "longitude")) - lng, 2);
				// 约5公里以内才算这个地点
				if (d < dist && d < 0.0025) {
					dist = d;
					best = str(x, "address");
				}
			}
		}
		// With no close place the coordinates are written with four decimals.
		return best != null ? best : String.format("北纬%.4f，东经%.4f", lat, lng);
	}

	static String now() {
		// Local time as year-month-day hours:minutes:seconds, the form every gmtCreate here uses.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
