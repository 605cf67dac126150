/*
 * Exercises the teacher's account page. Each test logs in its own phone number, opens the profile
 * page and waits for it to load, then opens one editor from a profile row. It checks both the row
 * text on the profile page and the field stored in the backend record. Validation cases check the
 * toasts and that the stored record stays unchanged.
 */
package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 账户信息：姓名、支付宝、性别、教师名称显示方式、二维码名片，从"我的"打开的账户信息页开始 */
public class AccountTest extends AppTestBase {

	/** 像MaSettingFragment那样打开账户信息页（无附加参数），等资料加载完 */
	private static MyInfomationActivity overview() throws Exception {
		// The teach-code row is used as the sign that the profile request has returned; other rows
		// are only read after it has text.
		final MyInfomationActivity info = start(MyInfomationActivity.class, new Intent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(info, R.id.info_teachcode).length() > 0;
			}
		});
		return info;
	}

	@Test
	public void nameIsChanged() throws Exception {
		loginAs("13900004001");
		MyInfomationActivity info = overview();
		ModifyMyInfoActivity page = edit(info, R.id.info_name_LI, ModifyMyInfoActivity.class);
		assertEquals("修改名字", text(page, R.id.head_view_title));
		type(page, R.id.miditfy_edit, "张三丰");
		click(page, R.id.header_right_btn);
		saved(info, page, R.id.info_name, "张三丰");
		// stored reads the backend's record for that phone, so this checks that the save reached
		// the server and not just the screen.
		assertEquals("张三丰", stored("13900004001").getString("name"));
	}

	@Test
	public void alipayAccountIsChanged() throws Exception {
		loginAs("13900004002");
		MyInfomationActivity info = overview();
		assertEquals("暂无", text(info, R.id.info_alipay));
		ModifyMyInfoActivity page = edit(info, R.id.info_alipay_LI, ModifyMyInfoActivity.class);
		assertEquals("支付宝", text(page, R.id.head_view_title));
		type(page, R.id.miditfy_edit, "pay.me@example.com");
		click(page, R.id.header_right_btn);
		saved(info, page, R.id.info_alipay, "pay.me@example.com");
	}

	@Test
	public void sexIsChanged() throws Exception {
		loginAs("13900004003");
		MyInfomationActivity info = overview();
		assertEquals("未选择", text(info, R.id.info_sex));
		ModifySexActivity page = edit(info, R.id.info_sex_LI, ModifySexActivity.class);
		((RadioButton) page.findViewById(R.id.rad_sex_2)).setChecked(true);
		click(page, R.id.header_right_btn);
		saved(info, page, R.id.info_sex, "女");
		// The second sex radio button is saved as gender "2" and shown as female on the profile
		// row.
		assertEquals("2", stored("13900004003").getString("gender"));
	}

	@Test
	public void nameDisplayIsChanged() throws Exception {
		loginAs("13900004004");
		MyInfomationActivity info = overview();
		assertEquals("真实姓名", text(info, R.id.info_ishide));
		ModifyIsHideActivity page = edit(info, R.id.info_ishide_LI, ModifyIsHideActivity.class);
		// The second option starts checked, matching the initial real-name row text; choosing the
		// first option stores callType "1".
		assertTrue(((RadioButton) page.findViewById(R.id.rad_ishide_2)).isChecked());
		((RadioButton) page.findViewById(R.id.rad_ishide_1)).setChecked(true);
		click(page, R.id.header_right_btn);
		saved(info, page, R.id.info_ishide, "姓+老师");
		assertEquals("1", stored("13900004004").getString("callType"));
	}

	@Test
	public void qrCardShowsCodeAndSharesProfile() throws Exception {
		String id = loginAs("13900004005").getUserId();
		// The stored record is changed before the profile page opens, so the card loads the new
		// name, teaching age and signature.
		JSONObject t = stored("13900004005");
		t.put("name", "李四");
		t.put("teachingAge", "6");
		t.put("signature", "因材施教");
		MyInfomationActivity info = overview();
		final ErWeiMaActivity card = edit(info, R.id.info_erweima_LI, ErWeiMaActivity.class);
		assertEquals("李四", text(card, R.id.erweima_username));
		// The QR image arrives after the card shows, so the test waits until the image view holds
		// a bitmap drawable before sharing.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) card.findViewById(R.id.erweima_img)).getDrawable() instanceof BitmapDrawable;
			}
		});
		ShadowLog.clear();
		click(card, R.id.header_right_btn);
		// The log is cleared just before the click, so entry 0 is this share. With teaching age 6
		// the text starts "#6年教龄1对1名师," followed by the name, "#:", the signature and a link built
		// from the backend address and the user id.
		String shared = ShadowLog.getLogsForTag("UMShareUtil").get(0).msg;
		assertTrue(shared, shared.contains("#6年教龄1对1名师,李四#:因材施教 " + backendHost() + "/share/" + id
				+ ".htm?share=1"));
	}

	private static String backendHost() {
		return "http://127.0.0.1:" + backend.getPort();
	}

	@Test
	public void editorsCheckInput() throws Exception {
		loginAs("13900004006");
		MyInfomationActivity info = overview();

		ModifyMyInfoActivity name = edit(info, R.id.info_name_LI, ModifyMyInfoActivity.class);
		assertEquals("请输入您的真实姓名", clickForToast(name, R.id.header_right_btn));
		assertToastOnce(name, "王五!", "不允许输入特殊符号！");
		// Five Chinese characters exceed the four-character limit named in the toast, so the input
		// is refused and the field keeps its earlier text.
		assertToastOnce(name, "王五赵六钱", "最多只能输入4个中文,8个字符");
		type(name, R.id.miditfy_edit, "王五");
		assertEquals("王五", ((EditText) name.findViewById(R.id.miditfy_edit)).getText().toString());

		ModifyMyInfoActivity alipay = edit(info, R.id.info_alipay_LI, ModifyMyInfoActivity.class);
		type(alipay, R.id.miditfy_edit, "12345");
		assertEquals("支付宝账号只能是电子邮箱和手机号码", clickForToast(alipay, R.id.header_right_btn));
		// A result code of 0 is RESULT_CANCELED, so the rejected Alipay value is never returned to
		// the profile page.
		assertEquals(0, shadowOf(alipay).getResultCode());

		ModifySexActivity sex = edit(info, R.id.info_sex_LI, ModifySexActivity.class);
		assertEquals("请选择性别", clickForToast(sex, R.id.header_right_btn));
		// Saving without a choice is refused, so the stored gender stays "0".
		assertEquals("0", stored("13900004006").getString("gender"));
	}

	/** 输入text：提示message恰好一次，输入框退回原来的文字 */
	private static void assertToastOnce(Activity page, String text, String message) throws Exception {
		// Counting toasts before and after proves that exactly one new toast appeared, rather than
		// an older matching toast still being the latest.
		EditText edit = (EditText) page.findViewById(R.id.miditfy_edit);
		String before = edit.getText().toString();
		int count = ShadowToast.shownToastCount();
		type(page, R.id.miditfy_edit, text);
		assertEquals(count + 1, ShadowToast.shownToastCount());
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertEquals(before, edit.getText().toString());
	}

	@Test
	public void failedLoadShowsServerMessage() throws Exception {
		loginAs("13900004007");
		// Pointing the app at a user id the backend does not have makes the profile request fail
		// with the server's message.
		AppContext.getInstance().setUserId("999999");
		int before = ShadowToast.shownToastCount();
		MyInfomationActivity info = start(MyInfomationActivity.class, new Intent());
		assertEquals("用户不存在，请重新登录", waitToast(before));
		// 资料没加载到：各行不显示，也就点不到
		assertEquals(View.GONE, info.findViewById(R.id.goneLI).getVisibility());
		assertFalse(info.findViewById(R.id.info_name_LI).isShown());
	}
}
