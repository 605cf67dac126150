/*
 * Exercises registration, login, password recovery and the service-agreement step, starting from
 * the entry page and going through the real activities and the backend. The helpers chain the
 * pages the way the app does: register walks the sign-up page and returns its result, finishLogin
 * hands that result to the entry page and expects the agreement screen next, and relogin goes
 * through the login page. Each page is started on its own by the test, so results are handed back
 * to the entry page by hand with receiveResult.
 */
package com.elbevia.teacher.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.ui.AgreementActivity;
import com.elbevia.teacher.ui.MainActivity;
import com.elbevia.teacher.ui.SettingActivity;

import org.junit.Test;

/** 注册、登录、找回密码，从启动页开始，经真实页面和后台替身 */
public class LoginTest extends AppTestBase {

	/** 后台替身为该号码最近生成的验证码 */
	private static String lastCode(String phone) {
		JSONArray codes = backend.table("codes");
		// Scans from the end so the newest code wins when one phone has asked more than once, such
		// as at sign-up and again for recovery.
		for (int i = codes.size() - 1; i >= 0; i--) {
			if (phone.equals(codes.getJSONObject(i).getString("phone"))) {
				return codes.getJSONObject(i).getString("code");
			}
		}
		// Fails the test rather than returning null, so a missed code request shows up here.
		throw new AssertionError("no code for " + phone);
	}

	/** 注册页：取验证码、填写、勾选协议、注册，返回页面的结果 */
	private static Intent register(LoginRegistActivity entry, String phone, String password) throws Exception {
		click(entry, R.id.regist_btn);
		// The entry page's next Intent is only recorded, so the sign-up page is started from it
		// explicitly.
		RegistActivity regist = start(RegistActivity.class, waitNextActivity(entry));
		click(regist, R.id.regist_agreement);
		// Only checks that the agreement link targets the teaching agreement; that page is not
		// started.
		assertEquals(TechingAgreementActivity.class.getName(), waitNextActivity(regist).getComponent().getClassName());
		type(regist, R.id.regist_edit_phone, phone);
		assertEquals("验证码发送成功", clickForToast(regist, R.id.regist_edit_messageverify_btn));
		// The code is read after the send toast, because the backend creates it on that request.
		type(regist, R.id.regist_edit_messageverify, lastCode(phone));
		type(regist, R.id.regist_edit_password, password);
		((CheckBox) regist.findViewById(R.id.regist_cb)).setChecked(true);
		assertEquals("注册成功", clickForToast(regist, R.id.regist_btn));
		return waitResult(regist);
	}

	/** 把子页面的结果交给启动页，等它登录聊天并打开服务协议 */
	private static void finishLogin(LoginRegistActivity entry, Intent result) throws Exception {
		// The request Intent names RegistActivity even when the result comes from the login page,
		// as in loginChecksInputAndPassword.
		shadowOf(entry).receiveResult(new Intent(entry, RegistActivity.class), Activity.RESULT_OK, result);
		Intent next = waitNextActivity(entry);
		assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
	}

