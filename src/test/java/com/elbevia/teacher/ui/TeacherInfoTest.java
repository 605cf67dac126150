package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.ui.wight.DialogReply;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** 老师主页（学生看到的样子），以及从它打开的成功案例、教学经历、评价、认证说明 */
public class TeacherInfoTest extends AppTestBase {

	/** 一个视图里看得见的文字，以空格连接 */
	private static String texts(View v) {
		// A hidden view contributes no text, and neither do any of its children.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// A TextView, buttons included, gives its own text and is not searched further.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				if (t.length() > 0) {
					// Non-empty parts are joined by single spaces, so children "a", "" and "b"
					// give "a b".
					sb.append(sb.length() == 0 ? "" : " ").append(t);
				}
			}
		}
		return sb.toString();
	}

	/** 列表的数据行（不含下拉刷新头和页脚） */
	private static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<String>();
		// Rows run from after the headers up to before the footers, so only data rows are read.
		int end = lv.getAdapter().getCount() - lv.getFooterViewsCount();
		for (int i = lv.getHeaderViewsCount(); i < end; i++) {
			// Builds a fresh view for each adapter position with no recycled view.
			rows.add(texts(lv.getAdapter().getView(i, null, lv)));
		}
		return rows;
	}

	/** 等到列表正好有这几行，各行依次含有这些文字 */
	private static void waitRows(final ListView lv, final String... expected) throws Exception {
		Callable<Boolean> shown = new Callable<Boolean>() {
			public Boolean call() {
				List<String> rows = rows(lv);
				boolean same = rows.size() == expected.length;
				// Row count must match exactly; each row only needs to contain its expected text.
				for (int i = 0; same && i < expected.length; i++) {
					same = rows.get(i).contains(expected[i]);
				}
				return same;
			}
		};
		try {
			waitUntil(shown);
		} catch (AssertionError e) {
			// On timeout this comparison fails with a message listing the actual rows.
			assertEquals(Arrays.asList(expected), rows(lv));
		}
	}

	/** 学生对该老师的一条评价（评价由学生端产生，这里直接放进后台替身） */
	private static void evaluation(String id, String teacherId, String student, int anonymous, String content,
			int sourceType, String sourceName, String stars, int isEmpty) {
		JSONObject e = JSON.parseObject("{\"avatar\":\"\",\"gmtCreate\":\"2016-03-05 10:20\",\"stageName\":\"初中\","
				+ "\"subjectName\":\"数学\",\"replyed\":1}");
		e.put("id", id);
		e.put("teacherId", teacherId);
		e.put("studentName", student);
		e.put("anonymous", anonymous);
		e.put("content", content);
		e.put("sourceType", sourceType);
		e.put("sourceTypeName", sourceName);
		e.put("starRating", stars);
		// isEmpty 1 marks a system default evaluation; only rows with 0 count as effective ones.
		e.put("isEmpty", isEmpty);
		backend.table("evaluations").add(e);
	}

	/** 一位有资料、案例、经历、评价，且实名认证已通过的老师，打开其主页（首页"查看资料"那样带teacherId） */
	private static TeacherInfoActivity publicPage(String phone, String idPrefix) throws Exception {
		String me = loginAs(phone).getUserId();
		AppContext app = AppContext.getInstance();
		app.editUserInfo("name", "王老师");
		app.editTeacherFee(me, "150", "120");
		app.editTeacherExtendInfo("1", "5");
		app.editTeacherExtendInfo("5", "用心教好每一个孩子");
		// Added through the app's own calls, so the stored rows match what the app itself
		// produces.
		app.createTeacherCase("0", "0", "初二", me, "小明", "72", "95", "求是中学", "初二", "数学", "学会了整理错题");
		app.createTeacherExperience(me, "2012-09-01", "2015-07-01", "文澜中学", "初中数学教师");
		// An approved ID check (2) makes the page report one completed certification.
		teacher(me).put("idVerify", 2);
		// 头像像"我的资料"那样上传，存下上传回答的文件名
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar" + phone + ".png");
		ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "png", picture);
		// The avatar field stores the file name from the upload response, later loaded from
		// IMG_HOST.
		app.editUserInfo("avatar", app.uploadFile(picture.getPath()).getDesc());
		evaluation(idPrefix + "1", me, "小明", 0, "讲得很清楚", 1, "试讲", "5", 0);
		evaluation(idPrefix + "2", me, "小红", 1, "进步很大", 7, "结课", "4", 0);
		evaluation(idPrefix + "3", me, "小刚", 0, "系统默认好评", 6, "课中", "5", 1);

		final TeacherInfoActivity page = start(TeacherInfoActivity.class, new Intent().putExtra("teacherId", me));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A non-empty name is the signal that the profile has loaded.
				return text(page, R.id.teacher_info_name).length() > 0;
			}
		});
		return page;
	}

	@Test
	public void publicPageOpensCaseExperienceEvaluationAndCertification() throws Exception {
		TeacherInfoActivity page = publicPage("13900005031", "90501");
		assertEquals("王老师", text(page, R.id.teacher_info_name));
		assertEquals("150元/课时", text(page, R.id.teacher_info_price));
		assertEquals("教龄：5年", text(page, R.id.teacher_info_age));
		assertEquals("用心教好每一个孩子", text(page, R.id.teacher_info_signature));
		assertEquals("已完成1项认证", text(page, R.id.teacher_info_authentication_num));
		// The total of 3 includes the system default evaluation.
		assertEquals("评价(3)", text(page, R.id.teacher_info_evaluation_num));
		// 头像从IMG_HOST取回，缩放到80dp（默认头像是48像素）
		final ImageView avatar = (ImageView) page.findViewById(R.id.teacher_info_avatar);
		// The uploaded avatar is 16 pixels wide, so width equal to 80dp proves it was scaled after
		// loading.
		final int size = FileUtils.dip2px(page, 80);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Drawable d = avatar.getDrawable();
				return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == size;
			}
		});

		click(page, R.id.teacher_info_case_rl);
		TeachingCaseListActivity cases = start(TeachingCaseListActivity.class, waitNextActivity(page));
		waitRows((ListView) cases.findViewById(R.id.teaching_case_list), "小明 求是中学  初二 数学 72分 → 95分");

		click(page, R.id.teacher_info_experience_rl);
		TeachingExperienceListActivity experiences = start(TeachingExperienceListActivity.class,
				waitNextActivity(page));
		waitRows((ListView) experiences.findViewById(R.id.teaching_experience_list),
				"文澜中学 2012-09-01 至 2015-07-01 初中数学教师");

		click(page, R.id.teacher_info_evaluation_rl);
		EvaluationListActivity evaluations = start(EvaluationListActivity.class, waitNextActivity(page));
		assertEquals("评价(3)", text(evaluations, R.id.head_view_title));
		assertEquals("用户有效评价(2)", text(evaluations, R.id.teacher_info_radio1));
		// anonymous=1 shows as the anonymous user, and the header counts only the 2 effective
		// evaluations.
		waitRows((ListView) evaluations.findViewById(R.id.effective_evaluation_list), "小明 科目：初中数学 试讲评价",
				"匿名用户 科目：初中数学 结课评价");
		// The average covers only the effective ratings: (5 + 4) / 2 = 4.50.
		assertEquals("4.50", text(evaluations, R.id.eval_score_title));

		click(page, R.id.teacher_info_authentication_rl);
		AuthenticationInfoActivity certification = start(AuthenticationInfoActivity.class, waitNextActivity(page));
		assertEquals("此教师已完成1项认证", text(certification, R.id.authentication_info_top_title));
		assertEquals(View.VISIBLE, certification.findViewById(R.id.authentication_info_real_icon).getVisibility());
	}

	@Test
	public void evaluationFiltersAndReply() throws Exception {
		TeacherInfoActivity page = publicPage("13900005032", "90502");
		click(page, R.id.teacher_info_evaluation_rl);
		EvaluationListActivity evaluations = start(EvaluationListActivity.class, waitNextActivity(page));
		ListView effective = (ListView) evaluations.findViewById(R.id.effective_evaluation_list);
		waitRows(effective, "小明", "匿名用户");

		// 来源筛选：结课评价；再回到全部
		assertEquals("结课评价(1)", text(evaluations, R.id.btn_end));
		click(evaluations, R.id.btn_end);
		waitRows(effective, "匿名用户");
		click(evaluations, R.id.btn_all);
		waitRows(effective, "小明", "匿名用户");

		// 系统默认好评：第一次切过去时载入
		click(evaluations, R.id.teacher_info_radio2);
		// The default list loads the first time its tab opens, showing only the isEmpty
		// evaluation.
		waitRows((ListView) evaluations.findViewById(R.id.system_default_evaluation_list), "系统默认好评");
		click(evaluations, R.id.teacher_info_radio1);

		// 回复第一条：空的不发；发出后列表显示回复
		View row = effective.getAdapter().getView(effective.getHeaderViewsCount(), null, effective);
		row.findViewById(R.id.item_evaluation_reploy).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof DialogReply;
			}
		});
		DialogReply reply = (DialogReply) ShadowDialog.getLatestDialog();
		// An empty reply is refused with a toast and nothing is sent.
		assertEquals("请输入回复内容", clickForToast(reply, R.id.btn_evaluation_submit));
		reply.ed_evaluation_reply.setText("谢谢你的鼓励");
		assertEquals("回复成功", clickForToast(reply, R.id.btn_evaluation_submit));
		waitRows(effective, "讲得很清楚 谢谢你的鼓励", "匿名用户");
		for (Object o : backend.table("evaluations")) {
			// "905021" is prefix "90502" plus "1", the first evaluation that was replied to.
			if ("905021".equals(((JSONObject) o).getString("id"))) {
				assertEquals("谢谢你的鼓励", ((JSONObject) o).getString("replyContent"));
			}
		}
	}

	/** 点对话框里的控件，等到出现新的提示 */
	private static String clickForToast(Dialog d, int id) throws Exception {
		// The dialog variant: counts toasts, clicks the view inside the dialog, then waits for a
		// new toast.
		int before = ShadowToast.shownToastCount();
		d.findViewById(id).performClick();
		return waitToast(before);
	}
}
