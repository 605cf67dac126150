/*
 * Drives the contacts features end to end. Each test logs a teacher in, adds platform users to the
 * backend tables and fakes the phone's address book with a content provider. It then clicks
 * through the real activities and checks both the screens and the rows the backend stored. Pages
 * opened for a result are started by hand from the Intent their predecessor fired, and handBack
 * routes their results back, so steps must follow the order a user would take. Helpers share the
 * static backend and the AppContext singleton, and each phoneBook call changes what the next
 * import or rematch sees.
 */
package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.util.HXloginModel;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.chat.activity.AssistantSendActivity;
import com.elbevia.teacher.chat.activity.ChatActivity;
import com.elbevia.teacher.util.Friend.FriendMO;
import com.elbevia.teacher.util.Friend.FriendSortModel;
import com.elbevia.teacher.util.Friend.PhoneSortModel;
import com.elbevia.teacher.util.UserPhoneMO;
import com.elbevia.teacher.util.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** 通讯录：从手机通讯录导入、列表、增删改、邀请和群发，经真实页面和后台替身 */
public class ContactsTest extends AppTestBase {

	/** 手机通讯录替身：名字和号码成对给出 */
	private static void phoneBook(final String... nameAndPhone) {
		// Registers a provider for the contacts authority, replacing any earlier one. Arguments
		// must come in name-and-phone pairs; an odd count makes the loop read past the array.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// Each row holds three values: name, phone and 0. MatrixCursor requires the row
				// length to equal the projection length, so the app's query must request exactly
				// three columns, and the first two receive the name and phone. With no arguments
				// the cursor is empty but keeps its columns.
				MatrixCursor c = new MatrixCursor(projection);
				for (int i = 0; i < nameAndPhone.length; i += 2) {
					c.addRow(new Object[] { nameAndPhone[i], nameAndPhone[i + 1], 0 });
				}
				return c;
			}

			public String getType(Uri uri) {
				return null;
			}

