/*
 * Drives the subsidy assistant flow under Robolectric against the backend tables from AppTestBase.
 * Fly orders seeded into flyOrders appear on the unpaid list, and a row's pay button opens
 * FlyOrderPayActivity. When teacher info is missing, the flow first passes through
 * FlyOrderInfoComplementActivity and its picker pages. Child pages are started by hand from the
 * intent their parent launched, and back() hands their result to the parent, so each step waits
 * for the child's result first. A last test checks the friend and area blocks of the ranking page.
 */
package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** 补贴助手：待支付的飞单，填写飞单（先补全授课信息）并付款，补贴排行榜 */
public class FlyOrdersTest extends AppTestBase {

	/**
	 * Static and never reset, so ids keep rising across all tests in the class. The first order
	 * gets "8" + 100000, i.e. 8100000, the next 8100001.
	 */
	private static int ids = 0;

	/** 学生发来的一张飞单，status 0新单 1已填写 2已支付 */
	private static JSONObject flyOrder(String teacherId, String number, String status) {
		// The template has one subsidy level (floor 300, ceiling 1000, amount 20), paymentWay 0,
		// zero course count and price, and empty stage, subject and teaching type.
		JSONObject f = JSON.parseObject("{\"gmtCreate\":\"2024-03-05 08:00:00\",\"studentName\":\"陈小红\","
				+ "\"studentPhone\":\"13900007900\",\"studentAddress\":\"学院路8号\",\"stageType\":\"\","
				+ "\"subjectType\":\"\",\"teachingType\":\"\",\"teachingAddress\":\"\",\"paymentWay\":\"0\","
				+ "\"courseCount\":\"0\",\"coursePrice\":\"0\",\"allowanced\":\"1\",\"lailepayAmount\":0,"
				+ "\"allowanceLevelMOs\":[{\"floor\":300,\"ceiling\":1000,\"allowanceAmount\":20}]}");
		f.put("id", "8" + (100000 + ids++));
		f.put("teacherId", teacherId);
		f.put("flyNumber", number);
		f.put("status", status);
		backend.table("flyOrders").add(f);
		return f;
	}

	/** 让老师的授课方式、科目、地址齐全（支付宝账号不动） */
	private static void teachingInfo(String userId) {
		// Fills teaching type, address and one stage/subject pair but leaves payAccount as it is,
		// so each test decides whether the account is missing.
		JSONObject t = teacher(userId);
		t.put("teachingType", "1,3");
		t.put("address", "文三路100号");
		t.put("teachingSubjectList", JSON.parseArray(
				"[{\"stage\":\"2\",\"subject\":\"1\",\"stageName\":\"初中\",\"subjectName\":\"数学\"}]"));
	}

