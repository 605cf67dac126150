/*
 * Robolectric tests for the teacher app's main screen: the agreement screen that leads into it,
 * the five bottom tabs, the home card filled from records seeded in the backend tables, and the
 * tiles and "me" rows that open other screens. Static helpers find the visible tab page, read
 * text, switch tabs and capture the Intent a click fires. Each test logs in first and then builds
 * on these helpers. The selected tab lives in static fields of MainActivity, so a reset before
 * every test makes each run start on the home tab.
 */
package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevia.t_base.util.webview.WebViewUrls;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 主页面：服务协议、五个标签、首页名片和入口、"我的"各行 */
public class MainTest extends AppTestBase {

	/**
	 * JUnit runs this before every test, because MainActivity.index is static and a tab chosen by
	 * an earlier test would otherwise carry over into the next one.
	 */
	@Before
	public void freshStart() {
		// 新启动的应用从首页开始（标签记在静态字段里）
		MainActivity.index = 0;
	}

	/** 主页面当前显示的标签页 */
	static View page(MainActivity main) {
		// The tab pages are children of main_content, and the shown page is the first child that
		// is VISIBLE; if no child is visible the result is null.
		ViewGroup content = (ViewGroup) main.findViewById(R.id.main_content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return content.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Casts the found view to TextView, so id must name a TextView inside root; a missing id or
	 * another view type throws instead of returning text.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** 等到首页名片填好（teacherChangeData返回） */
	static void waitHomeCard(final MainActivity main) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Searches the whole window through getRootView, so the check works whichever view
				// holds the id number. The card counts as filled once that text is non-empty, and
				// while the view is absent the condition stays false.
				View home = main.findViewById(R.id.idnumber);
				return home != null && text(home.getRootView(), R.id.idnumber).length() > 0;
			}
		});
	}

	/** 点底部的标签，等它显示出来 */
	static void tab(MainActivity main, int id) {
		click(main, id);
		// Idling the main looper runs the work the click posted, so the page and the selected
		// state are in place before the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 在标签页里点一行，返回它打开的页面的Intent */
	static Intent open(MainActivity main, int id) throws Exception {
		// Only the currently visible page is searched, so the caller must switch to the tab that
		// holds the row first.
		page(main).findViewById(id).performClick();
		return waitNextActivity(main);
	}

	@Test
	public void agreementButtonOpensMainOnHome() throws Exception {
		loginAs("13900003001");
		AgreementActivity agreement = start(AgreementActivity.class, new Intent());
		// On start the agreement screen shows a reminder toast, hides its header back button and
		// loads the user agreement page under WebViewUrls.MAIN_HOST.
		assertEquals("请认真阅读<<老师来了服务协议>>", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, agreement.findViewById(R.id.but_header_back).getVisibility());
		android.webkit.WebView web = (android.webkit.WebView) agreement.findViewById(R.id.detail_web_view);
		assertEquals(WebViewUrls.MAIN_HOST + "huodong/h5/user-agreement.html", shadowOf(web).getLastLoadedUrl());

		// Submitting both launches MainActivity and finishes the agreement screen; main is then
		// started from the captured Intent and must end on the home tab.
		click(agreement, R.id.btn_submit);
		Intent next = waitNextActivity(agreement);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(agreement.isFinishing());
		MainActivity main = start(MainActivity.class, next);
		waitHomeCard(main);
		assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
	}

	@Test
	public void tabsSwitchByClickAndSetTabSelection() throws Exception {
		loginAs("13900003002");
		MainActivity main = start(MainActivity.class, new Intent());
		int[] tabs = { R.id.main_tab_home, R.id.main_tab_contacts, R.id.main_tab_course, R.id.main_tab_honor,
				R.id.main_tab_me };
		int[] pages = { R.id.home_number_txt, R.id.contact_list_view, R.id.calendar_gridview, R.id.honor_list_view,
				R.id.more_layout };
		// Walks the tabs from last to first. A fresh main starts on home, so clicking home first
		// would not be a switch; this order makes every click change the tab and ends back on
		// home. Position i must match currentTabIndex and the page that contains pages[i].
		for (int i = tabs.length - 1; i >= 0; i--) {
			tab(main, tabs[i]);
			assertEquals(i, MainActivity.currentTabIndex);
			assertTrue(main.findViewById(tabs[i]).isSelected());
			assertTrue(page(main).findViewById(pages[i]) != null);
		}
		// Selecting through the static MainActivitys handle instead of a click must also update
		// index, the selected state and the visible page; honor is 3 because it is fourth in tabs.
		MainActivity.MainActivitys.setTabSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, MainActivity.index);
		assertTrue(main.findViewById(R.id.main_tab_honor).isSelected());
		assertFalse(main.findViewById(R.id.main_tab_home).isSelected());
		assertTrue(page(main).findViewById(R.id.honor_list_view) != null);
	}

	@Test
	public void recreatedMainShowsOnePage() throws Exception {
		loginAs("13900015403");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		waitHomeCard(controller.get());
		tab(controller.get(), R.id.main_tab_honor);
		// 转屏重建：留下的标签页不重复加入，只显示一页
		final MainActivity again = controller.recreate().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return page(again) != null && page(again).findViewById(R.id.honor_list_view) != null;
			}
		});
		// Counts the visible children of main_content; exactly one may be visible after
		// recreation.
		ViewGroup content = (ViewGroup) again.findViewById(R.id.main_content);
		int shown = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void homeCardShowsTeachersFiguresFromServer() throws Exception {
		UserModel user = loginAs("13900003003");
		// The teacher record is edited in place, so the values set below are what the home card
		// should read back.
		JSONObject t = teacher(user.getUserId());
		t.put("name", "王老师");
		t.put("viewNumber", "12");
		t.put("honorScore", "600");
		t.put("balance", "300");
		t.put("frozenAmount", "100");
		t.put("managedAmount", "800");
		// Seeds two evaluations for this teacher, which the card must show as a count of two; the
		// single order below gives one student.
		for (int i = 0; i < 2; i++) {
			backend.table("evaluations").add(JSON.parseObject("{\"id\":\"3003" + i + "\",\"teacherId\":\""
					+ user.getUserId() + "\",\"starRating\":\"5\",\"isEmpty\":0,\"sourceType\":1,\"replyed\":1}"));
		}
		backend.table("orders").add(JSON.parseObject("{\"id\":\"30030\",\"teacherId\":\"" + user.getUserId()
				+ "\",\"studentPhone\":\"13500003003\",\"status\":\"8\"}"));
		loginAs("13900003003"); // 登录时存下姓名

		MainActivity main = start(MainActivity.class, new Intent());
		waitHomeCard(main);
		View home = page(main);
		assertEquals("王老师", text(home, R.id.teachername));
		assertEquals("ID:" + user.getUserId(), text(home, R.id.idnumber));
		assertEquals("2条评价", text(home, R.id.evaluation_number));
		assertEquals("1位学生", text(home, R.id.student_number));
		assertEquals("600", text(home, R.id.my_honor));
		assertEquals("有12人查看过您", text(home, R.id.home_number_txt));
		assertEquals("800", text(home, R.id.home_tuition_treasure_money));
		// The unpaid figure is derived: balance 300 minus frozenAmount 100 gives the 200 asserted
		// here.
		assertEquals("200", text(home, R.id.home_nopay_money));
		// No allowanced flag was set, so the receive icon stays hidden;
		// allowanceDialogLeadsToContactsTab covers the opposite case.
		assertEquals(View.GONE, home.findViewById(R.id.iv_home_receive).getVisibility());
	}

	@Test
	public void homeTilesOpenTheirScreens() throws Exception {
		UserModel user = loginAs("13900003004");
		MainActivity main = start(MainActivity.class, new Intent());
		waitHomeCard(main);
		assertEquals("有1人查看过您", text(page(main), R.id.home_number_txt)); // 新老师还没人看过，显示为1

		Intent i = open(main, R.id.teacherdetail);
		assertEquals(TeacherInfoActivity.class.getName(), i.getComponent().getClassName());
		// The teacher detail Intent carries the logged-in user's id in the teacherId extra.
		assertEquals(user.getUserId(), i.getStringExtra("teacherId"));
		assertEquals(TeacheringInfoActivity.class.getName(),
				open(main, R.id.home_teachinginfo_btn).getComponent().getClassName());
		assertEquals(HonorRanActivity.class.getName(), open(main, R.id.hmyhonor_icon_rl).getComponent().getClassName());
		assertEquals(TeacherIntroductionActivity.class.getName(),
				open(main, R.id.home_teacherintroduction_btn).getComponent().getClassName());
		assertEquals(QualificationsauthenticationActivity.class.getName(),
				open(main, R.id.home_qualificationsauthentication_btn).getComponent().getClassName());

		// The guide screen is started from the Intent its tile fired, and its header back button
		// must then finish it.
		AdmissionsGuideActivity guide = start(AdmissionsGuideActivity.class, open(main, R.id.home_admissionsguide_img));
		assertEquals("招生指南", text(guide.getWindow().getDecorView(), R.id.head_view_title));
		click(guide, R.id.but_header_back);
		assertTrue(guide.isFinishing());

		// 我的收入：网页不显示原生标题
		i = open(main, R.id.home_myrevenue_rl);
		assertEquals(MyWebViewActivity.class.getName(), i.getComponent().getClassName());
		MyWebViewActivity web = start(MyWebViewActivity.class, i);
		assertEquals(View.GONE, web.findViewById(R.id.mytitle).getVisibility());
		ViewGroup holder = (ViewGroup) web.findViewById(R.id.webViewHolder);
		// The WebView sits two levels inside webViewHolder, as the first child of its first child;
		// its URL must carry the user id and the token as query parameters.
		android.webkit.WebView inner = (android.webkit.WebView) ((ViewGroup) holder.getChildAt(0)).getChildAt(0);
		assertEquals(WebViewUrls.MAIN_HOST + "myIncome.html?userId=" + user.getUserId() + "&token="
				+ user.getToken(), shadowOf(inner).getLastLoadedUrl());
	}

	@Test
	public void allowanceDialogLeadsToContactsTab() throws Exception {
		UserModel user = loginAs("13900003005");
		// Setting allowanced to 1 before main starts is what makes the receive icon show and the
		// dialog pop up.
		teacher(user.getUserId()).put("allowanced", "1");
		MainActivity main = start(MainActivity.class, new Intent());
		waitHomeCard(main);
		assertEquals(View.VISIBLE, page(main).findViewById(R.id.iv_home_receive).getVisibility());
		// 每个版本自动弹出一次
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's submit button both dismisses it and opens a web page whose url extra points
		// at the activity info page.
		dialog.findViewById(R.id.iv_home_submit).performClick();
		Intent i = waitNextActivity(main);
		assertFalse(dialog.isShowing());
		assertEquals(WebViewUrls.MAIN_HOST + "huodong/h5/activity-info.html", i.getStringExtra("url"));

		WebViewActivity web = start(WebViewActivity.class, i);
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.detail_web_view);
		assertEquals(i.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
		// The right header button leads back to MainActivity; after idling, main must have moved
		// to the contacts tab, index 1.
		click(web, R.id.header_right_btn);
		assertEquals(MainActivity.class.getName(), waitNextActivity(web).getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, MainActivity.currentTabIndex);
		assertTrue(main.findViewById(R.id.main_tab_contacts).isSelected());

		// 同一版本再打开首页时不再自动弹出，按钮仍可打开
		MainActivity again = start(MainActivity.class, new Intent());
		tab(again, R.id.main_tab_home);
		waitHomeCard(again);
		// The latest dialog is still the first one, so the second main opened none by itself;
		// tapping the icon must create and show a different one.
		assertTrue(ShadowDialog.getLatestDialog() == dialog);
		page(again).findViewById(R.id.iv_home_receive).performClick();
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void meRowsOpenTheirScreens() throws Exception {
		UserModel user = loginAs("13900003006");
		MainActivity main = start(MainActivity.class, new Intent());
		tab(main, R.id.main_tab_me);
		assertEquals("我的", ((TextView) ((ViewGroup) page(main).findViewById(R.id.mytitle)).getChildAt(0)).getText()
				.toString());

		assertEquals(MyInfomationActivity.class.getName(),
				open(main, R.id.myinfomation_layout).getComponent().getClassName());
		Intent i = open(main, R.id.mypay_layout);
		assertEquals(MyWebViewActivity.class.getName(), i.getComponent().getClassName());
		// The pay row asks MyWebViewActivity to hide its title through the hideTitle extra.
		assertTrue(i.getBooleanExtra("hideTitle", false));
		assertEquals(OrderListActivity.class.getName(), open(main, R.id.order_layout).getComponent().getClassName());
		i = open(main, R.id.add_cash_layout);
		assertEquals(WebViewUrls.getMyAddCashInfor(user.getUserId()), i.getStringExtra("url"));
		MyWebViewActivity cash = start(MyWebViewActivity.class, i);
		// On the cash wallet page the back control is the second child of mytitle, and tapping it
		// must finish the page.
		TextView back = (TextView) ((ViewGroup) cash.findViewById(R.id.mytitle)).getChildAt(1);
		assertEquals("< 学费宝钱包", back.getText().toString());
		back.performClick();
		assertTrue(cash.isFinishing());
		assertEquals(HomeOnOffActivity.class.getName(), open(main, R.id.offon_layout).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), open(main, R.id.more_layout).getComponent().getClassName());
		assertEquals(HonorRanActivity.class.getName(), open(main, R.id.honor_layout).getComponent().getClassName());
		assertEquals(BatchEliminateClassActivity.class.getName(),
				open(main, R.id.linear_batch).getComponent().getClassName());
		assertEquals(MyEvaluationActivity.class.getName(),
				open(main, R.id.linear_evaluation).getComponent().getClassName());
	}
}
