/*
 * Drives the honor screens against the backend double. data() logs a teacher in with an honor
 * score of 600 and fills the tasks and honorRan tables. Each test then opens the honor tab of
 * MainActivity or HonorRanActivity and waits for tasks and rankings before asserting. The static
 * helpers read list rows through the wrapped adapter, so positions count tasks only, and they poll
 * the refresh header's top padding to tell when a reload has ended. The last test fills honorTasks
 * before starting TaskExplainActivity, so that screen finds two tasks.
 */
package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.UserModel;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

/** 荣誉：排行标签页、我的排行页、任务说明，数据来自后台替身的tasks、honorRan、honorTasks */
public class HonorTest extends AppTestBase {

	private UserModel user;

	@Before
	public void data() throws Exception {
		// A static field keeps its value across tests in the same process, so it is reset here
		// before any activity starts.
		MainActivity.index = 0;
		// The first login only supplies the user id that locates the teacher record; the second
		// login below must come after the put.
		user = loginAs("13900003011");
		teacher(user.getUserId()).put("honorScore", "600");
		loginAs("13900003011"); // 登录时存下教誉
		// Both tables are cleared first so rows left by other tests cannot change the counts of
		// three that waitLoaded expects.
		JSONArray tasks = backend.table("tasks");
		tasks.clear();
		tasks.add(task("2", "完善基本资料", "50", "0", "1"));
		tasks.add(task("9", "完成首单", "100", "0", "1"));
		tasks.add(task("17", "意见反馈", "5", "0", "0"));
		// Three teachers share the first subject with scores 300, 600 and 900, inserted out of
		// order, so the expected 900, 600, 300 ranking shows the screen sorts by score; the fourth
		// adds a second subject.
		JSONArray ran = backend.table("honorRan");
		ran.clear();
		ran.add(ran("3011", "李老师", "300", "初中数学"));
		ran.add(ran(user.getUserId(), "我", "600", "初中数学"));
		ran.add(ran("3012", "赵老师", "900", "初中数学"));
		ran.add(ran("3013", "钱老师", "700", "高中物理"));
	}

	/**
	 * An instance method because it reads user, so it only works after data() has set that field;
	 * values go into the JSON text unescaped and must not contain quotes or backslashes.
	 */
	private Object task(String id, String name, String score, String finished, String oneTime) {
		return JSON.parseObject("{\"id\":\"" + id + "\",\"teacherId\":\"" + user.getUserId() + "\",\"taskName\":\""
				+ name + "\",\"taskScore\":\"" + score + "\",\"finished\":\"" + finished + "\",\"oneTime\":\"" + oneTime
				+ "\"}");
	}

	/**
	 * Builds JSON the same unescaped way as task, with an empty avatar.
	 */
	private static Object ran(String teacherId, String name, String score, String subject) {
		return JSON.parseObject("{\"teacherId\":\"" + teacherId + "\",\"teacherName\":\"" + name
				+ "\",\"avatar\":\"\",\"honorScore\":\"" + score + "\",\"stageSubjectName\":\"" + subject + "\"}");
	}

	/** 列表里的任务行（不含列表头） */
	private static View row(ListView list, int i) {
		// ListView wraps its adapter in HeaderViewListAdapter once header or footer views exist;
		// unwrapping makes index 0 the first task, and the cast throws ClassCastException on a
		// list without them.
		ListAdapter tasks = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// A null convertView makes the adapter build a fresh row that is not attached to the list.
		return tasks.getView(i, null, list);
	}

	private static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** 刷新头是否已收起 */
	private static boolean refreshClosed(ListView list) {
		// Position 0 of the outer adapter is the refresh header itself, and a negative top padding
		// is how it is pushed out of sight.
		return list.getAdapter().getView(0, null, list).getPaddingTop() < 0;
	}

