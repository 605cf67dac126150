/*
 * Drives the teaching-info overview and each of its editor pages through the app's real activities
 * against the backend tables. Every test logs in under a phone number no other test uses. Most
 * tests then open the overview with overview(), open one editor from its row with edit, change
 * values and save with the header's right button. They then check both the overview row text and
 * the stored teacher record. The grid helpers wait for the grid to lay out before picking child
 * views, because children appear only after the adapter has filled them. once and typeOnce check
 * that a refused save or over-long input raises exactly one toast and leaves the page or field as
 * it was.
 */
package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 授课信息：类别、科目、教龄、曾任教学校、收费、试讲、授课方式、地址，从首页的授课信息页开始 */
public class TeachingInfoTest extends AppTestBase {

	/** 像MaHomeFragment那样打开授课信息页（无附加参数），等信息加载完 */
	private static TeacheringInfoActivity overview() throws Exception {
		// The Intent is empty, as when the home fragment opens this page. The wait below relies on
		// goneLI turning visible only once the info has loaded; failedLoadShowsServerMessage shows
		// that it stays GONE when loading fails.
		final TeacheringInfoActivity info = start(TeacheringInfoActivity.class, new Intent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return info.findViewById(R.id.goneLI).getVisibility() == View.VISIBLE;
			}
		});
		return info;
	}

	/** 表里没有同样的记录时加入 */
	private static void ensure(String table, String json) {
		JSONObject r = JSON.parseObject(json);
		JSONArray t = backend.table(table);
		// fastjson's JSONObject compares by map contents, so seeding the same row from several
		// tests adds it only once, and grids do not show duplicate subjects or places.
		if (!t.contains(r)) {
			t.add(r);
		}
	}

	/** 网格中第i项的视图（等网格排好） */
	private static View item(final GridView grid, final int i) throws Exception {
		// Grid children exist only after layout, so getChildAt(i) returns null until the child
		// count exceeds i.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() > i;
			}
		});
		return grid.getChildAt(i);
	}

	/** 网格中文字（控件textId）为name的一项（等它出现） */
	private static View named(final GridView grid, final int textId, final String name) throws Exception {
		// A one-element array lets the anonymous Callable hand the matching view back out, since a
		// local variable it captures must be final.
		final View[] found = new View[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < grid.getChildCount(); i++) {
					// Every child must hold a TextView with textId; the cast fails on any other
					// layout.
					if (name.equals(((TextView) grid.getChildAt(i).findViewById(textId)).getText().toString())) {
						found[0] = grid.getChildAt(i);
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/** 科目页某个网格里名为name的复选框 */
	private static CheckBox subject(Activity page, int grid, String name) throws Exception {
		// The checkbox carries the subject label itself, so the same id serves both to match the
		// text and to pick the returned view.
		return (CheckBox) named((GridView) page.findViewById(grid), R.id.check_teach_course, name)
				.findViewById(R.id.check_teach_course);
	}

	@Test
	public void categoryIsChanged() throws Exception {
		loginAs("13900004011");
		TeacheringInfoActivity info = overview();
		TeacherCategoryActivity page = edit(info, R.id.teacher_category_LI, TeacherCategoryActivity.class);
		((RadioButton) page.findViewById(R.id.professional_teacher_rb)).setChecked(true);
		click(page, R.id.header_right_btn);
		saved(info, page, R.id.teacher_category, "专职教师");
		// The professional-teacher choice is stored as teacherType "2".
		assertEquals("2", stored("13900004011").getString("teacherType"));
	}

	@Test
	public void subjectsAreChanged() throws Exception {
		// One subject is seeded per stage, so that stage 1, 2 and 3 each give the primary,
		// junior-high and high-school grid a box to pick, as the lookups below expect.
		ensure("subjects", "{\"stage\":\"1\",\"subject\":\"1\",\"stageName\":\"小学\",\"subjectName\":\"数学\",\"stageSubjectName\":\"小学数学\"}");
		ensure("subjects", "{\"stage\":\"2\",\"subject\":\"4\",\"stageName\":\"初中\",\"subjectName\":\"英语\",\"stageSubjectName\":\"初中英语\"}");
		ensure("subjects", "{\"stage\":\"3\",\"subject\":\"2\",\"stageName\":\"高中\",\"subjectName\":\"物理\",\"stageSubjectName\":\"高中物理\"}");
		loginAs("13900004012");
		TeacheringInfoActivity info = overview();
		ProfessorSubjectActivity page = edit(info, R.id.professor_subject_LI, ProfessorSubjectActivity.class);
		subject(page, R.id.gridview_primary_school, "小学数学").setChecked(true);
		subject(page, R.id.gridview_high_school, "高中物理").setChecked(true);
		click(page, R.id.header_right_btn);
		// The overview joins the chosen subjects with commas, primary before high school.
		saved(info, page, R.id.professor_subject, "小学数学,高中物理");

		// 再打开时已选的科目是勾上的
		page = edit(info, R.id.professor_subject_LI, ProfessorSubjectActivity.class);
		// Reopening the editor must restore the saved ticks, and a subject that was never picked
		// must stay unticked.
		assertTrue(subject(page, R.id.gridview_high_school, "高中物理").isChecked());
		assertFalse(subject(page, R.id.gridview_junior_high_school, "初中英语").isChecked());
	}

	@Test
	public void teachingAgeIsChanged() throws Exception {
		loginAs("13900004013");
		TeacheringInfoActivity info = overview();
		TeacherSeniorityActivity page = edit(info, R.id.teacher_seniority_LI, TeacherSeniorityActivity.class);
		type(page, R.id.seniority_edit, "12");
		click(page, R.id.header_right_btn);
		// The typed age 12 shows on the overview with the 年 suffix.
		saved(info, page, R.id.teacher_seniority, "12年");
	}

	@Test
	public void formerSchoolsAreChanged() throws Exception {
		String id = loginAs("13900004014").getUserId();
		// Both former schools are seeded under this teacher's userId, so the editor lists them as
		// not yet chosen.
		backend.table("orgs").add(JSON.parseObject("{\"teacherId\":\"" + id + "\",\"orgName\":\"启明教育\"}"));
		backend.table("orgs").add(JSON.parseObject("{\"teacherId\":\"" + id + "\",\"orgName\":\"博学培训\"}"));
		TeacheringInfoActivity info = overview();
		TeacherFormerOrganizationActivity page = edit(info, R.id.teaching_school_LI,
				TeacherFormerOrganizationActivity.class);
		final GridView all = (GridView) page.findViewById(R.id.gridview);
		// Waits for the seeded schools to load before typing, so the typed name is matched against
		// a filled list.
		named(all, R.id.Organization_btn, "博学培训");
		// 输入列表里还没选的学校：它从未选的网格移到已选的网格
		type(page, R.id.service_add_edit, "启明教育");
		click(page, R.id.service_add_btn);
		// Waits until every adapter item has a child view, so the loop below looks at all rows and
		// not a partly drawn grid.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return all.getChildCount() == all.getAdapter().getCount();
			}
		});
		for (int i = 0; i < all.getChildCount(); i++) {
			assertFalse("启明教育".equals(((TextView) all.getChildAt(i).findViewById(R.id.Organization_btn)).getText()
					.toString()));
		}
		View left = named(all, R.id.Organization_btn, "博学培训");
		// Clicking a school that is not chosen selects it, as the saved list shows.
		all.performItemClick(left, all.getPositionForView(left), 0);
		type(page, R.id.service_add_edit, "第一中学");
		click(page, R.id.service_add_btn);
		assertEquals("保存成功", clickForToast(page, R.id.header_right_btn));
		// The saved order follows the order of selection: first the typed match, then the clicked
		// school, then the newly added one.
		saved(info, page, R.id.teaching_school, "启明教育,博学培训,第一中学");
	}

	@Test
	public void feeIsChanged() throws Exception {
		loginAs("13900004015");
		TeacheringInfoActivity info = overview();
		ClasshourCostActivity page = edit(info, R.id.classhour_cost_LI, ClasshourCostActivity.class);
		type(page, R.id.my_classhour_edit, "150");
		type(page, R.id.mechanismhour_edit, "180");
		click(page, R.id.header_right_btn);
		saved(info, page, R.id.classhour_cost, "150元");
		// Only the personal fee shows on the overview as 150元; the organization fee 180 is checked
		// in the stored orgCoursePrise field.
		assertEquals("180", stored("13900004015").getString("orgCoursePrise"));
	}

	@Test
	public void trialLessonIsChanged() throws Exception {
		loginAs("13900004016");
		TeacheringInfoActivity info = overview();
		ProvideTrialActivity page = edit(info, R.id.provide_trial_LI, ProvideTrialActivity.class);
		((RadioButton) page.findViewById(R.id.provide_yes_rb)).setChecked(true);
		click(page, R.id.header_right_btn);
		saved(info, page, R.id.provide_trial, "提供试讲");
	}

	@Test
	public void teachingModesAreChanged() throws Exception {
		loginAs("13900004017");
		TeacheringInfoActivity info = overview();
		TeachingMethodsActivity page = edit(info, R.id.teaching_methods_LI, TeachingMethodsActivity.class);
		((CheckBox) page.findViewById(R.id.teacher_door_btn)).setChecked(true);
		((CheckBox) page.findViewById(R.id.public_place_btn)).setChecked(true);
		click(page, R.id.header_right_btn);
		saved(info, page, R.id.teaching_methods, "老师上门、公共场所");
		// Teacher-visits and public-place are stored as the codes 1 and 3, joined with a comma.
		assertEquals("1,3", stored("13900004017").getString("teachingType"));
	}

	@Test
	public void addressIsChangedOnTheMap() throws Exception {
		// Seeds the address that the test expects the lookup for the dragged map centre to return.
		ensure("places", "{\"latitude\":\"30.3100\",\"longitude\":\"120.0800\",\"address\":\"杭州市西湖区留下镇\"}");
		loginAs("13900004018");
		TeacheringInfoActivity info = overview();
		final ModifyAddressActivity page = edit(info, R.id.teacher_address_LI, ModifyAddressActivity.class);
		// 还没有地址：地图停在默认点，解析出它的地址
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(page, R.id.miditfy_edit).length() > 0;
			}
		});
		// 拖动地图：中心停在新的位置，地址由地址解析填入
		((MapView) page.findViewById(R.id.bmapView)).getMap()
				.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.3101, 120.0802), 15));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "杭州市西湖区留下镇".equals(text(page, R.id.miditfy_edit));
			}
		});
		click(page, R.id.header_right_btn);
		saved(info, page, R.id.teacher_address, "杭州市西湖区留下镇");
		// The coordinates come from the map centre (30.3101, 120.0802), not from the seeded place
		// (30.3100, 120.0800).
		assertEquals("30.3101", stored("13900004018").getString("latitude"));
		assertEquals("120.0802", stored("13900004018").getString("longitude"));
	}

	@Test
	public void typedAddressIsSavedWhileMapLookupIsSlow() throws Exception {
		ensure("places", "{\"latitude\":\"30.3100\",\"longitude\":\"120.0800\",\"address\":\"杭州市西湖区留下镇\"}");
		loginAs("13900015402");
		TeacheringInfoActivity info = overview();
		final ModifyAddressActivity page = edit(info, R.id.teacher_address_LI, ModifyAddressActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(page, R.id.miditfy_edit).length() > 0;
			}
		});
		// 拖动地图后，地址解析还没回来（后台替身忙）就填好地址保存：存下的是填写的地址
		synchronized (backend) {
			((MapView) page.findViewById(R.id.bmapView)).getMap()
					.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.3101, 120.0802), 15));
			// The main looper is idled inside the synchronized block, so the map change is handled
			// while the backend is busy and the typed save runs ahead of the lookup reply.
			shadowOf(Looper.getMainLooper()).idle();
			type(page, R.id.miditfy_edit, "杭州市西湖区文三路100号");
			click(page, R.id.header_right_btn);
		}
		// This is asserted after the lock is released, so it checks that a late lookup reply does
		// not overwrite the typed address, either on the overview or in storage.
		saved(info, page, R.id.teacher_address, "杭州市西湖区文三路100号");
		assertEquals("杭州市西湖区文三路100号", stored("13900015402").getString("address"));
	}

	@Test
	public void userAddressIsChanged() throws Exception {
		loginAs("13900004019");
		// 没有页面打开它：按它读的"info"（现在的地址）打开
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherAddressActivity.class);
		// An empty info extra means there is no current address.
		intent.putExtra("info", "");
		TeacherAddressActivity page = start(TeacherAddressActivity.class, intent);
		type(page, R.id.address_edit, "杭州市西湖区文三路100号");
		click(page, R.id.header_right_btn);
		// Once the page has returned its result, a fresh overview must read the new address back.
		waitResult(page);
		assertEquals("杭州市西湖区文三路100号", text(overview(), R.id.teacher_address));
	}

	@Test
	public void failedLoadShowsServerMessage() throws Exception {
		loginAs("13900004021");
		// A userId with no record makes the info request come back with the server's error
		// message.
		AppContext.getInstance().setUserId("999999");
		// The count is taken before the start, so waitToast sees only the toast raised by this
		// load.
		int before = ShadowToast.shownToastCount();
		TeacheringInfoActivity info = start(TeacheringInfoActivity.class, new Intent());
		assertEquals("用户不存在，请重新登录", waitToast(before));
		// 信息没加载到：各行不显示，也就点不到
		assertEquals(View.GONE, info.findViewById(R.id.goneLI).getVisibility());
		// isShown also looks at ancestors, so the row counts as hidden even if its own visibility
		// is VISIBLE.
		assertFalse(info.findViewById(R.id.teacher_category_LI).isShown());
	}

	@Test
	public void editorsCheckInput() throws Exception {
		// Four subjects are seeded, so ticking every box goes past the limit of three.
		ensure("subjects", "{\"stage\":\"1\",\"subject\":\"1\",\"stageName\":\"小学\",\"subjectName\":\"数学\",\"stageSubjectName\":\"小学数学\"}");
		ensure("subjects", "{\"stage\":\"1\",\"subject\":\"3\",\"stageName\":\"小学\",\"subjectName\":\"语文\",\"stageSubjectName\":\"小学语文\"}");
		ensure("subjects", "{\"stage\":\"2\",\"subject\":\"4\",\"stageName\":\"初中\",\"subjectName\":\"英语\",\"stageSubjectName\":\"初中英语\"}");
		ensure("subjects", "{\"stage\":\"3\",\"subject\":\"2\",\"stageName\":\"高中\",\"subjectName\":\"物理\",\"stageSubjectName\":\"高中物理\"}");
		loginAs("13900004020");
		TeacheringInfoActivity info = overview();

		once(edit(info, R.id.teacher_category_LI, TeacherCategoryActivity.class), "请选择教师类型");

		ProfessorSubjectActivity subjects = edit(info, R.id.professor_subject_LI, ProfessorSubjectActivity.class);
		// Only the high-school grid is waited on, and it stands as the sign that the subjects have
		// loaded before the first save with nothing ticked.
		item((GridView) subjects.findViewById(R.id.gridview_high_school), 0);
		once(subjects, "请选择所授科目");
		int checked = 0;
		for (int grid : new int[] { R.id.gridview_primary_school, R.id.gridview_junior_high_school,
				R.id.gridview_high_school }) {
			GridView g = (GridView) subjects.findViewById(grid);
			// checked counts every ticked box across the three grids; the assert below needs more
			// than 3.
			for (int i = 0; i < g.getChildCount(); i++, checked++) {
				((CheckBox) g.getChildAt(i).findViewById(R.id.check_teach_course)).setChecked(true);
			}
		}
		assertTrue(checked > 3);
		once(subjects, "所授科目最多选择3个");

		TeacherSeniorityActivity age = edit(info, R.id.teacher_seniority_LI, TeacherSeniorityActivity.class);
		// An empty age brings the missing-age toast.
		type(age, R.id.seniority_edit, "");
		once(age, "请输入教龄");

		TeacherFormerOrganizationActivity orgs = edit(info, R.id.teaching_school_LI,
				TeacherFormerOrganizationActivity.class);
		// An empty school name is refused on the add button, not on save.
		assertEquals("请输入所读学校", clickForToast(orgs, R.id.service_add_btn));

		ClasshourCostActivity fee = edit(info, R.id.classhour_cost_LI, ClasshourCostActivity.class);
		// Filling only one of the fee fields is still refused.
		type(fee, R.id.my_classhour_edit, "100");
		once(fee, "请填写相关费用");

		once(edit(info, R.id.provide_trial_LI, ProvideTrialActivity.class), "请选择是否试讲");
		once(edit(info, R.id.teaching_methods_LI, TeachingMethodsActivity.class), "请选择授课方式");

		final ModifyAddressActivity address = edit(info, R.id.teacher_address_LI, ModifyAddressActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(address, R.id.miditfy_edit).length() > 0;
			}
		});
		// Over-long text is refused with one toast, and the field keeps the address that was
		// resolved earlier.
		typeOnce(address, R.id.miditfy_edit, repeat("路", 61), "最多只能输入30个中文,60个字符");
		type(address, R.id.miditfy_edit, "");
		once(address, "请填写授课地址");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherAddressActivity.class);
		intent.putExtra("info", "");
		TeacherAddressActivity user = start(TeacherAddressActivity.class, intent);
		// Saving with the empty info extra and nothing typed is refused.
		once(user, "请添写地址");
		// Forty characters are accepted first, so the refused longer value must revert to that
		// text rather than to empty.
		type(user, R.id.address_edit, repeat("路", 40));
		typeOnce(user, R.id.address_edit, repeat("路", 40) + repeat("a", 21), "最多只能输入50个中文,100个字符");

		// 没有一项被保存
		JSONObject t = stored("13900004020");
		// Each refused editor left its field empty in the stored record, and no subject was saved
		// despite the ticked boxes.
		for (String key : new String[] { "teacherType", "teachingAge", "coursePrise", "trialCourse", "teachingType",
				"address" }) {
			assertEquals(key, "", t.getString(key));
		}
		assertEquals(0, t.getJSONArray("teachingSubjectList").size());
	}

	/** 点保存：提示message恰好一次，页面不关 */
	private static void once(Activity page, String message) throws Exception {
		// Toasts are counted around the click with the looper idled in between, which catches a
		// second toast raised by a task posted later.
		int before = ShadowToast.shownToastCount();
		assertEquals(message, clickForToast(page, R.id.header_right_btn));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, ShadowToast.shownToastCount());
		// A page that is still open means the save was refused and no result was returned.
		assertFalse(page.isFinishing());
	}

	/** 输入过长的text：提示message恰好一次，输入框退回原来的文字 */
	private static void typeOnce(Activity page, int id, String text, String message) {
		String old = text(page, id);
		int before = ShadowToast.shownToastCount();
		type(page, id, text);
		// Exactly one toast also rules out a second warning when the field is set back.
		assertEquals(before + 1, ShadowToast.shownToastCount());
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertEquals(old, text(page, id));
	}

	private static String repeat(String s, int n) {
		// Builds the over-long inputs for the length checks.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(s);
		}
		return sb.toString();
	}
}
