/*
 * Tests for the teacher's order screens: the order list and its status filter, the order detail
 * with its actions for each status, order creation and editing, cash confirmation, cancellation,
 * reporting and payment. Each test seeds orders in the backend table through order(), opens the
 * list with orderList() or opens a screen directly, and then drives clicks and typing. detail()
 * links a list row to its detail screen, and back() passes a child screen's result to its parent,
 * because the screens are started separately. Assertions check both the text on screen and the
 * stored order object.
 */
package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** 我的订单：按状态列出，打开订单并做各状态下的操作，支付 */
public class OrdersTest extends AppTestBase {

	/** 放进后台替身的一张订单：number为订单号，其余键覆盖默认值 */
	private static JSONObject order(String teacherId, String number, String status, Object... kv) {
		// The ordered JSONObject keeps its keys in insertion order. The defaults describe 10 hours
		// at 100 each, 1000 in total, and the same generated value fills both id and orderId.
		JSONObject o = new JSONObject(true);
		String id = backendId();
		o.put("id", id);
		o.put("orderId", id);
		o.put("teacherId", teacherId);
		o.put("orderNumber", number);
		o.put("gmtCreate", "2024-03-01 10:00:00");
		o.put("status", status);
		o.put("studentName", "学生" + number);
		o.put("studentPhone", "13900007999");
		o.put("studentState", "");
		o.put("subjectName", "初中数学");
		o.put("stageSubjectName", "初中数学");
		o.put("teachingName", "学生上门");
		o.put("teachingAddress", "文三路100号");
		o.put("teachingTimes", "2");
		o.put("courseStartTime", "2024-03-05");
		o.put("courseCount", "10");
		o.put("orderCourseCount", "10");
		o.put("confirmCourse", "0");
		o.put("coursePrise", "100");
		o.put("totalAmount", "1000");
		o.put("paymentAmount", "1000");
		o.put("paymentWay", "4");
		o.put("lailepayAmount", "0");
		o.put("createOrderType", "2");
		o.put("continuedFinish", "0");
		o.put("timeOut", "0");
		o.put("hurryTime", "");
		o.put("teacherContact", "0");
		o.put("lessons", new ArrayList<Object>());
		o.put("payments", new ArrayList<Object>());
		// kv holds keys and values in turn, and a later put replaces the default with the same
		// key; for example, passing "paymentWay", "6" stores paymentWay 6. An odd count reads past
		// the end and throws.
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		// The same object is added to the table and returned, so callers can read back what the
		// screens changed.
		backend.table("orders").add(o);
		return o;
	}

	/**
	 * Static, so the counter keeps going across every test in the run and the ids stay distinct
	 * between tests.
	 */
	private static int ids = 0;

	private static String backendId() {
		// Offsets the counter by 100000 behind a leading 7, so 0 becomes 7100000 and 1 becomes
		// 7100001.
		return "7" + (100000 + ids++);
	}

