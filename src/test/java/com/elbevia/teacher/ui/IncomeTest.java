/*
 * Exercises the wallet, the withdrawal form and the withdrawal records against the backend double.
 * Each test logs in a fresh teacher whose backend row gets a balance of 860 with 100 frozen, may
 * add paid records to payments, then opens MyIncomeActivity and follows its buttons. Intents
 * captured with waitNextActivity are started by hand. Withdrawals are checked on screen and by
 * counting the teacher's rows in the paycash table.
 */
package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** 学费宝钱包：余额和流水，提现和提现记录 */
public class IncomeTest extends AppTestBase {

	/** 登录一位余额860、冻结100、支付宝账号已填的老师 */
	private static String teacherWithBalance(String phone) throws Exception {
		// Login comes first because its id is needed to find the row; the balance fields are
		// edited afterwards, before any wallet screen opens.
		String id = loginAs(phone).getUserId();
		for (Object x : backend.table("teachers")) {
			JSONObject t = (JSONObject) x;
			if (id.equals(t.getString("userId"))) {
				t.put("balance", "860");
				t.put("frozenAmount", "100");
				t.put("payAccount", phone + "@example.com");
			}
		}
		return id;
	}

	/** 列表各行里这些控件的文字，一行一段 */
	private static List<String> rows(ListView list, int... ids) {
		// Measuring and laying out at 480 by 20000 pixels makes the ListView create a child for
		// each row of a short list, since only laid-out children exist.
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 20000);
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			// Children lacking the first id, such as the refresh header, are skipped, so ids needs
			// at least one entry and each must name a TextView in the row.
			if (v.findViewById(ids[0]) != null) {
				StringBuilder sb = new StringBuilder();
				for (int id : ids) {
					sb.append(sb.length() == 0 ? "" : " ").append(((TextView) v.findViewById(id)).getText());
				}
				r.add(sb.toString());
			}
		}
		return r;
	}

	/** 老师的一笔已到账收入记录（初中数学） */
	private static void payment(String teacherId, String time, String drawee, String dealName, String paymentWay,
			String amount) {
		backend.table("payments").add(JSON.parseObject("{\"teacherId\":\"" + teacherId + "\",\"gmtCreate\":\"" + time
				+ "\",\"stageSubject\":\"初中数学\",\"draweeName\":\"" + drawee + "\",\"dealName\":\"" + dealName
				+ "\",\"paymentWay\":\"" + paymentWay + "\",\"paymentAmount\":\"" + amount + "\",\"status\":\"1\"}"));
	}

	/** 打开钱包，等余额显示出来 */
	private static MyIncomeActivity wallet() throws Exception {
		MyIncomeActivity w = start(MyIncomeActivity.class, new Intent());
		waitText(w, R.id.nopay_money, "860");
		return w;
	}

	/** 从钱包打开提现页，等可提现金额显示出来 */
	private static MyIncomeToGetActivity withdrawPage(MyIncomeActivity w, String available) throws Exception {
		click(w, R.id.xfb_withdraw_cash);
		// The amount available is balance minus frozen: 860 - 100 shows as 760.0, and after a 700
		// withdrawal as 60.0.
		MyIncomeToGetActivity g = start(MyIncomeToGetActivity.class, waitNextActivity(w));
		waitText(g, R.id.myIncomeToGet_toGetMoney, available);
		return g;
	}

	private static int paycash(String teacherId) {
		int n = 0;
		for (Object x : backend.table("paycash")) {
			n += teacherId.equals(((JSONObject) x).getString("teacherId")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void walletShowsBalanceAndRecords() throws Exception {
		String t = teacherWithBalance("13900007071");
		payment(t, "2024-02-16 09:00:00", "张大明", "1", "4", "1200");
		payment(t, "2024-02-10 09:00:00", "平台", "2", "6", "50");
		MyIncomeActivity w = wallet();
		assertEquals("学费宝钱包", text(w, R.id.head_view_title));
		final ListView list = (ListView) w.findViewById(R.id.myincom_pullListView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list, R.id.my_pay_dealName).size() == 2;
			}
		});
		List<String> want = new ArrayList<String>();
		want.add("课时确认 张大明 +1200 学费已支付");
		want.add("补贴 平台 +50 补贴已支付");
		assertEquals(want, rows(list, R.id.my_pay_dealName, R.id.item_pay_name, R.id.item_pay_money,
				R.id.item_transaction_state));
	}

	@Test
	public void withdrawalRefusesBadAmounts() throws Exception {
		String t = teacherWithBalance("13900007072");
		MyIncomeToGetActivity g = withdrawPage(wallet(), "760.0");
		// An empty field and 0 give the same message, 12.5 breaks the whole-number rule, and 761
		// is one above the 760 available.
		assertEquals("请输入提现金额", clickForToast(g, R.id.myIncomeToGet_ok));
		type(g, R.id.myIncomeToGet_inputNum, "0");
		assertEquals("请输入提现金额", clickForToast(g, R.id.myIncomeToGet_ok));
		type(g, R.id.myIncomeToGet_inputNum, "12.5");
		assertEquals("提现金额必须为正整数", clickForToast(g, R.id.myIncomeToGet_ok));
		type(g, R.id.myIncomeToGet_inputNum, "761");
		assertEquals("提现金额超出本次可提现金额", clickForToast(g, R.id.myIncomeToGet_ok));
		// After the over-limit attempt the field is emptied, and with no paycash row none of the
		// rejected amounts reached the backend.
		assertEquals("", text(g, R.id.myIncomeToGet_inputNum));
		assertEquals(0, paycash(t));
	}

	@Test
	public void withdrawalAndItsRecord() throws Exception {
		String t = teacherWithBalance("13900007073");
		MyIncomeActivity w = wallet();
		MyIncomeToGetActivity g = withdrawPage(w, "760.0");
		assertEquals("13900007073@example.com", text(g, R.id.myIncomeToGet_accountId));
		// The remaining money shows the full balance of 860, not the 760 available.
		assertEquals("860.0", text(g, R.id.myIncomeToGet_restMoney));
		type(g, R.id.myIncomeToGet_inputNum, "700");
		assertEquals("提现申请成功", clickForToast(g, R.id.myIncomeToGet_ok));
		waitResult(g);
		assertEquals(1, paycash(t));

		click(w, R.id.xfb_withdraw_cash_infor);
		MyIncomeToGetRecordActivity r = start(MyIncomeToGetRecordActivity.class, waitNextActivity(w));
		// The 700 just requested counts as still to be received, while nothing has been paid out
		// yet.
		waitText(r, R.id.myIncomeToGetRecord_willGet, "700");
		assertEquals("0", text(r, R.id.myIncomeToGetRecord_got));
		ListView list = (ListView) r.findViewById(R.id.my_income_to_get_record_pullListView);
		assertEquals("[700 未打款]", rows(list, R.id.record_item_account, R.id.record_item_state).toString());

		// Reopening from the same wallet must show 60.0, the 760 available less the 700 requested.
		withdrawPage(w, "60.0");
	}

	@Test
	public void reusedRecordRowShowsItsOwnState() throws Exception {
		String t = teacherWithBalance("13900015603");
		payment(t, "2024-03-02 09:00:00", "张大明", "1", "4", "1200");
		// Two records with different paymentWay values, so their state labels can differ.
		payment(t, "2024-03-01 09:00:00", "张大明", "1", "1", "600");
		final ListView list = (ListView) wallet().findViewById(R.id.myincom_pullListView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list, R.id.item_transaction_state).size() == 2;
			}
		});
		// 滚动时第一行的视图拿来显示第二行
		View first = list.getChildAt(0);
		// Header children lack the state view and are skipped to reach the first record row.
		for (int i = 1; first.findViewById(R.id.item_transaction_state) == null; i++) {
			first = list.getChildAt(i);
		}
		assertEquals("学费已支付", ((TextView) first.findViewById(R.id.item_transaction_state)).getText().toString());
		// Passing that view as convertView makes the adapter rebind it for the next record, which
		// must show an empty state instead of keeping 学费已支付.
		View second = list.getAdapter().getView(list.getPositionForView(first) + 1, first, list);
		assertEquals("", ((TextView) second.findViewById(R.id.item_transaction_state)).getText().toString());
	}
}