	/** 登录页：填好账号和密码 */
	private static LoginActivity loginPage(String phone, String password) {
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.edit_account, phone);
		type(login, R.id.edit_password, password);
		return login;
	}

	/** 启动页点登录，在登录页登录，返回启动页随后打开的页面 */
	private static String relogin(LoginRegistActivity entry, String phone, String password) throws Exception {
		click(entry, R.id.login_btn);
		Intent started = waitNextActivity(entry);
		LoginActivity login = loginPage(phone, password);
		click(login, R.id.login_btn);
		// Unlike finishLogin, this hands back the very Intent that the entry page started.
		shadowOf(entry).receiveResult(started, Activity.RESULT_OK, waitResult(login));
		return waitNextActivity(entry).getComponent().getClassName();
	}

	@Test
	public void registerStoresTeacherAndSession() throws Exception {
		LoginRegistActivity entry = start(LoginRegistActivity.class, new Intent());
		Intent result = register(entry, "13800000001", "secret1");
		finishLogin(entry, result);
		AppContext app = AppContext.getInstance();
		JSONObject teacher = stored("13800000001");
		// The session must hold the stored record's userId and token, the phone as the account,
		// and a non-empty chat user name.
		assertEquals(teacher.getString("userId"), app.getUserId_2());
		assertEquals(teacher.getString("token"), app.getToken());
		assertEquals("13800000001", app.getLoginInfo().getAccount());
		assertTrue(app.getHXUserName().length() > 0);
	}

	@Test
	public void loginChecksInputAndPassword() throws Exception {
		LoginRegistActivity entry = start(LoginRegistActivity.class, new Intent());
		register(entry, "13800000002", "secret2");

		// Each bad case uses a fresh login page, so no field state from an earlier case carries
		// over.
		assertEquals("用户名密码不能为空！", clickForToast(loginPage("", ""), R.id.login_btn));
		assertEquals("登录名格式有误，可能无法正常登录", clickForToast(loginPage("12345", "secret2"), R.id.login_btn));
		assertEquals("密码错误", clickForToast(loginPage("13800000002", "wrong"), R.id.login_btn));

		LoginActivity ok = loginPage("13800000002", "secret2");
		click(ok, R.id.login_btn);
		finishLogin(entry, waitResult(ok));
		assertEquals("13800000002", AppContext.getInstance().getLoginInfo().getAccount());
	}

	@Test
	public void forgotPasswordSetsNewOne() throws Exception {
		LoginRegistActivity entry = start(LoginRegistActivity.class, new Intent());
		register(entry, "13800000003", "oldpass");

		ForgetPasswordChange forget = start(ForgetPasswordChange.class, new Intent());
		type(forget, R.id.find_password_change_edit_phone, "13800000003");
		assertEquals("验证码发送成功", clickForToast(forget, R.id.find_password_change_edit_messageverify_btn));
		type(forget, R.id.find_password_change_edit_messageverify, lastCode("13800000003"));
		type(forget, R.id.find_password_change_edit_password, "newpass");
		click(forget, R.id.find_password_change_btn_ok);
		Intent result = waitResult(forget);
		assertEquals("13800000003", result.getStringExtra("name"));
		assertEquals("newpass", result.getStringExtra("password"));

		// The old password is refused once the reset is done.
		assertEquals("密码错误", clickForToast(loginPage("13800000003", "oldpass"), R.id.login_btn));
	}

	@Test
	public void forgotPasswordSmsStepOpensChangeWithPhone() throws Exception {
		LoginRegistActivity entry = start(LoginRegistActivity.class, new Intent());
		register(entry, "13800000004", "secret4");

		ForgetPasswordSms sms = start(ForgetPasswordSms.class, new Intent());
		type(sms, R.id.find_password_sms_edit_phone, "13800000004");
		assertEquals("验证码发送成功", clickForToast(sms, R.id.find_password_sms_next));
		Intent next = waitNextActivity(sms);
		assertEquals(ForgetPasswordChange.class.getName(), next.getComponent().getClassName());
		// The phone is passed on in the account extra.
		assertEquals("13800000004", next.getStringExtra("account"));
	}

	@Test
	public void agreedVersionSkipsAgreementAtNextLogin() throws Exception {
		LoginRegistActivity entry = start(LoginRegistActivity.class, new Intent());
		finishLogin(entry, register(entry, "13900012001", "secret1"));
		AgreementActivity agreement = start(AgreementActivity.class, new Intent());
		click(agreement, R.id.btn_submit);
		assertEquals(MainActivity.class.getName(), waitNextActivity(agreement).getComponent().getClassName());

		// 退出登录再登录：已同意过这个版本，直接进主页面
		SettingActivity setting = start(SettingActivity.class, new Intent());
		click(setting, R.id.exit_login_btn);
		LoginRegistActivity again = start(LoginRegistActivity.class, waitNextActivity(setting));
		assertEquals(MainActivity.class.getName(), relogin(again, "13900012001", "secret1"));

		// 同意的是旧版本：再显示协议
		AppContext.getInstance().setisFrist("0.9");
		assertEquals(AgreementActivity.class.getName(), relogin(again, "13900012001", "secret1"));
	}
}