	/** 让列表或网格把所有格子都排出来，返回它们 */
	private static List<View> cells(AbsListView list) {
		// Measuring and laying out at 480 by 20000 pixels makes the view tall enough for every
		// item to get a child view, since AbsListView creates children only for the area it lays
		// out.
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 20000);
		List<View> r = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			r.add(list.getChildAt(i));
		}
		return r;
	}

	/** 待支付列表里各行的订单号 */
	private static List<String> numbers(AbsListView list) {
		List<String> r = new ArrayList<String>();
		for (View v : cells(list)) {
			// Cells that lack the order-number view are skipped.
			TextView t = (TextView) v.findViewById(R.id.message_subsidies_orderNumber);
			if (t != null) {
				r.add(t.getText().toString());
			}
		}
		return r;
	}

	/** 点网格里的第position格 */
	private static void pick(Activity a, int grid, int position) {
		AbsListView g = (AbsListView) a.findViewById(grid);
		// performItemClick takes the cell view, its position and an id, and the position is passed
		// as the id as well.
		g.performItemClick(cells(g).get(position), position, position);
	}

	/** 把子页面的结果交还给打开它的页面 */
	private static void back(Activity parent, Intent opened, Activity child) {
		// receiveResult delivers the child's result code and intent to the parent, matched to the
		// intent the parent launched.
		shadowOf(parent).receiveResult(opened, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** 打开待支付列表，等它列出这些订单号 */
	private static SubsidiesAssistantActivity unpaid(final String... expect) throws Exception {
		final SubsidiesAssistantActivity a = start(SubsidiesAssistantActivity.class, new Intent());
		final AbsListView list = (AbsListView) a.findViewById(R.id.pullToRefreshListView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only the row count is awaited; the labels, each with the 订单号: prefix, are
				// compared afterwards. Called with no numbers, it waits for an empty list.
				return numbers(list).size() == expect.length;
			}
		});
		List<String> want = new ArrayList<String>();
		for (String n : expect) {
			want.add("订单号:" + n);
		}
		assertEquals(want, numbers(list));
		return a;
	}

	/** 在待支付列表里点那一行的支付按钮，打开飞单页 */
	private static FlyOrderPayActivity openRow(SubsidiesAssistantActivity list) throws Exception {
		// Clicks the pay button of every row that has one, so callers seed a single unpaid order.
		// The intent that click launched then starts the pay page.
		for (View v : cells((AbsListView) list.findViewById(R.id.pullToRefreshListView))) {
			if (v.findViewById(R.id.message_subsidies_submit) != null) {
				v.findViewById(R.id.message_subsidies_submit).performClick();
			}
		}
		return start(FlyOrderPayActivity.class, waitNextActivity(list));
	}

	/** 在飞单页选付款方式 */
	private static void payBy(FlyOrderPayActivity p, int row) throws Exception {
		// Opens the payment-way chooser, picks the row with the given view id, confirms with the
		// header button and hands the choice back to the pay page.
		p.findViewById(R.id.teaching_pay_rela).performClick();
		Intent opened = waitNextActivity(p);
		ChoiceFlyPaymentActivity c = start(ChoiceFlyPaymentActivity.class, opened);
		click(c, row);
		click(c, R.id.header_right_btn);
		back(p, opened, c);
	}

	@Test
	public void listsUnpaidQuickOrders() throws Exception {
		// Statuses 0 and 1 are listed as unpaid and status 2 is not. A second teacher with no
		// orders gets the placeholder view instead.
		String t = loginAs("13900007051").getUserId();
		flyOrder(t, "F-new", "0");
		flyOrder(t, "F-filled", "1");
		flyOrder(t, "F-paid", "2");
		SubsidiesAssistantActivity a = unpaid("F-new", "F-filled");
		assertEquals("待支付", text(a, R.id.head_view_title));

		loginAs("13900007052");
		SubsidiesAssistantActivity none = start(SubsidiesAssistantActivity.class, new Intent());
		final View placeholder = none.findViewById(R.id.line_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return placeholder.getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void quickOrderCompletedAndPaidInCash() throws Exception {
		String t = loginAs("13900007053").getUserId();
		teachingInfo(t);
		// Blanking teachingType leaves both the teaching type and the pay account missing, which
		// the pay page reports in a dialog before any payment.
		teacher(t).put("teachingType", "");
		JSONObject f = flyOrder(t, "F-cash", "0");
		FlyOrderPayActivity first = openRow(unpaid("F-cash"));
		dialog("您尚有授课信息未完善，请先完善信息再进行支付").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent toComplement = waitNextActivity(first);
		// In this intent 1 marks an item to fill in and 0 one already present: type and account
		// are missing, address and subject are set. Each default is the opposite value, so a
		// missing extra fails the check.
		assertEquals(1, toComplement.getIntExtra("teachingType", 0));
		assertEquals(1, toComplement.getIntExtra("payAccount", 0));
		assertEquals(0, toComplement.getIntExtra("teacherAddress", 1));
		assertEquals(0, toComplement.getIntExtra("teachingSubject", 1));
		FlyOrderInfoComplementActivity c = start(FlyOrderInfoComplementActivity.class, toComplement);
		// The address row is hidden because the address is known. The next button then checks the
		// missing items in order, type first and account second.
		assertEquals(View.GONE, c.findViewById(R.id.complement_address_rela).getVisibility());
		assertEquals("请选择授课方式", clickForToast(c, R.id.btn_complement_next));

		click(c, R.id.complement_teaching_type_rela);
		Intent toType = waitNextActivity(c);
		TeachingMethodsActivity m0 = start(TeachingMethodsActivity.class, toType);
		// Choosing two methods shows both, joined by 、.
		click(m0, R.id.teacher_door_btn);
		click(m0, R.id.public_place_btn);
		click(m0, R.id.header_right_btn);
		waitResult(m0);
		back(c, toType, m0);
		waitText(c, R.id.complement_teaching_type_text, "老师上门、公共场所");
		assertEquals("请填写支付宝账户", clickForToast(c, R.id.btn_complement_next));

		click(c, R.id.complement_pay_account_rela);
		Intent toAccount = waitNextActivity(c);
		ModifyMyInfoActivity m = start(ModifyMyInfoActivity.class, toAccount);
		type(m, R.id.miditfy_edit, "teacher7053@example.com");
		click(m, R.id.header_right_btn);
		waitResult(m);
		back(c, toAccount, m);
		waitText(c, R.id.complement_pay_account_text, "teacher7053@example.com");
		click(c, R.id.btn_complement_next);

		FlyOrderPayActivity p = start(FlyOrderPayActivity.class, waitNextActivity(c));
		waitText(p, R.id.order_pay_account, "teacher7053@example.com");
		// Picking the first teaching type fills the place from the student's address on the order.
		pick(p, R.id.teaching_type_gridview, 0);
		assertEquals("老师上门", text(p, R.id.teaching_type_text));
		assertEquals("学院路8号", text(p, R.id.order_teaching_address));
		pick(p, R.id.teaching_stage_gridview, 0);
		assertEquals("初中数学", text(p, R.id.teaching_stage_text));
		payBy(p, R.id.cash_pay_lila);
		assertEquals("现金支付", text(p, R.id.teaching_pay_text));
		assertEquals("确认订单", text(p, R.id.btn_confirm_order));
		// 6 lessons at 80 give 480.0 on screen. The backend then stores 480 with paymentWay 1 and
		// courseCount 6, and the unpaid list becomes empty.
		type(p, R.id.order_course_time, "6");
		type(p, R.id.order_course_price, "80");
		assertEquals("480.0", text(p, R.id.order_payment_amount));
		assertEquals("确认订单成功", clickForToast(p, R.id.btn_confirm_order));
		assertTrue(p.isFinishing());

		assertEquals("1", f.getString("paymentWay"));
		assertEquals("6", f.getString("courseCount"));
		assertEquals("480", f.getString("paymentAmount"));
		unpaid();
	}

	/** 信息齐全的老师打开一张新飞单 */
	private static FlyOrderPayActivity payPage(String phone, String number) throws Exception {
		// Opens the pay page directly by order_id. The pay account is set to the phone string, so
		// waiting for it to show means the teacher data has loaded.
		String t = loginAs(phone).getUserId();
		teachingInfo(t);
		teacher(t).put("payAccount", phone);
		JSONObject f = flyOrder(t, number, "0");
		Intent open = new Intent();
		open.putExtra("order_id", f.getString("id"));
		FlyOrderPayActivity p = start(FlyOrderPayActivity.class, open);
		waitText(p, R.id.order_pay_account, phone);
		return p;
	}

	@Test
	public void quickOrderChecksInput() throws Exception {
		FlyOrderPayActivity p = payPage("13900007054", "F-check");
		// Confirm reports the first missing input each time: payment way, subject, teaching
		// method, place, lesson count, then price.
		assertEquals("请选择付款方式", clickForToast(p, R.id.btn_confirm_order));
		// The chooser, opened on its own with paymentWay 0, refuses to confirm without a choice.
		ChoiceFlyPaymentActivity none = start(ChoiceFlyPaymentActivity.class,
				new Intent().putExtra("allowanced", "1").putExtra("paymentWay", 0));
		assertEquals("请选择付款方式", clickForToast(none, R.id.header_right_btn));
		payBy(p, R.id.order_pay_lila);
		assertEquals("收取现金，老师代为在线支付（一次性付）", text(p, R.id.teaching_pay_text));
		assertEquals("请选择授课科目", clickForToast(p, R.id.btn_confirm_order));
		pick(p, R.id.teaching_stage_gridview, 0);
		assertEquals("请选择授课方式", clickForToast(p, R.id.btn_confirm_order));
		// Unlike the first type, the second leaves the place empty, so it must be typed in.
		pick(p, R.id.teaching_type_gridview, 1);
		assertEquals("", text(p, R.id.order_teaching_address));
		assertEquals("请输入授课地点", clickForToast(p, R.id.btn_confirm_order));
		type(p, R.id.order_teaching_address, "图书馆");
		// Adding and then removing a lesson brings the count back to 0.
		click(p, R.id.order_add_btn);
		click(p, R.id.order_del_btn);
		assertEquals("0", text(p, R.id.order_course_time));
		assertEquals("课时不能为0", clickForToast(p, R.id.btn_confirm_order));
		type(p, R.id.order_course_time, "2");
		assertEquals("单价不能为0", clickForToast(p, R.id.btn_confirm_order));
	}

	@Test
	public void quickOrderWithoutPaymentWayOpens() throws Exception {
		String t = loginAs("13900015301").getUserId();
		teachingInfo(t);
		teacher(t).put("payAccount", "13900015301");
		// An empty paymentWay, instead of the template's 0, must still let the page open and ask
		// for a payment way.
		flyOrder(t, "F-noway", "0").put("paymentWay", "");
		FlyOrderPayActivity p = openRow(unpaid("F-noway"));
		waitText(p, R.id.order_pay_account, "13900015301");
		assertEquals("请选择付款方式", clickForToast(p, R.id.btn_confirm_order));
	}

	@Test
	public void quickOrderPaidOnlineIsLeftUnpaidByBilling() throws Exception {
		FlyOrderPayActivity p = payPage("13900007055", "F-online");
		pick(p, R.id.teaching_type_gridview, 0);
		pick(p, R.id.teaching_stage_gridview, 0);
		payBy(p, R.id.course_pay_lila);
		// The online option shows the subsidy note. Fewer than 5 lessons or a price below 50 shows
		// a reason instead of a subsidy.
		assertEquals("可获得8倍补贴和教誉", text(p, R.id.teaching_pay_note));
		type(p, R.id.order_course_time, "4");
		type(p, R.id.order_course_price, "100");
		assertEquals("课时数小于5没有补贴", text(p, R.id.no_allowace_reason));
		type(p, R.id.order_course_time, "6");
		type(p, R.id.order_course_price, "40");
		assertEquals("单价小于50没有补贴", text(p, R.id.no_allowace_reason));
		// At 6 lessons and 100 each the total is 600.00, shown with a subsidy of 160 and an honor
		// amount of 75.
		type(p, R.id.order_course_price, "100");
		assertEquals("160", text(p, R.id.order_allowance_amount));
		assertEquals("75", text(p, R.id.order_honor_amount));
		assertEquals("600.00", text(p, R.id.order_payment_amount));

		// Billing fails here, yet the order is saved as filled (status 1) with paymentWay 6, the
		// lesson input is locked and the page stays open.
		assertEquals("支付失败", clickForToast(p, R.id.btn_confirm_order));
		assertFalse(p.findViewById(R.id.order_course_time).isEnabled());
		assertFalse(p.isFinishing());
		JSONObject f = null;
		// Finds the order by flyNumber; the last match wins, and f stays null if none matches.
		for (Object x : backend.table("flyOrders")) {
			f = "F-online".equals(((JSONObject) x).getString("flyNumber")) ? (JSONObject) x : f;
		}
		assertEquals("1", f.getString("status"));
		assertEquals("6", f.getString("paymentWay"));
	}

	/** 已填写(1)的飞单：初中数学、老师上门、6课时、单价80，付款方式way */
	private static JSONObject filled(String teacherId, String number, String way) {
		// Seeds a status-1 order whose stage, subject, method, place, 6 lessons and price 80 are
		// already set, so the pay page opens with them filled in.
		JSONObject f = flyOrder(teacherId, number, "1");
		f.putAll(JSON.parseObject("{\"stageType\":\"2\",\"subjectType\":\"1\",\"teachingType\":\"1\","
				+ "\"teachingAddress\":\"学院路8号\",\"courseCount\":\"6\",\"coursePrice\":\"80\"}"));
		f.put("paymentWay", way);
		return f;
	}

	@Test
	public void filledInQuickOrdersArePaidInCashAndFromBalance() throws Exception {
		String t = loginAs("13900012101").getUserId();
		teachingInfo(t);
		teacher(t).put("payAccount", "13900012101");
		JSONObject cash = filled(t, "F-filled-cash", "1");
		FlyOrderPayActivity p = openRow(unpaid("F-filled-cash"));
		waitText(p, R.id.teaching_stage_text, "初中数学");
		// Cash (way 1) confirms at once and marks the order paid, status 2.
		assertEquals("确认订单成功", clickForToast(p, R.id.btn_confirm_order));
		assertEquals("2", cash.getString("status"));

		// Way 5 pays from the balance after a confirm dialog: 1000 minus the 6 × 80 = 480 order
		// total leaves 520.
		teacher(t).put("balance", "1000");
		JSONObject online = filled(t, "F-filled-balance", "5");
		p = openRow(unpaid("F-filled-balance"));
		waitText(p, R.id.teaching_stage_text, "初中数学");
		click(p, R.id.btn_confirm_order);
		int before = ShadowToast.shownToastCount();
		// The toast count is taken before the dialog button, so the wait picks up the payment
		// toast; in this dialog the negative button confirms.
		dialog("您确定支付该订单吗？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("支付成功", waitToast(before));
		assertEquals("2", online.getString("status"));
		assertEquals("520", teacher(t).getString("balance"));
	}

	@Test
	public void subsidyRanking() throws Exception {
		// Amounts 520, 300 and 180: the area block lists all three by amount, with the logged-in
		// teacher shown as 我. The friend block keeps only the teacher and the friend, still
		// numbered 2 and 3 as in the full list.
		String t = loginAs("13900007056").getUserId();
		teacher(t).put("cityName", "杭州");
		backend.table("ranking").add(JSON.parseObject("{\"teacherId\":\"" + t
				+ "\",\"teacherName\":\"王老师\",\"allowanceAmount\":\"300\",\"friend\":false}"));
		backend.table("ranking").add(JSON.parseObject(
				"{\"teacherId\":\"t7a\",\"teacherName\":\"李老师\",\"allowanceAmount\":\"180\",\"friend\":true}"));
		backend.table("ranking").add(JSON.parseObject(
				"{\"teacherId\":\"t7b\",\"teacherName\":\"赵老师\",\"allowanceAmount\":\"520\",\"friend\":false}"));
		final RankingActivity r = start(RankingActivity.class, new Intent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return r.findViewById(R.id.ranking_view).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("补贴排行榜", text(r, R.id.detail_title));
		assertEquals("[2 我 300, 3 李老师 180]", rows(r, R.id.layout_friend));
		assertEquals("[1 赵老师 520, 2 我 300, 3 李老师 180]", rows(r, R.id.layout_area));
		assertEquals("杭州排行", ((TextView) r.findViewById(R.id.layout_area).findViewById(R.id.rank_timestamp))
				.getText().toString());
	}

	/** 排行榜一块里的各行：名次 名字 金额 */
	private static String rows(Activity a, int block) {
		// Each block holds its rows under include_view. Children without a ranking_money view are
		// skipped, and each row becomes "place name amount".
		ViewGroup list = (ViewGroup) a.findViewById(block).findViewById(R.id.include_view);
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			if (v.findViewById(R.id.ranking_money) != null) {
				r.add(((TextView) v.findViewById(R.id.ranking)).getText() + " "
						+ ((TextView) v.findViewById(R.id.rank_title)).getText() + " "
						+ ((TextView) v.findViewById(R.id.ranking_money)).getText());
			}
		}
		return r.toString();
	}
}