			// Inserts, deletes and updates store nothing: insert returns null and the others
			// report 0 rows.
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	/** 登录老师，并像启动页那样登录聊天 */
	private static UserModel login(String phone) throws Exception {
		// Besides the app login, the chat credentials derived for this user are written into
		// AppContext before the chat login, so chat pages see the same account. The chat test
		// compares the sender against them.
		UserModel user = loginAs(phone);
		AppContext app = AppContext.getInstance();
		HXloginModel hx = app.getHxData(user.getUserId(), phone);
		app.setHXUserName(hx.getId());
		app.setHXPassword(hx.getPassWord());
		EMChatManager.getInstance().login(hx.getId(), hx.getPassWord(), new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
				// An error from the chat login is raised from the callback as an AssertionError.
				throw new AssertionError(message);
			}

			public void onProgress(int progress, String status) {
			}
		});
		return user;
	}

	/**
	 * Adds a platform user row straight into the backend table. By the assertions below, type "1"
	 * is recorded as markedType 1 and type "2" as markedType 2, and a student's parentId naming a
	 * parent's userId makes import link the two contacts.
	 */
	private static void user(String userId, String type, String name, String phone, String parentId) {
		JSONObject u = new JSONObject();
		u.put("userId", userId);
		u.put("type", type);
		u.put("name", name);
		u.put("phone", phone);
		u.put("parentId", parentId);
		backend.table("users").add(u);
	}

	/** 像waitUntil，但每轮让主线程的时钟走50毫秒（页面用postDelayed） */
	private static void waitTimed(final Callable<Boolean> condition) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Without advancing the clock, runnables posted with a delay would never come due
				// while the condition is polled.
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
				return condition.call();
			}
		});
	}

	/** 老师在后台替身里的联系人，按名字 */
	private static JSONObject contact(String teacherId, String name) {
		for (Object o : backend.table("contacts")) {
			JSONObject c = (JSONObject) o;
			// Matches on both the teacher and the display name and returns the first hit. Null
			// means there is no such contact, which the delete tests rely on.
			if (teacherId.equals(c.getString("teacherId")) && name.equals(c.getString("friendName"))) {
				return c;
			}
		}
		return null;
	}

	/** 最新的对话框（已显示） */
	private static AlertDialog waitDialog() throws Exception {
		waitTimed(new Callable<Boolean>() {
			public Boolean call() {
				// Both checks are needed, because an earlier dialog that is already closed stays
				// the latest until another is shown. If an earlier dialog is still open it is
				// returned at once, so callers close the previous dialog first.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** 主页面打开通讯录标签 */
	private static MainActivity contactsTab() {
		// The static index is set before the activity is started so that the new MainActivity
		// opens on tab 1.
		MainActivity.index = 1;
		return start(MainActivity.class, new Intent());
	}

	/** 通讯录标签的列表 */
	private static ListView contactList(Activity a) {
		return (ListView) a.findViewById(R.id.contact_list_view);
	}

	/** 列表的适配器（去掉头部） */
	private static ListAdapter adapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Unwrapping matters because positions given to getView count only data rows, while the
		// list's own positions also count header views.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** 列表适配器里第position行的视图 */
	private static View row(ListView list, int position) {
		// No recycled view is passed, so the adapter builds a new row view and its data can be
		// read even when the row is not on screen.
		return adapter(list).getView(position, null, list);
	}

	/**
	 * Joins every data row's name with commas: three rows give "A,B,C" and an empty adapter gives
	 * "". Header rows are skipped because the unwrapped adapter is used.
	 */
	private static String names(ListView list) {
		ListAdapter adapter = adapter(list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = row(list, i).findViewById(R.id.contacts_item);
			sb.append(i == 0 ? "" : ",").append(((TextView) item.findViewById(R.id.contacts_name)).getText());
		}
		return sb.toString();
	}

	/** 登录、登记平台用户（{userId, type, name, phone, parentId}）并放进手机通讯录，在通讯录标签首次导入 */
	private static MainActivity imported(String teacherPhone, String[]... people) throws Exception {
		login(teacherPhone);
		// Each person takes two slots, so person i's name and phone go to 2i and 2i+1; three
		// people fill six entries.
		String[] book = new String[people.length * 2];
		for (int i = 0; i < people.length; i++) {
			user(people[i][0], people[i][1], people[i][2], people[i][3], people[i][4]);
			book[i * 2] = people[i][2];
			book[i * 2 + 1] = people[i][3];
		}
		phoneBook(book);
		final MainActivity main = contactsTab();
		// The first-import summary dialog is dismissed so later waitDialog calls wait for a new
		// dialog instead of finding this one.
		click(main, R.id.contacts_init_btn);
		waitDialog().dismiss();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The count comes from the list's raw adapter, which includes header views, so
				// this waits until data rows have arrived on top of the headers.
				return contactList(main).getAdapter().getCount() > 2;
			}
		});
		return main;
	}

	/** 点单选按钮（页签），等列表重新载入 */
	private static String tab(final Activity a, int id, final String expected) throws Exception {
		click(a, id);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return names(contactList(a)).equals(expected);
			}
		});
		// The names are read again after the wait, so the caller's assertion sees the list as it
		// is at that moment.
		return names(contactList(a));
	}

	/** 把child页面的结果交给打开它的caller（started是caller打开child的Intent） */
	private static void handBack(Activity caller, Intent started, Activity child) {
		// Robolectric does not pass results between activities the test started separately, so the
		// child's result code and data are fed to the caller's onActivityResult by hand. started
		// must be the very Intent the caller fired, because the shadow looks up the request code
		// from it.
		shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** 在页面的号码区加一行并填上号码 */
	private static void addPhone(Activity a, String phone) {
		// The add button appends a phone row, and that new row is the last child of the phone
		// list, so the number goes into it.
		click(a, R.id.layout_add_phone);
		LinearLayout phones = (LinearLayout) a.findViewById(R.id.layout_phone_list);
		((EditText) phones.getChildAt(phones.getChildCount() - 1).findViewById(R.id.edit_for_phone)).setText(phone);
	}

	/** 等列表载入后点名字为name的一行 */
	private static void clickRow(final ListView list, final String name) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return position(list, name) >= 0;
			}
		});
		int at = position(list, name);
		// Selecting the position scrolls the row into view, and idling the main looper lays the
		// list out so getChildAt can find the row. The child index is the position minus the first
		// visible position: if the list starts at 3 and the row is at 5, child 2 is clicked.
		list.setSelection(at);
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, at);
	}

	private static int position(ListView list, String name) {
		// Uses the list's own positions, which include headers, and matches only FriendSortModel
		// items, so header rows never match; -1 means the name is not listed.
		for (int i = 0; i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			if (o instanceof FriendSortModel && name.equals(((FriendSortModel) o).getFriendName())) {
				return i;
			}
		}
		return -1;
	}

	/** 点通讯录列表里name那一行，返回打开详情页的Intent */
	private static Intent openDetail(MainActivity main, String name) throws Exception {
		ListView list = contactList(main);
		// position counts headers but row indexes the unwrapped adapter, so the header count is
		// subtracted. The name must already be listed, or the index turns negative.
		row(list, position(list, name) - list.getHeaderViewsCount()).findViewById(R.id.contacts_item).performClick();
		return waitNextActivity(main);
	}

	/** 等详情页载入 */
	private static void waitDetail(final Activity detail, final String name) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The name view is filled after the detail request returns, so a matching name
				// signals that loading has finished.
				return name.equals(((TextView) detail.findViewById(R.id.friend_name)).getText().toString());
			}
		});
	}

	/** 多选页某个页签（0全部 1学生 2家长）的列表 */
	private static ListView page(ContactsMulChoiceActivity a, int index) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
		// Reads the pager adapter's own list of page views, so a page's list can be reached even
		// when that page is not on screen.
		return (ListView) ((ContactsMulChoiceActivity.MyPagerAdapter) pager.getAdapter()).mListViews.get(index)
				.findViewById(R.id.contact_list);
	}

	/** 最近一条WXAPI日志（微信分享替身记下的分享） */
	private static String lastShare() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WXAPI");
		// An empty string means nothing has been logged under WXAPI; otherwise the newest entry is
		// returned, so each assertion sees the share just made.
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}

	/** 通讯录标签头部识别出的行（新学生、新家长、学生家长对） */
	/** 从通讯录页签打开邀请安装，选通讯录邀请 */
	private static ContactsListCheckActivity inviteList(MainActivity main) throws Exception {
		click(main, R.id.share_install_lila);
		// Each page is started from the Intent its predecessor fired, so the pages stack the way a
		// user would open them.
		ChoiceInviteInstallActivity invite = start(ChoiceInviteInstallActivity.class, waitNextActivity(main));
		click(invite, R.id.share_contacts);
		return start(ContactsListCheckActivity.class, waitNextActivity(invite));
	}

	/** 邀请列表里一键邀请（未邀请的都发）：打开短信页，等到短信内容填好 */
	private static SendMessActivity inviteAllBySms(MainActivity main) throws Exception {
		ContactsListCheckActivity check = inviteList(main);
		click(check, R.id.information_header_view_add_btn);
		final SendMessActivity send = start(SendMessActivity.class, waitNextActivity(check));
		// The SMS page fills its message text after loading, so an empty box means the page is not
		// ready to send.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(send, R.id.edit_mess).length() > 0;
			}
		});
		return send;
	}

	private static LinearLayout headerRows(Activity a) {
		return (LinearLayout) a.findViewById(R.id.contact_header_view);
	}

	@Test
	public void firstImportFromPhoneBook() throws Exception {
		// Two of the three phone-book numbers belong to platform users and the third to nobody.
		// That gives the one-student, one-parent summary and leaves the unmatched number for the
		// follow-up list.
		final String me = login("13900008001").getUserId();
		user("9008001", "1", "王小明", "13900008020", "9008002");
		user("9008002", "2", "马大明", "13900008021", "");
		phoneBook("小明", "13900008020", "明爸", "13900008021", "路人", "13900008022");
		final MainActivity main = contactsTab();
		click(main, R.id.contacts_init_btn);
		AlertDialog d = waitDialog();
		assertEquals("系统自动为您添加1名学生，1名家长，立刻发送邀请链接给学生家长，满足条件即可领取补贴。", shadowOf(d).getMessage());
		// The import flag is kept as the string "true", not as a boolean.
		assertEquals("true", AppContext.getInstance().isInitedContacts());
		// 认出的学生和家长已加入通讯录，互为亲属，列表里列出
		assertEquals(1, contact(me, "王小明").getIntValue("markedType"));
		assertEquals(2, contact(me, "马大明").getIntValue("markedType"));
		// The student's friendIds hold the parent contact's id because the student user's parentId
		// names the parent user.
		assertTrue(contact(me, "王小明").getJSONArray("friendIds").contains(contact(me, "马大明").getString("id")));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return contactList(main).getAdapter().getCount() > 2;
			}
		});
		// The expected order follows the names' pinyin initials (M before W), as it does for the
		// other expected lists in this class.
		assertEquals("马大明,王小明", names(contactList(main)));

		// 继续添加：不认识的号码逐个加为学生或家长
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dialog's negative button leads on to the list of numbers that matched no platform
		// user.
		Intent next = waitNextActivity(main);
		TestContactsInitListActivity init = start(TestContactsInitListActivity.class, next);
		final ListView unknown = (ListView) init.findViewById(R.id.contact_list_view);
		assertEquals("路人", ((TextView) row(unknown, 0).findViewById(R.id.contacts_name)).getText().toString());
		row(unknown, 0).findViewById(R.id.btn_add_parent).performClick();
		// Adding from the list sends a request, so the backend row is waited for rather than
		// checked at once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return contact(me, "路人") != null;
			}
		});
		assertEquals(2, contact(me, "路人").getIntValue("markedType"));
		// Once the number is a parent, its student button reads "change to student"; waiting for
		// that text makes sure the row has been redrawn before it is clicked again.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "改为学生".equals(((TextView) row(unknown, 0).findViewById(R.id.btn_add_student)).getText().toString());
			}
		});
		row(unknown, 0).findViewById(R.id.btn_add_student).performClick();
		// The second click switches the stored contact's markedType from 2 to 1.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return contact(me, "路人").getIntValue("markedType") == 1;
			}
		});
	}

	@Test
	public void listsTabsSearchAndLetterBar() throws Exception {
		final MainActivity main = imported("13900008002",
				new String[] { "9008011", "1", "王小明", "13900008023", "" },
				new String[] { "9008012", "1", "李华", "13900008024", "" },
				new String[] { "9008013", "2", "张三", "13900008025", "" });
		assertEquals("李华,王小明,张三", names(contactList(main)));
		// 再次打开通讯录标签：已导入过，直接列出
		final MainActivity again = contactsTab();
		// A second MainActivity opened after the import hides the first-import panel, because the
		// import flag is already set.
		assertEquals(View.GONE, again.findViewById(R.id.mainteachernew_contacts).getVisibility());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return names(contactList(again)).equals("李华,王小明,张三");
			}
		});
		// Each tab reloads the list with one type only: type-1 users under students, type-2 under
		// parents, and all three again under all.
		assertEquals("李华,王小明", tab(main, R.id.rad_btn_student, "李华,王小明"));
		assertEquals("张三", tab(main, R.id.rad_btn_parent, "张三"));
		assertEquals("李华,王小明,张三", tab(main, R.id.rad_btn_all, "李华,王小明,张三"));

		// 字母条：按住Z，列表跳到张三；滑到W，跳到王小明
		ListView list = contactList(main);
		View bar = main.findViewById(R.id.contacts_siadebar);
		// The touch height is taken as 27 equal slots: 25.5/27 is the middle of slot 25 and
		// 22.5/27 the middle of slot 22, which the assertions expect to be Z and W. X is 1 so the
		// touch lands inside the bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 25.5f / 27, 0));
		// Idling the main looper lets pending main-thread work run before the popup letter and the
		// first visible row are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Z", ((TextView) main.findViewById(R.id.contacts_siadebar_dialog)).getText().toString());
		assertEquals("张三", ((FriendSortModel) list.getItemAtPosition(list.getFirstVisiblePosition())).getFriendName());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, bar.getHeight() * 22.5f / 27, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("王小明", ((FriendSortModel) list.getItemAtPosition(list.getFirstVisiblePosition())).getFriendName());

		// 搜索：按名字或号码找，找不到时显示提示
		click(main, R.id.layout_search);
		final ContactsSearchActivity search = start(ContactsSearchActivity.class, waitNextActivity(main));
		final ListView found = (ListView) search.findViewById(R.id.search_list_view);
		// One character finds the single contact whose name contains it; a full phone number finds
		// the contact by number instead.
		type(search, R.id.edit_search, "李");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return found.getAdapter().getCount() == 1;
			}
		});
		assertEquals("李华", ((FriendSortModel) found.getItemAtPosition(0)).getFriendName());
		type(search, R.id.edit_search, "13900008025");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return found.getAdapter().getCount() == 1
						&& ((FriendSortModel) found.getItemAtPosition(0)).getFriendName().equals("张三");
			}
		});
		type(search, R.id.edit_search, "赵");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return search.findViewById(R.id.layout_bottom_alert).getVisibility() == View.VISIBLE;
			}
		});
		// On the search page the same search-layout id closes the page.
		click(search, R.id.layout_search);
		assertTrue(search.isFinishing());
	}

	@Test
	public void addContactWithTypePhonesAndFamily() throws Exception {
		final MainActivity main = imported("13900008003",
				new String[] { "9008031", "1", "小红", "13900008026", "" },
				new String[] { "9008032", "2", "陈妈", "13900008027", "" });
		final String me = AppContext.getInstance().getUserId_2();
		click(main, R.id.img_right);
		Intent toAdd = waitNextActivity(main);
		TestContactsAddActivity add = start(TestContactsAddActivity.class, toAdd);
		// A new contact starts as a student.
		assertEquals("学生", ((TextView) add.findViewById(R.id.text_type)).getText().toString());

		// 类型改为家长，添加孩子
		click(add, R.id.layout_type_choice);
		Intent toType = waitNextActivity(add);
		ChoiceContactsTypeActivity choice = start(ChoiceContactsTypeActivity.class, toType);
		click(choice, R.id.type_parent);
		// Handing back the chooser's result switches the add page to parent and turns its family
		// section into adding a child.
		handBack(add, toType, choice);
		assertEquals("家长", ((TextView) add.findViewById(R.id.text_type)).getText().toString());
		assertEquals("添加孩子", ((TextView) add.findViewById(R.id.text_add_family_title)).getText().toString());
		click(add, R.id.text_add_family_layout);
		Intent toFamily = waitNextActivity(add);
		AddFimaryActivity family = start(AddFimaryActivity.class, toFamily);
		assertEquals("添加孩子", ((TextView) family.findViewById(R.id.head_view_title)).getText().toString());
		// Picking a student in the family page marks it, and the header button returns the
		// selection to the add page.
		clickRow((ListView) family.findViewById(R.id.contact_list), "小红");
		click(family, R.id.header_right_btn);
		handBack(add, toFamily, family);

		type(add, R.id.contacts_name, "刘备");
		// Two phone rows are added, and both numbers end up in the contact's phones array.
		addPhone(add, "13900008028");
		addPhone(add, "13900008029");
		assertEquals("保存成功", clickForToast(add, R.id.layout_right));
		// Once the result reaches the main page its list reloads, and the order waited for below
		// includes the new contact.
		handBack(main, toAdd, add);
		JSONObject liu = contact(me, "刘备");
		assertEquals(2, liu.getIntValue("markedType"));
		assertEquals(2, liu.getJSONArray("phones").size());
		assertTrue(liu.getJSONArray("phones").contains("13900008029"));
		assertTrue(liu.getJSONArray("friendIds").contains(contact(me, "小红").getString("id")));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return names(contactList(main)).equals("陈妈,刘备,小红");
			}
		});
	}

	@Test
	public void detailCallAndChat() throws Exception {
		MainActivity main = imported("13900008004",
				new String[] { "9008041", "1", "周杰", "13900008030", "9008042" },
				new String[] { "9008042", "2", "周父", "13900008031", "" });
		// The student has a parentId, so its detail page lists the parent in the family section,
		// and the parent's page later lists the student.
		TestContactsDetailActivity detail = start(TestContactsDetailActivity.class, openDetail(main, "周杰"));
		waitDetail(detail, "周杰");
		assertEquals("TA的家长", text(detail, R.id.friend_list_title));
		ListView phones = (ListView) detail.findViewById(R.id.user_phone_listview);
		assertEquals("13900008030", ((UserPhoneMO) phones.getItemAtPosition(0)).getPhone());
		ListView family = (ListView) detail.findViewById(R.id.user_friend_listview);
		assertEquals("周父", ((FriendMO) family.getItemAtPosition(0)).getFriendName());

		// 一个号码：确认后拨出
		click(detail, R.id.call);
		// With a single number, the call button goes straight to a dialog showing that number; the
		// positive button then fires ACTION_CALL with a tel: URI.
		AlertDialog d = waitDialog();
		assertEquals("13900008030", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = waitNextActivity(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900008030", call.getDataString());

		// 发消息：打开与该联系人的会话，发出的文字列在会话里
		click(detail, R.id.bt_message);
		Intent toChat = waitNextActivity(detail);
		// The chat is keyed by the contact's platform userId, and the sent message is later found
		// in the chat SDK conversation under that same id.
		assertEquals("9008041", toChat.getStringExtra("userId"));
		ChatActivity chat = start(ChatActivity.class, toChat);
		assertEquals("周杰", text(chat, R.id.head_view_title));
		assertEquals("请输入发送内容", clickForToast(chat, R.id.btn_send));
		type(chat, R.id.et_sendmessage, "明天下午三点上课");
		click(chat, R.id.btn_send);
		ListView messages = (ListView) chat.findViewById(R.id.chat_list);
		assertEquals(1, messages.getAdapter().getCount());
		// A successful send leaves exactly one message in the chat list and clears the input box.
		assertEquals("", text(chat, R.id.et_sendmessage));
		EMMessage sent = EMChatManager.getInstance().getConversation("9008041").getAllMessages().get(0);
		assertEquals("明天下午三点上课", sent.getBody().getMessage());
		assertEquals(AppContext.getInstance().getHXUserName(), sent.getFrom());

		// 点亲属，打开亲属的详情
		family.performItemClick(family.getChildAt(0), 0, 0);
		// Clicking the family row opens a new detail page for the relative.
		TestContactsDetailActivity parent = start(TestContactsDetailActivity.class, waitNextActivity(detail));
		waitDetail(parent, "周父");
		assertEquals("TA的孩子", text(parent, R.id.friend_list_title));
	}

	@Test
	public void editContactThenCallOneOfItsPhones() throws Exception {
		MainActivity main = imported("13900008005",
				new String[] { "9008051", "1", "吴刚", "13900008032", "9008052" },
				new String[] { "9008052", "2", "吴妈", "13900008033", "" },
				new String[] { "9008053", "2", "孙姨", "13900008034", "" });
		final String me = AppContext.getInstance().getUserId_2();
		// The detail page is built with a controller so the test can pause and stop it during the
		// edit and restart it afterwards, which is when it shows the reloaded data.
		ActivityController<TestContactsDetailActivity> detailPage = Robolectric.buildActivity(
				TestContactsDetailActivity.class, openDetail(main, "吴刚")).setup();
		TestContactsDetailActivity detail = detailPage.get();
		waitDetail(detail, "吴刚");

		// 更多 -> 编辑：改名、加号码、再加一位家长
		click(detail, R.id.img_right);
		ChoiceContactsDetailActivity more = start(ChoiceContactsDetailActivity.class, waitNextActivity(detail));
		click(more, R.id.edit_contacts_layout);
		Intent toEdit = waitNextActivity(more);
		// Choosing edit finishes the more page, so the edit page opens over the detail page.
		assertTrue(more.isFinishing());
		detailPage.pause().stop();
		TestContactsEditActivity edit = start(TestContactsEditActivity.class, toEdit);
		assertEquals("吴刚", text(edit, R.id.edit_friend_name));
		assertEquals("改为家长", text(edit, R.id.type_change_btn));
		type(edit, R.id.edit_friend_name, "吴小刚");
		addPhone(edit, "13900008035");
		click(edit, R.id.layout_add_friend);
		Intent toFamily = waitNextActivity(edit);
		AddFimaryActivity family = start(AddFimaryActivity.class, toFamily);
		ListView parents = (ListView) family.findViewById(R.id.contact_list);
		clickRow(parents, "孙姨");
		assertEquals(-1, position(parents, "吴妈")); // 已是亲属的不再列出
		click(family, R.id.header_right_btn);
		handBack(edit, toFamily, family);
		assertEquals("修改成功", clickForToast(edit, R.id.layout_right));
		// A successful save finishes the edit page. The backend then holds the new name, both
		// numbers and both parents.
		assertTrue(edit.isFinishing());
		JSONObject wu = contact(me, "吴小刚");
		assertEquals(2, wu.getJSONArray("phones").size());
		assertTrue(wu.getJSONArray("friendIds").contains(contact(me, "孙姨").getString("id")));
		assertTrue(wu.getJSONArray("friendIds").contains(contact(me, "吴妈").getString("id")));

		// 回到详情页重新载入；两个号码时先选号码再拨
		detailPage.restart().start().resume();
		waitDetail(detail, "吴小刚");
		click(detail, R.id.call);
		Intent toPhones = waitNextActivity(detail);
		ChoicePhoneMOsActivity choosePhone = start(ChoicePhoneMOsActivity.class, toPhones);
		ListView numbers = (ListView) choosePhone.findViewById(R.id.phonemos_listview);
		assertEquals(2, numbers.getAdapter().getCount());
		// The two numbers come in no fixed order, so the new number's index is found first: 0 if
		// row 0 holds it, otherwise 1.
		int at = "13900008035".equals(((UserPhoneMO) numbers.getItemAtPosition(0)).getPhone()) ? 0 : 1;
		numbers.performItemClick(numbers.getChildAt(at), at, at);
		// The chosen number returns as the chooser's result, and the detail page then asks to
		// confirm calling exactly that number.
		handBack(detail, toPhones, choosePhone);
		AlertDialog d = waitDialog();
		assertEquals("13900008035", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("tel:13900008035", waitNextActivity(detail).getDataString());

		// 编辑页改类型：确认后存下，页面按新类型重画
		click(detail, R.id.img_right);
		more = start(ChoiceContactsDetailActivity.class, waitNextActivity(detail));
		click(more, R.id.edit_contacts_layout);
		final TestContactsEditActivity edit2 = start(TestContactsEditActivity.class, waitNextActivity(more));
		click(edit2, R.id.type_change_btn);
		AlertDialog confirm = waitDialog();
		assertEquals("确认要修改该账号的类型吗？", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirmed type change is saved at once, and the page redraws for a parent: the
		// button now offers student and the family list is titled for children.
		waitText(edit2, R.id.type_change_btn, "改为学生");
		assertEquals(2, contact(me, "吴小刚").getIntValue("markedType"));
		assertEquals("TA的孩子", text(edit2, R.id.friend_list_title));
	}

	/** 详情页里点更多、删除联系人，回到详情页，返回删除的确认框 */
	private static AlertDialog askDelete(TestContactsDetailActivity detail) throws Exception {
		// The more page returns the delete choice as its result; handing it back is what makes the
		// detail page show the confirm dialog.
		click(detail, R.id.img_right);
		Intent toMore = waitNextActivity(detail);
		ChoiceContactsDetailActivity more = start(ChoiceContactsDetailActivity.class, toMore);
		click(more, R.id.delete_contacts);
		handBack(detail, toMore, more);
		return waitDialog();
	}

	@Test
	public void deleteOneFromDetail() throws Exception {
		MainActivity main = imported("13900008006",
				new String[] { "9008061", "1", "冯一", "13900008036", "" },
				new String[] { "9008062", "2", "冯二", "13900008037", "" });
		final String me = AppContext.getInstance().getUserId_2();
		Intent toDetail = openDetail(main, "冯一");
		TestContactsDetailActivity detail = start(TestContactsDetailActivity.class, toDetail);
		waitDetail(detail, "冯一");
		AlertDialog d = askDelete(detail);
		assertEquals("删除当前联系人", shadowOf(d).getMessage());
		int before = ShadowToast.shownToastCount();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("删除成功", waitToast(before));
		// A successful delete finishes the detail page and removes the backend row. After the
		// result reaches the main page, only the other contact is listed.
		assertTrue(detail.isFinishing());
		assertEquals(null, contact(me, "冯一"));
		handBack(main, toDetail, detail);
		final ListView list = contactList(main);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return names(list).equals("冯二");
			}
		});
	}

	@Test
	public void failedDeleteKeepsDetailOpen() throws Exception {
		MainActivity main = imported("13900016001",
				new String[] { "9016011", "1", "褚一", "13900016011", "" });
		String me = AppContext.getInstance().getUserId_2();
		TestContactsDetailActivity detail = start(TestContactsDetailActivity.class, openDetail(main, "褚一"));
		waitDetail(detail, "褚一");
		// The confirm dialog is opened before the row is removed, so the request sent on confirm
		// finds no contact.
		AlertDialog d = askDelete(detail);
		// 联系人在别处被删了：删除失败，页面留着
		backend.table("contacts").remove(contact(me, "褚一"));
		int before = ShadowToast.shownToastCount();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("联系人不存在", waitToast(before));
		// On failure the server's message is shown and the detail page stays open.
		assertFalse(detail.isFinishing());
	}

	@Test
	public void deleteSeveralFromMultiChoice() throws Exception {
		MainActivity main = imported("13900008007",
				new String[] { "9008071", "1", "钱一", "13900008038", "" },
				new String[] { "9008072", "1", "钱二", "13900008039", "" },
				new String[] { "9008073", "2", "赵三", "13900008040", "" });
		final String me = AppContext.getInstance().getUserId_2();
		click(main, R.id.txt_left);
		Intent toChoice = waitNextActivity(main);
		ContactsMulChoiceActivity choice = start(ContactsMulChoiceActivity.class, toChoice);
		final ListView all = page(choice, 0);
		clickRow(all, "钱一");
		clickRow(all, "赵三");
		// Each clicked row toggles its selection, and the delete button's label carries the number
		// selected.
		assertEquals("删除(2)", text(choice, R.id.include_view_title1));
		click(choice, R.id.include_view_title1);
		AlertDialog d = waitDialog();
		assertEquals("删除选中2位联系人,是否确认删除？", shadowOf(d).getMessage());
		int before = ShadowToast.shownToastCount();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("删除成功", waitToast(before));
		assertEquals(null, contact(me, "钱一"));
		assertEquals(null, contact(me, "赵三"));
		// Only the unselected contact remains on the all page, and the counter drops back to 0.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return all.getAdapter().getCount() == 1;
			}
		});
		assertEquals("删除(0)", text(choice, R.id.include_view_title1));

		// 取消：回到通讯录，列表重新载入
		click(choice, R.id.txt_left);
		handBack(main, toChoice, choice);
		final ListView list = contactList(main);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return names(list).equals("钱二");
			}
		});
	}

	@Test
	public void massMessageThroughAssistant() throws Exception {
		MainActivity main = imported("13900008008",
				new String[] { "9008081", "1", "孔一", "13900008041", "" },
				new String[] { "9008082", "1", "孔二", "13900008042", "" });
		final String me = AppContext.getInstance().getUserId_2();
		click(main, R.id.txt_left);
		ContactsMulChoiceActivity choice = start(ContactsMulChoiceActivity.class, waitNextActivity(main));
		// Select-all marks both students, so the counter reads 2 even though the send button is
		// used next.
		click(choice, R.id.tv_right_choice);
		assertEquals("删除(2)", text(choice, R.id.include_view_title1));
		click(choice, R.id.include_view_title);
		final AssistantSendActivity assistant = start(AssistantSendActivity.class, waitNextActivity(choice));
		assertEquals("您将发送消息给2个学生家长:", text(assistant, R.id.assistant_person_num_tv));
		assertEquals("孔一，孔二", text(assistant, R.id.assistant_person_names_tv));
		// An empty message is refused with a toast before anything is sent.
		assertEquals("请输入发送内容", clickForToast(assistant, R.id.assistant_send_btn));
		type(assistant, R.id.assistant_sendContent_et, "周六停课一次");
		click(assistant, R.id.assistant_send_btn);
		Intent toSent = waitNextActivity(assistant);
		assertTrue(assistant.isFinishing());
		JSONObject sent = null;
		// The loop keeps the last matching row, so if this teacher has sent several times it
		// checks the newest one.
		for (Object o : backend.table("massMessages")) {
			if (me.equals(((JSONObject) o).getString("teacherId"))) {
				sent = (JSONObject) o;
			}
		}
		assertEquals("周六停课一次", sent.getString("content"));
		assertEquals(2, sent.getJSONArray("receivers").size());

		// 已发列表：收件人和内容；再发一次，列表多一条
		SendedListActivity sentList = start(SendedListActivity.class, toSent);
		final ListView list = (ListView) sentList.findViewById(R.id.sendedList_Content_lv);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3; // 刷新头 + 1条 + 加载更多
			}
		});
		// Position 1 skips the refresh header and reaches the only sent entry. Resending from it
		// adds a second entry, which raises the count to 4.
		View item = list.getAdapter().getView(1, null, list);
		assertEquals("2位收件人：", ((TextView) item.findViewById(R.id.sendedListView_person_num)).getText().toString());
		assertEquals("孔一，孔二", ((TextView) item.findViewById(R.id.sendedListView_person_names)).getText().toString());
		assertEquals("周六停课一次", ((TextView) item.findViewById(R.id.sendedListView_content)).getText().toString());
		int before = ShadowToast.shownToastCount();
		item.findViewById(R.id.sendedListView_sendAgain).performClick();
		assertEquals("发送成功", waitToast(before));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 4;
			}
		});

		// 新建群发：回到选择联系人，不能删除
		click(sentList, R.id.send_list_add_new_lila);
		Intent again = waitNextActivity(sentList);
		// Starting a new mass message from the sent list sets isSendMessage, and the chooser then
		// hides the delete counter.
		assertTrue(again.getBooleanExtra("isSendMessage", false));
		ContactsMulChoiceActivity pick = start(ContactsMulChoiceActivity.class, again);
		assertEquals(View.GONE, pick.findViewById(R.id.include_view_title1).getVisibility());
	}

	@Test
	public void inviteChosenContactsBySms() throws Exception {
		MainActivity main = imported("13900008009",
				new String[] { "9008091", "1", "卫一", "13900008043", "" },
				new String[] { "9008092", "2", "卫二", "13900008044", "" });
		final String me = AppContext.getInstance().getUserId_2();
		ContactsListCheckActivity check = inviteList(main);
		assertEquals("邀请学生家长安装", text(check, R.id.detail_title));
		// The header counts the contacts not yet invited: one student and one parent here.
		assertEquals("您还有1位学生,1位家长还未邀请,立刻邀请即可参与补贴活动~",
				text(check, R.id.information_header_view_content_tv));
		clickRow((ListView) check.findViewById(R.id.lv_contacts_view), "卫一");
		click(check, R.id.include_view_title);
		Intent toSend = waitNextActivity(check);

		// 短信页：载入模板，按收信人生成内容；发送时先备份，再逐个发短信
		final SendMessActivity send = start(SendMessActivity.class, toSend);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(send, R.id.edit_mess).length() > 0;
			}
		});
		assertEquals("卫一", text(send, R.id.sender_names));
		String sms = "卫一您好，我是" + AppContext.getInstance().getUserModel().getName()
				+ "老师，邀请您安装我们的教学应用，约课、消课更方便。";
		assertEquals(sms, text(send, R.id.edit_mess));
		// Clearing the recorded SMS first means the wait below sees only the send triggered by
		// this click.
		final ShadowSmsManager radio = shadowOf(SmsManager.getDefault());
		radio.clearLastSentTextMessageParams();
		click(send, R.id.btn_send);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return radio.getLastSentTextMessageParams() != null;
			}
		});
		assertEquals("13900008043", radio.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(sms, radio.getLastSentTextMessageParams().getText());
		// Only the chosen contact is marked invited with "1"; the other stays "0".
		assertEquals("1", contact(me, "卫一").getString("isInvited"));
		assertEquals("0", contact(me, "卫二").getString("isInvited"));
		// The backup table's last row is this send, and its recipient and content match the SMS.
		JSONObject backup = (JSONObject) backend.table("smsBackup").get(backend.table("smsBackup").size() - 1);
		assertEquals("13900008043", backup.getString("recipientPhone"));
		assertEquals(sms, backup.getString("smsContent"));

		// 网络报告短信已发出：提示发送成功，两页都关闭
		int before = ShadowToast.shownToastCount();
		// Firing the sent PendingIntent with RESULT_OK plays the radio's report that the SMS went
		// out, and the success toast follows that report.
		radio.getLastSentTextMessageParams().getSentIntent().send(send, Activity.RESULT_OK, null);
		assertEquals("发送成功", waitToast(before));
		assertTrue(send.isFinishing());
		// Passing the SMS page's result back closes the invite list as well.
		handBack(check, toSend, send);
		assertTrue(check.isFinishing());
	}

	@Test
	public void shareInvitationToWeChat() throws Exception {
		MainActivity main = imported("13900008010",
				new String[] { "9008101", "1", "韩一", "13900008045", "" });
		click(main, R.id.share_install_lila);
		Intent toInvite = waitNextActivity(main);
		ChoiceInviteInstallActivity invite = start(ChoiceInviteInstallActivity.class, toInvite);
		// With no WeChat package installed, the share is refused with a toast and nothing is
		// logged.
		assertEquals("本地未安装微信", clickForToast(invite, R.id.share_wechat_friend));
		assertEquals("", lastShare());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registering a package under the WeChat package name is enough to pass the install check.
		shadowOf(invite.getPackageManager()).installPackage(wechat);
		click(invite, R.id.share_wechat_friend);
		// The friend button logs scene 0 and the other share button logs scene 1, each with its
		// own title and the same link built from URLs.SHARE_URL.
		assertEquals("not sent: scene 0 多人聊天，实时与老师沟通神器 " + URLs.SHARE_URL + "a.html?c=4", lastShare());
		click(invite, R.id.share_wechat_area);
		assertEquals("not sent: scene 1 上老师来了，放心找到好老师！ " + URLs.SHARE_URL + "a.html?c=4", lastShare());
		click(invite, R.id.cancl_choice);
		assertTrue(invite.isFinishing());
	}

	@Test
	public void addPhoneBookNumberAsContact() throws Exception {
		String me = login("13900008011").getUserId();
		ArrayList<PhoneSortModel> book = new ArrayList<PhoneSortModel>();
		book.add(new PhoneSortModel("蒋五", "13900008046", ""));
		book.add(new PhoneSortModel("蒋六", "13900008047", ""));
		Intent intent = new Intent();
		// The picked phone-book entries travel as an extra, and the "parent" type sets both the
		// page title and the add page's starting type.
		intent.putExtra("phoneContacts", book);
		intent.putExtra("type", "parent");
		TestContactsPhoneAddActivity phones = start(TestContactsPhoneAddActivity.class, intent);
		assertEquals("手机通讯录添加家长", text(phones, R.id.head_view_title));
		ListView list = (ListView) phones.findViewById(R.id.contacts_phone_listview);
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent toAdd = waitNextActivity(phones);
		TestContactsAddActivity add = start(TestContactsAddActivity.class, toAdd);
		assertEquals("蒋五", text(add, R.id.contacts_name));
		assertEquals("家长", text(add, R.id.text_type));
		EditText number = (EditText) ((LinearLayout) add.findViewById(R.id.layout_phone_list)).getChildAt(0)
				.findViewById(R.id.edit_for_phone);
		assertEquals("13900008046", number.getText().toString());
		// The number taken from the phone book is filled in and locked, so only that number can be
		// saved.
		assertTrue(!number.isEnabled());
		assertEquals("保存成功", clickForToast(add, R.id.layout_right));
		handBack(phones, toAdd, add);
		// After the saved contact comes back, the phone list drops that entry and leaves one, and
		// the page reports RESULT_OK to its own caller.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(Activity.RESULT_OK, shadowOf(phones).getResultCode());
		JSONObject jiang = contact(me, "蒋五");
		assertEquals(2, jiang.getIntValue("markedType"));
		// A contact saved from one phone-book number keeps it in the single phone field.
		assertEquals("13900008046", jiang.getString("phone"));
	}

	@Test
	public void emptySelectionsAndTextsGiveMessages() throws Exception {
		MainActivity main = imported("13900008012",
				new String[] { "9008121", "1", "沈一", "13900008048", "" });
		// 多选页：没选中时删除、群发都提示
		click(main, R.id.txt_left);
		ContactsMulChoiceActivity choice = start(ContactsMulChoiceActivity.class, waitNextActivity(main));
		// With nothing selected, both the delete and the send buttons only show a toast.
		assertEquals("没有选中任何记录", clickForToast(choice, R.id.include_view_title1));
		assertEquals("没有选中任何记录", clickForToast(choice, R.id.include_view_title));

		// 邀请安装：没选中
		ContactsListCheckActivity check = inviteList(main);
		assertEquals("请选择邀请的用户", clickForToast(check, R.id.include_view_title));

		// 新建联系人：姓名、号码；添加家长时没选中
		click(main, R.id.img_right);
		TestContactsAddActivity add = start(TestContactsAddActivity.class, waitNextActivity(main));
		assertEquals("请填写联系人姓名", clickForToast(add, R.id.layout_right));
		type(add, R.id.contacts_name, "沈二");
		// An empty phone row does not count as a number, so the save is still refused.
		addPhone(add, "");
		assertEquals("请至少填写一个电话", clickForToast(add, R.id.layout_right));
		click(add, R.id.text_add_family_layout);
		AddFimaryActivity family = start(AddFimaryActivity.class, waitNextActivity(add));
		assertEquals("请选择联系人", clickForToast(family, R.id.header_right_btn));

		// 编辑联系人：姓名、号码清空
		TestContactsDetailActivity detail = start(TestContactsDetailActivity.class, openDetail(main, "沈一"));
		waitDetail(detail, "沈一");
		click(detail, R.id.img_right);
		ChoiceContactsDetailActivity more = start(ChoiceContactsDetailActivity.class, waitNextActivity(detail));
		click(more, R.id.edit_contacts_layout);
		TestContactsEditActivity edit = start(TestContactsEditActivity.class, waitNextActivity(more));
		type(edit, R.id.edit_friend_name, "");
		assertEquals("请填写联系人姓名", clickForToast(edit, R.id.layout_right));
		type(edit, R.id.edit_friend_name, "沈一");
		LinearLayout phones = (LinearLayout) edit.findViewById(R.id.layout_phone_list);
		((EditText) phones.getChildAt(0).findViewById(R.id.edit_for_phone)).setText("");
		// Clearing the only existing number leaves the edit page with no usable phone.
		assertEquals("请至少填写一个电话", clickForToast(edit, R.id.layout_right));

		// 详情载入失败：提示后关闭
		Intent gone = new Intent();
		// The backend has no contact with this friend id, so the detail load fails, the page shows
		// the message and then finishes itself.
		gone.putExtra("friendId", "9008999");
		int before = ShadowToast.shownToastCount();
		TestContactsDetailActivity missing = start(TestContactsDetailActivity.class, gone);
		assertEquals("联系人不存在", waitToast(before));
		assertTrue(missing.isFinishing());
	}

	@Test
	public void smsInvitationNeedsSimAndNetwork() throws Exception {
		MainActivity main = imported("13900008013",
				new String[] { "9008131", "1", "杨一", "13900008049", "" });
		// inviteAllBySms returns only once the message text is filled, so each click below has a
		// message to send.
		final SendMessActivity send = inviteAllBySms(main);
		assertEquals("杨一", text(send, R.id.sender_names));
		ShadowSmsManager radio = shadowOf(SmsManager.getDefault());
		radio.clearLastSentTextMessageParams();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) send.getSystemService(Context.TELEPHONY_SERVICE));
		// The SIM is made ready again before the network is removed, so each toast comes from one
		// missing condition only.
		phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("请确认sim卡是否插入!", clickForToast(send, R.id.btn_send));
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) send.getSystemService(Context.CONNECTIVITY_SERVICE));
		net.setActiveNetworkInfo(null);
		assertEquals("请确认您的网络连接是否正常!", clickForToast(send, R.id.btn_send));
		// Neither refused click reaches the SMS manager.
		assertEquals(null, radio.getLastSentTextMessageParams());
	}

	@Test
	public void failedSmsInvitationIsNotReportedSent() throws Exception {
		MainActivity main = imported("13900015601",
				new String[] { "9156011", "1", "魏一", "13900015611", "" });
		final SendMessActivity send = inviteAllBySms(main);
		final ShadowSmsManager radio = shadowOf(SmsManager.getDefault());
		radio.clearLastSentTextMessageParams();
		click(send, R.id.btn_send);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return radio.getLastSentTextMessageParams() != null;
			}
		});

		// 网络报告短信没发出：提示发送失败，进度框关掉，不交回成功
		int before = ShadowToast.shownToastCount();
		// Reporting RESULT_ERROR_GENERIC_FAILURE plays a send that the radio could not complete.
		radio.getLastSentTextMessageParams().getSentIntent().send(send, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		assertEquals("发送失败", waitToast(before));
		assertTrue(send.isFinishing());
		// The latest dialog is the progress dialog, and it must be closed after the failure.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// The result stays at the default RESULT_CANCELED, so the invite list is never told the
		// invitation went out.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(send).getResultCode());
	}

	@Test
	public void newMatchesAfterImportAddedFromBanner() throws Exception {
		final MainActivity main = imported("13900008014",
				new String[] { "9008141", "1", "曹子", "13900008050", "9008142" },
				new String[] { "9008142", "2", "曹父", "13900008051", "" });
		final String me = AppContext.getInstance().getUserId_2();
		// 之后手机里的两个号码成了平台用户
		user("9008143", "1", "蔡同学", "13900008052", "");
		user("9008144", "2", "蔡家长", "13900008053", "");
		phoneBook("曹子", "13900008050", "曹父", "13900008051", "蔡同学", "13900008052", "蔡家长", "13900008053");
		// Switching to the student tab and back to all reloads the list, and that reload matches
		// the phone book again and finds the two new platform users.
		click(main, R.id.rad_btn_student);
		click(main, R.id.rad_btn_all);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return headerRows(main).getChildCount() == 2;
			}
		});
		assertEquals(View.VISIBLE, main.findViewById(R.id.information_father).getVisibility());
		assertEquals("系统自动为您新识别出1名学生,1名家长,试试一键添加吧~", text(main, R.id.information_header_view_content_tv));
		View parentRow = headerRows(main).getChildAt(0);
		// The parent row comes first in the header.
		assertEquals("为您识别出新家长", ((TextView) parentRow.findViewById(R.id.catalog)).getText().toString());
		assertEquals("蔡家长", ((TextView) parentRow.findViewById(R.id.contacts_name)).getText().toString());

		// 忽略家长：排队发出，行去掉，以后不再识别
		parentRow.findViewById(R.id.add_ignore).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return headerRows(main).getChildCount() == 1
						&& text(main, R.id.information_header_view_content_tv).equals("系统自动为您新识别出1名学生,试试一键添加吧~");
			}
		});
		// Ignoring only drops the row; no contact is created for that user.
		assertEquals(null, contact(me, "蔡家长"));

		// 一键添加：排队发出，提示添加了几人
		click(main, R.id.information_header_view_add_btn);
		AlertDialog d = waitDialog();
		assertEquals("恭喜你成功添加1名学生,立刻邀请学生/家长安装，即可参与飞弹领取补贴活动", shadowOf(d).getMessage());
		// The header rows are cleared as soon as the dialog shows, but the backend row arrives
		// later, so the contact is waited for.
		assertEquals(0, headerRows(main).getChildCount());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return contact(me, "蔡同学") != null;
			}
		});
		assertEquals(1, contact(me, "蔡同学").getIntValue("markedType"));
		assertEquals(null, contact(me, "蔡家长"));
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent more = waitNextActivity(main);
		assertEquals(TestContactsInitListActivity.class.getName(), more.getComponent().getClassName());
		// The negative button opens the unmatched-number list with isReload set.
		assertTrue(more.getBooleanExtra("isReload", false));
	}

	@Test
	public void newMatchCountsLeaveOutAddedContacts() throws Exception {
		MainActivity main = imported("13900013002",
				new String[] { "9013021", "1", "吕一", "13900013021", "" },
				new String[] { "9013022", "2", "吕父", "13900013022", "" });
		// 导入后手机里又有一个号码成了平台学生：只数还没加入通讯录的这一个
		user("9013023", "1", "吕二", "13900013023", "");
		phoneBook("吕一", "13900013021", "吕父", "13900013022", "吕二", "13900013023");
		click(main, R.id.rad_btn_student);
		// The count is checked on the page that did the rematch and on a newly opened contacts
		// tab; the student and parent already added are not counted.
		for (final MainActivity tab : new MainActivity[] { main, contactsTab() }) {
			click(tab, R.id.rad_btn_all);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return headerRows(tab).getChildCount() == 1;
				}
			});
			assertEquals("系统自动为您新识别出1名学生,试试一键添加吧~", text(tab, R.id.information_header_view_content_tv));
		}
	}

	@Test
	public void searchPhoneBookWhileAdding() throws Exception {
		final MainActivity main = imported("13900008015",
				new String[] { "9008151", "1", "许一", "13900008054", "" });
		final String me = AppContext.getInstance().getUserId_2();
		phoneBook("许一", "13900008054", "秦朋友", "13900008055", "秦邻居", "13900008056");
		click(main, R.id.add_phone_contacts);
		final TestContactsInitListActivity init = start(TestContactsInitListActivity.class, waitNextActivity(main));
		assertEquals("手机通讯录添加学生家长", text(init, R.id.detail_title));
		final ListView unknown = (ListView) init.findViewById(R.id.contact_list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return unknown.getAdapter().getCount() == 3; // 头部 + 2个不认识的号码
			}
		});
		click(init, R.id.layout_search);
		Intent toSearch = waitNextActivity(init);
		final InitSearchActivity search = start(InitSearchActivity.class, toSearch);
		type(search, R.id.edit_search, "邻居");
		final ListView found = (ListView) search.findViewById(R.id.search_list_view);
		// The result is asserted right after typing, with no wait, so this search produces its
		// rows without a server round trip.
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("秦邻居", ((TextView) row(found, 0).findViewById(R.id.contacts_name)).getText().toString());
		row(found, 0).findViewById(R.id.btn_add_student).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return contact(me, "秦邻居") != null;
			}
		});
		assertEquals(1, contact(me, "秦邻居").getIntValue("markedType"));
		// A name that matches nothing empties the list and shows the no-result notice.
		type(search, R.id.edit_search, "赵");
		assertEquals(0, found.getAdapter().getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.layout_bottom_alert).getVisibility());

		// 回到添加页，重新对号：已加的号码标为已加学生
		click(search, R.id.layout_search);
		handBack(init, toSearch, search);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The added number is looked for by name in both rows, because the rows come in no
				// fixed order.
				for (int i = 0; i < 2; i++) {
					View r = row(unknown, i);
					if ("秦邻居".equals(((TextView) r.findViewById(R.id.contacts_name)).getText().toString())) {
						return "已加学生".equals(((TextView) r.findViewById(R.id.btn_add_student)).getText().toString());
					}
				}
				return false;
			}
		});
	}

	@Test
	public void importFindingNobodyOrAnEmptyPhoneBook() throws Exception {
		// 通讯录里没有平台上的学生家长：提示手动添加，确定后去逐个添加
		login("13900008016");
		// The single phone-book entry matches no platform user, so the import finds nobody.
		phoneBook("老同学", "13900008057");
		final MainActivity main = contactsTab();
		click(main, R.id.contacts_init_btn);
		AlertDialog d = waitDialog();
		assertEquals("系统未能识别到您通讯录中的家长学生，去手动添加吧", shadowOf(d).getMessage());
		// 提示和随后的列表查询(132)同时发出：空列表的标题等查询回来才写上
		waitText(main, R.id.quick_go_ahead_title, "您的通讯录太冷清了，快去添加学生家长吧");
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestContactsInitListActivity init = start(TestContactsInitListActivity.class, waitNextActivity(main));
		ListView unknown = (ListView) init.findViewById(R.id.contact_list_view);
		assertEquals("老同学", ((TextView) row(unknown, 0).findViewById(R.id.contacts_name)).getText().toString());
		// On the student tab, the empty-list title changes to ask for students only.
		click(main, R.id.rad_btn_student);
		waitText(main, R.id.quick_go_ahead_title, "您的通讯录太冷清了，快去添加学生吧");

		// 手机通讯录是空的：直接显示空列表
		login("13900008017");
		// A second teacher logs in, and the provider is replaced with an empty phone book.
		phoneBook();
		final MainActivity empty = contactsTab();
		click(empty, R.id.contacts_init_btn);
		// This wait also advances the main clock, so anything the page posts with a delay can run.
		waitTimed(new Callable<Boolean>() {
			public Boolean call() {
				return empty.findViewById(R.id.contacts_frla_view).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, empty.findViewById(R.id.mainteachernew_contacts).getVisibility());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.contact_nothing_view).getVisibility());
		assertEquals(0, adapter(contactList(empty)).getCount());
	}

	@Test
	public void twoStudentsAddedQuicklyBothSent() throws Exception {
		final MainActivity main = imported("13900016003",
				new String[] { "9016031", "1", "卫一", "13900016031", "" });
		final String me = AppContext.getInstance().getUserId_2();
		user("9016032", "1", "卫二", "13900016032", "");
		user("9016033", "1", "卫三", "13900016033", "");
		phoneBook("卫一", "13900016031", "卫二", "13900016032", "卫三", "13900016033");
		click(main, R.id.add_phone_contacts);
		// The quick double add is first made on the unmatched-number list page.
		addTwoQuickly(start(TestContactsInitListActivity.class, waitNextActivity(main)));
		assertEquals(1, contact(me, "卫二").getIntValue("markedType"));
		assertEquals(1, contact(me, "卫三").getIntValue("markedType"));

		// 通讯录标签上的新识别学生：同样
		user("9016034", "1", "卫四", "13900016034", "");
		user("9016035", "1", "卫五", "13900016035", "");
		phoneBook("卫一", "13900016031", "卫四", "13900016034", "卫五", "13900016035");
		click(main, R.id.rad_btn_student);
		click(main, R.id.rad_btn_all);
		// It is then repeated on the contacts tab header, after the phone book has been replaced
		// and the list matched again.
		addTwoQuickly(main);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return contact(me, "卫四") != null && contact(me, "卫五") != null;
			}
		});
	}

	/** 等到头部有两行新识别的学生，第一个的请求还没发出就点了第二个的加为学生：两行都发出、都去掉 */
	private static void addTwoQuickly(final Activity a) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return headerRows(a).getChildCount() == 2;
			}
		});
		// The latch from holdLoads is counted down only after both clicks, so both adds are made
		// while the held loads are still waiting.
		CountDownLatch loads = holdLoads();
		headerRows(a).getChildAt(0).findViewById(R.id.btn_add_student).performClick();
		headerRows(a).getChildAt(1).findViewById(R.id.btn_add_student).performClick();
		loads.countDown();
		// Both rows must disappear, which shows that each of the two adds was handled.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return headerRows(a).getChildCount() == 0;
			}
		});
	}

	@Test
	public void matchesAddedOfflineSentWhenMainOpens() throws Exception {
		final MainActivity main = imported("13900012002",
				new String[] { "9012021", "1", "郑一", "13900012051", "" });
		final String me = AppContext.getInstance().getUserId_2();
		user("9012022", "1", "郑同学", "13900012052", "");
		phoneBook("郑一", "13900012051", "郑同学", "13900012052");
		click(main, R.id.rad_btn_student);
		click(main, R.id.rad_btn_all);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return headerRows(main).getChildCount() == 1;
			}
		});
		// 断网时加为学生：请求存下，后台没收到
		ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be put back after the offline step.
		NetworkInfo on = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = shadowOf(cm);
		net.setActiveNetworkInfo(null);
		// The row view is kept before the click because it is taken out of the header afterwards.
		final View row = headerRows(main).getChildAt(0);
		row.findViewById(R.id.btn_add_student).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The row leaving its parent shows the add was handled on screen, even though the
				// backend has no contact yet.
				return row.getParent() == null;
			}
		});
		assertEquals(null, contact(me, "郑同学"));

		// 联网后再回到主页面：存下的请求发出
		net.setActiveNetworkInfo(on);
		// Opening MainActivity again with the network back sends the request that was stored while
		// offline.
		start(MainActivity.class, new Intent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return contact(me, "郑同学") != null;
			}
		});
		assertEquals(1, contact(me, "郑同学").getIntValue("markedType"));
	}

	@Test
	public void clearedSearchShowsNoLateResult() throws Exception {
		MainActivity main = imported("13900015101",
				new String[] { "9015101", "1", "欧一", "13900015111", "" });
		click(main, R.id.layout_search);
		ContactsSearchActivity search = start(ContactsSearchActivity.class, waitNextActivity(main));
		// 打了一个字又马上清空：那次查询晚到的结果不再显示
		type(search, R.id.edit_search, "欧");
		type(search, R.id.edit_search, "");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		// After a character is typed and the box is cleared, the result list is empty and the list
		// area is hidden.
		assertEquals(0, ((ListView) search.findViewById(R.id.search_list_view)).getAdapter().getCount());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.layout_bottom_list).getVisibility());
	}

	@Test
	public void selectAllStartsOverOnAnotherTab() throws Exception {
		MainActivity main = imported("13900015102",
				new String[] { "9015102", "1", "欧二", "13900015112", "" },
				new String[] { "9015103", "2", "欧父", "13900015113", "" });
		click(main, R.id.txt_left);
		final ContactsMulChoiceActivity choice = start(ContactsMulChoiceActivity.class, waitNextActivity(main));
		click(choice, R.id.tv_right_choice);
		assertEquals("删除(2)", text(choice, R.id.include_view_title1));
		// 全选后换到学生页签：按钮回到全选，点一下选中这一页的全部
		click(choice, R.id.rad_btn_student);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return page(choice, 1).getAdapter().getCount() == 1;
			}
		});
		// The label is compared with its spaces exactly as the view shows it.
		assertEquals("全    选", text(choice, R.id.tv_right_choice));
		click(choice, R.id.tv_right_choice);
		// Select-all on the student tab selects only that tab's one contact.
		assertEquals("删除(1)", text(choice, R.id.include_view_title1));
	}

	@Test
	public void closedMatchBannerStaysClosedAfterInviteList() throws Exception {
		final MainActivity main = imported("13900015103",
				new String[] { "9015104", "1", "欧子", "13900015114", "9015105" },
				new String[] { "9015105", "2", "欧母", "13900015115", "" });
		user("9015106", "1", "欧同学", "13900015116", "");
		phoneBook("欧子", "13900015114", "欧母", "13900015115", "欧同学", "13900015116");
		click(main, R.id.rad_btn_student);
		click(main, R.id.rad_btn_all);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return headerRows(main).getChildCount() == 1;
			}
		});
		assertEquals(View.VISIBLE, main.findViewById(R.id.information_father).getVisibility());
		// The close icon hides the match banner on this page.
		click(main, R.id.information_header_view_delete_iv);

		// 学生页签里打开邀请安装（学生带着还未邀请的家长），再回到全部：关掉的识别提示不再出现
		tab(main, R.id.rad_btn_student, "欧子");
		ContactsListCheckActivity check = inviteList(main);
		assertEquals(View.VISIBLE, check.findViewById(R.id.information_father).getVisibility());
		click(main, R.id.rad_btn_all);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		assertEquals(View.GONE, main.findViewById(R.id.information_father).getVisibility());
	}

	@Test
	public void offlineSearchWithSlashShowsNoResult() throws Exception {
		MainActivity main = imported("13900015201",
				new String[] { "9015211", "1", "乙一", "13900015211", "" });
		click(main, R.id.layout_search);
		final ContactsSearchActivity search = start(ContactsSearchActivity.class, waitNextActivity(main));
		// 断网时按拨号键盘输入的"1/"查缓存：没有缓存，显示查无结果
		shadowOf((ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		type(search, R.id.edit_search, "1/");
		// Both conditions must hold together: the notice is shown and the list is hidden.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return search.findViewById(R.id.layout_bottom_alert).getVisibility() == View.VISIBLE
						&& search.findViewById(R.id.layout_bottom_list).getVisibility() == View.INVISIBLE;
			}
		});
	}

	@Test
	public void failedEditThenAllPhonesDeletedAsksForAPhone() throws Exception {
		MainActivity main = imported("13900015202",
				new String[] { "9015221", "1", "丙一", "13900015221", "" });
		String me = AppContext.getInstance().getUserId_2();
		TestContactsDetailActivity detail = start(TestContactsDetailActivity.class, openDetail(main, "丙一"));
		waitDetail(detail, "丙一");
		click(detail, R.id.img_right);
		ChoiceContactsDetailActivity more = start(ChoiceContactsDetailActivity.class, waitNextActivity(detail));
		click(more, R.id.edit_contacts_layout);
		TestContactsEditActivity edit = start(TestContactsEditActivity.class, waitNextActivity(more));
		// 联系人在别处被删了：保存失败
		backend.table("contacts").remove(contact(me, "丙一"));
		assertEquals("联系人不存在", clickForToast(edit, R.id.layout_right));
		// 删掉唯一的号码再保存：先要一个号码，不再发出旧号码
		LinearLayout phones = (LinearLayout) edit.findViewById(R.id.layout_phone_list);
		// Deleting a phone row asks for confirmation first. Idling the main looper lets the
		// removal run before the rows are counted.
		phones.getChildAt(0).findViewById(R.id.del_img).performClick();
		dialog("确认要删除该号码吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, phones.getChildCount());
		assertEquals("请至少填写一个电话", clickForToast(edit, R.id.layout_right));
	}

	@Test
	public void pairAlreadyInContactsShownAsAdded() throws Exception {
		login("13900015203");
		phoneBook("丁生", "13900015231", "丁父", "13900015232");
		MainActivity main = contactsTab();
		click(main, R.id.contacts_init_btn);
		// The dialog's negative button leads to the unmatched-number list, where both phone-book
		// numbers appear.
		waitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestContactsInitListActivity init = start(TestContactsInitListActivity.class, waitNextActivity(main));
		// 两个号码分别加为学生、家长；之后两人成了平台上的一对学生家长
		final String me = AppContext.getInstance().getUserId_2();
		ListView unknown = (ListView) init.findViewById(R.id.contact_list_view);
		for (int i = 0; i < 2; i++) {
			View r = row(unknown, i);
			// The rows come in no fixed order, so each row's name decides which button to press.
			boolean student = "丁生".equals(((TextView) r.findViewById(R.id.contacts_name)).getText().toString());
			r.findViewById(student ? R.id.btn_add_student : R.id.btn_add_parent).performClick();
			final String name = student ? "丁生" : "丁父";
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return contact(me, name) != null;
				}
			});
		}
		// The pair is registered afterwards, with the student's parentId pointing at the parent,
		// and this is what the reopened list recognises.
		user("9015231", "1", "丁生", "13900015231", "9015232");
		user("9015232", "2", "丁父", "13900015232", "");
		click(main, R.id.add_phone_contacts);
		final TestContactsInitListActivity again = start(TestContactsInitListActivity.class, waitNextActivity(main));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return again.findViewById(R.id.add_parent_sap) != null;
			}
		});
		Button pair = (Button) again.findViewById(R.id.add_parent_sap);
		assertEquals("已加为学生家长", pair.getText().toString());
		// The pair button is disabled because both people are already contacts.
		assertTrue(!pair.isEnabled());
	}
}
