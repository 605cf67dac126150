package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.ui.login.LoginRegistActivity;
import com.elbevia.teacher.util.UserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** "我的"下的设置：更多（版本、关于、反馈、退出登录）、接受约课开关、修改密码 */
public class SettingsTest extends AppTestBase {

	/** 最新的对话框的内容 */
	private static String dialogMessage() {
		// Reads the message of whichever AlertDialog appeared last.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** 等到出现新的对话框 */
	private static AlertDialog waitDialog(final AlertDialog before) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Accepts only a showing dialog that differs from the given one, so a stale dialog
				// never counts.
				return d != null && d != before && d.isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** 点"更多"页的版本一行，返回检测结果对话框的内容 */
	private static String checkVersion(SettingActivity more) throws Exception {
		click(more, R.id.version_layout);
		// 先出现"正在检测"的进度框，结果对话框在它之后
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// The progress dialog is passed as the one to skip, so the wait ends on the result dialog.
		AlertDialog result = waitDialog(progress);
		// Joins title and message with "|" so one string comparison checks both.
		String text = shadowOf(result).getTitle() + "|" + dialogMessage();
		// Dismissed so the next call's progress dialog becomes the latest again.
		result.dismiss();
		return text;
	}

	@Test
	public void feedbackIsCheckedSentAndStored() throws Exception {
		UserModel user = loginAs("13900003021");
		SettingActivity more = start(SettingActivity.class, new Intent());
		click(more, R.id.feedback_layout);
		SettingFeedbackActivity feedback = start(SettingFeedbackActivity.class, waitNextActivity(more));
		// Row count before any sending, to show a refused submit stores nothing.
		int stored = backend.table("feedback").size();

		assertEquals("请输入反馈内容！", clickForToast(feedback, R.id.header_right_btn));
		assertEquals(stored, backend.table("feedback").size());

		// 最多150字：再输入的字被去掉
		EditText content = (EditText) feedback.findViewById(R.id.feekback_content);
		StringBuilder full = new StringBuilder();
		for (int i = 0; i < 150; i++) {
			full.append('字');
		}
		content.setText(full);
		content.setSelection(150);
		// Inserting a 151st character is dropped, so the text stays the full 150.
		content.getText().insert(150, "多");
		assertEquals(full.toString(), content.getText().toString());
		// The counter shows characters left: 150 used leaves 0.
		assertEquals("0", MainTest.text(feedback.getWindow().getDecorView(), R.id.text));

		type(feedback, R.id.feekback_content, "希望能按周查看课表");
		// The typed text is 9 characters, so 150 - 9 = 141 remain.
		assertEquals("141", MainTest.text(feedback.getWindow().getDecorView(), R.id.text));
		assertEquals("反馈成功", clickForToast(feedback, R.id.header_right_btn));
		assertTrue(feedback.isFinishing());
		// The last row of the table is the one this submit stored.
		JSONObject last = backend.table("feedback").getJSONObject(backend.table("feedback").size() - 1);
		assertEquals("希望能按周查看课表", last.getString("details"));
		assertEquals(user.getUserId(), last.getString("teacherId"));
	}

	@Test
	public void passwordChangeChecksEachInput() throws Exception {
		loginAs("13900003022");
		PasswordChange change = start(PasswordChange.class, new Intent());
		// Each case is old password, new password, confirmation and expected toast, ordered so one
		// more check passes per case; "abc" is 3 characters and the long one 17, both outside 6 to
		// 16.
		String[][] cases = { { "", "", "", "旧密码不能为空" }, { "123456", "", "", "新密码不能为空" },
				{ "123456", "abcdef", "", "请输入新密码确认" }, { "123456", "abc", "abc", "密码长度必须在6-16位" },
				{ "123456", "abcdefghijklmnopq", "abcdefghijklmnopq", "密码长度必须在6-16位" },
				{ "123456", "abcdef", "abcdeg", "两次密码输入的不相同" } };
		for (String[] c : cases) {
			type(change, R.id.password_change_edit_old_password, c[0]);
			type(change, R.id.password_change_edit_new_password, c[1]);
			type(change, R.id.password_change_edit_new_repassword, c[2]);
			assertEquals(c[3], clickForToast(change, R.id.password_change_btn_ok));
			// A refused change keeps the page open.
			assertFalse(change.isFinishing());
		}
		// The fields still hold the last case, so a matching confirmation is all that remains to
		// fix.
		type(change, R.id.password_change_edit_new_repassword, "abcdef");
		assertEquals("密码修改成功", clickForToast(change, R.id.password_change_btn_ok));
		assertTrue(change.isFinishing());
	}

	@Test
	public void acceptBookingsSwitchIsSaved() throws Exception {
		UserModel user = loginAs("13900003023");
		JSONObject teacher = teacher(user.getUserId());
		HomeOnOffActivity onoff = start(HomeOnOffActivity.class, new Intent());
		assertEquals("接受约课开关", MainTest.text(onoff.getWindow().getDecorView(), R.id.head_view_title));

		// 关闭要先确认；"继续约课"什么也不改
		click(onoff, R.id.arrangement_onoff_btn);
		assertEquals("关闭约课后不再接受学生预约", dialogMessage());
		// The negative button ("continue booking") leaves openOrder at "0".
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("0", teacher.getString("openOrder"));
		click(onoff, R.id.arrangement_onoff_btn);
		int before = ShadowToast.shownToastCount();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("关闭成功", waitToast(before));
		// "1" in the backend row and in the cached user model means bookings are closed.
		assertEquals("1", teacher.getString("openOrder"));
		assertEquals("1", AppContext.getInstance().getUserModel().getOpenOrder());

		// 开启不需确认
		AlertDialog closeDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("开启成功", clickForToast(onoff, R.id.arrangement_onoff_btn));
		// Opening asks for no confirmation: the latest dialog is still the earlier close dialog.
		assertTrue(closeDialog == ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("0", teacher.getString("openOrder"));
		assertEquals("0", AppContext.getInstance().getUserModel().getOpenOrder());

		onoff.onBackPressed();
		// Leaving the page reports RESULT_OK to its caller.
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(onoff).getResultCode());
	}

	@Test
	public void logoutEndsSessionAndOpensLogin() throws Exception {
		UserModel user = loginAs("13900003024");
		start(MainActivity.class, new Intent());
		// Puts the main page on tab 4 and sets its flag to false, so the asserts after logout can
		// see both reset.
		MainActivity.MainActivitys.setTabSelection(4);
		MainActivity.b = false;
		SettingActivity more = start(SettingActivity.class, new Intent());
		assertEquals(View.VISIBLE, more.findViewById(R.id.exit_login_btn).getVisibility());

		click(more, R.id.exit_login_btn);
		Intent next = waitNextActivity(more);
		assertEquals(LoginRegistActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(more.isFinishing());
		// Logout clears the session id both in the backend row and locally.
		assertEquals("", teacher(user.getUserId()).getString("sessionId"));
		assertEquals("", AppContext.getInstance().getUserId_2());
		assertEquals(0, MainActivity.index);
		assertEquals(0, MainActivity.currentTabIndex);
		assertTrue(MainActivity.b);

		// 没有登录时不显示退出登录
		SettingActivity again = start(SettingActivity.class, new Intent());
		// With no login the page hides the logout button.
		assertEquals(View.GONE, again.findViewById(R.id.exit_login_btn).getVisibility());
	}

	@Test
	public void aboutAndVersionCheckShow() throws Exception {
		loginAs("13900003025");
		SettingActivity more = start(SettingActivity.class, new Intent());
		assertEquals("更多", MainTest.text(more.getWindow().getDecorView(), R.id.head_view_title));
		// The version line shows the installed version name.
		assertEquals("1.0", MainTest.text(more.getWindow().getDecorView(), R.id.setting_version));

		click(more, R.id.about_layout);
		SettingAboutUsActivity about = start(SettingAboutUsActivity.class, waitNextActivity(more));
		assertEquals("关于我们", MainTest.text(about.getWindow().getDecorView(), R.id.head_view_title));
		click(about, R.id.about_tel_btn);
		assertEquals("400-000-0000", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = waitNextActivity(about);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getData().toString());

		// 版本记录取自后台替身的数据
		try {
			backend.db.put("version", JSON.parseObject("{\"versionCode\":2,\"versionName\":\"1.1\","
					+ "\"downloadUrl\":\"http://127.0.0.1:" + backend.getPort() + "/files/teacher.apk\",\"updateLog\":\"修正课表显示\"}"));
			assertEquals("软件版本更新|发现新版本 1.1\n修正课表显示", checkVersion(more));
			backend.db.getJSONObject("version").put("versionCode", 1);
			// At versionCode 1 the page reports the current version as up to date.
			assertEquals("系统提示|您当前已经是最新版本 1.0", checkVersion(more));
		} finally {
			// Removed in finally so later checks and tests see no version record even if an assert
			// fails.
			backend.db.remove("version");
		}
		// Without a record the check reports that update information cannot be read.
		assertEquals("系统提示|无法获取版本更新信息", checkVersion(more));
		assertNull(backend.db.get("version"));
	}
}