	private static void waitRefreshClosed(final ListView list) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return refreshClosed(list);
			}
		});
	}

	/** 等到任务和排行都已显示 */
	private static void waitLoaded(final View root) throws Exception {
		// Three task rows and three ranking entries match data(): three tasks and the three
		// teachers of the first subject.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows((ListView) root.findViewById(R.id.honor_list_view)) == 3
						&& ((ViewGroup) root.findViewById(R.id.honor_layout)).getChildCount() == 3;
			}
		});
	}

	/** 排行中第i位的姓名、名次、教誉 */
	private static String entry(View root, int i) {
		View item = ((ViewGroup) root.findViewById(R.id.honor_layout)).getChildAt(i);
		return MainTest.text(item, R.id.honor_name) + " " + MainTest.text(item, R.id.honor_ranking) + " "
				+ MainTest.text(item, R.id.honor_score);
	}

	@Test
	public void rankingTabShowsTasksAndSubjectRankings() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		MainTest.waitHomeCard(main);
		MainTest.tab(main, R.id.main_tab_honor);
		View honor = MainTest.page(main);
		waitLoaded(honor);

		assertEquals("600", MainTest.text(honor, R.id.honor_score));
		assertEquals("LV3", MainTest.text(honor, R.id.honor_lv_text));
		assertEquals(3, ((ViewGroup) honor.findViewById(R.id.honor_lv_li)).getChildCount());
		// Buttons take the subjects in the order they first appear in honorRan; with two subjects
		// the third button is hidden.
		assertEquals("初中数学", MainTest.text(honor, R.id.hoor_radio_button1));
		assertEquals("高中物理", MainTest.text(honor, R.id.hoor_radio_button2));
		assertEquals(View.GONE, honor.findViewById(R.id.hoor_radio_button3).getVisibility());
		// Ranks follow score descending: 900 first, this teacher's 600 second, 300 third, and
		// subject_ranking repeats the 2.
		assertEquals("赵老师 1 900", entry(honor, 0));
		assertEquals("我 2 600", entry(honor, 1));
		assertEquals("李老师 3 300", entry(honor, 2));
		assertEquals("2", MainTest.text(honor, R.id.subject_ranking));

		// Choosing the second subject rebuilds honor_layout with its single teacher, ranked 1.
		honor.findViewById(R.id.hoor_radio_button2).performClick();
		assertEquals(1, ((ViewGroup) honor.findViewById(R.id.honor_layout)).getChildCount());
		assertEquals("钱老师 1 700", entry(honor, 0));

		// 任务行：未完成的资料任务和反馈任务可直接前往
		ListView list = (ListView) honor.findViewById(R.id.honor_list_view);
		// Row 0 is an unfinished task worth 50, so it offers 立即前往 and tapping it starts the
		// profile screen.
		View first = row(list, 0);
		assertEquals("完善基本资料", MainTest.text(first, R.id.item_task_title));
		assertEquals("+50教誉", MainTest.text(first, R.id.item_task_info));
		assertEquals("立即前往", MainTest.text(first, R.id.item_task_state));
		first.findViewById(R.id.item_task_state_li).performClick();
		assertEquals(MyInfomationActivity.class.getName(), waitNextActivity(main).getComponent().getClassName());
		// Row 2 is the unfinished feedback task; its intent is only read through waitNextActivity,
		// not started.
		View feedback = row(list, 2);
		feedback.findViewById(R.id.item_task_state_li).performClick();
		assertEquals(SettingFeedbackActivity.class.getName(), waitNextActivity(main).getComponent().getClassName());

		// 下拉刷新：重新读取后收起刷新头
		((PullToRefreshListView) list).clickRefresh();
		// Straight after the click the header is open, which proves a refresh began before waiting
		// for it to close.
		assertFalse(refreshClosed(list));
		waitRefreshClosed(list);
	}

	@Test
	public void emptyRankingHidesSubjectButtons() throws Exception {
		// Cleared before any activity starts, so both screens load an empty ranking while the
		// three tasks remain.
		backend.table("honorRan").clear();
		MainActivity main = start(MainActivity.class, new Intent());
		MainTest.waitHomeCard(main);
		MainTest.tab(main, R.id.main_tab_honor);
		HonorRanActivity honor = start(HonorRanActivity.class, new Intent());
		// 没有排行：标签页和我的排行页都不显示科目按钮，点了也不出错
		for (final View root : new View[] { MainTest.page(main), honor.getWindow().getDecorView() }) {
			// The same checks run on the tab page and on the standalone ranking screen, which
			// share these view ids.
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return rows((ListView) root.findViewById(R.id.honor_list_view)) == 3;
				}
			});
			// The click hits a hidden button on purpose: with no subjects it must neither throw
			// nor reveal any button.
			root.findViewById(R.id.hoor_radio_button2).performClick();
			assertEquals(View.GONE, root.findViewById(R.id.hoor_radio_button1).getVisibility());
			assertEquals(View.GONE, root.findViewById(R.id.hoor_radio_button2).getVisibility());
			assertEquals(View.GONE, root.findViewById(R.id.hoor_radio_button3).getVisibility());
		}
	}

	@Test
	public void honorScreenRefreshesAndExplainsTasks() throws Exception {
		HonorRanActivity honor = start(HonorRanActivity.class, new Intent());
		View root = honor.getWindow().getDecorView();
		waitLoaded(root);
		assertEquals("我的排行", MainTest.text(root, R.id.head_view_title));
		assertEquals("2", MainTest.text(root, R.id.subject_ranking));

		// 下拉刷新：重新读取任务，收起刷新头
		backend.table("tasks").remove(2);
		PullToRefreshListView list = (PullToRefreshListView) root.findViewById(R.id.honor_list_view);
		list.clickRefresh();
		waitRefreshClosed(list);
		assertEquals(2, rows(list));

		// 查看说明 -> 任务说明页列出全部荣誉任务
		View unfinished = row(list, 1);
		// The second task is unfinished too, but its state offers 查看说明 instead of a direct link.
		assertEquals("查看说明", MainTest.text(unfinished, R.id.item_task_state));
		unfinished.findViewById(R.id.item_task_state_li).performClick();
		Intent next = waitNextActivity(honor);
		assertEquals(TaskExplainActivity.class.getName(), next.getComponent().getClassName());
		// honorTasks is filled after the intent is captured but before TaskExplainActivity starts
		// with it, so its first load sees these two tasks.
		JSONArray all = backend.table("honorTasks");
		all.clear();
		all.add(JSON.parseObject("{\"id\":\"2\",\"taskName\":\"完善基本资料\",\"taskScore\":\"50\",\"oneTime\":\"1\"}"));
		all.add(JSON.parseObject("{\"id\":\"17\",\"taskName\":\"意见反馈\",\"taskScore\":\"5\",\"oneTime\":\"0\"}"));
		TaskExplainActivity explain = start(TaskExplainActivity.class, next);
		final ListView tasks = (ListView) explain.findViewById(R.id.taskexpain_pullListView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(tasks) == 2;
			}
		});
		assertEquals("任务说明", MainTest.text(explain.getWindow().getDecorView(), R.id.head_view_title));
		View second = row(tasks, 1);
		// Titles are numbered from 1 by position, the score shows without the 教誉 suffix, and the
		// oneTime 0 task is labelled repeatable.
		assertEquals("2.意见反馈", MainTest.text(second, R.id.item_task_title));
		assertEquals("+5", MainTest.text(second, R.id.item_task_state));
		assertEquals("可重复任务", MainTest.text(second, R.id.item_title));
		click(explain, R.id.but_header_back);
		assertTrue(explain.isFinishing());
	}
}
