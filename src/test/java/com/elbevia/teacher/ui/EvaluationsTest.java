/*
 * Drives the real evaluation screens under Robolectric against the backend tables from
 * AppTestBase. Each test seeds rows into those tables, starts an activity and waits with waitUntil
 * for its asynchronous loads to settle. It then reads the rendered list rows, texts, dialogs and
 * toasts. The seeding helpers return the JSONObject they added, and tests edit it afterwards or
 * assert on fields the app wrote back. Row text is rebuilt from the adapter, except in row(),
 * which needs an attached child view to click.
 */
package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevia.t_base.ui.wight.DialogReply;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.t_base.util.TeacherEvaluateMO;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** 我的评价（全部、待回复、已回复）和回复评价，经真实页面和后台替身 */
public class EvaluationsTest extends AppTestBase {

	/** 登录老师，给他地区和口碑排名，返回他的id */
	private static String rankedTeacher(String phone) throws Exception {
		String id = loginAs(phone).getUserId();
		JSONObject t = teacher(id);
		// These two values appear on the summary screen as the area label plus a fixed suffix and
		// as the ranking number, as asserted in tabsListEvaluationsWithScoreAndRanking.
		t.put("areaName", "西湖区");
		t.put("evalRanking", "3");
		return id;
	}

	/** 后台替身里的一条评价：replyed 1待回复 2已回复 */
	private static JSONObject evaluation(String teacherId, String id, String student, String content, int stars,
			int replyed) {
		// Starts from fields shared by every seeded evaluation: empty reply, not anonymous, one
		// fixed source, stage and subject. It then sets the per-row identity, content, stars and
		// reply state; starRating is stored as a string while replyed stays an int.
		JSONObject e = JSON.parseObject("{\"avatar\":\"\",\"anonymous\":0,\"gmtCreate\":\"2016-05-01 10:00:00\","
				+ "\"sourceType\":7,\"sourceTypeName\":\"结课\",\"stageName\":\"初中\",\"subjectName\":\"数学\","
				+ "\"isEmpty\":0,\"replyContent\":\"\"}");
		e.put("id", id);
		e.put("teacherId", teacherId);
		e.put("studentName", student);
		e.put("content", content);
		e.put("starRating", String.valueOf(stars));
		e.put("replyed", replyed);
		// The object is added before being returned, and tests change it afterwards (reply text,
		// anonymous flag, sourceType) expecting the app to see it on its next load.
		backend.table("evaluations").add(e);
		return e;
	}

