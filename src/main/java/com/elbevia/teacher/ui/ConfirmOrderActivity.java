/*
 * Shows one tutoring order to a teacher and lets the teacher act on it. onCreate starts a load,
 * getData makes the server call for each action and records any failure in errorMess, and Update
 * then shows that error as a toast or applies the result. For a loaded order, Update picks labels
 * and visibility from the status, payment way and a few flags, then binds ButClickListener using
 * each label it just set, so the label decides what a tap does. Most taps open another screen with
 * request code 1, and a successful return reloads the order.
 */
package com.elbevia.teacher.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.LessonArrangementMO;
import com.elbevia.t_base.util.OrdeDetail;
import com.elbevia.t_base.util.PaymentMO;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class ConfirmOrderActivity extends BaseActivity implements AsyncLoad.TaskListener {
	/**
	 * Order id read from the launching intent in onCreate and passed to getOrderInfo on every
	 * reload; the shown code assigns it nowhere else.
	 */
	private String id;
	/**
	 * Detail labels bound in init. The row labels coreseschedulingWeektime, coreseschedulingTime
	 * and the paymentinfo ones are not bound in init; the row builders reassign them for each
	 * inflated row, so afterwards they point at the last row built.
	 */
	private TextView money_class, confirmnew_student_name, confirm_ordernew_ordertxt, confirmnew_subject,
			confirmnew_phone, confirmnew_address, confirmnew_class, confirmnew_money, confirmnew_payway,
			confirmnew_orderid, confirm_ordernew_paiketxt, confirm_starttime, confirm_number, coreseschedulingWeektime,
			coreseschedulingTime, anpai_txt, keshi_txt, paymentinfo_time, paymentinfo_class, paymentinfo_money, lin;
	/**
	 * Containers and rows whose visibility Update switches per order state; xiugaidingdan_layout
	 * and xiugaipaike_layout also serve as tap targets for the edit-order and schedule actions.
	 */
	private LinearLayout xiugaidingdan_layout, confirm_coursescheduling_layout, xiugaipaike_layout, confirm_payrecord,
			con_layout2, confirm_querenkeshi, keshi_layout, anpai_layout, con_layout, class_layout, payway_layout;
	/**
	 * Both lists start empty so they are non-null before the first load; a successful
	 * GET_ORDER_INFO replaces them with whatever getLessons and getPayments return, which may be
	 * null, hence the null checks before the rows are built.
	 */
	private List<LessonArrangementMO> confirmcorese_list = new ArrayList<LessonArrangementMO>();
	private List<PaymentMO> payment_list = new ArrayList<PaymentMO>();
	/**
	 * Last order loaded successfully. A failed reload leaves the previous value in place, so the
	 * listeners already bound keep acting on the old data.
	 */
	private OrdeDetail confirmAppointment;
	/**
	 * Buttons whose label, visibility and listener are all reset by each successful GET_ORDER_INFO
	 * update.
	 */
	private Button confirmNewOrderBtn, confirmnew_rushstudent_btn, item_orderinfo_button2, item_orderinfo_button1;
	/**
	 * Error text shared between getData and Update: getData clears it first and sets it only on
	 * failure, and Update treats null as success. It has to be read after the getData of the same
	 * action has finished, or it describes the wrong call.
	 */
	private String errorMess;
	/**
	 * Result code handed back when leaving through the header arrow or the back key. It starts at
	 * -2 and becomes RESULT_OK once any child screen returns RESULT_OK; for example, opening the
	 * cancel screen and backing out of it leaves -2 for the caller.
	 */
	private int IS_RESULT_OK = -2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initHeader and init, since findViewById searches the
		// content view and returns null before it exists.
		setContentView(R.layout.confirm_ordernew);
		initHeader();
		init();
		// The id must be read before the load starts, because action GET_ORDER_INFO in getData uses it.
		id = getIntentParams().getStringExtra("id");
		// Action GET_ORDER_INFO loads the order in getData, then Update(GET_ORDER_INFO) fills the screen. Order-related
		// views stay hidden until that load succeeds.
		new AsyncLoad(this, this, AsyncCfg.GET_ORDER_INFO, 0, true).execute(1);
	}

	/**
	 * Sets the fixed title and makes the back arrow behave like onBackPressed: hand back
	 * IS_RESULT_OK, then close through finishs.
	 */
	private void initHeader() {
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		head_view_title.setText("订单详情");
		but_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// IS_RESULT_OK is read at click time, not when the listener is made, so a child
				// screen that succeeded later is still reflected.
				setResult(IS_RESULT_OK);
				finishs();
			}
		});
	}

	/**
	 * Binds, once, the view fields that Update uses; Update dereferences them without null checks,
	 * so each id must exist in confirm_ordernew.
	 */
	private void init() {
		money_class = (TextView) findViewById(R.id.money_class);
		confirmnew_student_name = (TextView) findViewById(R.id.confirmnew_student_name);
		confirm_ordernew_ordertxt = (TextView) findViewById(R.id.confirm_ordernew_ordertxt);
		xiugaidingdan_layout = (LinearLayout) findViewById(R.id.xiugaidingdan_layout);
		confirmnew_subject = (TextView) findViewById(R.id.confirmnew_subject);
		confirmnew_phone = (TextView) findViewById(R.id.confirmnew_phone);
		confirmnew_address = (TextView) findViewById(R.id.confirmnew_address);
		confirmnew_class = (TextView) findViewById(R.id.confirmnew_class);
		confirmnew_money = (TextView) findViewById(R.id.confirmnew_money);
		confirmnew_payway = (TextView) findViewById(R.id.confirmnew_payway);
		confirmnew_orderid = (TextView) findViewById(R.id.confirmnew_orderid);
		confirm_ordernew_paiketxt = (TextView) findViewById(R.id.confirm_ordernew_paiketxt);
		xiugaipaike_layout = (LinearLayout) findViewById(R.id.xiugaipaike_layout);
		confirm_starttime = (TextView) findViewById(R.id.confirm_starttime);
		confirm_number = (TextView) findViewById(R.id.confirm_number);
		confirm_coursescheduling_layout = (LinearLayout) findViewById(R.id.confirm_coursescheduling_layout);
		confirmNewOrderBtn = (Button) findViewById(R.id.confirmnew_order_btn);
		confirmnew_rushstudent_btn = (Button) findViewById(R.id.confirmnew_rushstudent_btn);
		lin = (TextView) findViewById(R.id.lin);
		item_orderinfo_button2 = (Button) findViewById(R.id.item_orderinfo_button2);
		item_orderinfo_button1 = (Button) findViewById(R.id.item_orderinfo_button1);
		class_layout = (LinearLayout) findViewById(R.id.class_layout);
		payway_layout = (LinearLayout) findViewById(R.id.payway_layout);
		con_layout = (LinearLayout) findViewById(R.id.con_layout);
		con_layout2 = (LinearLayout) findViewById(R.id.con_layout2);
		anpai_txt = (TextView) findViewById(R.id.anpai_txt);
		anpai_layout = (LinearLayout) findViewById(R.id.anpai_layout);
		confirm_querenkeshi = (LinearLayout) findViewById(R.id.confirm_querenkeshi);
		keshi_txt = (TextView) findViewById(R.id.keshi_txt);
		keshi_layout = (LinearLayout) findViewById(R.id.keshi_layout);
		confirm_payrecord = (LinearLayout) findViewById(R.id.confirm_payrecord);

	}

	/**
	 * 排课信息
	 * 
	 * @param confirmcorese_list
	 */
	private void ConfirmCoreseschedulingInfoView(List<LessonArrangementMO> confirmcorese_list) {
		// Clearing first keeps repeated loads from stacking a second copy of the schedule rows.
		confirm_coursescheduling_layout.removeAllViews();

		// One row per lesson in list order; an empty list leaves the container empty.
		for (int j = 0; j < confirmcorese_list.size(); j++) {
			final LessonArrangementMO confirmcorese = confirmcorese_list.get(j);

			// Each row is a fresh view from confirm_coresescheduling_info, so nothing is shared
			// between rows.
			View view = LayoutInflater.from(this).inflate(R.layout.confirm_coresescheduling_info, null);
			coreseschedulingWeektime = (TextView) view.findViewById(R.id.coresescheduling_weektime);
			coreseschedulingTime = (TextView) view.findViewById(R.id.coresescheduling_time);
			// confirmcorese时间
			if (confirmcorese.getWeekId() == 1) {
				coreseschedulingWeektime.setText("星期一");
			} else if (confirmcorese.getWeekId() == 2) {
				coreseschedulingWeektime.setText("星期二");
			} else if (confirmcorese.getWeekId() == 3) {
				coreseschedulingWeektime.setText("星期三");
			} else if (confirmcorese.getWeekId() == 4) {
				coreseschedulingWeektime.setText("星期四");
			} else if (confirmcorese.getWeekId() == 5) {
				coreseschedulingWeektime.setText("星期五");
			} else if (confirmcorese.getWeekId() == 6) {
				coreseschedulingWeektime.setText("星期六");
			} else if (confirmcorese.getWeekId() == 0) {
				coreseschedulingWeektime.setText("星期日");
			}

			// Times are shown as returned, joined by " ~ ", so start 08:00 and end 10:00 give
			// "08:00 ~ 10:00".
			coreseschedulingTime.setText(confirmcorese.getStartTime() + " ~ " + confirmcorese.getEndTime());
			confirm_coursescheduling_layout.addView(view);

		}

	}

	/**
	 * Rebuilds the payment record list the same way as the schedule rows: clear the container,
	 * then add one inflated row per PaymentMO in list order.
	 */
	private void PaymentInfoView(List<PaymentMO> payment_list) {
		confirm_payrecord.removeAllViews();

		for (int j = 0; j < payment_list.size(); j++) {
			final PaymentMO paymentmo = payment_list.get(j);

			View view = LayoutInflater.from(this).inflate(R.layout.confirm_payment_info, null);
			paymentinfo_time = (TextView) view.findViewById(R.id.paymentinfo_time);
			paymentinfo_class = (TextView) view.findViewById(R.id.paymentinfo_class);
			paymentinfo_money = (TextView) view.findViewById(R.id.paymentinfo_money);

			// Creation time is formatted by StringUtils.TimeNoPay; a course count of 4 shows
			// "课时:4小时", and the amount is shown as returned.
			paymentinfo_time.setText(StringUtils.TimeNoPay(paymentmo.getGmtCreate()));
			paymentinfo_class.setText("课时:" + paymentmo.getCourseCount() + "小时");
			paymentinfo_money.setText(paymentmo.getPaymentAmount());
			confirm_payrecord.addView(view);

		}

	}

	/**
	 * Runs the server call for one action and only records the outcome in fields, which Update
	 * reads afterwards; whatRefresh is not used here.
	 */
	@Override
	public void getData(int action, int whatRefresh) {
		// Clearing first means a success after an earlier failure is not reported as an error.
		errorMess = null;
		// An action not listed here leaves errorMess null, so Update treats it as a success.
		switch (action) {
		case AsyncCfg.CONFIRMTRIAL:
			// Uses the order loaded by action GET_ORDER_INFO. The buttons that start this action only get
			// listeners after a successful load, so confirmAppointment is set by then.
			NoDataModel models = appContext.confirmTrial(confirmAppointment.getId());
			// A successful confirm returns no data; only a failure description is kept.
			if (!models.isSuccess()) {
				errorMess = models.getDesc();
			}
			break;
		case AsyncCfg.GET_ORDER_INFO:
			OrdeDetail detail = appContext.getOrderInfo(id);
			// On success the lists are taken from the new order, replacing the empty initial lists
			// or those of the previous load.
			if (detail.isSuccess()) {
				confirmAppointment = detail;
				confirmcorese_list = confirmAppointment.getLessons();
				payment_list = confirmAppointment.getPayments();
			} else {
				// On failure only errorMess changes; confirmAppointment and both lists keep their
				// last good values.
				errorMess = detail.getDesc();
			}
			break;
		case AsyncCfg.HURRYSTUDENT:
			// Like CONFIRMTRIAL, this needs an order loaded earlier; its only trigger is a
			// listener that Update binds after a successful load.
			NoDataModel model = appContext.hurryStudent(confirmAppointment.getId());
			if (!model.isSuccess()) {
				errorMess = model.getDesc();
			}
			break;
		}

	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			// For action 28 getData makes no call, so errorMess stays null and this branch shows
			// the success toast, hands back RESULT_OK and closes the screen.
			case 28:
				// 确认排课
				ToastUtils.showToast(this, "确认排课成功");
				setResult(RESULT_OK);
				finishs();
				break;
			case AsyncCfg.CONFIRMTRIAL:
				// 试讲完成
				new AsyncLoad(this, this, AsyncCfg.GET_ORDER_INFO, 0, true).execute(1);
				break;

			case AsyncCfg.GET_ORDER_INFO:

				// Both sections are made visible on each successful load, before the status
				// decides the rest.
				con_layout.setVisibility(View.VISIBLE);
				con_layout2.setVisibility(View.VISIBLE);

				// Most status branches set the same group of views, so values from an earlier load
				// do not carry over: report and cancel buttons, divider lin, both edit rows, rush
				// and main buttons with labels, the status line and the class and payment-way
				// rows. A view a branch skips keeps its old state; status 9 keeps the old report,
				// cancel and edit-order texts.
				if (confirmAppointment != null) {
					// Statuses 0 and 1 hide every action button and both edit rows, leaving only
					// the status line, so no action can be tapped.
					if (confirmAppointment.getStatus().equals("0")) {
						// 系统审核中
						item_orderinfo_button1.setVisibility(View.GONE);
						item_orderinfo_button2.setVisibility(View.GONE);
						item_orderinfo_button1.setText("举报");
						item_orderinfo_button2.setText("取消订单");
						lin.setVisibility(View.GONE);

						xiugaidingdan_layout.setVisibility(View.GONE);
						xiugaipaike_layout.setVisibility(View.GONE);
						confirm_ordernew_ordertxt.setText("生成订单");
						confirmnew_rushstudent_btn.setVisibility(View.GONE);
						confirmNewOrderBtn.setVisibility(View.GONE);

						confirmnew_rushstudent_btn.setText("催学生确认");
						confirmNewOrderBtn.setText("生成订单");

						money_class.setText("系统审核中");
						class_layout.setVisibility(View.GONE);
						payway_layout.setVisibility(View.GONE);
					} else if (confirmAppointment.getStatus().equals("1")) {
						// 系统审核不通过
						item_orderinfo_button1.setVisibility(View.GONE);
						item_orderinfo_button2.setVisibility(View.GONE);
						item_orderinfo_button1.setText("举报");
						item_orderinfo_button2.setText("取消订单");
						lin.setVisibility(View.GONE);

						xiugaidingdan_layout.setVisibility(View.GONE);
						xiugaipaike_layout.setVisibility(View.GONE);
						confirm_ordernew_ordertxt.setText("生成订单");
						confirmnew_rushstudent_btn.setVisibility(View.GONE);
						confirmNewOrderBtn.setVisibility(View.GONE);

						confirmnew_rushstudent_btn.setText("催学生确认");
						confirmNewOrderBtn.setText("生成订单");

						money_class.setText("系统审核不通过");
						class_layout.setVisibility(View.GONE);
						payway_layout.setVisibility(View.GONE);
					} else if (confirmAppointment.getStatus().equals("2")) {
						// 学生已约课，待老师安排上课时间
						if (confirmAppointment.getTimeOut().equals("1")) {
							// 已超时
							item_orderinfo_button1.setVisibility(View.VISIBLE);
							item_orderinfo_button2.setVisibility(View.VISIBLE);
							item_orderinfo_button1.setText("举报");
							item_orderinfo_button2.setText("取消订单");
							lin.setVisibility(View.VISIBLE);

							xiugaidingdan_layout.setVisibility(View.GONE);
							xiugaipaike_layout.setVisibility(View.GONE);

							confirm_ordernew_ordertxt.setText("生成订单");

							confirmnew_rushstudent_btn.setVisibility(View.GONE);
							confirmNewOrderBtn.setVisibility(View.VISIBLE);

							confirmnew_rushstudent_btn.setText("催学生确认");
							confirmNewOrderBtn.setText("生成订单");

							money_class.setText("学生已约课，请联系学生安排上课时间");

							class_layout.setVisibility(View.GONE);
							payway_layout.setVisibility(View.GONE);
						} else if (!confirmAppointment.getTimeOut().equals("1")) {
							// The rush button shows only while no hurry time is recorded (null and
							// empty both count) and teacherContact is not "1". Example: hurryTime
							// "" with teacherContact "0" shows it, while teacherContact "1" hides
							// it.
							if ((confirmAppointment.getHurryTime() == null
									|| confirmAppointment.getHurryTime().equals(""))
									&& !confirmAppointment.getTeacherContact().equals("1")) {
								// 老师未催单，也未联系学生
								item_orderinfo_button1.setVisibility(View.VISIBLE);
								item_orderinfo_button2.setVisibility(View.VISIBLE);
								item_orderinfo_button1.setText("举报");
								item_orderinfo_button2.setText("取消订单");
								lin.setVisibility(View.VISIBLE);

								xiugaidingdan_layout.setVisibility(View.GONE);
								xiugaipaike_layout.setVisibility(View.GONE);

								confirm_ordernew_ordertxt.setText("生成订单");

								confirmnew_rushstudent_btn.setVisibility(View.VISIBLE);
								confirmNewOrderBtn.setVisibility(View.VISIBLE);

								confirmnew_rushstudent_btn.setText("催学生确认");
								confirmNewOrderBtn.setText("生成订单");

								money_class.setText("学生已约课，请联系学生安排上课时间");

								class_layout.setVisibility(View.GONE);
								payway_layout.setVisibility(View.GONE);
							} else {
								// Reached when hurryTime is set or teacherContact is "1": the rush
								// button is hidden, and ordering stays available.
								item_orderinfo_button1.setVisibility(View.VISIBLE);
								item_orderinfo_button2.setVisibility(View.VISIBLE);
								item_orderinfo_button1.setText("举报");
								item_orderinfo_button2.setText("取消订单");
								lin.setVisibility(View.VISIBLE);

								xiugaidingdan_layout.setVisibility(View.GONE);
								xiugaipaike_layout.setVisibility(View.GONE);

								confirm_ordernew_ordertxt.setText("生成订单");

								confirmnew_rushstudent_btn.setVisibility(View.GONE);
								confirmNewOrderBtn.setVisibility(View.VISIBLE);

								confirmnew_rushstudent_btn.setText("催学生确认");
								confirmNewOrderBtn.setText("生成订单");

								money_class.setText("学生已约课，请联系学生安排上课时间");

								class_layout.setVisibility(View.GONE);
								payway_layout.setVisibility(View.GONE);
							}
						}
					} else if (confirmAppointment.getStatus().equals("3")) {// 已联系学生安排上课时间，待下单
						item_orderinfo_button1.setVisibility(View.VISIBLE);
						item_orderinfo_button2.setVisibility(View.VISIBLE);
						item_orderinfo_button1.setText("举报");
						item_orderinfo_button2.setText("取消订单");
						lin.setVisibility(View.VISIBLE);

						xiugaidingdan_layout.setVisibility(View.GONE);
						xiugaipaike_layout.setVisibility(View.GONE);

						confirm_ordernew_ordertxt.setText("生成订单");

						confirmnew_rushstudent_btn.setVisibility(View.GONE);
						confirmNewOrderBtn.setVisibility(View.VISIBLE);

						confirmnew_rushstudent_btn.setText("催学生确认");
						confirmNewOrderBtn.setText("生成订单");

						money_class.setText("已联系学生安排上课时间，待下单（老师获得30教誉）");
						class_layout.setVisibility(View.GONE);
						payway_layout.setVisibility(View.GONE);
					} else if (confirmAppointment.getStatus().equals("4")) {// 约课成功 待试讲
						// Same timeout rule as status 2, but the main button reads 试讲完成, which the
						// listener turns into the confirm-trial dialog; without a timeout, only
						// hurryTime decides the rush button here and teacherContact is not
						// checked.
						if (confirmAppointment.getTimeOut().equals("1")) {
							// 已超时
							item_orderinfo_button1.setVisibility(View.VISIBLE);
							item_orderinfo_button2.setVisibility(View.VISIBLE);
							item_orderinfo_button1.setText("举报");
							item_orderinfo_button2.setText("取消订单");
							lin.setVisibility(View.VISIBLE);

							xiugaidingdan_layout.setVisibility(View.GONE);
							xiugaipaike_layout.setVisibility(View.GONE);

							confirm_ordernew_ordertxt.setText("生成订单");

							confirmnew_rushstudent_btn.setVisibility(View.GONE);
							confirmNewOrderBtn.setVisibility(View.VISIBLE);

							confirmnew_rushstudent_btn.setText("催学生确认");
							confirmNewOrderBtn.setText("试讲完成");

							money_class.setText("学生已约课，请联系学生试讲");

							class_layout.setVisibility(View.GONE);
							payway_layout.setVisibility(View.GONE);

						} else if (!confirmAppointment.getTimeOut().equals("1")) {
							// 约课成功 待试讲
							if (confirmAppointment.getHurryTime() == null
									|| confirmAppointment.getHurryTime().equals("")) {
								// 约课成功 待试讲，老师未催单
								item_orderinfo_button1.setVisibility(View.VISIBLE);
								item_orderinfo_button2.setVisibility(View.VISIBLE);
								item_orderinfo_button1.setText("举报");
								item_orderinfo_button2.setText("取消订单");
								lin.setVisibility(View.VISIBLE);

								xiugaidingdan_layout.setVisibility(View.GONE);
								xiugaipaike_layout.setVisibility(View.GONE);

								confirm_ordernew_ordertxt.setText("生成订单");

								confirmnew_rushstudent_btn.setVisibility(View.VISIBLE);
								confirmNewOrderBtn.setVisibility(View.VISIBLE);

								confirmnew_rushstudent_btn.setText("催学生确认");
								confirmNewOrderBtn.setText("试讲完成");

								money_class.setText("学生已约课，请联系学生试讲");

								class_layout.setVisibility(View.GONE);
								payway_layout.setVisibility(View.GONE);

							} else {
								// 约课成功 待试讲，老师已催单
								item_orderinfo_button1.setVisibility(View.VISIBLE);
								// Once a hurry time is recorded the rush button is hidden and 试讲完成
								// stays.
								item_orderinfo_button2.setVisibility(View.VISIBLE);
								item_orderinfo_button1.setText("举报");
								item_orderinfo_button2.setText("取消订单");
								lin.setVisibility(View.VISIBLE);

								xiugaidingdan_layout.setVisibility(View.GONE);
								xiugaipaike_layout.setVisibility(View.GONE);

								confirm_ordernew_ordertxt.setText("生成订单");

								confirmnew_rushstudent_btn.setVisibility(View.GONE);
								confirmNewOrderBtn.setVisibility(View.VISIBLE);

								confirmnew_rushstudent_btn.setText("催学生确认");
								confirmNewOrderBtn.setText("试讲完成");

								money_class.setText("学生已约课，请联系学生试讲");

								class_layout.setVisibility(View.GONE);
								payway_layout.setVisibility(View.GONE);
							}
						}
					} else if (confirmAppointment.getStatus().equals("5")) {// 学生已确认试讲时间
						// Status 5 has no rush button; 试讲完成 is offered directly.
						item_orderinfo_button1.setVisibility(View.VISIBLE);
						item_orderinfo_button2.setVisibility(View.VISIBLE);
						item_orderinfo_button1.setText("举报");
						item_orderinfo_button2.setText("取消订单");
						lin.setVisibility(View.VISIBLE);

						xiugaidingdan_layout.setVisibility(View.GONE);
						xiugaipaike_layout.setVisibility(View.GONE);

						confirm_ordernew_ordertxt.setText("生成订单");

						confirmnew_rushstudent_btn.setVisibility(View.GONE);
						confirmNewOrderBtn.setVisibility(View.VISIBLE);

						confirmnew_rushstudent_btn.setText("催学生确认");
						confirmNewOrderBtn.setText("试讲完成");

						money_class.setText("学生已确认试讲时间，请做试讲准备（老师获得50教誉）");

						class_layout.setVisibility(View.GONE);
						payway_layout.setVisibility(View.GONE);
					} else if (confirmAppointment.getStatus().equals("6")) {// 试讲完成
																			// 待下单
						item_orderinfo_button1.setVisibility(View.VISIBLE);
						// After the trial the main button goes back to 生成订单.
						item_orderinfo_button2.setVisibility(View.VISIBLE);
						item_orderinfo_button1.setText("举报");
						item_orderinfo_button2.setText("取消订单");
						lin.setVisibility(View.VISIBLE);

						xiugaidingdan_layout.setVisibility(View.GONE);
						xiugaipaike_layout.setVisibility(View.GONE);

						confirm_ordernew_ordertxt.setText("生成订单");

						confirmnew_rushstudent_btn.setVisibility(View.GONE);
						confirmNewOrderBtn.setVisibility(View.VISIBLE);

						confirmnew_rushstudent_btn.setText("催学生确认");
						confirmNewOrderBtn.setText("生成订单");

						money_class.setText("已试讲，待下单");

						class_layout.setVisibility(View.GONE);
						payway_layout.setVisibility(View.GONE);
					} else if (confirmAppointment.getStatus().equals("7")) {// 已下单
																			// 待支付
						if (confirmAppointment.getPaymentWay().equals("4")) {
							// 已下单 待支付，老师下单 学生支付
							item_orderinfo_button1.setVisibility(View.VISIBLE);
							// In status 7 the payment way chooses the layout: "4" shows both edit
							// rows and no main button; "1" with createOrderType "1" offers 确认收款;
							// "1" with createOrderType "2" shows the edit rows only; "5", "6" or
							// "7" offer 支付. Any other combination changes no view in this status.
							item_orderinfo_button2.setVisibility(View.VISIBLE);
							item_orderinfo_button1.setText("举报");
							item_orderinfo_button2.setText("取消订单");
							lin.setVisibility(View.VISIBLE);

							xiugaidingdan_layout.setVisibility(View.VISIBLE);
							xiugaipaike_layout.setVisibility(View.VISIBLE);

							confirm_ordernew_ordertxt.setText("修改订单");

							confirmnew_rushstudent_btn.setVisibility(View.GONE);
							confirmNewOrderBtn.setVisibility(View.GONE);

							confirmnew_rushstudent_btn.setText("催学生确认");
							confirmNewOrderBtn.setText("生成订单");

							money_class.setText("已下单，待支付");

							class_layout.setVisibility(View.VISIBLE);
							payway_layout.setVisibility(View.VISIBLE);

						} else if (confirmAppointment.getPaymentWay().equals("1")
								&& confirmAppointment.getCreateOrderType().equals("1")) {
							// 学生下单 老师确认
							item_orderinfo_button1.setVisibility(View.VISIBLE);
							// Only the schedule edit row shows here; the order edit row stays
							// hidden.
							item_orderinfo_button2.setVisibility(View.VISIBLE);
							item_orderinfo_button1.setText("举报");
							item_orderinfo_button2.setText("取消订单");
							lin.setVisibility(View.VISIBLE);

							xiugaidingdan_layout.setVisibility(View.GONE);
							xiugaipaike_layout.setVisibility(View.VISIBLE);

							confirm_ordernew_ordertxt.setText("修改订单");

							confirmnew_rushstudent_btn.setVisibility(View.GONE);
							confirmNewOrderBtn.setVisibility(View.VISIBLE);

							confirmnew_rushstudent_btn.setText("催学生确认");
							confirmNewOrderBtn.setText("确认收款");

							money_class.setText("学生已下单，待老师确认");

							class_layout.setVisibility(View.VISIBLE);
							payway_layout.setVisibility(View.VISIBLE);

						} else if (confirmAppointment.getPaymentWay().equals("1")
								&& confirmAppointment.getCreateOrderType().equals("2")) {
							// 已下单 待学生确认，老师下单 学生确认
							item_orderinfo_button1.setVisibility(View.VISIBLE);
							item_orderinfo_button2.setVisibility(View.VISIBLE);
							item_orderinfo_button1.setText("举报");
							item_orderinfo_button2.setText("取消订单");
							lin.setVisibility(View.VISIBLE);

							xiugaidingdan_layout.setVisibility(View.VISIBLE);
							xiugaipaike_layout.setVisibility(View.VISIBLE);

							confirm_ordernew_ordertxt.setText("修改订单");

							confirmnew_rushstudent_btn.setVisibility(View.GONE);
							confirmNewOrderBtn.setVisibility(View.GONE);

							confirmnew_rushstudent_btn.setText("催学生确认");
							confirmNewOrderBtn.setText("确认收款");

							money_class.setText("老师已下单，待学生确认");

							class_layout.setVisibility(View.VISIBLE);
							payway_layout.setVisibility(View.VISIBLE);

						} else if (confirmAppointment.getPaymentWay().equals("5")
								|| confirmAppointment.getPaymentWay().equals("6")
								|| confirmAppointment.getPaymentWay().equals("7")) {
							// 已下单 待支付，老师下单 老师代替学生在线支付
							item_orderinfo_button1.setVisibility(View.VISIBLE);
							item_orderinfo_button2.setVisibility(View.VISIBLE);
							item_orderinfo_button1.setText("举报");
							item_orderinfo_button2.setText("取消订单");
							lin.setVisibility(View.VISIBLE);

							xiugaidingdan_layout.setVisibility(View.VISIBLE);
							xiugaipaike_layout.setVisibility(View.VISIBLE);

							confirm_ordernew_ordertxt.setText("修改订单");

							confirmnew_rushstudent_btn.setVisibility(View.GONE);
							confirmNewOrderBtn.setVisibility(View.VISIBLE);

							confirmnew_rushstudent_btn.setText("催学生确认");
							confirmNewOrderBtn.setText("支付");

							money_class.setText("已下单，待支付");

							class_layout.setVisibility(View.VISIBLE);
							payway_layout.setVisibility(View.VISIBLE);

						}
					} else if (confirmAppointment.getStatus().equals("8")) {// 已支付
																			// 上课中
						if (confirmAppointment.getPaymentWay().equals("1")) {
							// 已支付 上课中，现金支付
							item_orderinfo_button1.setVisibility(View.VISIBLE);
							// For cash payment both the main button and the divider are hidden;
							// for any other way 提醒课时确认 stays visible.
							item_orderinfo_button2.setVisibility(View.GONE);
							item_orderinfo_button1.setText("举报");
							item_orderinfo_button2.setText("取消订单");
							lin.setVisibility(View.GONE);

							xiugaidingdan_layout.setVisibility(View.GONE);
							xiugaipaike_layout.setVisibility(View.VISIBLE);

							confirm_ordernew_ordertxt.setText("修改订单");

							confirmnew_rushstudent_btn.setVisibility(View.GONE);
							confirmNewOrderBtn.setVisibility(View.GONE);

							confirmnew_rushstudent_btn.setText("催学生确认");
							confirmNewOrderBtn.setText("提醒课时确认");

							money_class.setText("订单已确认");
							class_layout.setVisibility(View.VISIBLE);
							payway_layout.setVisibility(View.VISIBLE);
						} else if (!confirmAppointment.getPaymentWay().equals("1")) {
							// 已经支付 上课中，在线支付
							item_orderinfo_button1.setVisibility(View.VISIBLE);
							item_orderinfo_button2.setVisibility(View.GONE);
							item_orderinfo_button1.setText("举报");
							item_orderinfo_button2.setText("取消订单");
							lin.setVisibility(View.VISIBLE);

							xiugaidingdan_layout.setVisibility(View.GONE);
							xiugaipaike_layout.setVisibility(View.VISIBLE);

							confirm_ordernew_ordertxt.setText("修改订单");

							confirmnew_rushstudent_btn.setVisibility(View.GONE);
							confirmNewOrderBtn.setVisibility(View.VISIBLE);

							confirmnew_rushstudent_btn.setText("催学生确认");
							confirmNewOrderBtn.setText("提醒课时确认");

							// Combines two model values, so orderCourseCount 10 and confirmCourse
							// 4 give "已预支付10课时学费，已确认4课时学费".
							money_class.setText("已预支付" + confirmAppointment.getOrderCourseCount() + "课时学费，已确认"
									+ confirmAppointment.getConfirmCourse() + "课时学费");
							class_layout.setVisibility(View.VISIBLE);
							payway_layout.setVisibility(View.VISIBLE);
						}

					} else if (confirmAppointment.getStatus().equals("9")) {// 已结束
																			// 可续单
						if (confirmAppointment.getContinuedFinish().equals("0")) {
							// 未续单
							confirmNewOrderBtn.setVisibility(View.VISIBLE);
						} else if (confirmAppointment.getContinuedFinish().equals("1")) {
							confirmNewOrderBtn.setVisibility(View.GONE);
						}
						// continuedFinish "0" shows the main button and "1" hides it; any other
						// value keeps its earlier visibility. The label 续单 is set even when
						// hidden, so its listener opens GenerationOrderActivity in renew mode.
						item_orderinfo_button1.setVisibility(View.GONE);
						item_orderinfo_button2.setVisibility(View.GONE);
						lin.setVisibility(View.GONE);

						xiugaidingdan_layout.setVisibility(View.GONE);
						xiugaipaike_layout.setVisibility(View.GONE);

						confirmnew_rushstudent_btn.setVisibility(View.GONE);

						confirmNewOrderBtn.setText("续单");

						class_layout.setVisibility(View.VISIBLE);
						payway_layout.setVisibility(View.VISIBLE);
						money_class.setText("订单已结束");
					} else if (confirmAppointment.getStatus().equals("10")) {// 已取消
						// Cancelled, frozen and unknown statuses all hide every action and differ
						// only in the status line.
						item_orderinfo_button1.setVisibility(View.GONE);
						item_orderinfo_button2.setVisibility(View.GONE);
						item_orderinfo_button1.setText("举报");
						item_orderinfo_button2.setText("取消订单");
						lin.setVisibility(View.GONE);
						xiugaidingdan_layout.setVisibility(View.GONE);
						xiugaipaike_layout.setVisibility(View.GONE);
						confirm_ordernew_ordertxt.setText("修改订单");
						confirmnew_rushstudent_btn.setVisibility(View.GONE);
						confirmNewOrderBtn.setVisibility(View.GONE);
						confirmnew_rushstudent_btn.setText("催学生确认");
						confirmNewOrderBtn.setText("提醒课时确认");

						money_class.setText("订单已取消");
						class_layout.setVisibility(View.VISIBLE);
						payway_layout.setVisibility(View.VISIBLE);

					} else if (confirmAppointment.getStatus().equals("11")) {// 冻结中
																				// 待审核
						item_orderinfo_button1.setVisibility(View.GONE);
						item_orderinfo_button2.setVisibility(View.GONE);
						item_orderinfo_button1.setText("举报");
						item_orderinfo_button2.setText("取消订单");
						lin.setVisibility(View.GONE);
						xiugaidingdan_layout.setVisibility(View.GONE);
						xiugaipaike_layout.setVisibility(View.GONE);
						confirm_ordernew_ordertxt.setText("修改订单");
						confirmnew_rushstudent_btn.setVisibility(View.GONE);
						confirmNewOrderBtn.setVisibility(View.GONE);
						confirmnew_rushstudent_btn.setText("催学生确认");
						confirmNewOrderBtn.setText("提醒课时确认");

						money_class.setText("冻结中，待审核");
						class_layout.setVisibility(View.VISIBLE);
						payway_layout.setVisibility(View.VISIBLE);

					} else {
						// Any status string not matched above lands here and shows 状态出错.
						item_orderinfo_button1.setVisibility(View.GONE);
						item_orderinfo_button2.setVisibility(View.GONE);
						item_orderinfo_button1.setText("举报");
						item_orderinfo_button2.setText("取消订单");
						lin.setVisibility(View.GONE);
						xiugaidingdan_layout.setVisibility(View.GONE);
						xiugaipaike_layout.setVisibility(View.GONE);
						confirm_ordernew_ordertxt.setText("修改订单");
						confirmnew_rushstudent_btn.setVisibility(View.GONE);
						confirmNewOrderBtn.setVisibility(View.GONE);
						confirmnew_rushstudent_btn.setText("催学生确认");
						confirmNewOrderBtn.setText("提醒课时确认");

						money_class.setText("状态出错");
						class_layout.setVisibility(View.VISIBLE);
						payway_layout.setVisibility(View.VISIBLE);
					}

					// The class-hours block applies only to statuses 7, 8 and 9 with a non-cash
					// payment way; inside it keshi_txt shows when there are no payment records and
					// keshi_layout when there are. Example: status 8, way "4", empty payments
					// shows keshi_txt.
					if (confirmAppointment.getStatus().equals("7") || confirmAppointment.getStatus().equals("8")
							|| confirmAppointment.getStatus().equals("9")) {
						if (confirmAppointment.getPaymentWay().equals("1")) {
							confirm_querenkeshi.setVisibility(View.GONE);
						} else {
							confirm_querenkeshi.setVisibility(View.VISIBLE);
							if (confirmAppointment.getPayments() == null
									|| confirmAppointment.getPayments().size() == 0) {
								keshi_txt.setVisibility(View.VISIBLE);
								keshi_layout.setVisibility(View.GONE);
							} else {
								keshi_txt.setVisibility(View.GONE);
								keshi_layout.setVisibility(View.VISIBLE);
							}
						}
					} else {
						confirm_querenkeshi.setVisibility(View.GONE);
					}
					// The schedule label set here is what the schedule row's listener reads below:
					// a null or empty lesson list opens LessonTimetableNewActivity with state "1",
					// a non-empty one with state "2".
					if (confirmAppointment.getLessons() == null || confirmAppointment.getLessons().size() == 0) {
						anpai_txt.setVisibility(View.VISIBLE);
						anpai_layout.setVisibility(View.GONE);
						confirm_ordernew_paiketxt.setText("排课");
					} else {
						anpai_txt.setVisibility(View.GONE);
						anpai_layout.setVisibility(View.VISIBLE);
						confirm_ordernew_paiketxt.setText("修改排课");
					}
					// Listeners are rebuilt after every label is final, each capturing the current
					// order and label text; binding them before the status chain would capture the
					// previous load's labels. Hidden views get a listener too, which fires only
					// once the view is shown.
					item_orderinfo_button1.setOnClickListener(new ButClickListener(confirmAppointment,
							item_orderinfo_button1.getText().toString()));
					item_orderinfo_button2.setOnClickListener(new ButClickListener(confirmAppointment,
							item_orderinfo_button2.getText().toString()));
					xiugaidingdan_layout.setOnClickListener(new ButClickListener(confirmAppointment,
							confirm_ordernew_ordertxt.getText().toString()));
					xiugaipaike_layout.setOnClickListener(new ButClickListener(confirmAppointment,
							confirm_ordernew_paiketxt.getText().toString()));
					confirmnew_rushstudent_btn.setOnClickListener(new ButClickListener(confirmAppointment,
							confirmnew_rushstudent_btn.getText().toString()));
					confirmNewOrderBtn.setOnClickListener(
							new ButClickListener(confirmAppointment, confirmNewOrderBtn.getText().toString()));

					// Falls back to the phone number when StringUtils.isEmpty reports the student
					// name empty.
					confirmnew_student_name
							.setText(StringUtils.isEmpty(confirmAppointment.getStudentName())
									? confirmAppointment.getStudentPhone()
									: confirmAppointment.getStudentName());
					confirmnew_subject.setText(confirmAppointment.getSubjectName());
					confirmnew_phone.setText(confirmAppointment.getStudentPhone());
					confirmnew_address.setText(confirmAppointment.getTeachingAddress());
					// Counts get fixed suffixes, so orderCourseCount 12 shows "12小时" and
					// teachingTimes 3 shows "3  次".
					confirmnew_class.setText(confirmAppointment.getOrderCourseCount() + "小时");
					confirmnew_money.setText(confirmAppointment.getPaymentAmount());
					confirmnew_orderid.setText(confirmAppointment.getOrderNumber());
					confirm_starttime.setText(StringUtils.TimeProcessTODAY(confirmAppointment.getCourseStartTime()));
					confirm_number.setText(confirmAppointment.getTeachingTimes() + "  次");

					// A null payment way leaves the label as it was; codes with no text of their
					// own show 其他支付方式.
					if (confirmAppointment.getPaymentWay() != null) {
						if (confirmAppointment.getPaymentWay().equals("1")) {
							confirmnew_payway.setText("现金支付");
						} else if (confirmAppointment.getPaymentWay().equals("4")) {
							confirmnew_payway.setText("学生家长在线支付");
						} else if (confirmAppointment.getPaymentWay().equals("5")) {
							confirmnew_payway.setText("收取现金，老师代为在线支付");
						} else if (confirmAppointment.getPaymentWay().equals("6")) {
							confirmnew_payway.setText("收取现金，老师代为在线支付（按课结算）");
						} else if (confirmAppointment.getPaymentWay().equals("7")) {
							confirmnew_payway.setText("收取现金，老师代为在线支付（一次性付）");
						} else {
							confirmnew_payway.setText("其他支付方式");
						}
					}
					// The lists come from the last successful load of action GET_ORDER_INFO. The null checks
					// cover an order that returned no lesson or payment list.
					if (confirmcorese_list != null) {
						ConfirmCoreseschedulingInfoView(confirmcorese_list);
					}
					if (payment_list != null) {
						PaymentInfoView(payment_list);
					}

				}
				break;
			case AsyncCfg.HURRYSTUDENT:
				// A successful rush reloads the order so the buttons follow the new hurry state,
				// then tells the teacher the student was notified.
				new AsyncLoad(ConfirmOrderActivity.this, this, AsyncCfg.GET_ORDER_INFO, 0, true).execute(1);
				ToastUtils.showToast(ConfirmOrderActivity.this, "已通过短信、站内信通知学生");
				break;
			}

		} else {
			// Any failed action, including a failed reload, only shows the server's description;
			// the screen content is not touched.
			ToastUtils.showToast(this, errorMess);
		}

	}

	/**
	 * Maps a button's label, captured when Update bound it, to an action. Labels are matched as
	 * exact strings, so changing a label in Update without changing it here makes the tap do
	 * nothing; an unmatched label opens nothing.
	 */
	public class ButClickListener implements View.OnClickListener {
		/**
		 * Order captured at bind time; its id is passed to every child screen.
		 */
		private OrdeDetail order;
		private String butstr;

		public ButClickListener(OrdeDetail order, String butstr) {
			this.order = order;
			this.butstr = butstr;
		}

		@Override
		public void onClick(View v) {
			// Created on every tap but used only by the branches that open another screen.
			Intent intent = new Intent();
			// The rush runs at once with no confirmation; its outcome returns through getData and
			// Update as action HURRYSTUDENT.
			if (butstr.equals("催学生确认")) {
				new AsyncLoad(ConfirmOrderActivity.this, ConfirmOrderActivity.this, AsyncCfg.HURRYSTUDENT, 0, true).execute(1);
			} else if (butstr.equals("试讲完成")) {
				// Only the positive button starts action CONFIRMTRIAL; cancelling the dialog does nothing.
				DialogUtils.customDialog(ConfirmOrderActivity.this, "试讲好了？", "确定,已经试讲完成", "取消,还没有试讲",
						"请先和家长或者学生联系，确认试讲", new DialogUtils.DialogCallback() {
							@Override
							public void PositiveButton(int i) {
								// Only Dialog.BUTTON_POSITIVE is acted on; any other code passed
								// to the callback does nothing.
								switch (i) {
								case Dialog.BUTTON_POSITIVE:
									// 试讲完成
									new AsyncLoad(ConfirmOrderActivity.this, ConfirmOrderActivity.this, AsyncCfg.CONFIRMTRIAL, 0, true)
											.execute(1);

									break;

								}
							}
						}, true, true);
			} else if (butstr.equals("生成订单")) {
				// 生成订单, 修改订单 and 续单 all open GenerationOrderActivity and differ only in the state
				// extra: "1", "2" and "3".
				intent.setClass(ConfirmOrderActivity.this, GenerationOrderActivity.class);
				intent.putExtra("id", order.getId());
				intent.putExtra("state", "1");
				// Request code 1 is what onActivityResult checks before reloading.
				ConfirmOrderActivity.this.startActivityForResult(intent, 1);
				ConfirmOrderActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (butstr.equals("修改订单")) {
				intent.setClass(ConfirmOrderActivity.this, GenerationOrderActivity.class);
				intent.putExtra("id", order.getId());
				intent.putExtra("state", "2");
				ConfirmOrderActivity.this.startActivityForResult(intent, 1);
				ConfirmOrderActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (butstr.equals("提醒课时确认")) {
				// 提醒确认课时
				intent.setClass(ConfirmOrderActivity.this, RemindStudentActivity.class);
				// The reminder screen gets only the order id.
				intent.putExtra("id", order.getId());
				ConfirmOrderActivity.this.startActivityForResult(intent, 1);
				ConfirmOrderActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (butstr.equals("确认收款")) {
				// 老师确认收款
				intent.setClass(ConfirmOrderActivity.this, ConfirmPaymentActivity.class);
				// The payment-confirmation screen gets only the order id.
				intent.putExtra("id", order.getId());
				ConfirmOrderActivity.this.startActivityForResult(intent, 1);
				ConfirmOrderActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (butstr.equals("支付")) {
				intent.setClass(ConfirmOrderActivity.this, PaymentActivity.class);
				intent.putExtra("id", order.getId());
				ConfirmOrderActivity.this.startActivityForResult(intent, 1);
				ConfirmOrderActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (butstr.equals("排课")) {
				// 排课 and 修改排课 open LessonTimetableNewActivity with state "1" or "2", chosen in
				// Update by whether the order had lessons.
				intent.setClass(ConfirmOrderActivity.this, LessonTimetableNewActivity.class);
				intent.putExtra("id", order.getId());
				intent.putExtra("state", "1");
				ConfirmOrderActivity.this.startActivityForResult(intent, 1);
				ConfirmOrderActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (butstr.equals("修改排课")) {

				intent.setClass(ConfirmOrderActivity.this, LessonTimetableNewActivity.class);
				intent.putExtra("id", order.getId());
				intent.putExtra("state", "2");
				ConfirmOrderActivity.this.startActivityForResult(intent, 1);
				ConfirmOrderActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (butstr.equals("举报")) {
				intent.setClass(ConfirmOrderActivity.this, ReportActivity.class);
				intent.putExtra("id", order.getId());
				// The report screen also receives the student name, which may be empty when the
				// name line showed the phone instead.
				intent.putExtra("name", order.getStudentName());
				ConfirmOrderActivity.this.startActivityForResult(intent, 1);
				ConfirmOrderActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			} else if (butstr.equals("取消订单")) {
				// 取消订单 选择原因
				intent.setClass(ConfirmOrderActivity.this, ChoiceCancelLessonActivity.class);
				// The cancel screen opens with a scale-and-fade transition instead of the slide
				// used by the other screens.
				intent.putExtra("id", order.getId());
				ConfirmOrderActivity.this.startActivityForResult(intent, 1);
				ConfirmOrderActivity.this.overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);

			} else if (butstr.equals("续单")) {
				// 续单
				intent.setClass(ConfirmOrderActivity.this, GenerationOrderActivity.class);
				intent.putExtra("id", order.getId());
				intent.putExtra("state", "3");
				ConfirmOrderActivity.this.startActivityForResult(intent, 1);
				ConfirmOrderActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}

		}
	}

	/**
	 * 回调处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Every child screen is started with request code 1, so any successful child reloads the
		// order through action GET_ORDER_INFO.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The flag is set before the reload, so it holds even if that reload fails, and
			// nothing here sets it back to -2.
			IS_RESULT_OK = RESULT_OK;
			new AsyncLoad(this, this, AsyncCfg.GET_ORDER_INFO, 0, true).execute(1);
		}
	}

	@Override
	public void onBackPressed() {
		// Same as the header back arrow: the caller receives RESULT_OK only if a child screen
		// succeeded, otherwise -2.
		setResult(IS_RESULT_OK);
		finishs();
	}
}