	/** 让列表把所有行都排出来，返回各行的订单号（没有的不算） */
	private static List<String> numbers(ListView list) {
		// Measuring and laying out the list at a fixed 480 by 20000 pixels makes ListView create
		// row views for as many rows as fit in that height; before layout it may have no children
		// to read.
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 20000);
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.item_order_num);
			// Rows without item_order_num are skipped, so the result holds only order numbers, in
			// screen order.
			if (t != null) {
				r.add(t.getText().toString());
			}
		}
		return r;
	}

	/** 订单号为number的那一行 */
	private static View row(ListView list, String number) {
		List<String> n = numbers(list);
		int at = n.indexOf(number);
		if (at < 0) {
			throw new AssertionError("no row " + number + " in " + n);
		}
		// Maps the position in numbers() back to a child by counting only numbered rows. For
		// example, children [header, A, B] give numbers [A, B] and B is at 1; the header is
		// skipped, A makes seen 0 and B makes seen 1, so B is returned.
		int seen = -1;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.item_order_num) != null && ++seen == at) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 把子页面的结果交还给打开它的页面 */
	private static void back(Activity parent, Intent opened, Activity child) {
		// Uses the intent the parent started the child with, plus the child's recorded result code
		// and data, so the parent's onActivityResult runs as if the child had returned.
		shadowOf(parent).receiveResult(opened, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** 在列表里点开订单详情，等它显示出订单状态 */
	private static ConfirmOrderActivity detail(OrderListActivity list, String number, String state) throws Exception {
		// Clicks the row's detail button and starts the detail screen from the Intent the list
		// fired; waiting for the state text ensures callers act on loaded data.
		click(row((ListView) list.findViewById(R.id.order_list_view), number), R.id.item_orderdetail);
		ConfirmOrderActivity d = start(ConfirmOrderActivity.class, waitNextActivity(list));
		waitText(d, R.id.money_class, state);
		return d;
	}

	private static void click(View v, int id) {
		v.findViewById(id).performClick();
	}

	/** 后台替身里这张订单现在的某个键 */
	private static String stored(JSONObject o, String key) {
		// Reads from the object that order() returned, so a change shows up only if it was written
		// to that same instance.
		return o.getString(key);
	}

	/** 打开我的订单，等到列表出现这些订单号 */
	private static OrderListActivity orderList(final String... expect) throws Exception {
		final OrderListActivity a = start(OrderListActivity.class, new Intent());
		final ListView list = (ListView) a.findViewById(R.id.order_list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only the number of numbered rows is compared, not which numbers they are;
				// callers check the numbers themselves where that matters.
				return numbers(list).size() == expect.length;
			}
		});
		return a;
	}

	@Test
	public void listsOrdersByStatus() throws Exception {
		String t = loginAs("13900007001").getUserId();
		order(t, "L-booked", "2");
		order(t, "L-topay", "7", "paymentWay", "6");
		order(t, "L-running", "8");
		order(t, "L-done", "9", "continuedFinish", "1");
		final OrderListActivity a = orderList("L-booked", "L-topay", "L-running", "L-done");
		final ListView list = (ListView) a.findViewById(R.id.order_list_view);
		assertEquals("学生已约课，请联系学生安排上课时间", text(row(list, "L-booked"), R.id.item_order_state));
		assertEquals("已下单，待支付", text(row(list, "L-topay"), R.id.item_order_state));
		// A running order shows its prepaid and confirmed hours, 10 and 0, taken from
		// orderCourseCount and confirmCourse.
		assertEquals("已预支付10课时学费，已确认0课时学费", text(row(list, "L-running"), R.id.item_order_state));
		assertEquals("订单已结束", text(row(list, "L-done"), R.id.item_order_state));

		// The choice_dfk filter leaves only the order with status 7.
		click(a, R.id.choice_dfk);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return numbers(list).size() == 1;
			}
		});
		assertEquals("L-topay", numbers(list).get(0));
	}

	@Test
	public void trialDoneFromDetail() throws Exception {
		String t = loginAs("13900007002").getUserId();
		JSONObject o = order(t, "T-trial", "4");
		ConfirmOrderActivity d = detail(orderList("T-trial"), "T-trial", "学生已约课，请联系学生试讲");
		// The button's text is read by passing the button as both root and id, which works because
		// findViewById matches the view itself.
		assertEquals("试讲完成", text(d.findViewById(R.id.confirmnew_order_btn), R.id.confirmnew_order_btn));
		click(d, R.id.confirmnew_order_btn);
		// A trial needs the confirm dialog first; its positive button moves the order to status 6.
		dialog("请先和家长或者学生联系，确认试讲").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitText(d, R.id.money_class, "已试讲，待下单");
		assertEquals("6", stored(o, "status"));
	}

	@Test
	public void createOrderWithHoursPriceAndPaymentWay() throws Exception {
		String t = loginAs("13900007003").getUserId();
		JSONObject o = order(t, "T-create", "6", "orderCourseCount", "0", "paymentWay", "");
		ConfirmOrderActivity d = detail(orderList("T-create"), "T-create", "已试讲，待下单");
		click(d, R.id.confirmnew_order_btn);
		Intent opened = waitNextActivity(d);
		assertEquals("1", opened.getStringExtra("state"));
		GenerationOrderActivity g = start(GenerationOrderActivity.class, opened);
		waitText(g, R.id.generation_student_name, "学生T-create");
		// Typing 4 hours and then pressing add_btn gives 4.5, so with a price of 120 the total is
		// 4.5 × 120 = 540.0, shown with one decimal.
		type(g, R.id.generation_class, "4");
		click(g, R.id.add_btn);
		type(g, R.id.generation_price, "120");
		assertEquals("540.0", text(g.findViewById(R.id.generation_totalprice), R.id.generation_totalprice));

		click(g, R.id.gener_payment_li);
		Intent pick = waitNextActivity(g);
		ChoicePaymentActivity c = start(ChoicePaymentActivity.class, pick);
		// Choosing teacher_pay_lila and confirming makes the new order store paymentWay 6.
		click(c, R.id.teacher_pay_lila);
		click(c, R.id.header_right_btn);
		back(g, pick, c);
		assertEquals("收取现金，老师代为在线支付（按课结算）", text(g.findViewById(R.id.generation_payway), R.id.generation_payway));

		assertEquals("生成订单成功", clickForToast(g, R.id.generation_order_btn));
		waitResult(g);
		back(d, opened, g);
		// The detail reloads from the returned result: status 7, 4.5 hours and 540 shown without a
		// decimal.
		waitText(d, R.id.money_class, "已下单，待支付");
		assertEquals("4.5小时", text(d.findViewById(R.id.confirmnew_class), R.id.confirmnew_class));
		assertEquals("540", text(d.findViewById(R.id.confirmnew_money), R.id.confirmnew_money));
		assertEquals("6", stored(o, "paymentWay"));
		assertEquals("7", stored(o, "status"));
	}

	@Test
	public void modifyOrderPrice() throws Exception {
		String t = loginAs("13900007004").getUserId();
		JSONObject o = order(t, "T-modify", "7");
		ConfirmOrderActivity d = detail(orderList("T-modify"), "T-modify", "已下单，待支付");
		click(d, R.id.xiugaidingdan_layout);
		Intent opened = waitNextActivity(d);
		// State 2 opens the form for editing, prefilled with the existing 10 hours and payment
		// way.
		assertEquals("2", opened.getStringExtra("state"));
		GenerationOrderActivity g = start(GenerationOrderActivity.class, opened);
		waitText(g, R.id.generation_payway, "学生家长在线支付");
		assertEquals("10", text(g.findViewById(R.id.generation_class), R.id.generation_class));
		type(g, R.id.generation_price, "150");
		assertEquals("修改订单成功", clickForToast(g, R.id.generation_order_btn));
		waitResult(g);
		back(d, opened, g);
		// The new total is 10 hours × 150 = 1500, and coursePrise stores 150.
		waitText(d, R.id.confirmnew_money, "1500");
		assertEquals("150", stored(o, "coursePrise"));
	}

	@Test
	public void renewFinishedOrder() throws Exception {
		String t = loginAs("13900007005").getUserId();
		JSONObject o = order(t, "T-renew", "9", "paymentWay", "1");
		ConfirmOrderActivity d = detail(orderList("T-renew"), "T-renew", "订单已结束");
		assertEquals("续单", text(d.findViewById(R.id.confirmnew_order_btn), R.id.confirmnew_order_btn));
		click(d, R.id.confirmnew_order_btn);
		Intent opened = waitNextActivity(d);
		// State 3 is the renewal form, prefilled with the payment way from paymentWay 1.
		assertEquals("3", opened.getStringExtra("state"));
		GenerationOrderActivity g = start(GenerationOrderActivity.class, opened);
		waitText(g, R.id.generation_payway, "现金支付");
		type(g, R.id.generation_class, "5");
		assertEquals("续单成功", clickForToast(g, R.id.generation_order_btn));
		waitResult(g);
		// Renewing 5 hours adds to the existing 10, giving 15, and sets continuedFinish to 1.
		assertEquals("15", stored(o, "orderCourseCount"));
		assertEquals("1", stored(o, "continuedFinish"));
	}

	@Test
	public void confirmCashPaymentReceived() throws Exception {
		String t = loginAs("13900007006").getUserId();
		JSONObject o = order(t, "T-cash", "7", "paymentWay", "1", "createOrderType", "1");
		// This status-7 order reads differently from the one in listsOrdersByStatus because of its
		// paymentWay and createOrderType, and its detail button opens cash confirmation.
		ConfirmOrderActivity d = detail(orderList("T-cash"), "T-cash", "学生已下单，待老师确认");
		click(d, R.id.confirmnew_order_btn);
		Intent opened = waitNextActivity(d);
		ConfirmPaymentActivity c = start(ConfirmPaymentActivity.class, opened);
		waitText(c, R.id.confirm_payment_way, "现金支付");
		assertEquals("10小时", text(c.findViewById(R.id.confirm_lesson), R.id.confirm_lesson));
		assertEquals("确认收款成功", clickForToast(c, R.id.confirm_order_btn));
		waitResult(c);
		back(d, opened, c);
		waitText(d, R.id.money_class, "订单已确认");
		// Confirming receipt moves the order from status 7 to 8.
		assertEquals("8", stored(o, "status"));
	}

	@Test
	public void hurryStudent() throws Exception {
		String t = loginAs("13900007007").getUserId();
		JSONObject o = order(t, "T-hurry", "2");
		final ConfirmOrderActivity d = detail(orderList("T-hurry"), "T-hurry", "学生已约课，请联系学生安排上课时间");
		assertEquals(View.VISIBLE, d.findViewById(R.id.confirmnew_rushstudent_btn).getVisibility());
		assertEquals("已通过短信、站内信通知学生", clickForToast(d, R.id.confirmnew_rushstudent_btn));
		// The hurry button hides once the request succeeds, and hurryTime, empty by default, gets
		// a value.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return d.findViewById(R.id.confirmnew_rushstudent_btn).getVisibility() == View.GONE;
			}
		});
		assertFalse(stored(o, "hurryTime").isEmpty());
	}

	@Test
	public void hurryAfterFailedReloadUsesTheOrder() throws Exception {
		String t = loginAs("13900015302").getUserId();
		JSONObject o = order(t, "T-reload", "2");
		ConfirmOrderActivity d = detail(orderList("T-reload"), "T-reload", "学生已约课，请联系学生安排上课时间");
		click(d, R.id.confirmnew_order_btn);
		Intent opened = waitNextActivity(d);
		// Removing the order makes the reload that the RESULT_OK result triggers fail; a new toast
		// after the count taken before marks that the reload has finished.
		backend.table("orders").remove(o);
		int before = ShadowToast.shownToastCount();
		shadowOf(d).receiveResult(opened, Activity.RESULT_OK, null);
		waitToast(before);
		// With the order back in the table, hurry must still act on the order the detail already
		// loaded and set its hurryTime.
		backend.table("orders").add(o);
		assertEquals("已通过短信、站内信通知学生", clickForToast(d, R.id.confirmnew_rushstudent_btn));
		assertFalse(stored(o, "hurryTime").isEmpty());
	}

	@Test
	public void recycledRowOfUnmatchedPaymentWayKeepsNoOtherState() throws Exception {
		String t = loginAs("13900015303").getUserId();
		order(t, "R-other", "2");
		// For status 7, paymentWay 2 has no matching row text, so the row shows the error state.
		order(t, "R-way2", "7", "paymentWay", "2");
		OrderListActivity a = orderList("R-other", "R-way2");
		final ListView list = (ListView) a.findViewById(R.id.order_list_view);
		click(a, R.id.choice_dfk);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return numbers(list).size() == 1;
			}
		});
		// After filtering, this row may reuse the view that showed R-other; its second button must
		// be hidden instead of keeping that row's hurry button.
		View r = row(list, "R-way2");
		assertEquals("状态出错", text(r, R.id.item_order_state));
		assertEquals(View.GONE, r.findViewById(R.id.item_order_button2).getVisibility());
	}

	@Test
	public void cancelledOrderShowsCancelledInList() throws Exception {
		String t = loginAs("13900007008").getUserId();
		JSONObject o = order(t, "T-cancel", "3");
		OrderListActivity list = orderList("T-cancel");
		ConfirmOrderActivity d = detail(list, "T-cancel", "已联系学生安排上课时间，待下单（老师获得30教誉）");
		click(d, R.id.item_orderinfo_button2);
		Intent opened = waitNextActivity(d);
		ChoiceCancelLessonActivity c = start(ChoiceCancelLessonActivity.class, opened);
		// Confirming with no reason chosen only shows a toast; picking the second reason stores
		// shutType 5.
		assertEquals("请选择理由", clickForToast(c, R.id.lesson_radio_ok));
		click(c, R.id.cancel_lesson_radio2);
		click(c, R.id.lesson_radio_ok);
		waitResult(c);
		assertEquals("5", stored(o, "shutType"));
		back(d, opened, c);
		waitText(d, R.id.money_class, "订单已取消");

		// Pressing back sets the detail's result code; the test passes that code to the list under
		// a fresh ConfirmOrderActivity intent, and the row must then show the cancelled state.
		d.onBackPressed();
		shadowOf(list).receiveResult(new Intent(list, ConfirmOrderActivity.class), shadowOf(d).getResultCode(), null);
		final ListView rows = (ListView) list.findViewById(R.id.order_list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "订单已取消".equals(text(row(rows, "T-cancel"), R.id.item_order_state));
			}
		});
	}

	@Test
	public void reportOrder() throws Exception {
		String t = loginAs("13900007009").getUserId();
		JSONObject o = order(t, "T-report", "5");
		ConfirmOrderActivity d = detail(orderList("T-report"), "T-report", "学生已确认试讲时间，请做试讲准备（老师获得50教誉）");
		click(d, R.id.item_orderinfo_button1);
		Intent opened = waitNextActivity(d);
		assertEquals("学生T-report", opened.getStringExtra("name"));
		ReportActivity r = start(ReportActivity.class, opened);
		assertEquals("请选择举报原因", clickForToast(r, R.id.header_right_btn));
		ListView reasons = (ListView) r.findViewById(R.id.report_reason_list);
		// Called only to lay out the reason list so its rows exist; the returned numbers are not
		// needed.
		numbers(reasons);
		assertEquals("学生要求私下交易", text(reasons.getChildAt(1), R.id.reason_content));
		// Selects the second reason, at position 1 with id 1, which fills in the choice line.
		reasons.performItemClick(reasons.getChildAt(1), 1, 1);
		assertEquals("举报原因：学生要求私下交易", text(r.findViewById(R.id.report_reason_choice), R.id.report_reason_choice));
		type(r, R.id.report_reason_edit, "要求私下付款");
		assertEquals("举报成功", clickForToast(r, R.id.header_right_btn));
		waitResult(r);
		// The newest accusation is the last entry in the table; it must point at this order's id
		// and hold the typed reason.
		JSONObject a = (JSONObject) backend.table("accusations").get(backend.table("accusations").size() - 1);
		assertEquals(o.getString("id"), a.getString("orderId"));
		assertEquals("要求私下付款", a.getString("reason"));
	}

	@Test
	public void payOrderIsLeftUnpaidByBilling() throws Exception {
		String t = loginAs("13900007010").getUserId();
		JSONObject o = order(t, "T-pay", "7", "paymentWay", "6");
		ConfirmOrderActivity d = detail(orderList("T-pay"), "T-pay", "已下单，待支付");
		click(d, R.id.confirmnew_order_btn);
		PaymentActivity p = start(PaymentActivity.class, waitNextActivity(d));
		waitText(p, R.id.payment_total_money, "1000");
		// Paying fails here, the screen stays open and the order keeps status 7.
		assertEquals("支付失败", clickForToast(p, R.id.payment_immediately_payment));
		assertFalse(p.isFinishing());
		assertEquals("7", stored(o, "status"));
	}

	@Test
	public void rowButtonsHurryAndTrialDone() throws Exception {
		String t = loginAs("13900007011").getUserId();
		JSONObject booked = order(t, "R-booked", "2");
		// This row is in trial status with hurryTime already set, and its first button is hidden.
		JSONObject trial = order(t, "R-trial", "4", "hurryTime", "2024-03-02 10:00:00");
		OrderListActivity a = orderList("R-booked", "R-trial");
		final ListView list = (ListView) a.findViewById(R.id.order_list_view);
		View r = row(list, "R-booked");
		assertEquals("催学生确认", text(r, R.id.item_order_button2));
		// The toast count taken before the click is passed to waitToast, so the text it returns
		// comes from this click.
		int before = ShadowToast.shownToastCount();
		click(r, R.id.item_order_button2);
		assertEquals("已通过短信、站内信通知学生", waitToast(before));
		assertFalse(stored(booked, "hurryTime").isEmpty());

		r = row(list, "R-trial");
		assertEquals(View.GONE, r.findViewById(R.id.item_order_button1).getVisibility());
		assertEquals("试讲完成", text(r, R.id.item_order_button2));
		click(r, R.id.item_order_button2);
		dialog("请先和家长或者学生联系，确认试讲").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The list row itself must change to the trial-done state after confirming, without the
		// list being reopened.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "已试讲，待下单".equals(text(row(list, "R-trial"), R.id.item_order_state));
			}
		});
		assertEquals("6", stored(trial, "status"));
	}

	@Test
	public void generationOrderChecksInput() throws Exception {
		String t = loginAs("13900007012").getUserId();
		JSONObject o = order(t, "G-check", "3", "paymentWay", "");
		Intent open = new Intent();
		open.putExtra("id", o.getString("id"));
		open.putExtra("state", "1");
		GenerationOrderActivity g = start(GenerationOrderActivity.class, open);
		waitText(g, R.id.generation_student_name, "学生G-check");
		// The checks run in order: missing hours, zero hours, missing price, zero price, missing
		// payment way. Each step fixes only the previous complaint, so the next message appears.
		assertEquals("请填写课时", clickForToast(g, R.id.generation_order_btn));
		click(g, R.id.add_btn);
		// Add followed by delete brings the hours field back to 0, which counts as filled but
		// zero.
		click(g, R.id.del_btn);
		assertEquals("0", text(g.findViewById(R.id.generation_class), R.id.generation_class));
		assertEquals("课时不能为0", clickForToast(g, R.id.generation_order_btn));
		type(g, R.id.generation_class, "2");
		assertEquals("请填写单价", clickForToast(g, R.id.generation_order_btn));
		type(g, R.id.generation_price, "0");
		assertEquals("单价不能为0", clickForToast(g, R.id.generation_order_btn));
		type(g, R.id.generation_price, "80");
		assertEquals("请选择付款方式", clickForToast(g, R.id.generation_order_btn));
		// No check passed, so the order still has status 3.
		assertEquals("3", stored(o, "status"));
	}

	@Test
	public void payFromBalanceAfterConfirming() throws Exception {
		String t = loginAs("13900007013").getUserId();
		teacher(t).put("balance", "1500");
		JSONObject o = order(t, "P-balance", "7", "paymentWay", "7", "paymentAmount", "1000");
		Intent open = new Intent();
		open.putExtra("id", o.getString("id"));
		PaymentActivity p = start(PaymentActivity.class, open);
		waitText(p, R.id.balance_info_total, "共计1500元，");
		// With a balance of 1500 and a payment of 1000, the balance covers 1000 and 0 remains to
		// pay.
		assertEquals("1000", text(p.findViewById(R.id.balance_info_use), R.id.balance_info_use));
		assertEquals("0", text(p.findViewById(R.id.payment_total_money), R.id.payment_total_money));
		click(p, R.id.payment_immediately_payment);
		int before = ShadowToast.shownToastCount();
		// In this confirm dialog it is the negative button that goes on to pay.
		dialog("您确定支付该订单吗？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("支付成功", waitToast(before));
		waitResult(p);
		assertEquals("8", stored(o, "status"));
		// Paying takes 1000 from the balance, leaving 500, and moves the order to status 8.
		assertEquals("500", teacher(t).getString("balance"));
	}

	@Test
	public void cancelBookingSheetReturnsTheBooking() throws Exception {
		// Runs without logging in; appid and state are passed as extras.
		OrderListChoiceActivity c = start(OrderListChoiceActivity.class,
				new Intent().putExtra("appid", "7301").putExtra("state", "2"));
		click(c, R.id.order_list_choice_nagtive_course);
		dialog("确定要取消当前约课吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the cancel returns a result that echoes the appid and state the screen was
		// opened with.
		Intent result = waitResult(c);
		assertEquals("7301", result.getStringExtra("appid"));
		assertEquals("2", result.getStringExtra("state"));
	}
}
