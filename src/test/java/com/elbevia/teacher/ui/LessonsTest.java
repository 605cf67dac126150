package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

/** 课程：月历和当天课程、课程详情和讲义、上课和授课完成、消课时、批量消课、提醒学生、排课 */
public class LessonsTest extends AppTestBase {

	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	/** 今天起第n天（可为负），yyyy-MM-dd */
	private static String day(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		return DAY.format(c.getTime());
	}

	/** 放进后台替身的一节课 */
	private static JSONObject course(String teacherId, String id, String date, String status, String student) {
		JSONObject c = JSON.parseObject("{\"courseNumber\":\"KC" + id + "\",\"endTime\":\"" + date
				+ " 20:00\",\"complaint\":\"0\",\"studentPhone\":\"13900006001\",\"studentSchool\":\"第二中学\","
				+ "\"subjectName\":\"初中数学\",\"teachingName\":\"老师家\",\"teachingTypeName\":\"老师家\","
				+ "\"teachingAddress\":\"文三路100号\",\"confirmStartTime\":\"\",\"confirmEndTime\":\"\","
				+ "\"ebookId\":\"0\",\"teachObjective\":\"\",\"teacherComment\":\"\"}");
		c.put("id", id);
		c.put("teacherId", teacherId);
		c.put("startTime", date + " 18:00");
		c.put("status", status);
		c.put("studentName", student);
		backend.table("courses").add(c);
		return c;
	}

	/** 量好并摆好整个页面，列表和月历才生成各行 */
	private static void layout(Activity a) {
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
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.item_lessons_sname);
			if (t != null) {
				sb.append(sb.length() == 0 ? "" : ",").append(t.getText());
			}
		}
		return sb.toString();
	}

	/** 月历上带课程标记的日子（本月的格子） */
	private static String marks(Activity a) {
		layout(a);
		GridView grid = (GridView) a.findViewById(R.id.calendar_gridview);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if (cell.findViewById(R.id.item_little_circle).getVisibility() == View.VISIBLE) {
				sb.append(sb.length() == 0 ? "" : ",")
						.append(((TextView) cell.findViewById(R.id.item_calendar_text)).getText());
			}
		}
		return sb.toString();
	}

	/** 点月历上本月的某一天 */
	private static void tapDay(Activity a, int dayOfMonth) {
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
		throw new AssertionError("no day " + dayOfMonth);
	}

	private static void waitText(final Activity a, final Callable<String> text, final String expected) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return expected.equals(text.call());
			}
		});
	}

	@Test
	public void courseTabShowsMonthMarksAndDayLessons() throws Exception {
		String me = loginAs("13900006001").getUserId();
		// 本月另一天、下个月10号
		String other = day(0).endsWith("-01") ? day(1) : day(0).substring(0, 8) + "01";
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DATE, 1);
		next.add(Calendar.MONTH, 1);
		course(me, "16001", day(0), "1", "今天生");
		course(me, "16002", other, "4", "另一天");
		course(me, "16003", DAY.format(next.getTime()).substring(0, 8) + "10", "1", "下月生");

		final MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.main_tab_course);
		String today = String.valueOf(Integer.parseInt(day(0).substring(8)));
		String otherDay = String.valueOf(Integer.parseInt(other.substring(8)));
		final String expectMarks = Integer.parseInt(today) < Integer.parseInt(otherDay) ? today + "," + otherDay
				: otherDay + "," + today;
		waitText(main, new Callable<String>() {
			public String call() {
				return marks(main);
			}
		}, expectMarks);
		waitText(main, new Callable<String>() {
			public String call() {
				return names(main);
			}
		}, "今天生");

		tapDay(main, Integer.parseInt(otherDay));
		waitText(main, new Callable<String>() {
			public String call() {
				return names(main);
			}
		}, "另一天");

		click(main, R.id.btn_next_month);
		waitText(main, new Callable<String>() {
			public String call() {
				return marks(main);
			}
		}, "10");
		assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(next.getTime()),
				((TextView) main.findViewById(R.id.calendar_title)).getText().toString());
	}
}
