/*
 * A screen where a teacher builds a weekly lesson timetable for an appointment, picks a start
 * date, a session count, a total fee and a payment method, and submits them as a course plan. The
 * intent extra "style" chooses how it starts: either as a new plan that preloads the teacher's
 * hourly fee, or as an existing order whose lessons and figures are loaded into the form. Weekly
 * slots added through a day/time picker go into lesson_list, which the adapter displays. Whenever
 * the slots, the start date or the session count change, getTakeLessonNum rebuilds totaltime and
 * upDateLessonTimeUI derives the total fee from the hourly price. Network calls run through
 * AsyncLoad: getData stores each result or an error in fields, and Update applies them to the
 * views for the same action code.
 */
package com.elbevia.teacher.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.http.AsyncLoad.TaskListener;
import com.elbevia.t_base.ui.wight.DateTimePickerDialog;
import com.elbevia.t_base.ui.wight.DateTimePickerDialog.OnDateTimeSetListener;
import com.elbevia.t_base.ui.wight.HarmoniousListView;
import com.elbevia.t_base.util.LessonArrangementMO;
import com.elbevia.t_base.util.OrdeDetail;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.LessonTimeAdapter;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.TeacherData;
import com.elbevia.teacher.util.UserModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LessonTimetableActivity extends BaseActivity implements
		TaskListener {

	private ImageView add_lessons_btn;
	private TextView start_time_text;
	private EditText lesson_time_number;
	private TextView lesson_time_text;
	private TextView lesson_money_text;
	private EditText lesson_total_money;
	private TextView lesson_payment_text;
	private LinearLayout start_time_Ii, te_st_info_li, lesson_payment_li;
	/**
	 * Action code that Update's switch handles alongside the AsyncCfg actions.
	 */
	public static final int REMOVE_LESSON_ITEM = 5;
	private HarmoniousListView take_lesson_list;
	private ScrollView set_lesson_scroll;
	private TextView lesson_num_text;
	/**
	 * Number of sessions typed by the user; together with the weekly slots it decides how many
	 * slot hours go into totaltime.
	 */
	private int lessonNum = 0;
	/**
	 * Total teaching hours over all sessions, rebuilt by getTakeLessonNum; the fee watcher divides
	 * by it only while it is above zero.
	 */
	private Float totaltime = 0f;
	/**
	 * Price per hour shown with a 元 suffix; it comes from the stored hourly fee, from the order,
	 * or from the total fee divided by totaltime.
	 */
	private Float lesson_money = 0f;
	/**
	 * Total fee sent with the plan; it is set to lesson_money * totaltime, or parsed from the fee
	 * field on save.
	 */
	private Float totalmoney = 0f;
	/**
	 * JSON array of the slots, built on save and sent as the plan's class times.
	 */
	private String classtime = "";
	/**
	 * Payment id returned from ChoicePaymentActivity; "0" means nothing is chosen yet, and saving
	 * is refused while it stays "0".
	 */
	private String paymentWay = "0";
	/**
	 * Weekly slots in the order the adapter shows them. getTakeLessonNum sorts this list in place,
	 * and GET_ORDER_INFO replaces it outright, so the adapter must then be handed the new
	 * reference.
	 */
	private List<LessonArrangementMO> lesson_list = new ArrayList<LessonArrangementMO>();
	private LessonTimeAdapter lessAdp;

	private LinearLayout notake_lesson_li;
	private String appointmentid, style;
	private OrdeDetail ordeDetailMO;
	/**
	 * Handler message code that opens the start-date dialog; START_DATE_DIALOG_ID is the id then
	 * passed to showDialog.
	 */
	private static final int SHOW_START_DATA = 0;
	private static final int START_DATE_DIALOG_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_lesson_view);
		appointmentid = this.getIntent().getStringExtra("id");
		style = this.getIntent().getStringExtra("style");
		// The start date defaults to tomorrow, the earliest day onDateSet accepts, so the picker
		// opens on a valid day.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		start_year = c.get(Calendar.YEAR);
		start_month = c.get(Calendar.MONTH);
		start_day = c.get(Calendar.DATE);
		initHeader();
		init();
		// Style "1" starts a new schedule and prefills the hourly fee (action GETTEACHERDATACOUNT); style "2" loads
		// an existing order to edit (action GET_ORDER_INFO).
		if (style.equals("1")) {
			if (appContext.getHourfee() != null
					&& !appContext.getHourfee().equals("")) {
				lesson_money = Float.valueOf(appContext.getHourfee());
				lesson_money_text.setText(lesson_money + "元");
			}
			new AsyncLoad(this, this, AsyncCfg.GETTEACHERDATACOUNT, 0, false).execute(1);
		} else if (style.equals("2")) {
			new AsyncLoad(this, this, AsyncCfg.GET_ORDER_INFO, 0, true).execute(1);
		}
	}

	private void initHeader() {
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		head_view_title.setText("排课");
		but_header_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finishs();
			}
		});
		header_right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order and only the first failure is shown. Saving needs a start
				// date, some hours, a payment method, a non-zero session count and a non-zero fee.
				String money = lesson_total_money.getText().toString();
				String timenumber = lesson_time_number.getText().toString();
				if (!starttime_choice) {
					ToastUtils.showToast(LessonTimetableActivity.this,
							"请选择开始时间");
				} else if (totaltime <= 0f) {
					ToastUtils.showToast(LessonTimetableActivity.this, "请添加课程");
				} else if (paymentWay.equals("0")) {
					ToastUtils.showToast(LessonTimetableActivity.this, "请选择支付方式");
				} else if (timenumber.equals("")) {
					ToastUtils.showToast(LessonTimetableActivity.this, "请填写上课次数");
				} else if (timenumber.equals("0")) {
					ToastUtils.showToast(LessonTimetableActivity.this, "上课次数不能为0");
				} else if (money.equals("")) {
					ToastUtils.showToast(LessonTimetableActivity.this, "请填写总计费用");
				} else if (0f == Float.valueOf(money)) {
					ToastUtils.showToast(LessonTimetableActivity.this, "总计费用不能为0");
				} else {
					totalmoney = Float.valueOf(money);
					// Copies carry only weekId, start time and end time, so the display fields
					// (the weekday label and the lesson hours) stay out of the JSON sent to the
					// server.
					List<LessonArrangementMO> list = new ArrayList<LessonArrangementMO>();
					for (int i = 0; i < lesson_list.size(); i++) {
						LessonArrangementMO lesson = lesson_list.get(i);
						LessonArrangementMO mo = new LessonArrangementMO();
						mo.setWeekId(lesson.getWeekId());
						mo.setStartTime(lesson.getStartTime());
						mo.setEndTime(lesson.getEndTime());
						list.add(mo);
					}
					classtime = JSON.toJSONString(list);
					// getData sends the plan; on success Update closes the screen with RESULT_OK.
					new AsyncLoad(LessonTimetableActivity.this,
							LessonTimetableActivity.this, AsyncCfg.ADDCOURSEPLAN, 0, true)
							.execute(1);
				}
			}
		});
	}

	private void init() {
		set_lesson_scroll = (ScrollView) findViewById(R.id.set_lesson_scroll);
		start_time_text = (TextView) findViewById(R.id.start_time_text);
		lesson_num_text = (TextView) findViewById(R.id.lesson_num_text);
		lesson_time_number = (EditText) findViewById(R.id.lesson_time_number);
		lesson_time_text = (TextView) findViewById(R.id.lesson_time_text);
		lesson_money_text = (TextView) findViewById(R.id.lesson_money_text);
		lesson_total_money = (EditText) findViewById(R.id.lesson_total_money);
		lesson_payment_text = (TextView) findViewById(R.id.lesson_payment_text);
		start_time_Ii = (LinearLayout) findViewById(R.id.start_time_Ii);
		te_st_info_li = (LinearLayout) findViewById(R.id.te_st_info_li);
		lesson_payment_li = (LinearLayout) findViewById(R.id.lesson_payment_li);
		notake_lesson_li = (LinearLayout) findViewById(R.id.notake_lesson_li);
		take_lesson_list = (HarmoniousListView) findViewById(R.id.take_lesson_list);
		lessAdp = new LessonTimeAdapter(this, lesson_list, take_lesson_list,
				notake_lesson_li);
		take_lesson_list.setAdapter(lessAdp);
		add_lessons_btn = (ImageView) findViewById(R.id.add_lessons_btn);
		add_lessons_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DateTimePickerDialog dialog = new DateTimePickerDialog(
						LessonTimetableActivity.this);
				dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
					// Set when an existing slot on the same weekday overlaps the picked time
					// range.
					Boolean is_Repeat = false;

					@Override
					public void OnDateTimeSet(AlertDialog dialog, String week,
							String starttime, String endtime) {
						// Only slots with the same weekday label are compared, so identical times
						// on different days are allowed.
						for (int i = 0; i < lesson_list.size(); i++) {
							LessonArrangementMO time = lesson_list.get(i);
							if (time.getWeek().equals(week)) {
								if (isTimeOverlap(time, starttime, endtime)) {
									is_Repeat = true;
									break;
								}
							}
						}
						if (is_Repeat) {
							ToastUtils.showToast(
									LessonTimetableActivity.this,
									"选择的上课时间有重叠");
						} else {
							LessonArrangementMO time = new LessonArrangementMO();
							time.setWeek(week);
							time.setStartTime(starttime);
							time.setEndTime(endtime);
							time.setWeekId(getWeekId(week));
							// getLessonTime returns 0 when the end is not after the start, and
							// that is the case rejected below.
							Float hour = getLessonTime(starttime, endtime);
							if (hour != 0) {
								time.setLessontime(hour);
								lesson_list.add(time);
								notake_lesson_li.setVisibility(View.GONE);
								take_lesson_list.setVisibility(View.VISIBLE);
								lessAdp.setList(lesson_list);
								lessAdp.notifyDataSetChanged();
								// Totals depend on the start weekday, so they are recomputed only
								// once a start date exists.
								if (starttime_choice) {
									getTakeLessonNum(lesson_list);
									upDateLessonTimeUI(lessonNum, totaltime);
								}
							} else {
								ToastUtils.showToast(
										LessonTimetableActivity.this,
										"开始时间不能大于或者等于结束时间");
							}
						}
					}
				});
				dialog.show();
			}
		});
		start_time_Ii.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The date dialog is opened through dateandtimeHandler, which calls showDialog.
				Message msg = new Message();
				msg.what = SHOW_START_DATA;
				dateandtimeHandler.sendMessage(msg);
			}
		});
		lesson_payment_li.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(LessonTimetableActivity.this,
						ChoicePaymentActivity.class);
				// The current choice is passed in; the new one comes back in onActivityResult
				// under CHOICE_PAYMENT.
				intent.putExtra("paymentWay", paymentWay);
				startActivityForResult(intent, CHOICE_PAYMENT);
				overridePendingTransition(R.anim.scale_action_login,
						R.anim.alpha_action);
			}
		});
		te_st_info_li.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LessonTimetableActivity.this,
						TeacherStudentSubInfoActivity.class);
				intent.putExtra("id", appointmentid);
				startActivitys(intent);
			}
		});
		lesson_time_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is skipped, so clearing the field leaves lessonNum and the totals
				// unchanged.
				if (!s.toString().equals("")) {
					lessonNum = Integer.valueOf(s.toString());
					getTakeLessonNum(lesson_list);
					// upDateLessonTimeUI writes lesson_total_money, whose watcher then recomputes
					// lesson_money from the new total.
					upDateLessonTimeUI(lessonNum, totaltime);
				}
			}
		});
		lesson_total_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String total_money = lesson_total_money.getText().toString();
				// With hours known, the hourly price is the total fee divided by totaltime; for
				// example, 750 over 7.5 hours gives 100.0. With the field cleared, the price falls
				// back to the stored hourly fee, or to 100 when that is empty.
				if (totaltime > 0f && !total_money.equals("")) {
					lesson_money = Float.valueOf(lesson_total_money.getText()
							.toString())
							/ totaltime;
					lesson_money_text.setText(String.valueOf(lesson_money)
							+ "元");
				} else if (total_money.equals("")) {
					String HourFee = appContext.getHourfee();
					lesson_money = Float
							.valueOf(HourFee.equals("") ? "100" : HourFee);
					lesson_money_text
							.setText(String.valueOf(lesson_money) + "元");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 判断时间是否重合
	private Boolean isTimeOverlap(LessonArrangementMO time, String starttime,
			String endtime) {
		// Returns no overlap when the new start is at or after the existing end, or the new end is
		// at or before the existing start. For an existing slot of 09:00-10:00, a new slot of
		// 10:00-11:00 does not overlap (the start equals the end, code 2), but 09:30-10:30 does
		// (09:30 is earlier than 10:00, and 10:30 is later than 09:00).
		if ((whichLarger(starttime, time.getEndTime()) == 1)
				|| (whichLarger(starttime, time.getEndTime()) == 2)
				|| (whichLarger(endtime, time.getStartTime()) == 3)
				|| (whichLarger(endtime, time.getStartTime()) == 2)) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Compares times laid out as a two-digit hour, one separator character, then minutes. It
	 * returns 1 when the first time is later, 2 when they are equal and 3 when it is earlier; for
	 * "10:30" against "10:15" the hours tie and 30 > 15, giving 1.
	 */
	private int whichLarger(String one_time, String two_time) {
		String a_time1 = one_time.substring(0, 2);
		String a_time2 = one_time.substring(3);
		String b_time1 = two_time.substring(0, 2);
		String b_time2 = two_time.substring(3);
		int isLager = 0;
		if (Integer.valueOf(a_time1) > Integer.valueOf(b_time1)) {
			isLager = 1;
		} else if (Integer.valueOf(a_time1) == Integer.valueOf(b_time1)) {
			if (Integer.valueOf(a_time2) > Integer.valueOf(b_time2)) {
				isLager = 1;
			} else if (Integer.valueOf(a_time2) == Integer.valueOf(b_time2)) {
				isLager = 2;
			} else if (Integer.valueOf(a_time2) < Integer.valueOf(b_time2)) {
				isLager = 3;
			}
		} else if (Integer.valueOf(a_time1) < Integer.valueOf(b_time1)) {
			isLager = 3;
		}

		return isLager;
	}

	/**
	 * Maps weekday labels to 0 for Sunday through 6 for Saturday, the same numbering
	 * getIntDayOfWeek produces from Calendar; any other label gives -1.
	 */
	private int getWeekId(String week) {
		int weekId = -1;
		if (week.equals("周日")) {
			weekId = 0;
		} else if (week.equals("周一")) {
			weekId = 1;
		} else if (week.equals("周二")) {
			weekId = 2;
		} else if (week.equals("周三")) {
			weekId = 3;
		} else if (week.equals("周四")) {
			weekId = 4;
		} else if (week.equals("周五")) {
			weekId = 5;
		} else if (week.equals("周六")) {
			weekId = 6;
		}
		return weekId;
	}

	/**
	 * Inverse of getWeekId, used to restore labels on lessons loaded from an order; ids outside 0
	 * to 6 give null.
	 */
	private String getWeek(int weekId) {
		String week = null;
		if (weekId == 1) {
			week = "周一";
		} else if (weekId == 2) {
			week = "周二";
		} else if (weekId == 3) {
			week = "周三";
		} else if (weekId == 4) {
			week = "周四";
		} else if (weekId == 5) {
			week = "周五";
		} else if (weekId == 6) {
			week = "周六";
		} else if (weekId == 0) {
			week = "周日";
		}
		return week;
	}

	/**
	 * Turns a payment id into its label for lesson_payment_text; ids other than "1", "2" and "3",
	 * including the default "0", give null.
	 */
	private String getPayment(String paymentId) {
		String payment = null;
		if (paymentId.equals("2")) {
			payment = "学费宝(按课支付)";
		} else if (paymentId.equals("1")) {
			payment = "现金支付";
		} else if (paymentId.equals("1")) {
			payment = "现金支付";
		} else if (paymentId.equals("3")) {
			payment = "学费宝(一次性支付)";
		}
		return payment;
	}

	/**
	 * Written by getData and read by Update for the same action. errorMess is cleared at the start
	 * of every getData so an earlier error is not shown again.
	 */
	private String errorMess;
	private String viewcount;
	private String hourfee;

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		case AsyncCfg.ADDCOURSEPLAN:
			NoDataModel model = appContext.addCoursePlan(appointmentid,
					start_time_text.getText().toString(), lessonNum + "",
					totalmoney + "", paymentWay, classtime);
			if (!model.isSuccess()) {
				errorMess = model.getDesc();
			}
			break;
		case AsyncCfg.GETTEACHERDATACOUNT:
			TeacherData mode = appContext.getTeacherDataCount();
			if (mode.isSuccess()) {
				viewcount = mode.getViewNumber();
				hourfee = mode.getCoursePrise();
			} else {
				errorMess = mode.getDesc();
			}
			break;
		case AsyncCfg.GET_ORDER_INFO:
			// The server's list replaces lesson_list; the adapter keeps the old list until Update
			// calls setList.
			ordeDetailMO = appContext.getOrderInfo(appointmentid);
			if (ordeDetailMO.isSuccess()) {
				lesson_list = ordeDetailMO.getLessons();
			} else {
				errorMess = ordeDetailMO.getDesc();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void Update(int action, int whatRefresh) {
		// Any error from getData turns every action into a toast of that message.
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.ADDCOURSEPLAN:
				ToastUtils.showToast(LessonTimetableActivity.this, "提交课程成功");
				setResult(RESULT_OK);
				finishs();
				break;
			// Totals are recomputed after a lesson is removed.
			case REMOVE_LESSON_ITEM:
				if (starttime_choice) {
					getTakeLessonNum(lesson_list);
					upDateLessonTimeUI(lessonNum, totaltime);
				}
				break;
			case AsyncCfg.GETTEACHERDATACOUNT:
				set_lesson_scroll.setVisibility(View.VISIBLE);
				UserModel userModel = appContext.getUserModel();
				userModel.setViewNumber(viewcount);
				appContext.setUserModel(userModel);
				// The server fee is stored in appContext and then read back, so a null or empty
				// fee leaves the current price unchanged.
				appContext.setHourfee(hourfee);
				if (appContext.getHourfee() != null
						&& !appContext.getHourfee().equals("")) {
					lesson_money = Float.valueOf(appContext.getHourfee());
					lesson_money_text.setText(lesson_money + "元");
				}
				break;
			case AsyncCfg.GET_ORDER_INFO:
				set_lesson_scroll.setVisibility(View.VISIBLE);
				if (lesson_list.size() > 0) {
					for (int i = 0; i < lesson_list.size(); i++) {
						LessonArrangementMO lesson = lesson_list.get(i);
						// The weekday label and the hours are rebuilt from weekId and the times,
						// since the adapter and getTakeLessonNum read them.
						lesson.setWeek(getWeek(lesson.getWeekId()));
						Float hour = getLessonTime(lesson.getStartTime(),
								lesson.getEndTime());
						lesson.setLessontime(hour);
					}
					notake_lesson_li.setVisibility(View.GONE);
					take_lesson_list.setVisibility(View.VISIBLE);
					lessAdp.setList(lesson_list);
					lessAdp.notifyDataSetChanged();
				}
				// An existing order counts as having a start date even when the fields below are
				// empty, so later edits recompute the totals.
				starttime_choice = true;
				if (!ordeDetailMO.getCoursePrise().equals("")
						&& !ordeDetailMO.getPaymentAmount().equals("")
						&& !ordeDetailMO.getCourseCount().equals("")
						&& !ordeDetailMO.getTeachingTimes().equals("")) {
					start_time_text.setText(StringUtils.TimeProcessTODAY(
							ordeDetailMO.getCourseStartTime()));
					start_year = Integer.valueOf(StringUtils
							.TimeProcessToYear(ordeDetailMO.getCourseStartTime()));
					// The order's month is handled as 1-based; Calendar and the date picker use
					// 0-based months, hence the minus one.
					start_month = Integer.valueOf(StringUtils
							.TimeProcessToMouth(ordeDetailMO.getCourseStartTime())) -1;
					start_day = Integer.valueOf(StringUtils
							.TimeProcessToDay(ordeDetailMO.getCourseStartTime()));
					paymentWay = ordeDetailMO.getPaymentWay();
					lesson_payment_text.setText(getPayment(paymentWay));
					lesson_money = Float.valueOf(ordeDetailMO.getCoursePrise());
					lesson_money_text.setText(lesson_money + "元");
					totaltime = Float.valueOf(ordeDetailMO.getCourseCount());
					lesson_time_text.setText("累积：" + totaltime + "小时");
					totalmoney = Float
							.valueOf(ordeDetailMO.getPaymentAmount());
					// These setText calls fire the field watchers. The fee field first sets
					// lesson_money to the amount divided by totaltime; then the count field runs
					// getTakeLessonNum and upDateLessonTimeUI, so the shown hours and total end up
					// recomputed from the loaded slots and the start date.
					lesson_total_money.setText(ordeDetailMO.getPaymentAmount());
					lessonNum = Integer
							.valueOf(ordeDetailMO.getTeachingTimes());
					lesson_time_number.setText(ordeDetailMO.getTeachingTimes());
				}
				break;
			default:
				break;
			}
		} else {
			ToastUtils.showToast(LessonTimetableActivity.this, errorMess);
		}
	}

	private int start_year;
	private int start_month;
	private int start_day;
	/**
	 * Only SHOW_START_DATA is handled; it opens the managed start-date dialog.
	 */
	Handler dateandtimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_START_DATA:
				showDialog(START_DATE_DIALOG_ID);
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Created once by the managed-dialog mechanism; onPrepareDialog moves it to the stored
		// date each time it is shown again.
		case START_DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mStartDateSetListener,
					start_year, start_month, start_day);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case START_DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(start_year, start_month,
					start_day);
			break;
		}
	}

	/**
	 * 开始时间选择
	 */
	private Boolean starttime_choice = false;
	private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picked date keeps the current time of day, so picking today gives a difference
			// of exactly 0 and is rejected; only tomorrow or later is accepted.
			Calendar c = Calendar.getInstance();
			Calendar s = (Calendar) c.clone();
			s.set(Calendar.YEAR, year);
			s.set(Calendar.MONTH, monthOfYear);
			s.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			long start_time = s.getTime().getTime();
			long end_time = c.getTime().getTime();
			if ((start_time - end_time) <= 0) {
				ToastUtils.showToast(LessonTimetableActivity.this,
						"开始时间不能小于等于当天时间");
			} else {
				start_year = year;
				start_month = monthOfYear;
				start_day = dayOfMonth;
				starttime_choice = true;
				updateDateDisplay(START_DATE_DIALOG_ID);
			}

		}
	};

	/**
	 * Formats the date as year-month-day with zero padding; month index 2 and day 5 give the
	 * suffix "-03-05", because months are stored 0-based.
	 */
	private void updateDateDisplay(int type) {
		if (type == START_DATE_DIALOG_ID) {
			start_time_text
					.setText(new StringBuilder()
							.append(start_year)
							.append("-")
							.append(start_month + 1 < 10 ? "0"
									+ (start_month + 1) : (start_month + 1))
							.append("-").append(
									(start_day < 10) ? "0" + start_day
											: start_day));
		}
		// Totals are refreshed because the start weekday decides which slots fill the leftover
		// sessions.
		if (starttime_choice) {
			getTakeLessonNum(lesson_list);
			upDateLessonTimeUI(lessonNum, totaltime);
		}
	}

	private void upDateLessonTimeUI(int lessonNum, Float totaltime) {
		lesson_num_text.setText("上课：" + lessonNum + "次");
		lesson_time_text.setText("累积：" + totaltime + "小时");
		lesson_money_text.setText(lesson_money + "元");
		// The total fee is hours times the hourly price; 7.5 hours at 100.0 gives 750.0. Writing
		// it into lesson_total_money fires that field's watcher.
		totalmoney = lesson_money * totaltime;
		lesson_total_money.setText(totalmoney + "");
	}

	// 获取课程有效时间
	private Float getLessonTime(String starttime, String endtime) {
		// The result is the hour difference, adjusted by half an hour according to which minute
		// value is larger. So 09:00-10:30 gives 1.5, 09:30-10:00 gives 0.5 and 09:15-10:30 gives
		// 1.5. The same hour with a later end minute gives 0.5, and an end not after the start
		// gives 0.
		int s1 = Integer.valueOf(starttime.substring(0, 2));
		int s2 = Integer.valueOf(starttime.substring(3, 5));
		int s3 = Integer.valueOf(endtime.substring(0, 2));
		int s4 = Integer.valueOf(endtime.substring(3, 5));
		Float hour = 0f;
		if (s1 > s3) {
			hour = 0f;
		} else if (s1 == s3) {
			if (s4 > s2) {
				hour = 0.5f;
			} else if (s4 == s2) {
				hour = 0f;
			} else if (s4 < s2) {
				hour = 0f;
			}
		} else if (s1 < s3) {
			hour = Float.valueOf(s3) - Float.valueOf(s1);
			if (s4 > s2) {
				hour = (float) (hour + 0.5);// +0.5
			} else if (s4 < s2) {
				hour = (float) (hour - 0.5);// -0.5
			}
		}
		return hour;
	}

	// 获取开始日期的星期
	private int getIntDayOfWeek(int year, int month, int day) {
		// Reads start_year, start_month and start_day and returns 0 for Sunday through 6 for
		// Saturday, the same numbering as weekId.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, start_year);
		c.set(Calendar.MONTH, start_month);
		c.set(Calendar.DAY_OF_MONTH, start_day);
		int week_day = c.get(Calendar.DAY_OF_WEEK) - 1;
		return week_day;
	}

	/**
	 * Counts full weeks plus leftover sessions. For slots Mon 2h, Wed 1.5h and Sat 1h with
	 * lessonNum 5 and a Thursday start: one full week gives 4.5h and two leftovers remain. They
	 * start at the first slot on or after Thursday (Sat 1h) and wrap to Mon 2h, so totaltime is
	 * 7.5.
	 */
	private void getTakeLessonNum(List<LessonArrangementMO> lessons) {
		lessonSequence(lessons);
		Float lessonTotalTimes = 0f;
		Float weekTotalTimes = 0f;
		Float surplusTotalTimes = 0f;
		int week = getIntDayOfWeek(start_year, start_month, start_day);
		// Sunday becomes 7 here and for each slot, so weekday order runs Monday to Sunday,
		// matching lessonSequence.
		if (week == 0) {
			week = 7;
		}
		int periodTimes = 0;
		int surplusTimes = 0;
		// An empty list leaves both counts at 0, which avoids dividing by zero and gives 0 hours.
		if (lessons.size() != 0) {
			periodTimes = lessonNum / lessons.size(); // 周期倍数
			surplusTimes = lessonNum % lessons.size(); // 剩余倍数
		}
		for (int i = 0; i < lessons.size(); i++) {
			LessonArrangementMO lessonMO = lessons.get(i);
			weekTotalTimes += lessonMO.getLessontime();
		}
		lessonTotalTimes = weekTotalTimes * periodTimes;
		Boolean bo = true;
		for (int i = 0; i < lessons.size(); i++) {
			LessonArrangementMO lessonMO = lessons.get(i);
			int weekId = lessonMO.getWeekId();
			if (weekId == 0) {
				weekId = 7;
			}
			// Slots earlier in the week than the start day are skipped; the first slot on or after
			// it is where the leftover sessions begin.
			if (week > weekId) {
				continue;
			} else {
				bo = false;
				// Leftover sessions wrap to the start of the week; surplusTimes is below
				// lessons.size(), so i + j - lessons.size() stays in range.
				for (int j = 0; j < surplusTimes; j++) {
					if (i + j < lessons.size()) {
						LessonArrangementMO lesson = lessons.get(i + j);
						surplusTotalTimes += lesson.getLessontime();
					} else {
						LessonArrangementMO lesson = lessons.get(i + j
								- lessons.size());
						surplusTotalTimes += lesson.getLessontime();
					}
				}
				break;
			}
		}
		// If every slot falls before the start weekday, the leftovers are counted from the first
		// slot of the week.
		if (bo) {
			for (int j = 0; j < surplusTimes; j++) {
				LessonArrangementMO lesson = lessons.get(j);
				surplusTotalTimes += lesson.getLessontime();
			}
		}
		lessonTotalTimes = lessonTotalTimes + surplusTotalTimes;
		totaltime = lessonTotalTimes;
	}

	// 排序
	private void lessonSequence(List<LessonArrangementMO> lessons) {
		// Sorts Monday first and Sunday last by mapping weekId 0 to 7, then by start hour only;
		// minutes are not compared, so 09:00 and 09:30 on the same day tie.
		Collections.sort(lessons, new Comparator<LessonArrangementMO>() {
			public int compare(LessonArrangementMO x, LessonArrangementMO y) {
				// 按照weekId排列
				int xId = x.getWeekId();
				int xStartTime = Integer.valueOf(x.getStartTime()
						.substring(0, 2));
				if (xId == 0) {
					xId = 7;
				}
				int yId = y.getWeekId();
				int yStartTime = Integer.valueOf(y.getStartTime()
						.substring(0, 2));
				if (yId == 0) {
					yId = 7;
				}
				return (xId < yId ? -1
						: (xId == yId ? (xStartTime < yStartTime ? -1
								: (xStartTime == yStartTime ? 0 : 1)) : 1));
			}
		});
	}

	/**
	 * Request code for ChoicePaymentActivity, matched in onActivityResult.
	 */
	private static final int CHOICE_PAYMENT = 4;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOICE_PAYMENT && resultCode == RESULT_OK) {
			// The chosen id arrives in the "payment" extra and replaces paymentWay, which the save
			// checks and submits.
			paymentWay = data.getExtras().getString("payment");
			lesson_payment_text.setText(getPayment(paymentWay));
		}
	}

}