	private static MyEvaluationActivity openMine() throws Exception {
		// MaSettingFragment opens it without extras
		final MyEvaluationActivity a = start(MyEvaluationActivity.class, new Intent());
		// The all-tab count label is empty until the first load fills it, so non-empty text means
		// the initial list and counts have arrived.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.btn_evaluation_all_one).length() > 0;
			}
		});
		return a;
	}

	private static PullToRefreshListView list(Activity a, int id) {
		return (PullToRefreshListView) a.findViewById(id);
	}

	/** 列表各行显示的评价内容 */
	private static List<String> rows(PullToRefreshListView list) {
		// Only adapter items that are TeacherEvaluateMO count, which leaves out the pull-down
		// header and the footer. Each row is inflated fresh with getView, so rows off screen are
		// included too.
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof TeacherEvaluateMO) {
				View row = adapter.getView(i, null, list);
				String reply = ((TextView) row.findViewById(R.id.my_evaluation_item_reply_content)).getText().toString();
				// A row reads as its content, plus "/" and the reply when the reply layout is
				// visible; for example 进步很大 with reply 继续加油 gives 进步很大/继续加油.
				rows.add(((TextView) row.findViewById(R.id.my_evaluation_item_content)).getText()
						+ (row.findViewById(R.id.my_evaluation_item_reply_layout).getVisibility() == View.VISIBLE
								? "/" + reply : ""));
			}
		}
		return rows;
	}

	/** 列表底部"加载更多"的文字 */
	private static String footer(PullToRefreshListView list) {
		ListAdapter adapter = list.getAdapter();
		// Count minus one picks the adapter's last item, which is the footer carrying the
		// load-more text.
		View foot = adapter.getView(adapter.getCount() - 1, null, list);
		return ((TextView) foot.findViewById(R.id.listview_foot_more)).getText().toString();
	}

	/** 点页签，等该页的列表显示出expected（页面的几次加载先后落定） */
	private static void tab(Activity a, int tabId, final int listId, final String expected) throws Exception {
		final Activity act = a;
		click(a, tabId);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The list is looked up again on each poll and may be null, so the wait survives
				// the page showing its list only after the tab switch. Comparing the whole
				// rendered list waits past any earlier loads that settle first.
				return list(act, listId) != null && expected.equals(rows(list(act, listId)).toString());
			}
		});
	}

	/** 滑到列表底部，等下一页加载完、底部显示footerText */
	private static void loadMore(final PullToRefreshListView list, final String footerText) throws Exception {
		// Selecting the last position and idling the main looper moves the list to its bottom. The
		// page's scroll listener is then called directly with SCROLL_STATE_IDLE, which is the
		// event that starts the next-page load.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The footer text marks the end of the load; for example 已加载全部 once every row has
				// arrived.
				return footerText.equals(footer(list));
			}
		});
	}

	/** 在列表顶部往下拉再松开 */
	private static void pullDown(PullToRefreshListView list) {
		// All events share one timestamp: DOWN at y 0, MOVE in steps of 100 up to 900, then UP at
		// 900. This gives the long downward drag from the top that the refresh test relies on to
		// start a reload.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		for (int y = 100; y <= 900; y += 100) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	/** 列表上显示着的、内容为content的一行 */
	private static View row(PullToRefreshListView list, String content) {
		// Unlike rows(), this scans attached child views, because performClick needs a real
		// laid-out row. It throws instead of returning null when no shown row has that content.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.my_evaluation_item_content);
			if (t != null && content.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + content);
	}

	/** 在打开着的回复框里输入并点发送，返回新的提示 */
	private static String send(String text) throws Exception {
		// The reply dialog must be the latest dialog. The toast count is read before clicking so
		// waitToast returns only the toast caused by this send, such as the empty-content message
		// for whitespace.
		DialogReply d = (DialogReply) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		int before = ShadowToast.shownToastCount();
		d.ed_evaluation_reply.setText(text);
		d.findViewById(R.id.btn_evaluation_submit).performClick();
		return waitToast(before);
	}

	/** 在打开着的回复框里输入并点发送，等红包框出来，点它的按钮 */
	private static void sendForRedPacket(String text, int button) throws Exception {
		DialogReply d = (DialogReply) ShadowDialog.getLatestDialog();
		d.ed_evaluation_reply.setText(text);
		d.findViewById(R.id.btn_evaluation_submit).performClick();
		// Sending first shows a ProgressDialog, which is itself an AlertDialog, so the wait skips
		// it and stops at the red-packet prompt.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// 不是发送时的进度框
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && !(d instanceof ProgressDialog);
			}
		});
		// button is a DialogInterface constant. The tests use BUTTON_POSITIVE to open the packet
		// and BUTTON_NEGATIVE to leave it closed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	/** 后台替身里的红包 */
	private static JSONObject redPacket(String teacherId, String id, String evalId, String amount) {
		// A packet starts in state 0; the tests expect opening it to set 1 and declining it to set
		// 2. An amount of 250 is shown as 2.5 in the red-packet page URL.
		JSONObject r = new JSONObject();
		r.put("id", id);
		r.put("teacherId", teacherId);
		r.put("evalId", evalId);
		r.put("packetAmount", amount);
		r.put("state", "0");
		backend.table("redPackets").add(r);
		return r;
	}

	@Test
	public void tabsListEvaluationsWithScoreAndRanking() throws Exception {
		// Two unreplied evaluations and one replied one give counts 3, 2 and 1 on the three tabs.
		// The expected teaching score 4 equals the mean of the seeded stars 5, 4 and 3.
		String id = rankedTeacher("13900009001");
		evaluation(id, "91001", "小明", "讲得清楚", 5, 1);
		evaluation(id, "91002", "小红", "很耐心", 4, 1);
		JSONObject done = evaluation(id, "91003", "小刚", "进步很大", 3, 2);
		done.put("replyContent", "继续加油");

		MyEvaluationActivity a = openMine();
		assertEquals("[讲得清楚, 很耐心, 进步很大/继续加油]", rows(list(a, R.id.listview_all)).toString());
		assertEquals("3", text(a, R.id.btn_evaluation_all_two));
		assertEquals("2", text(a, R.id.btn_evaluation_to_reply_two));
		assertEquals("1", text(a, R.id.btn_evaluation_has_reply_two));
		assertEquals("4", text(a, R.id.txt_evaluation_teaching));
		assertEquals("3", text(a, R.id.txt_evaluation_ranking));
		assertEquals("西湖区口碑排名", text(a, R.id.txt_evaluaion_areaname));

		tab(a, R.id.linear_me_reply, R.id.listview_reply, "[讲得清楚, 很耐心]");
		tab(a, R.id.linear_me_has, R.id.listview_has, "[进步很大/继续加油]");
	}

	@Test
	public void pagingAndRefresh() throws Exception {
		// With twelve rows, the first load shows 10 and offers more, and the second page adds the
		// last 2, so the footer then says everything is loaded.
		String id = rankedTeacher("13900009002");
		for (int i = 1; i <= 12; i++) {
			evaluation(id, String.valueOf(92000 + i), "学生" + i, "评价" + i, 5, 1);
		}
		MyEvaluationActivity a = openMine();
		final PullToRefreshListView all = list(a, R.id.listview_all);
		assertEquals(10, rows(all).size());
		assertEquals("点击加载更多", footer(all));

		// 滑到底部：加载第2页
		loadMore(all, "已加载全部");
		assertEquals(12, rows(all).size());
		assertEquals("评价12", rows(all).get(11));

		// 下拉刷新：回到第1页，数字是新的
		evaluation(id, "92013", "学生13", "评价13", 5, 1);
		// The pull is made from the top of the list, so position 0 is selected and the looper
		// idled first.
		all.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pullDown(all);
		final MyEvaluationActivity act = a;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(all).size() == 10 && "13".equals(text(act, R.id.btn_evaluation_all_two));
			}
		});
		assertEquals("点击加载更多", footer(all));
	}

	@Test
	public void scrollBeforeFirstLoadLoadsNothingMore() throws Exception {
		String id = rankedTeacher("13900016002");
		evaluation(id, "160021", "小明", "讲得清楚", 5, 1);
		// The idle scroll event is fired before loads.countDown(), while the first load is still
		// held by holdLoads. After release, the list must show just the one seeded row.
		CountDownLatch loads = holdLoads();
		// Built with setup() instead of openMine, so nothing waits for the first load before the
		// scroll event.
		MyEvaluationActivity a = Robolectric.buildActivity(MyEvaluationActivity.class, new Intent()).setup().get();
		final PullToRefreshListView all = list(a, R.id.listview_all);
		shadowOf(all).getOnScrollListener().onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		loads.countDown();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "[讲得清楚]".equals(rows(all).toString());
			}
		});
	}

	@Test
	public void replyMovesEvaluationToReplied() throws Exception {
		String id = rankedTeacher("13900009003");
		evaluation(id, "93001", "小明", "讲得清楚", 5, 1);
		JSONObject patient = evaluation(id, "93002", "小红", "很耐心", 4, 1);
		MyEvaluationActivity a = openMine();
		tab(a, R.id.linear_me_reply, R.id.listview_reply, "[讲得清楚, 很耐心]");

		// Clicking an unreplied row opens the reply dialog with the evaluation's content shown in
		// it.
		row(list(a, R.id.listview_reply), "很耐心").performClick();
		assertEquals("很耐心", text(a, R.id.evaluation_list_item_content));
		// Whitespace-only text gets the empty-content toast; a real reply is then checked on the
		// seeded backend object itself.
		assertEquals("内容不能为空", send("  "));
		assertEquals("回复评价成功", send("谢谢你的评价"));
		assertEquals("谢谢你的评价", patient.getString("replyContent"));

		// 待回复列表刷新后只剩另一条
		final MyEvaluationActivity act = a;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "[讲得清楚]".equals(rows(list(act, R.id.listview_reply)).toString())
						&& "1".equals(text(act, R.id.btn_evaluation_to_reply_two));
			}
		});
		tab(a, R.id.linear_me_has, R.id.listview_has, "[很耐心/谢谢你的评价]");
	}

	@Test
	public void replyWithRedPacketOpensIt() throws Exception {
		String id = rankedTeacher("13900009004");
		evaluation(id, "94001", "小明", "讲得清楚", 5, 1);
		// A packet tied to evaluation 94001 makes the reply prompt for it. Accepting opens
		// MyWebViewActivity with 250 shown as 2.5 and sets the packet state to 1.
		JSONObject packet = redPacket(id, "94101", "94001", "250");
		final MyEvaluationActivity a = openMine();

		row(list(a, R.id.listview_all), "讲得清楚").performClick();
		sendForRedPacket("谢谢", DialogInterface.BUTTON_POSITIVE);
		Intent web = waitNextActivity(a);
		assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("showRed.html?amount=2.5"));
		assertEquals("回复红包", web.getStringExtra("title"));
		assertEquals("1", packet.getString("state"));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// 回复后页面转到已回复
				return list(a, R.id.listview_has) != null
						&& "[讲得清楚/谢谢]".equals(rows(list(a, R.id.listview_has)).toString());
			}
		});
		// 已回复的评价点了不再打开回复
		row(list(a, R.id.listview_has), "讲得清楚").performClick();
	}

	@Test
	public void evaluationListStaysAfterReply() throws Exception {
		String id = rankedTeacher("13900013001");
		evaluation(id, "130011", "小明", "讲得清楚", 5, 1);
		// EvaluationListActivity takes the teacher id as an extra instead of reading it from the
		// logged-in user.
		EvaluationListActivity a = start(EvaluationListActivity.class, new Intent().putExtra("teacherId", id));
		final PullToRefreshListView list = list(a, R.id.effective_evaluation_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3; // 下拉头、一条评价、页脚
			}
		});
		// The page-level reply layout stays hidden, so the reply goes through the row's reply
		// button and a DialogReply.
		assertEquals(View.GONE, a.findViewById(R.id.evaluation_reploy_layout).getVisibility());
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_evaluation_reploy).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof DialogReply;
			}
		});
		assertEquals("回复成功", send("谢谢"));
		// 回复后仍显示有效评价列表，列表里这条带着回复
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Index 1 is the evaluation, with index 0 being the pull header. It is re-inflated
				// on each poll, so the reply text shows once the list reloads.
				View row = list.getAdapter().getView(1, null, list);
				return "谢谢".equals(((TextView) row.findViewById(R.id.item_evaluation_reply_content)).getText().toString());
			}
		});
		assertTrue(list.isShown());
	}

	@Test
	public void evaluationListOpensAgainWithAllTypes() throws Exception {
		String id = rankedTeacher("13900015602");
		// Only this evaluation changes sourceType from the template's 7 to 1, so one filter button
		// can narrow the list to a single row.
		evaluation(id, "1560201", "小明", "讲得清楚", 5, 1).put("sourceType", 1);
		evaluation(id, "1560202", "小红", "很耐心", 4, 1);
		Intent open = new Intent().putExtra("teacherId", id);
		EvaluationListActivity a = start(EvaluationListActivity.class, open);
		effectiveRows(a, 2);
		// 只看试讲评价，离开再打开：又是全部评价
		click(a, R.id.btn_try);
		effectiveRows(a, 1);
		a.finish();
		// A fresh start with the same intent must show both rows again, so the filter chosen on
		// the finished page does not carry over.
		effectiveRows(start(EvaluationListActivity.class, open), 2);
	}

	/** 等有效评价列表显示出rows条评价（另有下拉头和页脚） */
	private static void effectiveRows(Activity a, final int rows) throws Exception {
		final PullToRefreshListView list = list(a, R.id.effective_evaluation_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter also counts the pull header and the footer, hence rows + 2.
				return list.getAdapter().getCount() == rows + 2;
			}
		});
	}

	@Test
	public void evalReployRepliesToGivenEvaluation() throws Exception {
		String id = rankedTeacher("13900009005");
		JSONObject e = evaluation(id, "95001", "小明", "讲得清楚", 5, 1);
		e.put("anonymous", 1);

		int before = ShadowToast.shownToastCount();
		// Started without the evaluateMO extra, the page shows a parameter-error toast and
		// finishes itself.
		EvalReployActivity bad = start(EvalReployActivity.class, new Intent());
		assertEquals("参数异常", waitToast(before));
		assertTrue(bad.isFinishing());

		// queryEvalDetail supplies the seeded evaluation as a TeacherEvaluateMO. The anonymous
		// flag set above changes the page title to the anonymous form.
		TeacherEvaluateMO mo = AppContext.getInstance().queryEvalDetail("95001");
		EvalReployActivity a = start(EvalReployActivity.class, new Intent().putExtra("evaluateMO", mo));
		assertEquals("回复匿名用户评价", text(a, R.id.head_view_title));
		assertEquals("讲得清楚", text(a, R.id.evaluation_list_item_content));
		// This page has its own empty-input message and success toast, which differ from those of
		// the reply dialog on the list pages.
		assertEquals("请输入回复内容", send(" "));
		assertEquals("回复成功", send("多谢"));
		// The result intent carries the replied evaluation back, and the backend row now holds the
		// new text with replyed set to 2.
		Intent result = waitResult(a);
		assertEquals("95001", ((TeacherEvaluateMO) result.getSerializableExtra("teacherEvaluateMO")).getId());
		assertEquals("多谢", e.getString("replyContent"));
		assertEquals(2, e.getIntValue("replyed"));
	}

	@Test
	public void evalReployRedPacketLeftClosed() throws Exception {
		String id = rankedTeacher("13900009006");
		evaluation(id, "96001", "小明", "讲得清楚", 5, 1);
		JSONObject packet = redPacket(id, "96101", "96001", "100");
		TeacherEvaluateMO mo = AppContext.getInstance().queryEvalDetail("96001");
		EvalReployActivity a = start(EvalReployActivity.class, new Intent().putExtra("evaluateMO", mo));

		// Declining the packet prompt still ends with a result, sets the packet state to 2 and
		// starts no other activity.
		sendForRedPacket("多谢", DialogInterface.BUTTON_NEGATIVE);
		waitResult(a);
		assertEquals("2", packet.getString("state"));
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void evalReployFailedReplyCanBeSentAgain() throws Exception {
		String id = rankedTeacher("13900009007");
		JSONObject e = evaluation(id, "97001", "小明", "讲得清楚", 5, 1);
		TeacherEvaluateMO mo = AppContext.getInstance().queryEvalDetail("97001");
		EvalReployActivity a = start(EvalReployActivity.class, new Intent().putExtra("evaluateMO", mo));

		// 评价在后台已不存在：显示后台的话，发送键又能点
		backend.table("evaluations").remove(e);
		// The dialog is captured before sending so its submit button can be checked afterwards.
		// The toast repeats the backend's message with the missing id, and no result intent is
		// set.
		Dialog reply = ShadowDialog.getLatestDialog();
		assertEquals("记录不存在：97001", send("多谢"));
		assertTrue(reply.findViewById(R.id.btn_evaluation_submit).isEnabled());
		assertEquals(null, shadowOf(a).getResultIntent());
	}

	@Test
	public void tabShownAgainStartsFromFirstPage() throws Exception {
		String id = rankedTeacher("13900012003");
		// Twelve pending rows give every tab two pages. After both tabs are paged, switching back
		// reloads the first ten rows, and paging still reaches all 12, so paging state does not
		// survive a tab switch.
		for (int i = 1; i <= 12; i++) {
			evaluation(id, String.valueOf(912000 + i), "学生" + i, "评价" + i, 5, 1);
		}
		String firstPage = "[评价1, 评价2, 评价3, 评价4, 评价5, 评价6, 评价7, 评价8, 评价9, 评价10]";
		MyEvaluationActivity a = openMine();
		loadMore(list(a, R.id.listview_all), "已加载全部");
		tab(a, R.id.linear_me_reply, R.id.listview_reply, firstPage);
		loadMore(list(a, R.id.listview_reply), "已加载全部");

		// 换回来的页签从第1页重新载入，仍能往下翻
		tab(a, R.id.linear_me_all, R.id.listview_all, firstPage);
		tab(a, R.id.linear_me_reply, R.id.listview_reply, firstPage);
		loadMore(list(a, R.id.listview_reply), "已加载全部");
		assertEquals(12, rows(list(a, R.id.listview_reply)).size());
	}
}
