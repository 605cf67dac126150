/*
 * Walks each part of the teacher introduction through the real screens and the backend double.
 * Most tests open TeacherIntroductionActivity, tap a row to get the intent for a list screen,
 * start it, then add, edit and delete entries through editor activities. Because these activities
 * are started separately, saveAndReturn hands the editor's result to the list by hand, which makes
 * the list reload. List helpers read data rows through the adapter past the refresh header, and
 * stored checks what reached the backend tables. The last tests start editors directly with
 * hand-built intents to check limits and the order of validation messages.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** 教师简介：教学特色、自我评价、成功案例、教学经历、个性签名、个性化服务，从简介页经真实页面和后台替身 */
public class IntroductionTest extends AppTestBase {

	/** 像首页那样打开教师简介（不带参数），等资料载入 */
	private static TeacherIntroductionActivity openIntroduction() throws Exception {
		final TeacherIntroductionActivity intro = start(TeacherIntroductionActivity.class, new Intent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// goneLI turning visible is the signal used for loaded data; callers wait for it
				// before clicking any row.
				return intro.findViewById(R.id.goneLI).getVisibility() == View.VISIBLE;
			}
		});
		return intro;
	}

	/** 在教师简介里点一行，返回它打开的页面 */
	private static Intent fromIntroduction(int row) throws Exception {
		TeacherIntroductionActivity intro = openIntroduction();
		click(intro, row);
		return waitNextActivity(intro);
	}

	/** 一个视图里全部文字，以空格连接 */
	private static String texts(View v) {
		// Any TextView, including buttons and edit fields, contributes its text as is, even when
		// empty; other views that are not groups contribute nothing.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				// Empty texts are dropped so empty children never add double spaces.
				if (t.length() > 0) {
					sb.append(sb.length() == 0 ? "" : " ").append(t);
				}
			}
		}
		return sb.toString();
	}

	/** 列表的数据行（不含下拉刷新头和页脚）显示的文字 */
	private static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<String>();
		// The adapter counts header and footer views too, so data rows run from the header count
		// up to count minus footers: one header, two items and no footer give positions 1 and 2.
		int end = lv.getAdapter().getCount() - lv.getFooterViewsCount();
		for (int i = lv.getHeaderViewsCount(); i < end; i++) {
			rows.add(texts(lv.getAdapter().getView(i, null, lv)));
		}
		return rows;
	}

	/** 等到列表载入过一次，且数据行依次含有这些文字（行数相同） */
	private static void waitRows(final ListView lv, final String... expected) throws Exception {
		Callable<Boolean> shown = new Callable<Boolean>() {
			public Boolean call() {
				List<String> rows = rows(lv);
				// A set tag is taken as the sign that the list finished a load, so an empty
				// expected list waits for a load instead of passing at once on the initial empty
				// list.
				boolean same = lv.getTag() != null && rows.size() == expected.length;
				for (int i = 0; same && i < expected.length; i++) {
					// Each row only needs to contain its expected text, so callers can give a
					// fragment of a row.
					same = rows.get(i).contains(expected[i]);
				}
				return same;
			}
		};
		try {
			waitUntil(shown);
		} catch (AssertionError e) {
			assertEquals(Arrays.asList(expected), rows(lv));
		}
	}

	/** 编辑页保存成功后，把结果交回列表页 */
	private static void saveAndReturn(Activity list, Intent request, Activity editor) throws Exception {
		click(editor, R.id.header_right_btn);
		waitResult(editor);
		// The list and editor are not linked activities, so RESULT_OK is delivered to the list by
		// hand; the reload it triggers is what later waitRows calls wait for.
		shadowOf(list).receiveResult(request, Activity.RESULT_OK, null);
	}

	/** 长按列表第一行，在对话框里选删除，返回提示 */
	private static String deleteFirstRow(ListView lv) throws Exception {
		// The listener is called directly with position 1, the first data row after the refresh
		// header, and no row view.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The toast count is taken before the click so waitToast returns the toast the deletion
		// shows, not an earlier one.
		int before = ShadowToast.shownToastCount();
		shadowOf(dialog).clickOnItem(0);
		return waitToast(before);
	}

	/** 后台替身里该老师的某张表的某个键的全部值 */
	private static List<String> stored(String table, String owner, String key) {
		List<String> values = new ArrayList<String>();
		for (Object o : backend.table(table)) {
			if (owner.equals(((JSONObject) o).getString("teacherId"))) {
				values.add(((JSONObject) o).getString(key));
			}
		}
		return values;
	}

	/** 点日期行，在弹出的日期对话框里选这一天并确定 */
	private static void pickDate(Activity a, int row, int year, int month, int day) {
		click(a, row);
		// Idling the main looper lets the click show the dialog before it is fetched, and after
		// the positive button lets the date callback update the screen.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// month is 1-based here while DatePickerDialog months start at 0, so 9 becomes 8, which
		// the editor shows as 09.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 成功案例编辑页的输入框，依次为学生姓名、学校、年级、科目、辅导前分数、辅导后分数、成长手记 */
	private static final int[] CASE_FIELDS = { R.id.case_student_name, R.id.case_school, R.id.case_grade,
			R.id.case_subject, R.id.case_before_score, R.id.case_after_score, R.id.case_note };

	@Test
	public void teachingFeatureAddEditDelete() throws Exception {
		String me = loginAs("13900005001").getUserId();
		TeachingFeatureListActivity list = start(TeachingFeatureListActivity.class,
				fromIntroduction(R.id.introduction_characteristic_rl));
		ListView lv = (ListView) list.findViewById(R.id.myincom_pullListView);
		// Waiting with no expected rows confirms the new teacher starts with an empty list after
		// the first load.
		waitRows(lv);

		// The captured intent both starts the editor and identifies the request when its result is
		// handed back.
		click(list, R.id.header_right_btn);
		Intent add = waitNextActivity(list);
		TeachingFeatureActivity editor = start(TeachingFeatureActivity.class, add);
		type(editor, R.id.teachingfeature, "启发式教学");
		saveAndReturn(list, add, editor);
		waitRows(lv, "启发式教学");

		// Position 1 is the first data row, since 0 is the refresh header.
		lv.performItemClick(null, 1, 0);
		Intent edit = waitNextActivity(list);
		editor = start(TeachingFeatureActivity.class, edit);
		assertEquals("修改教学特色", ((TextView) editor.findViewById(R.id.head_view_title)).getText().toString());
		assertEquals("启发式教学", ((TextView) editor.findViewById(R.id.teachingfeature)).getText().toString());
		type(editor, R.id.teachingfeature, "启发式教学，因材施教");
		saveAndReturn(list, edit, editor);
		waitRows(lv, "启发式教学，因材施教");
		// Exactly one stored row shows the edit replaced the entry instead of adding a second one.
		assertEquals(Arrays.asList("启发式教学，因材施教"), stored("features", me, "content"));

		assertEquals("删除成功", deleteFirstRow(lv));
		waitRows(lv);
		assertTrue(stored("features", me, "content").isEmpty());
	}

	@Test
	public void selfCommentAddEditDelete() throws Exception {
		String me = loginAs("13900005002").getUserId();
		TeachingSelfCommentListActivity list = start(TeachingSelfCommentListActivity.class,
				fromIntroduction(R.id.introduction_evaluation_rl));
		ListView lv = (ListView) list.findViewById(R.id.myincom_pullListView);
		waitRows(lv);

		click(list, R.id.header_right_btn);
		Intent add = waitNextActivity(list);
		TeachingSelfCommentActivity editor = start(TeachingSelfCommentActivity.class, add);
		type(editor, R.id.teachingselfcomment, "耐心细致");
		saveAndReturn(list, add, editor);
		waitRows(lv, "耐心细致");

		lv.performItemClick(null, 1, 0);
		Intent edit = waitNextActivity(list);
		editor = start(TeachingSelfCommentActivity.class, edit);
		assertEquals("修改自我评价", text(editor, R.id.head_view_title));
		assertEquals("耐心细致", text(editor, R.id.teachingselfcomment));
		type(editor, R.id.teachingselfcomment, "耐心细致，善于沟通");
		saveAndReturn(list, edit, editor);
		waitRows(lv, "耐心细致，善于沟通");
		assertEquals(Arrays.asList("耐心细致，善于沟通"), stored("selfComments", me, "content"));

		assertEquals("删除成功", deleteFirstRow(lv));
		waitRows(lv);
		assertTrue(stored("selfComments", me, "content").isEmpty());
	}

	@Test
	public void successCaseAddEditDelete() throws Exception {
		String me = loginAs("13900005003").getUserId();
		IntroductionCaseListActivity list = start(IntroductionCaseListActivity.class,
				fromIntroduction(R.id.introduction_case_rl));
		ListView lv = (ListView) list.findViewById(R.id.myincom_pullListView);
		waitRows(lv);

		click(list, R.id.header_right_btn);
		Intent add = waitNextActivity(list);
		IntroductionCaseActivity editor = start(IntroductionCaseActivity.class, add);
		String[] values = { "小明", "求是中学", "初二", "数学", "72", "95", "学会了整理错题" };
		for (int i = 0; i < CASE_FIELDS.length; i++) {
			type(editor, CASE_FIELDS[i], values[i]);
		}
		saveAndReturn(list, add, editor);
		// A case row shows the student name and the two scores with 分 appended.
		waitRows(lv, "小明 72分 95分");

		lv.performItemClick(null, 1, 0);
		Intent edit = waitNextActivity(list);
		editor = start(IntroductionCaseActivity.class, edit);
		assertEquals("修改成功案例", text(editor, R.id.head_view_title));
		assertEquals("求是中学", text(editor, R.id.case_school));
		type(editor, R.id.case_after_score, "98");
		saveAndReturn(list, edit, editor);
		waitRows(lv, "小明 72分 98分");
		// Only the after score was changed, and the single stored row carries the new value.
		assertEquals(Arrays.asList("98"), stored("cases", me, "afterScore"));

		assertEquals("删除成功", deleteFirstRow(lv));
		waitRows(lv);
		assertTrue(stored("cases", me, "id").isEmpty());
	}

	@Test
	public void teachingExperienceAddEditDelete() throws Exception {
		String me = loginAs("13900005004").getUserId();
		IntroductionExperienceListActivity list = start(IntroductionExperienceListActivity.class,
				fromIntroduction(R.id.introduction_experience_rl));
		ListView lv = (ListView) list.findViewById(R.id.myincom_pullListView);
		waitRows(lv);

		click(list, R.id.header_right_btn);
		Intent add = waitNextActivity(list);
		IntroductionExperienceActivity editor = start(IntroductionExperienceActivity.class, add);
		// The start text is checked in year-month-day form with two-digit month and day.
		pickDate(editor, R.id.experience_starttime_LI, 2012, 9, 1);
		pickDate(editor, R.id.experience_endtime_LI, 2015, 7, 1);
		assertEquals("2012-09-01", text(editor, R.id.start_time_text));
		type(editor, R.id.experience_techingschool, "文澜中学");
		type(editor, R.id.experience_description, "初中数学教师");
		saveAndReturn(list, add, editor);
		// An experience row joins school, start and end dates around 至, and the description.
		waitRows(lv, "文澜中学 2012-09-01 至 2015-07-01 初中数学教师");

		lv.performItemClick(null, 1, 0);
		Intent edit = waitNextActivity(list);
		editor = start(IntroductionExperienceActivity.class, edit);
		assertEquals("修改教学经历", text(editor, R.id.head_view_title));
		assertEquals("2015-07-01", text(editor, R.id.end_time_text));
		type(editor, R.id.experience_techingschool, "杭州二中");
		saveAndReturn(list, edit, editor);
		waitRows(lv, "杭州二中 2012-09-01 至 2015-07-01 初中数学教师");
		assertEquals(Arrays.asList("杭州二中"), stored("experiences", me, "schoolName"));

		assertEquals("删除成功", deleteFirstRow(lv));
		waitRows(lv);
		assertTrue(stored("experiences", me, "id").isEmpty());
	}

	@Test
	public void editSignature() throws Exception {
		String me = loginAs("13900005005").getUserId();
		final TeacherIntroductionActivity intro = openIntroduction();
		click(intro, R.id.introduction_sign_rl);
		Intent request = waitNextActivity(intro);
		TeacherIntroductInfoActivity editor = start(TeacherIntroductInfoActivity.class, request);
		assertEquals("个性签名", text(editor, R.id.head_view_title));
		type(editor, R.id.miditfy_edit, "用心教好每一个孩子");
		click(editor, R.id.header_right_btn);
		waitResult(editor);
		// The save reaches the backend before the introduction reloads; the rest checks that the
		// screen picks it up.
		assertEquals("用心教好每一个孩子", teacher(me).getString("signature"));

		// 简介页重新载入资料，再打开签名时带着新签名
		shadowOf(intro).receiveResult(request, Activity.RESULT_OK, null);
		// Each poll clicks the row again because getNextStartedActivity removes the intent it
		// returns; polling ends once that intent carries the new signature in info.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				click(intro, R.id.introduction_sign_rl);
				return "用心教好每一个孩子".equals(shadowOf(intro).getNextStartedActivity().getStringExtra("info"));
			}
		});
	}

	@Test
	public void chooseAndAddPersonalServices() throws Exception {
		String me = loginAs("13900005006").getUserId();
		for (String name : new String[] { "作业辅导", "心理辅导" }) {
			// Missing names are added to the shared services table so the test works whatever it
			// already holds; the id is 50 followed by the current size, so three existing services
			// give 503.
			if (!backend.table("services").toJSONString().contains(name)) {
				JSONObject s = new JSONObject();
				s.put("id", "50" + backend.table("services").size());
				s.put("personalServiceName", name);
				backend.table("services").add(s);
			}
		}
		TeacherIntroductionActivity intro = openIntroduction();
		click(intro, R.id.introduction_service_rl);
		Intent request = waitNextActivity(intro);
		final TeacherServicesActivity services = start(TeacherServicesActivity.class, request);
		final GridView choices = (GridView) services.findViewById(R.id.gridview);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return gridTexts(choices).contains("心理辅导");
			}
		});
		// The position is looked up by text, since the grid order comes from the backend table.
		choices.performItemClick(null, gridTexts(choices).indexOf("心理辅导"), 0);
		type(services, R.id.service_add_edit, "书法指导");
		click(services, R.id.service_add_btn);
		GridView chosen = (GridView) services.findViewById(R.id.gridview_select);
		// Chosen services keep the order they were picked, preset before custom, and a chosen
		// preset leaves the choice grid.
		assertEquals(Arrays.asList("心理辅导", "书法指导"), gridTexts(chosen));
		assertTrue(!gridTexts(choices).contains("心理辅导"));

		assertEquals("保存成功", clickForToast(services, R.id.header_right_btn));
		waitResult(services);
		// The saved value joins the chosen names with commas in that same order.
		assertEquals("心理辅导,书法指导", teacher(me).getString("teachingPersonalService"));
	}

	/** 服务格子里的文字 */
	private static List<String> gridTexts(GridView grid) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			texts.add(texts(grid.getAdapter().getView(i, null, grid)));
		}
		return texts;
	}

	@Test
	public void featureAndSelfCommentRules() throws Exception {
		String me = loginAs("13900005007").getUserId();
		AppContext app = AppContext.getInstance();
		// 已有三条教学特色时不能再添加
		for (int i = 1; i <= 3; i++) {
			// Rows are added through AppContext directly, filling both lists to their limit of
			// three without going through the editors.
			app.addTeachingFeature(me, "特色" + i);
			app.addTeachingSelfComment(me, "评价" + i);
		}
		TeachingFeatureListActivity features = start(TeachingFeatureListActivity.class,
				fromIntroduction(R.id.introduction_characteristic_rl));
		waitRows((ListView) features.findViewById(R.id.myincom_pullListView), "特色1", "特色2", "特色3");
		assertEquals("最多可添加3条教学特色", clickForToast(features, R.id.header_right_btn));
		TeachingSelfCommentListActivity comments = start(TeachingSelfCommentListActivity.class,
				fromIntroduction(R.id.introduction_evaluation_rl));
		waitRows((ListView) comments.findViewById(R.id.myincom_pullListView), "评价1", "评价2", "评价3");
		assertEquals("最多可添加3条自我评价", clickForToast(comments, R.id.header_right_btn));

		// 空的和超过80个字的不保存；剩余字数按两个字符一个汉字算
		Intent add = new Intent().putExtra("type", "0").putExtra("teacherId", me);
		// The same hand-built intent is reused for the self comment editor below.
		TeachingFeatureActivity feature = start(TeachingFeatureActivity.class, add);
		assertEquals("教学特色不能为空", clickForToast(feature, R.id.header_right_btn));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 81; i++) {
			text.append('好');
		}
		type(feature, R.id.teachingfeature, text.toString());
		// With 81 characters against the 80 limit the counter shows 80 - 81 = -1.
		assertEquals("-1", text(feature, R.id.text));
		assertEquals("不能超过80个字", clickForToast(feature, R.id.header_right_btn));
		TeachingSelfCommentActivity comment = start(TeachingSelfCommentActivity.class, add);
		assertEquals("自我评价不能为空", clickForToast(comment, R.id.header_right_btn));
		// Still three stored features, so none of the rejected saves reached the backend.
		assertEquals(3, stored("features", me, "id").size());
	}

	@Test
	public void oldFeatureTextOpensFirstEdit() throws Exception {
		String me = loginAs("13900005008").getUserId();
		// 资料里还留着整段的旧教学特色：列表直接打开首次编辑，保存为第一条，回来后列表关闭
		teacher(me).put("teachingFeature", "注重基础");
		// The old text is set before the list opens, so its first load finds it.
		TeachingFeatureListActivity list = start(TeachingFeatureListActivity.class,
				fromIntroduction(R.id.introduction_characteristic_rl));
		Intent first = waitNextActivity(list);
		// The list starts the editor by itself, with no click, and marks the intent with type 2.
		assertEquals("2", first.getStringExtra("type"));
		TeachingFeatureActivity editor = start(TeachingFeatureActivity.class, first);
		assertEquals("注重基础", text(editor, R.id.teachingfeature));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.lecture_guide).getVisibility());
		// The guide view is shown on this first edit and a tap hides it.
		click(editor, R.id.lecture_guide);
		assertEquals(View.GONE, editor.findViewById(R.id.lecture_guide).getVisibility());
		click(editor, R.id.header_right_btn);
		waitResult(editor);
		shadowOf(list).receiveResult(first, Activity.RESULT_OK, null);
		// After the result of this first edit the list finishes itself instead of reloading.
		assertTrue(list.isFinishing());
		assertEquals(Arrays.asList("注重基础"), stored("features", me, "content"));
	}

	@Test
	public void caseExperienceServiceAndSignatureInputChecks() throws Exception {
		String me = loginAs("13900005009").getUserId();
		// 成功案例：依次提示第一个没填的
		IntroductionCaseActivity editor = start(IntroductionCaseActivity.class,
				new Intent().putExtra("type", "0").putExtra("teacherId", me));
		String[] messages = { "请填写学生姓名", "请填写就读学校", "请填写年级", "请填写辅导科目", "请填写辅导前分数",
				"请填写辅导后分数", "请填写成长手记" };
		// Each click reports the first empty field and filling it with 1 moves the next click on,
		// so CASE_FIELDS and messages must keep the same order.
		for (int i = 0; i < CASE_FIELDS.length; i++) {
			assertEquals(messages[i], clickForToast(editor, R.id.header_right_btn));
			type(editor, CASE_FIELDS[i], "1");
		}

		// 教学经历：日期、先后、学校、描述，学校最多10个字符
		IntroductionExperienceActivity experience = start(IntroductionExperienceActivity.class,
				new Intent().putExtra("teacherId", me));
		assertEquals("请选择开始时间", clickForToast(experience, R.id.header_right_btn));
		pickDate(experience, R.id.experience_starttime_LI, 2015, 9, 1);
		assertEquals("请选择结束时间", clickForToast(experience, R.id.header_right_btn));
		// An end date earlier than the start is only rejected at save, once both dates are set.
		pickDate(experience, R.id.experience_endtime_LI, 2014, 7, 1);
		assertEquals("结束时间不能小于开始时间", clickForToast(experience, R.id.header_right_btn));
		pickDate(experience, R.id.experience_endtime_LI, 2016, 7, 1);
		assertEquals("请填写任教学校", clickForToast(experience, R.id.header_right_btn));
		type(experience, R.id.experience_techingschool, "文澜中学");
		int before = ShadowToast.shownToastCount();
		// Seven characters exceed the 10-character limit at two per Chinese character, so the edit
		// is refused and the previous four-character text stays.
		type(experience, R.id.experience_techingschool, "文澜中学初中部");
		assertEquals("最多只能输入5个中文,10个字符", waitToast(before));
		assertEquals("文澜中学", text(experience, R.id.experience_techingschool));
		assertEquals("请填写描述", clickForToast(experience, R.id.header_right_btn));
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 513; i++) {
			longText.append('好');
		}
		before = ShadowToast.shownToastCount();
		// 513 characters, one over the 512 limit, trigger the toast while typing.
		type(experience, R.id.experience_description, longText.toString());
		assertEquals("最多只能输入512个中文,1024个字符", waitToast(before));
		assertTrue(stored("experiences", me, "id").isEmpty());

		// 个性签名最多50个汉字
		TeacherIntroductInfoActivity signature = start(TeacherIntroductInfoActivity.class,
				new Intent().putExtra("type", 0).putExtra("info", ""));
		// Here type is an int extra and info starts empty; 51 characters are one over the 50
		// limit, so the field stays empty.
		before = ShadowToast.shownToastCount();
		type(signature, R.id.miditfy_edit, longText.substring(0, 51));
		assertEquals("最多只能输入50个中文,100个字符", waitToast(before));
		assertEquals("", text(signature, R.id.miditfy_edit));

		// 自定义服务不能为空
		TeacherServicesActivity services = start(TeacherServicesActivity.class,
				new Intent().putExtra("info", "").putExtra("schoolmode", ""));
		// An empty custom service is refused when adding, before any save.
		assertEquals("请输入自定义服务", clickForToast(services, R.id.service_add_btn));
	}
}
