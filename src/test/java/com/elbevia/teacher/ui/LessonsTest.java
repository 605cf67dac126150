/*
 * Exercises the teacher app's lesson screens end to end under Robolectric. Each test logs in as a
 * teacher, seeds course, order, ebook or teacher rows into backend tables through the static
 * helpers, and opens activities with start. It then lays out the window so lists and the month
 * grid build child views, and polls with waitUntil until the loaded data shows. Activities are not
 * linked to each other, so a result is carried back by hand with receiveResult, pairing the
 * launching intent with the intent the finished activity returned. Assertions check both the
 * screen text and the seeded JSONObjects, which the app's actions change in place.
 */
package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevia.t_base.util.webview.ParamsMap;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** 课程：月历和当天课程、课程详情和讲义、上课和授课完成、消课时、批量消课、提醒学生、排课 */
public class LessonsTest extends AppTestBase {

	/**
	 * Matches the date part of the backend's course and order times. The locale is fixed so the
	 * digits and separators do not depend on the machine's default.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	/** 今天起第n天（可为负），yyyy-MM-dd */
	private static String day(int n) {
		// Works from the current time in the default time zone. Calendar.add rolls over month and
		// year boundaries, so day(-1) on the 1st gives the last day of the previous month.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		return DAY.format(c.getTime());
	}

	/** 放进后台替身的一节课 */
	private static JSONObject course(String teacherId, String id, String date, String status, String student) {
		// Start is date + " 18:00" and end is date + " 20:00", so every seeded lesson lasts two
		// hours. The detail page later shows this as "18:00-20:00". The empty confirm times and
		// teacherComment leave the lesson neither signed in nor evaluated.
		JSONObject c = JSON.parseObject("{\"courseNumber\":\"KC" + id + "\",\"endTime\":\"" + date
				+ " 20:00\",\"complaint\":\"0\",\"studentPhone\":\"13900006001\",\"studentSchool\":\"第二中学\","
				+ "\"subjectName\":\"初中数学\",\"teachingName\":\"学生上门\",\"teachingTypeName\":\"学生上门\","
				+ "\"teachingAddress\":\"文三路100号\",\"confirmStartTime\":\"\",\"confirmEndTime\":\"\","
				+ "\"ebookId\":\"0\",\"teachObjective\":\"\",\"teacherComment\":\"\"}");
		c.put("id", id);
		c.put("teacherId", teacherId);
		c.put("startTime", date + " 18:00");
		c.put("status", status);
		c.put("studentName", student);
		// The same object is stored and returned, so callers can add fields afterwards (ebookId,
		// orderId). They can also read back the status and comment the app writes.
		backend.table("courses").add(c);
		return c;
	}

	/** 放进后台替身的一份进行中(8)的订单：课时费100，总课时total，已确认confirmed */
	private static JSONObject order(String teacherId, String id, String student, String total, String confirmed) {
		// Status "8", a fee of 100 and one payment entry are fixed here. Tests that need an order
		// that can still be scheduled overwrite status with "7".
		JSONObject o = JSON.parseObject("{\"status\":\"8\",\"orderType\":2,\"studentPhone\":\"13900006099\","
				+ "\"subjectName\":\"初中数学\",\"stageSubjectName\":\"初中数学\",\"teachingName\":\"学生上门\","
				+ "\"paymentWay\":\"4\",\"coursePrise\":\"100\",\"lessons\":[],\"gmtCreate\":\"2024-03-01 10:00:00\","
				+ "\"studentState\":\"初二\",\"teachingAddress\":\"文三路100号\",\"createOrderType\":\"2\","
				+ "\"timeOut\":\"0\",\"hurryTime\":\"\",\"teacherContact\":\"1\",\"continuedFinish\":\"0\","
				+ "\"payments\":[{\"gmtCreate\":\"2024-03-01 10:00:00\",\"courseCount\":\"2\",\"paymentAmount\":\"200\"}]}");
		o.put("id", id);
		// Both id and orderId carry the same value, and studentId is "S" + id. Order "16501"
		// therefore belongs to student "S16501", the value choiceOrder is given.
		o.put("orderId", id);
		o.put("orderNumber", "DD" + id);
		o.put("teacherId", teacherId);
		o.put("studentId", "S" + id);
		o.put("studentName", student);
		// Hour counts are stored as strings. Total "10" with confirmed "2" is later shown as "已消课时
		// 2/10 小时" with 8.0 hours remaining.
		o.put("orderCourseCount", total);
		o.put("confirmCourse", confirmed);
		backend.table("orders").add(o);
		return o;
	}

	/** 今日可消课时订单：学生的进行中订单，像聊天里那样交给选择页 */
	private static ChoiceOrderCourseActivty choiceOrder(String studentId) {
		Intent intent = new Intent();
		// The order list is read from AppContext when this runs, so the student's orders must be
		// seeded before the call.
		intent.putExtra("orderListModel", AppContext.getInstance().queryRemindCourseOrderList(studentId));
		return start(ChoiceOrderCourseActivty.class, intent);
	}

