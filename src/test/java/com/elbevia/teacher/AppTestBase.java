/*
 * Base for Robolectric tests of the teacher app. A static block starts one local Backend per JVM
 * and sets the "teacher.server" system property to its address. Before each test, countBackground
 * wraps AsyncTask's executor so every background request is counted while queued or running.
 * waitUntil, waitBackground and start use that count to run main-looper messages only when no
 * request is in progress. If countBackground has not run first, the count stays at 0 and these
 * waits stop holding back. The other helpers click, type and read views, wait for toasts, dialogs
 * and activity results, and read the backend's tables.
 */
package com.elbevia.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevia.backend.Backend;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.util.LoginUserInfo;
import com.elbevia.teacher.util.UserModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 测试基类：本机启动后台替身（一个JVM一次，数据取自src/test/resources/backend-data.json），
 * 并提供点击、输入、等待异步加载的帮助方法。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static Backend backend;

	static {
		try {
			// Port 0 is passed, and the address below reads the real port back with getPort rather
			// than assuming one.
			backend = Backend.start(0, "src/test/resources/backend-data.json");
		} catch (Exception e) {
			// A failed start fails class initialisation, so every test class that uses this base
			// fails in that JVM.
			throw new RuntimeException(e);
		}
		// Set only after the backend is up, so the URL carries the port it actually got.
		System.setProperty("teacher.server", "http://127.0.0.1:" + backend.getPort());
	}

	/**
	 * 让该号码的老师（密码123456）注册（已注册则跳过）并登录，像LoginRegistActivity那样保存会话；
	 * 返回登录信息（getUserId是老师在后台替身里的id）
	 */
	protected static UserModel loginAs(String phone) throws Exception {
		AppContext app = AppContext.getInstance();
		// The method's contract is to register only when the number is not yet registered, so a
		// successful check leads to registration; otherwise it goes straight to login.
		if (app.checkMobile(phone, "1").isSuccess()) {
			JSONArray codes = backend.table("codes");
			// Reads the code from the last row of the backend's codes table. If that table is
			// empty, the index is -1 and the lookup throws.
			app.register(phone, "123456", codes.getJSONObject(codes.size() - 1).getString("code"));
		}
		UserModel user = app.Login(phone, "123456");
		// These setters reproduce the saved session, so app code under test sees a logged-in
		// teacher with this id, session and token.
		app.setUserId(user.getUserId());
		app.setSessionId(user.getSessionId());
		app.setToken(user.getToken());
		app.setUserModel(user);
		LoginUserInfo login = new LoginUserInfo();
		login.setAccount(phone);
		login.setPassword("123456");
		app.setLoginInfo(login);
		return user;
	}

	/**
	 * 在主线程处理消息，直到条件成立（至多30秒）。后台请求在真实线程上运行；只在没有请求在后台运行时处理
	 * 主线程消息、检查条件：页面在后台线程里改列表数据，到Update才通知列表，这之间的布局会报错。
	 * 后台忙了2秒以上时也处理主线程消息，以免后台在等主线程。
	 */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The deadline is 30 seconds, after which an AssertionError fails the test.
		long end = System.currentTimeMillis() + 30000;
		long busySince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			boolean idle = idleBackground();
			// busyLong is true once the background has stayed busy for more than 2 seconds since
			// it was last seen idle. For example, with one 3-second request, the loop only sleeps
			// for about the first 2 seconds, then starts pumping the main looper while the request
			// still runs.
			boolean busyLong = System.currentTimeMillis() - busySince > 2000;
			if (idle || busyLong) {
				shadowOf(Looper.getMainLooper()).idle();
				// Idleness is checked again after the looper runs, because messages it handled may
				// have started new requests. In that case the condition waits for a later pass.
				if ((busyLong || idleBackground()) && condition.call()) {
					return;
				}
			}
			// busySince moves forward only while idle, so it marks the last moment no request was
			// pending.
			if (idle) {
				busySince = System.currentTimeMillis();
			}
			Thread.sleep(10);
		}
		throw new AssertionError("condition not met in time");
	}

	/** 已交出、还没做完的后台请求数 */
	private static final AtomicInteger pending = new AtomicInteger();

	/**
	 * 后台请求照常一个接一个在AsyncTask的线程上运行，交出时记数、做完时减数：线程池自己的计数在任务出队到开始运行之间
	 * 会短暂为0，那时布局会碰上后台线程正在改的列表
	 */
	@Before
	public void countBackground() {
		// Every AsyncTask.execute call now passes through this executor.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(final Runnable task) {
				// Counting at hand-off, before queuing, covers the gap between a task leaving the
				// queue and starting, when the pool's own count is briefly 0.
				pending.incrementAndGet();
				// Forwarding to SERIAL_EXECUTOR keeps requests running one at a time in submission
				// order.
				AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
					public void run() {
						try {
							task.run();
						} finally {
							// The finally block makes a throwing task still lower the count, so
							// later waits are not left hanging until timeout. The counter is
							// static and never reset, so a task left over from a previous test
							// still counts.
							pending.decrementAndGet();
						}
					}
				});
			}
		});
	}

	private static boolean idleBackground() {
		return pending.get() == 0;
	}

	/** 点击控件，等到出现新的提示，返回其文字 */
	protected static String clickForToast(Activity a, int id) throws Exception {
		// The count is taken before the click, so a toast shown during the click itself also ends
		// the wait.
		int before = ShadowToast.shownToastCount();
		click(a, id);
		return waitToast(before);
	}

	/** 等到出现第before+1个提示，返回最新提示的文字 */
	protected static String waitToast(final int before) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > before;
			}
		});
		// If several toasts appeared, this returns the newest, not necessarily number before+1.
		return ShadowToast.getTextOfLatestToast();
	}

	/** 等到该页面打开了下一个页面，返回它的Intent */
	protected static Intent waitNextActivity(final Activity activity) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// peek does not consume the intent, so the check can repeat on every pass.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		// This call consumes the intent, so a later call waits for another start.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** 等到该页面以RESULT_OK结束，返回结果Intent */
	protected static Intent waitResult(final Activity activity) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only RESULT_OK ends the wait; a page that finishes any other way makes this time
				// out after 30 seconds.
				return shadowOf(activity).getResultCode() == Activity.RESULT_OK;
			}
		});
		return shadowOf(activity).getResultIntent();
	}

	/**
	 * 打开页面（create、start、postCreate、resume、visible），每步之后等后台请求做完再往下走，
	 * 页面显示出来布局时不会碰上后台线程正在改的列表
	 */
	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).create();
		// Each lifecycle step can start requests, so the next step waits until they finish.
		waitBackground();
		controller.start().postCreate(null);
		waitBackground();
		controller.resume();
		waitBackground();
		// visible triggers layout, which runs only after background work has settled.
		return controller.visible().get();
	}

	/** 等后台请求做完（不处理主线程消息），至多30秒 */
	private static void waitBackground() {
		long end = System.currentTimeMillis() + 30000;
		// On timeout this returns quietly and does not fail, so the caller carries on with work
		// still pending.
		while (!idleBackground() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Interruption is rethrown unchecked, which lets start keep a signature without
				// throws.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * The view must be an EditText, or the cast throws ClassCastException.
	 */
	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 点总览页的一行，打开它启动的编辑页 */
	protected static <T extends Activity> T edit(Activity overview, int row, Class<T> page) throws Exception {
		click(overview, row);
		Intent next = waitNextActivity(overview);
		// Fails fast if the row opened a different page than expected, before starting it.
		assertEquals(page.getName(), next.getComponent().getClassName());
		// Starting with the same intent passes its extras on to the edit page.
		return start(page, next);
	}

	/** 编辑页保存成功后把结果交回总览页，等它重新加载出expected */
	protected static void saved(final Activity overview, Activity page, final int id, final String expected)
			throws Exception {
		Intent result = waitResult(page);
		// receiveResult finds the matching startActivityForResult call by the intent built here
		// for the page class. This gives the overview's onActivityResult the right request code.
		shadowOf(overview).receiveResult(new Intent(overview, page.getClass()), Activity.RESULT_OK, result);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(overview, id));
			}
		});
	}

	/** 后台替身里该号码的老师记录 */
	protected static JSONObject stored(String phone) {
		return teacherBy("phone", phone);
	}

	/** 后台替身里该id的老师记录 */
	protected static JSONObject teacher(String userId) {
		return teacherBy("userId", userId);
	}

	private static JSONObject teacherBy(String key, String value) {
		// Linear scan that returns the first match, so with duplicate values the earliest row
		// wins. No match raises an AssertionError.
		for (Object t : backend.table("teachers")) {
			if (value.equals(((JSONObject) t).getString(key))) {
				return (JSONObject) t;
			}
		}
		throw new AssertionError("no teacher " + value);
	}

	/** 等到该控件显示这段文字 */
	protected static void waitText(final Activity a, final int id, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	/** 等到弹出写着message的对话框 */
	protected static AlertDialog dialog(final String message) throws Exception {
		// A one-element array carries the match out of the anonymous Callable.
		final AlertDialog[] found = new AlertDialog[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d instanceof AlertDialog && d.isShowing()
							&& message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
						found[0] = (AlertDialog) d;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/** 让此后交出的后台加载排队等着，直到返回的门闩放开（至多30秒） */
	protected static CountDownLatch holdLoads() {
		final CountDownLatch gate = new CountDownLatch(1);
		// A task that blocks on the latch is queued through the counting executor. Since tasks run
		// one at a time, every later request waits behind it. While it is held the count stays
		// above 0, so waitUntil only pumps the main looper after its 2-second busy rule.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// Opens itself after 30 seconds if the caller never counts down. Interruption
					// is ignored and simply ends the hold.
					gate.await(30, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				return null;
			}
		}.execute();
		return gate;
	}
}