	/** 量好并摆好整个页面，列表和月历才生成各行 */
	private static void layout(Activity a) {
		// The decor view is forced to an exact 480x2400 and laid out at that size. Without this
		// the ListView and GridView hold no child views and getChildCount is 0. The height lets a
		// short list fit every row on screen.
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2400);
	}

	/** 列表里显示的学生名（item_lessons_sname） */
	private static String names(Activity a) {
		layout(a);
		ListView list = (ListView) a.findViewById(R.id.mylesson_listview);
		StringBuilder sb = new StringBuilder();
		// Only children that contain item_lessons_sname count, so rows without a student name are
		// skipped. Names are joined with commas in screen order, and an empty list gives "".
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.item_lessons_sname);
			if (t != null) {
				sb.append(sb.length() == 0 ? "" : ",").append(t.getText());
			}
		}
		return sb.toString();
	}

	/** 月历上带课程标记的日子（按月历的适配器逐格取，与月历收起时哪几行在屏幕上无关） */
	private static String marks(Activity a) {
		GridView grid = (GridView) a.findViewById(R.id.calendar_gridview);
		StringBuilder sb = new StringBuilder();
		// A new cell is built for every adapter position with a null convertView, so the result
		// covers the whole month even when the grid shows fewer rows. It yields the cell texts of
		// marked days in grid order, such as "5,12".
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (cell.findViewById(R.id.item_little_circle).getVisibility() == View.VISIBLE) {
				sb.append(sb.length() == 0 ? "" : ",")
						.append(((TextView) cell.findViewById(R.id.item_calendar_text)).getText());
			}
		}
		return sb.toString();
	}

	/** 点月历上本月的某一天 */
	private static void tapDay(Activity a, int dayOfMonth) {
		// Grid cells before the first "1" belong to the previous month. inMonth turns on at the
		// first "1" and stays on, so asking for 28 never hits a trailing 28 from last month. Only
		// laid-out children are searched, and position and id are both passed as the child index.
		layout(a);
		GridView grid = (GridView) a.findViewById(R.id.calendar_gridview);
		boolean inMonth = false;
		for (int i = 0; i < grid.getChildCount(); i++) {
			String text = ((TextView) grid.getChildAt(i).findViewById(R.id.item_calendar_text)).getText().toString();
			inMonth |= text.equals("1");
			if (inMonth && text.equals(String.valueOf(dayOfMonth))) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return;
			}
		}
		// Reached when the day is not among the laid-out cells after the month starts, for example
		// 31 in a 30-day month.
		throw new AssertionError("no day " + dayOfMonth);
	}

	/**
	 * The expected value's equals is used, so a null text just keeps polling instead of throwing.
	 */
	private static void waitText(final Callable<String> text, final String expected) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return expected.equals(text.call());
			}
		});
	}

	/** 课程列表第row行（从0起，不算表头）里的控件 */
	private static View rowView(Activity a, int row, int id) {
		// n++ runs only when the child holds a student name, because && short-circuits. Row 0 is
		// therefore the first lesson row, not child 0. The returned view comes from that same
		// child and may be null if the row has no view with that id.
		layout(a);
		ListView list = (ListView) a.findViewById(R.id.mylesson_listview);
		int n = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (list.getChildAt(i).findViewById(R.id.item_lessons_sname) != null && n++ == row) {
				return v;
			}
		}
		throw new AssertionError("no row " + row);
	}

	/** 向上快速滑动（翻到下一页） */
	private static void swipeUp(View v) {
		// Every event shares the down time t. The touch goes from y=700 to y=100 in 30 ms, which
		// gives a fast upward fling that pages the detail view to its next screen.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 700, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 500, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, 100, 0));
	}

	/** 打开课程页签，等当天的课列出来 */
	private static MainActivity courseTab(final String names) throws Exception {
		// Clicking the tab triggers the day's load. The wait needs an exact match of the joined
		// names, so one extra course for today would make it time out.
		final MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.main_tab_course);
		waitText(new Callable<String>() {
			public String call() {
				return names(main);
			}
		}, names);
		return main;
	}

	/** 等讲义当前页缩放到scale（缩放有动画，让时钟走） */
	private static void waitScale(final ViewPager pager, final float scale) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll moves the main looper clock 50 ms so the zoom animation advances.
				// Every pager child is checked because the ViewPager keeps neighbouring pages as
				// children too. The scale counts as reached within 0.01.
				shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
				for (int i = 0; i < pager.getChildCount(); i++) {
					if (Math.abs(((PhotoView) pager.getChildAt(i)).getScale() - scale) < 0.01f) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void courseTabShowsMonthMarksAndDayLessons() throws Exception {
		// Seeds one lesson today, one on another day this month and one on the 10th of next month.
		// It then checks the month marks, tapping a day, and paging to the next month.
		String me = loginAs("13900006001").getUserId();
		// 本月另一天、下个月10号
		String other = day(0).endsWith("-01") ? day(1) : day(0).substring(0, 8) + "01";
		// Moving to the 1st before adding a month keeps the result in the following month whatever
		// today's date is. Only its "yyyy-MM-" prefix is used afterwards.
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DATE, 1);
		next.add(Calendar.MONTH, 1);
		course(me, "16001", day(0), "1", "今天生");
		course(me, "16002", other, "4", "另一天");
		course(me, "16003", DAY.format(next.getTime()).substring(0, 8) + "10", "1", "下月生");

		final MainActivity main = courseTab("今天生");
		// parseInt drops a leading zero, so "05" becomes "5", the same text the calendar cell
		// shows.
		String today = String.valueOf(Integer.parseInt(day(0).substring(8)));
		String otherDay = String.valueOf(Integer.parseInt(other.substring(8)));
		// marks walks the grid in order, so the two marked days are expected in ascending order.
		// Example: today 15 and other 1 give "1,15".
		waitText(new Callable<String>() {
			public String call() {
				return marks(main);
			}
		}, Integer.parseInt(today) < Integer.parseInt(otherDay) ? today + "," + otherDay : otherDay + "," + today);

		tapDay(main, Integer.parseInt(otherDay));
		waitText(new Callable<String>() {
			public String call() {
				return names(main);
			}
		}, "另一天");

		// After paging, only the lesson on the 10th is marked, and the title must read the next
		// month in "yyyy年MM月" form.
		click(main, R.id.btn_next_month);
		waitText(new Callable<String>() {
			public String call() {
				return marks(main);
			}
		}, "10");
		assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(next.getTime()), text(main, R.id.calendar_title));
	}

	@Test
	public void lessonDetailAndHandoutPages() throws Exception {
		String me = loginAs("13900006002").getUserId();
		// The ebook id and teaching goal are set after course() has stored the object, which works
		// because the table holds this same instance.
		JSONObject c = course(me, "16201", day(0), "1", "详情生");
		c.put("ebookId", "16202");
		c.put("teachObjective", "一元二次方程");
		// The ebook has two pages, which matches the pager's adapter count asserted below.
		backend.table("ebooks").add(JSON.parseObject(
				"{\"id\":\"16202\",\"filePath\":\"/files/ebook16202_\",\"suffix\":\"png\",\"totalPage\":\"2\"}"));

		MainActivity main = courseTab("详情生");
		rowView(main, 0, R.id.item_lessons_coursedetail).performClick();
		Intent next = waitNextActivity(main);
		assertEquals(LessonCourseDetailActivity.class.getName(), next.getComponent().getClassName());
		final LessonCourseDetailActivity detail = start(LessonCourseDetailActivity.class, next);
		waitText(detail, R.id.course_student_name, "详情生");
		// Month and day keep their leading zeros, for example "03月05日  初中数学", with two spaces
		// before the subject.
		assertEquals(day(0).substring(5, 7) + "月" + day(0).substring(8) + "日  初中数学", text(detail, R.id.head_view_title));
		assertEquals(day(0) + " 18:00-20:00", text(detail, R.id.course_class_time));
		assertEquals("学生上门", text(detail, R.id.course_teachering_way));
		assertEquals("一元二次方程", text(detail, R.id.course_teachering_target));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.course_start_teachering_img).getVisibility());

		// 翻到第二页：讲义，共2页，图片从替身下载
		layout(detail);
		swipeUp(detail.findViewById(R.id.definedview));
		waitText(detail, R.id.tv_totalpage, "2");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.lecture_guide).getVisibility());
		// One tap on the guide overlay hides it.
		click(detail, R.id.lecture_guide);
		assertEquals(View.GONE, detail.findViewById(R.id.lecture_guide).getVisibility());
		final ViewPager pager = (ViewPager) detail.findViewById(R.id.image_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		// The page counts as loaded once child 0 has a drawable 100 pixels wide. Layout is
		// repeated on each poll so the pager's children exist.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				layout(detail);
				ImageView page = (ImageView) pager.getChildAt(0);
				return page != null && page.getDrawable() != null && page.getDrawable().getIntrinsicWidth() == 100;
			}
		});
		// 放大、缩小0.5
		click(detail, R.id.lecture_zoon_add);
		waitScale(pager, 1.5f);
		click(detail, R.id.lecture_zoon_reduction);
		waitScale(pager, 1f);
	}

	@Test
	public void startLessonThenFinishWithEvaluation() throws Exception {
		String me = loginAs("13900006003").getUserId();
		JSONObject c = course(me, "16301", day(0), "1", "上课生");
		final MainActivity main = courseTab("上课生");
		// A lesson seeded with status "1" shows "开始授课" on its second row button.
		assertEquals("开始授课", ((TextView) rowView(main, 0, R.id.item_lesson_button2)).getText().toString());

		// Starting the lesson hides that button, changes the stored status to "2" and shows the
		// lecturing marker.
		rowView(main, 0, R.id.item_lesson_button2).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rowView(main, 0, R.id.item_lesson_button2).getVisibility() == View.GONE;
			}
		});
		assertEquals("2", c.getString("status"));
		assertEquals(View.VISIBLE, rowView(main, 0, R.id.item_lessons_lectureing).getVisibility());

		rowView(main, 0, R.id.item_lesson_button1).performClick();
		Intent next = waitNextActivity(main);
		LessonEvaluationActivity eval = start(LessonEvaluationActivity.class, next);
		assertEquals("学生评语", text(eval, R.id.head_view_title));
		type(eval, R.id.lecture_evaluation_xielj, "进步很大");
		((RatingBar) eval.findViewById(R.id.lecture_evaluation_ratbar1)).setRating(4);
		assertEquals("评价成功", clickForToast(eval, R.id.lecture_evaluation_queRen));
		Intent result = waitResult(eval);
		assertEquals("3", c.getString("status"));
		assertEquals("进步很大", c.getString("teacherComment"));
		// The star scores are saved on the course as a JSON string, so they are parsed before
		// being checked.
		JSONObject stars = JSON.parseObject(c.getString("evaluateJson"));
		assertEquals(4f, stars.getFloatValue("master"), 0.01f);
		assertEquals(5f, stars.getFloatValue("attitude"), 0.01f);

		// 结果回到课程页签，列表刷新为等待学生确认
		shadowOf(main).receiveResult(next, Activity.RESULT_OK, result);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) rowView(main, 0, R.id.item_lessons_stare)).getText().toString().equals("等待学生确认");
			}
		});
		assertEquals(View.GONE, rowView(main, 0, R.id.item_lesson_button1).getVisibility());
	}

	@Test
	public void detailSignsInAndFinishesThenTabRefreshes() throws Exception {
		String me = loginAs("13900006004").getUserId();
		JSONObject c = course(me, "16401", day(0), "1", "签到生");
		final MainActivity main = courseTab("签到生");
		rowView(main, 0, R.id.item_lessons_coursedetail).performClick();
		Intent open = waitNextActivity(main);
		final LessonCourseDetailActivity detail = start(LessonCourseDetailActivity.class, open);
		waitText(detail, R.id.course_student_name, "签到生");

		// 上课签到：状态变为上课中，显示签到时间
		click(detail, R.id.course_start_teachering_img);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.course_start_teachering_text).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("2", c.getString("status"));
		assertEquals(c.getString("confirmStartTime"), text(detail, R.id.course_start_teachering_text));
		assertEquals(View.GONE, detail.findViewById(R.id.course_start_teachering_img).getVisibility());

		// 完课评估：评价后详情页带上课日期返回
		click(detail, R.id.course_end_teachering_img);
		// The evaluation page is opened with the course id, here "16401".
		Intent evalIntent = waitNextActivity(detail);
		assertEquals("16401", evalIntent.getStringExtra("id"));
		LessonEvaluationActivity eval = start(LessonEvaluationActivity.class, evalIntent);
		assertEquals("评价成功", clickForToast(eval, R.id.lecture_evaluation_queRen));
		// The result passes along two steps: the evaluation returns to the detail page, which then
		// finishes and returns the lesson date as "time". That result is handed to the main tab
		// below.
		shadowOf(detail).receiveResult(evalIntent, Activity.RESULT_OK, waitResult(eval));
		Intent back = waitResult(detail);
		assertTrue(detail.isFinishing());
		assertEquals(day(0), back.getStringExtra("time"));
		assertEquals("3", c.getString("status"));

		// 课程页签收到结果，列表刷新
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, back);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) rowView(main, 0, R.id.item_lessons_stare)).getText().toString().equals("等待学生确认");
			}
		});
	}

	@Test
	public void askStudentToConfirmHours() throws Exception {
		String me = loginAs("13900006005").getUserId();
		// Total 10 with 2 confirmed leaves 8.0 hours. This is the remaining count and the "2/10"
		// shown on the choice page.
		order(me, "16501", "消课生", "10", "2");
		ChoiceOrderCourseActivty choice = choiceOrder("S16501");
		assertEquals("今日可消课时订单", text(choice, R.id.choice_course_title));
		layout(choice);
		ListView list = (ListView) choice.findViewById(R.id.choice_course_listview);
		assertEquals("已消课时 2/10 小时",
				((TextView) list.getChildAt(0).findViewById(R.id.choice_course_hours)).getText().toString());
		// A row is selected before confirming. Without a selection the button toasts "请选择一个订单消课",
		// as the next test shows.
		list.performItemClick(list.getChildAt(0), 0, 0);
		click(choice, R.id.btn_choice_course);
		Intent next = waitNextActivity(choice);
		assertEquals("16501", next.getStringExtra("orderId"));

		final FinishClassActivity finish = start(FinishClassActivity.class, next);
		waitText(finish, R.id.order_number, "订单号：DD16501");
		assertEquals("学生：消课生", text(finish, R.id.order_name));
		assertEquals("支付方式：学生家长在线支付", text(finish, R.id.order_teaching_tyepe));
		assertEquals("剩余课时数：8.0小时", text(finish, R.id.order_other_time));
		assertEquals("共1条", text(finish, R.id.histroy_count));
		// Each add tap adds 0.5 hours, so two taps give 1.0. At a fee of 100 that is 100.0.
		click(finish, R.id.add_btn);
		click(finish, R.id.add_btn);
		assertEquals("1.0", text(finish, R.id.remind_time));
		assertEquals("100.0", text(finish, R.id.remind_price));
		assertEquals("发送成功", clickForToast(finish, R.id.btn_save));
		assertTrue(finish.isFinishing());
		// The newest reminds row is the one just sent. Its courseCount is "1" for 1.0 hours.
		JSONObject remind = backend.table("reminds").getJSONObject(backend.table("reminds").size() - 1);
		assertEquals("16501", remind.getString("orderId"));
		assertEquals("1", remind.getString("courseCount"));

		// When the finish page comes back cancelled, the choice page finishes as well.
		shadowOf(choice).receiveResult(next, Activity.RESULT_CANCELED, null);
		assertTrue(choice.isFinishing());
	}

	@Test
	public void confirmHoursChecksInput() throws Exception {
		String me = loginAs("13900006006").getUserId();
		order(me, "16601", "多课时", "10", "2");
		order(me, "16602", "少课时", "10", "8.5");
		assertEquals("请选择一个订单消课", clickForToast(choiceOrder("S16601"), R.id.btn_choice_course));

		// An orderId that is not a number makes the page toast "参数异常" and finish.
		// waitToast(before) waits for the first toast after the count taken just before.
		Intent bad = new Intent();
		bad.putExtra("orderId", "abc");
		int before = ShadowToast.shownToastCount();
		FinishClassActivity wrong = start(FinishClassActivity.class, bad);
		assertEquals("参数异常", waitToast(before));
		assertTrue(wrong.isFinishing());

		final FinishClassActivity finish = openFinish("16601");
		assertEquals("请输入提醒课时", clickForToast(finish, R.id.btn_save));
		// Adding one step and removing it returns to zero, which shows the 0.5-hour minimum alert.
		click(finish, R.id.add_btn);
		click(finish, R.id.del_btn);
		assertEquals("最少确认0.5小时", text(finish, R.id.check_time_alert));
		// Starting from zero, nine taps would reach 4.5, but the value stops at the 4.0 daily cap
		// and the cap alert appears.
		for (int i = 0; i < 9; i++) {
			click(finish, R.id.add_btn);
		}
		assertEquals("4.0", text(finish, R.id.remind_time));
		assertEquals("每天最多确认4.0小时", text(finish, R.id.check_time_alert));
		// 输入按0.5小时取整，最多4小时
		type(finish, R.id.remind_time, "1.7");
		assertEquals("1.5", text(finish, R.id.remind_time));
		type(finish, R.id.remind_time, "9");
		assertEquals("4.0", text(finish, R.id.remind_time));
		// 返回时留下草稿，再打开时恢复
		click(finish, R.id.but_header_back);
		assertEquals("4.0", text(openFinish("16601"), R.id.remind_time));

		// 剩余1.5小时：加到1.5为止，输入也不超过1.5
		FinishClassActivity few = openFinish("16602");
		for (int i = 0; i < 5; i++) {
			click(few, R.id.add_btn);
		}
		assertEquals("1.5", text(few, R.id.remind_time));
		type(few, R.id.remind_time, "3");
		assertEquals("1.5", text(few, R.id.remind_time));
	}

	@Test
	public void hoursAboveCapWithTrailingDotShowTheCap() throws Exception {
		String me = loginAs("13900015304").getUserId();
		order(me, "16603", "小数点", "10", "2");
		FinishClassActivity finish = openFinish("16603");
		// A number ending in a dot above the cap is still shown as the 4.0 cap.
		type(finish, R.id.remind_time, "5.");
		assertEquals("4.0", text(finish, R.id.remind_time));
	}

	/** 打开某订单的消课时页，等订单读出 */
	private static FinishClassActivity openFinish(final String orderId) throws Exception {
		// Returns only once the order number text shows, so the order has been read before the
		// caller taps anything.
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		final FinishClassActivity finish = start(FinishClassActivity.class, intent);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(finish, R.id.order_number).equals("订单号：DD" + orderId);
			}
		});
		return finish;
	}

	@Test
	public void batchClosingWithChosenStudents() throws Exception {
		String me = loginAs("13900006007").getUserId();
		// Orders 16701 and 16702 each have a lesson from yesterday with status "3". Order 16703's
		// lesson has status "1", so the hint counts 2 orders and orderids lists only those two.
		order(me, "16701", "批量甲", "10", "2");
		order(me, "16702", "批量乙", "10", "9");
		order(me, "16703", "未完课", "10", "0");
		// 已授课完毕：有一节课老师已完课、等学生确认
		course(me, "16711", day(-1), "3", "批量甲").put("orderId", "16701");
		course(me, "16712", day(-1), "3", "批量乙").put("orderId", "16702");
		course(me, "16713", day(-1), "1", "未完课").put("orderId", "16703");

		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.main_tab_me);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.linear_batch);
		final BatchEliminateClassActivity batch = start(BatchEliminateClassActivity.class, waitNextActivity(main));
		waitText(batch, R.id.txt_batch_finish_hint, "有2个订单已授课完毕，请选择学生并填写本次课时");
		assertEquals("请选择需要消课的学生", clickForToast(batch, R.id.btn_batch_submit));

		click(batch, R.id.linear_batch_choose_student);
		Intent chooseIntent = waitNextActivity(batch);
		assertEquals("[\"16701\",\"16702\"]", chooseIntent.getStringExtra("orderids"));
		final ChooseBatchClassActivity choose = start(ChooseBatchClassActivity.class, chooseIntent);
		final ListView list = (ListView) choose.findViewById(R.id.batch_listview);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		assertEquals("至少选择一项", clickForToast(choose, R.id.btn_choose_class_student_submit));
		// Select-all toggles, so two taps leave nothing selected and the label returns to "全选".
		click(choose, R.id.txt_choose_class_student_selecter);
		assertEquals("取消全选", text(choose, R.id.txt_choose_class_student_selecter));
		click(choose, R.id.txt_choose_class_student_selecter);
		assertEquals("全选", text(choose, R.id.txt_choose_class_student_selecter));
		// 只勾乙
		layout(choose);
		// Child 1 is 批量乙, with 10 - 9 = 1 hour left. That label ends in two spaces.
		View row = list.getChildAt(1);
		assertEquals("批量乙", ((TextView) row.findViewById(R.id.txt_batch_name)).getText().toString());
		assertEquals("剩余课时数:1  ", ((TextView) row.findViewById(R.id.txt_batch_remaining)).getText().toString());
		row.findViewById(R.id.linear_item).performClick();
		click(choose, R.id.btn_choose_class_student_submit);
		assertTrue(choose.isFinishing());
		// The choose page's own result code and intent are passed on, so the batch page sees
		// exactly what it returned.
		shadowOf(batch).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

		assertEquals("已选择1名学生", text(batch, R.id.txt_batch_student_count));
		assertEquals("请输入本次课时", clickForToast(batch, R.id.btn_batch_submit));
		// 2 hours are typed, but the student line shows 1 hour because a student with fewer hours
		// left is charged only what remains.
		type(batch, R.id.edit_batch_class_time, "2");
		layout(batch);
		View student = ((ListView) batch.findViewById(R.id.batch_student_listview)).getChildAt(0);
		assertEquals("批量乙", ((TextView) student.findViewById(R.id.txt_batch_student_name)).getText().toString());
		// 剩余课时比本次少时按剩余的
		assertEquals("1小时", ((TextView) student.findViewById(R.id.txt_batch_student_time)).getText().toString());
		assertEquals("发送成功", clickForToast(batch, R.id.btn_batch_submit));
		JSONObject remind = backend.table("reminds").getJSONObject(backend.table("reminds").size() - 1);
		assertEquals("16702", remind.getString("orderId"));
		// 剩余1小时，只提醒1小时
		assertEquals("1", remind.getString("courseCount"));
	}

	@Test
	public void remindStudentFromOrderList() throws Exception {
		String me = loginAs("13900006008").getUserId();
		// 10 - 8 leaves 2.0 hours, which bounds what can be reminded below.
		order(me, "16801", "提醒生", "10", "8");
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.main_tab_me);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.order_layout);
		final OrderListActivity orders = start(OrderListActivity.class, waitNextActivity(main));
		final ListView list = (ListView) orders.findViewById(R.id.order_list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				layout(orders);
				for (int i = 0; i < list.getChildCount(); i++) {
					TextView b = (TextView) list.getChildAt(i).findViewById(R.id.item_order_button1);
					// The click happens inside the poll on the first visible "提醒课时确认" button.
					// After that the poll returns true, so the click runs only once.
					if (b != null && b.getVisibility() == View.VISIBLE && b.getText().toString().equals("提醒课时确认")) {
						b.performClick();
						return true;
					}
				}
				return false;
			}
		});
		Intent next = waitNextActivity(orders);
		assertEquals("16801", next.getStringExtra("id"));
		final RemindStudentActivity remind = start(RemindStudentActivity.class, next);
		waitText(remind, R.id.remind_order_number, "订单号：DD16801");
		assertEquals("订单总课时：10小时，已确认：8小时，剩余：2.0小时", text(remind, R.id.remind_course_info));
		assertEquals(View.VISIBLE, remind.findViewById(R.id.remind_list_empty).getVisibility());
		assertEquals("请输入提醒课时", clickForToast(remind, R.id.btn_remind_send));
		type(remind, R.id.remind_course_time, "3");
		// 3 is more than the 2.0 hours left and is refused with that limit in the toast.
		assertEquals("提醒课时不能超过剩余课时2.0小时", clickForToast(remind, R.id.btn_remind_send));

		// 1.5 hours is accepted. The record shows 1.5 hours and an amount of 150, which is 1.5 ×
		// the fee of 100.
		type(remind, R.id.remind_course_time, "1.5");
		assertEquals("已提醒学生确认课时", clickForToast(remind, R.id.btn_remind_send));
		waitResult(remind);
		final ListView records = (ListView) remind.findViewById(R.id.remind_listview);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return records.getAdapter().getCount() == 1;
			}
		});
		layout(remind);
		View row = records.getChildAt(0);
		assertEquals("1.5", ((TextView) row.findViewById(R.id.txt_remind_course_count)).getText().toString());
		assertEquals("150", ((TextView) row.findViewById(R.id.txt_remind_course_amount)).getText().toString());
		JSONObject saved = backend.table("reminds").getJSONObject(backend.table("reminds").size() - 1);
		assertEquals("16801", saved.getString("orderId"));
		// The send time and the time limit for the student's reply are compared with what the
		// backend stored, not with computed values.
		assertEquals(saved.getString("remindTime"), ((TextView) row.findViewById(R.id.txt_remind_send_time)).getText().toString());
		assertEquals(saved.getString("handleTimeLimit"),
				((TextView) row.findViewById(R.id.txt_remind_studetn_resolve_time)).getText().toString());
	}

	/** 老师的课时费（老师可在资料里改，这里直接写进替身） */
	private static void setFee(String teacherId, String fee) {
		// Every teacher row whose userId matches gets the fee, and nothing changes if none match.
		for (Object t : backend.table("teachers")) {
			if (teacherId.equals(((JSONObject) t).getString("userId"))) {
				((JSONObject) t).put("coursePrise", fee);
			}
		}
	}

	/** 在排课页加一个上课时间：星期（0为周一）、开始和结束（半小时一档，16为08:00） */
	private static void addSlot(Activity a, int week, int start, int end) {
		// The pickers are read in view order and used as week, start and end. Week 0 is Monday,
		// and a time value v stands for v/2 hours, so 16 is 08:00, 20 is 10:00 and 39 is 19:30.
		click(a, R.id.add_lessons_btn);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		List<NumberPicker> pickers = new ArrayList<NumberPicker>();
		pickers(d.getWindow().getDecorView(), pickers);
		pickers.get(0).setValue(week);
		pickers.get(1).setValue(start);
		pickers.get(2).setValue(end);
		// Idling after OK lets the added slot, or the rejection toast, appear before the caller
		// checks.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A depth-first walk, so pickers are collected in layout order.
	 */
	private static void pickers(View v, List<NumberPicker> out) {
		if (v instanceof NumberPicker) {
			out.add((NumberPicker) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				pickers(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** 在排课页选开始日期 */
	private static void pickStart(Activity a, Calendar date) {
		click(a, R.id.start_time_Ii);
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, like DatePickerDialog's month, so it is passed unchanged.
		d.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 今天以后的第一个星期三 */
	private static Calendar nextWednesday() {
		// Counting starts from tomorrow, so if today is Wednesday the result is a week later. It
		// is never today.
		Calendar c = Calendar.getInstance();
		do {
			c.add(Calendar.DATE, 1);
		} while (c.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY);
		return c;
	}

	/** 订单列表 -> 订单详情 -> 排课（或修改排课） */
	private static LessonTimetableNewActivity scheduleFromOrder(String orderId) throws Exception {
		// Waits until the order list has at least two children and the second one holds
		// item_orderdetail, then opens that row. The detail page's plan button is clicked only
		// once it is visible and has a listener, meaning the order has loaded.
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.main_tab_me);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.order_layout);
		final OrderListActivity orders = start(OrderListActivity.class, waitNextActivity(main));
		final ListView list = (ListView) orders.findViewById(R.id.order_list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				layout(orders);
				return list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.item_orderdetail) != null;
			}
		});
		list.getChildAt(1).findViewById(R.id.item_orderdetail).performClick();
		Intent detailIntent = waitNextActivity(orders);
		assertEquals(orderId, ((ParamsMap) detailIntent.getSerializableExtra("ParamsMap")).getStringExtra("id"));
		final ConfirmOrderActivity detail = start(ConfirmOrderActivity.class, detailIntent);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				View plan = detail.findViewById(R.id.xiugaipaike_layout);
				return plan.getVisibility() == View.VISIBLE && plan.hasOnClickListeners();
			}
		});
		click(detail, R.id.xiugaipaike_layout);
		Intent next = waitNextActivity(detail);
		assertEquals(orderId, next.getStringExtra("id"));
		return start(LessonTimetableNewActivity.class, next);
	}

	@Test
	public void weeklyScheduleForOrderIsSaved() throws Exception {
		String me = loginAs("13900006009").getUserId();
		setFee(me, "100");
		// A new order with no hours and status "7", so the plan page opens as "排课" and not as an
		// edit.
		JSONObject o = order(me, "16901", "排课生", "0", "0");
		o.put("status", "7");

		final LessonTimetableNewActivity plan = scheduleFromOrder("16901");
		assertEquals("排课", text(plan, R.id.head_view_title));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return plan.findViewById(R.id.set_lesson_scroll).getVisibility() == View.VISIBLE;
			}
		});
		Calendar wednesday = nextWednesday();
		pickStart(plan, wednesday);
		assertEquals(DAY.format(wednesday.getTime()), text(plan, R.id.start_time_text));
		// Monday 08:00-10:00 is 2 hours and Wednesday 18:00-19:30 is 1.5 hours. Three lessons
		// starting on Wednesday fall on Wed, Mon, Wed, giving 1.5 + 2 + 1.5 = 5.0.
		addSlot(plan, 0, 16, 20); // 周一 08:00-10:00
		addSlot(plan, 2, 36, 39); // 周三 18:00-19:30
		type(plan, R.id.lesson_time_number, "3");
		// 从周三开始上3次：周三、周一、周三，共5小时
		assertEquals("上课：3次", text(plan, R.id.lesson_num_text));
		assertEquals("累积：5.0小时", text(plan, R.id.lesson_time_text));

		// 删掉周一再加回来
		layout(plan);
		ListView slots = (ListView) plan.findViewById(R.id.take_lesson_list);
		assertEquals(2, slots.getChildCount());
		// With Monday removed, all three lessons fall on Wednesday: 3 × 1.5 = 4.5.
		slots.getChildAt(0).findViewById(R.id.lesson_time_delete).performClick();
		waitText(plan, R.id.lesson_time_text, "累积：4.5小时");
		addSlot(plan, 0, 16, 20);
		assertEquals("累积：5.0小时", text(plan, R.id.lesson_time_text));

		assertEquals("提交课程成功", clickForToast(plan, R.id.header_right_btn));
		waitResult(plan);
		assertEquals(DAY.format(wednesday.getTime()), o.getString("courseStartTime"));
		assertEquals("3", o.getString("teachingTimes"));
		// The amount is 5 hours × the fee of 100. Monday was re-added after Wednesday but is saved
		// first with weekId 1, so saved lessons are ordered by weekday and weekId is the picker
		// value plus one.
		assertEquals("500.0", o.getString("paymentAmount"));
		assertEquals("5", o.getString("courseCount"));
		assertEquals("4", o.getString("paymentWay"));
		assertEquals(2, o.getJSONArray("lessons").size());
		JSONObject monday = o.getJSONArray("lessons").getJSONObject(0);
		assertEquals(1, monday.getIntValue("weekId"));
		assertEquals("08:00", monday.getString("startTime"));
		assertEquals("10:00", monday.getString("endTime"));

		// 再从订单详情进来是修改排课，显示存下的排课
		final LessonTimetableNewActivity edit = scheduleFromOrder("16901");
		assertEquals("修改排课", text(edit, R.id.head_view_title));
		waitText(edit, R.id.lesson_time_number, "3");
		assertEquals(DAY.format(wednesday.getTime()), text(edit, R.id.start_time_text));
		assertEquals("累积：5.0小时", text(edit, R.id.lesson_time_text));
		layout(edit);
		assertEquals(2, ((ListView) edit.findViewById(R.id.take_lesson_list)).getChildCount());
	}

	@Test
	public void scheduleRefusesOverlapsAndChecksSave() throws Exception {
		String me = loginAs("13900006010").getUserId();
		// The plan page is opened directly with the order id and state "1", without going through
		// the order list.
		order(me, "17001", "检查生", "0", "0").put("status", "7");
		Intent intent = new Intent();
		intent.putExtra("id", "17001");
		intent.putExtra("state", "1");
		LessonTimetableNewActivity plan = start(LessonTimetableNewActivity.class, intent);
		// Saving checks the start date first and the slot list second.
		assertEquals("请选择开始时间", clickForToast(plan, R.id.header_right_btn));
		pickStart(plan, nextWednesday());
		assertEquals("请添加课程", clickForToast(plan, R.id.header_right_btn));

		addSlot(plan, 0, 16, 20); // 周一 08:00-10:00
		int before = ShadowToast.shownToastCount();
		// 09:30-11:00 overlaps 08:00-10:00 and is refused, and an equal start and end is also
		// refused.
		addSlot(plan, 0, 19, 22); // 周一 09:30-11:00 重叠
		assertEquals("选择的上课时间有重叠", waitToast(before));
		before = ShadowToast.shownToastCount();
		addSlot(plan, 2, 20, 20); // 周三 10:00-10:00
		assertEquals("开始时间不能大于或者等于结束时间", waitToast(before));
		// 10:00-11:00 starts exactly when the first slot ends and is accepted, so the list holds 2
		// slots.
		addSlot(plan, 0, 20, 22); // 周一 10:00-11:00 紧接着，不算重叠
		layout(plan);
		assertEquals(2, ((ListView) plan.findViewById(R.id.take_lesson_list)).getChildCount());

		// 次数清空后（总课时仍按上次的次数算）
		type(plan, R.id.lesson_time_number, "2");
		type(plan, R.id.lesson_time_number, "");
		assertEquals("请填写上课次数", clickForToast(plan, R.id.header_right_btn));
	}

	@Test
	public void scheduleWithFeeAndPaymentWay() throws Exception {
		String me = loginAs("13900006011").getUserId();
		JSONObject o = order(me, "17101", "收费生", "0", "0");
		o.put("status", "7");
		o.put("teacherName", "陈老师");
		o.put("studentAddress", "学院路8号");
		// The order already holds a saved schedule, so this plan page fills the count, 6.0 hours
		// and a fee of 600 / 6 = 100.0 from it.
		o.put("lessons", JSON.parseArray("[{\"weekId\":1,\"startTime\":\"08:00\",\"endTime\":\"10:00\"}]"));
		o.put("courseStartTime", DAY.format(nextWednesday().getTime()));
		o.put("teachingTimes", "3");
		o.put("courseCount", "6");
		o.put("paymentAmount", "600");
		Intent intent = new Intent();
		intent.putExtra("id", "17101");
		intent.putExtra("style", "2");
		final LessonTimetableActivity plan = start(LessonTimetableActivity.class, intent);
		waitText(plan, R.id.lesson_time_number, "3");
		assertEquals("累积：6.0小时", text(plan, R.id.lesson_time_text));
		assertEquals("100.0元", text(plan, R.id.lesson_money_text));

		// 付款方式：现金
		click(plan, R.id.lesson_payment_li);
		Intent payIntent = waitNextActivity(plan);
		ChoicePaymentActivity pay = start(ChoicePaymentActivity.class, payIntent);
		// Choosing cash changes the label to "现金支付" and later saves paymentWay "1".
		click(pay, R.id.cash_pay_lila);
		click(pay, R.id.header_right_btn);
		shadowOf(plan).receiveResult(payIntent, Activity.RESULT_OK, waitResult(pay));
		assertEquals("现金支付", text(plan, R.id.lesson_payment_text));
		// 总费用900，6小时，每小时150
		type(plan, R.id.lesson_total_money, "900");
		assertEquals("150.0元", text(plan, R.id.lesson_money_text));

		// 师生及科目信息
		click(plan, R.id.te_st_info_li);
		// The info page shows the order's student name, address, teacher name and subject.
		final TeacherStudentSubInfoActivity info = start(TeacherStudentSubInfoActivity.class, waitNextActivity(plan));
		waitText(info, R.id.confirm_student_name, "收费生");
		assertEquals("学院路8号", text(info, R.id.confirm_student_address));
		assertEquals("陈老师", text(info, R.id.confirm_teacher_name));
		assertEquals("初中数学", text(info, R.id.confirm_subject));

		// The saved order holds the cash payment way, the typed total and the unchanged 6 hours.
		assertEquals("提交课程成功", clickForToast(plan, R.id.header_right_btn));
		assertEquals("1", o.getString("paymentWay"));
		assertEquals("900.0", o.getString("paymentAmount"));
		assertEquals("6", o.getString("courseCount"));
	}

	@Test
	public void calendarOpensPushedLessonThenShowsItsDay() throws Exception {
		String me = loginAs("13900006012").getUserId();
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DATE, 1);
		next.add(Calendar.MONTH, 1);
		// The pushed lesson is on the 10th of next month, so returning from it must move the
		// calendar away from the current month.
		String date = DAY.format(next.getTime()).substring(0, 8) + "10";
		course(me, "17201", date, "4", "推送生");

		Intent push = new Intent();
		push.putExtra("courceId", "17201");
		final MyCalendarActivity calendar = start(MyCalendarActivity.class, push);
		// A "courceId" extra makes the calendar open that lesson's detail at once, with the id and
		// "mark" as extras.
		Intent open = waitNextActivity(calendar);
		assertEquals("17201", open.getStringExtra("id"));
		assertEquals("mark", open.getStringExtra("mark"));
		final LessonCourseDetailActivity detail = start(LessonCourseDetailActivity.class, open);
		waitText(detail, R.id.course_student_name, "推送生");
		click(detail, R.id.but_header_back);
		Intent back = waitResult(detail);
		// Going back from the detail page returns the lesson date, which the calendar uses to move
		// to that month, list that day's lesson and mark only the 10th.
		assertEquals(date, back.getStringExtra("time"));

		// 月历转到那节课的月份，列出那天的课
		shadowOf(calendar).receiveResult(open, Activity.RESULT_OK, back);
		waitText(new Callable<String>() {
			public String call() {
				return names(calendar);
			}
		}, "推送生");
		assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(next.getTime()), text(calendar, R.id.calendar_title));
		assertEquals("10", marks(calendar));
	}

	@Test
	public void calendarListsTodayWhenPushedLessonIsGone() throws Exception {
		String me = loginAs("13900015401").getUserId();
		course(me, "15401", day(0), "1", "今日生");

		// 推送的课已不存在：详情页只提示，返回时不带日期
		Intent push = new Intent();
		// The pushed id has no course. The detail page finishes without a result intent, and the
		// calendar still lists today's lesson.
		push.putExtra("courceId", "15499");
		final MyCalendarActivity calendar = start(MyCalendarActivity.class, push);
		Intent open = waitNextActivity(calendar);
		LessonCourseDetailActivity detail = start(LessonCourseDetailActivity.class, open);
		click(detail, R.id.but_header_back);
		assertTrue(detail.isFinishing());
		shadowOf(calendar).receiveResult(open, shadowOf(detail).getResultCode(), null);
		waitText(new Callable<String>() {
			public String call() {
				return names(calendar);
			}
		}, "今日生");
	}

	@Test
	public void calendarRowButtonsStartAndFinishLesson() throws Exception {
		String me = loginAs("13900006013").getUserId();
		JSONObject c = course(me, "17301", day(0), "1", "月历生");
		// The calendar's day list uses the same row buttons as the course tab. Starting a lesson
		// sets status "2", and finishing opens the evaluation for that course id.
		final MyCalendarActivity calendar = start(MyCalendarActivity.class, new Intent());
		waitText(new Callable<String>() {
			public String call() {
				return names(calendar);
			}
		}, "月历生");
		rowView(calendar, 0, R.id.item_lesson_button2).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rowView(calendar, 0, R.id.item_lesson_button2).getVisibility() == View.GONE;
			}
		});
		assertEquals("2", c.getString("status"));
		rowView(calendar, 0, R.id.item_lesson_button1).performClick();
		Intent next = waitNextActivity(calendar);
		assertEquals(LessonEvaluationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("17301", next.getStringExtra("id"));
	}
}
