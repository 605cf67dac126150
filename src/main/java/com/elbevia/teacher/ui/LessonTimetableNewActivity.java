/*
 * Lets a user build a weekly schedule of weekday time slots, choose a start date and a number of
 * sessions, and save the plan with its total hours and fee. The intent extra "state" selects
 * creating ("1") or editing ("2"). In edit mode, the order loaded by GET_ORDER_INFO refills the
 * slots and figures. Every change to the slots, the start date or the session count runs
 * getTakeLessonNum, which walks the sorted slots from the start weekday to total the hours. It
 * then runs upDateLessonTimeUI, which shows the totals and prices them at lesson_money per hour.
 * Loads go through AsyncLoad: getData stores results and errorMess in fields, and Update applies
 * them to the views or shows errorMess as a toast.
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
import com.elbevia.t_base.ui.wight.DateTimePickerDialog;
import com.elbevia.t_base.ui.wight.HarmoniousListView;
import com.elbevia.t_base.util.LessonArrangementMO;
import com.elbevia.t_base.util.OrdeDetail;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.LessonTimeNewAdapter;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.TeacherData;
import com.elbevia.teacher.util.UserModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the AsyncLoad.TaskListener for every load started here; getData and Update switch on the
 * same action codes, so a new action needs a case in both.
 */
public class LessonTimetableNewActivity extends BaseActivity implements
		AsyncLoad.TaskListener {
	private static final int CHOICE_PAYMENT = 4;
	/**
	 * Update treats this code as a request to recompute the totals; getData has no case for it.
	 */
	public static final int REMOVE_LESSON_ITEM = 5;
	private LessonTimeNewAdapter lessAdp;
	private ImageView add_lessons_btn;
	private TextView start_time_text, lesson_num_text, lesson_time_text;
	private ScrollView set_lesson_scroll;
	/**
	 * errorMess is cleared at the start of each getData and checked by Update; viewcount and
	 * hourfee carry the teacher data from getData to Update.
	 */
	private String id, state, errorMess, viewcount, hourfee;
	private int lessonNum = 0;// 上课次数默认为零
	private Float totaltime = 0F;// 上课时间默认为零
	private Float lesson_money = 0F, totalmoney = 0F;// 课程单价和总金额（课程单价*课程总时间）默认价格为0，如果获取到的话按照实际的
	/**
	 * classtime holds the JSON slot list built on save; paymentWay is sent as is, "0" unless an
	 * order or a CHOICE_PAYMENT result replaces it.
	 */
	private String classtime = "", paymentWay = "0";
	private EditText lesson_time_number;// 上课次数
	private HarmoniousListView take_lesson_list;// 显示已选的上课时间的ListView
	private LinearLayout start_time_Ii, notake_lesson_li;// 开始时间的总Linear和没有时间时显示的Linear
	/**
	 * Until a start date is picked or an order is loaded, adding slots does not recompute the
	 * totals and saving is refused.
	 */
	private Boolean starttime_choice = false;
	/**
	 * Slots shown by the adapter; getTakeLessonNum sorts this list in place, and GET_ORDER_INFO
	 * replaces the reference with the order's list.
	 */
	private List<LessonArrangementMO> lesson_list = new ArrayList<LessonArrangementMO>();
	/**
	 * updateDateDisplay adds 1 to start_month when showing it, and order loading subtracts 1 from
	 * the parsed month.
	 */
	private int start_year, start_month, start_day;
	/**
	 * Set in getData for GET_ORDER_INFO and read again in Update.
	 */
	private OrdeDetail ordeDetailMO;

	private static final int SHOW_START_DATA = 0;// 显示开始日期的dialog;
	/**
	 * Managed dialog id given to showDialog; onCreateDialog and onPrepareDialog switch on it.
	 */
	private static final int START_DATE_DIALOG_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_lesson_view_new);

		// id is passed to both addCoursePlan and getOrderInfo; state must be present, since
		// initHeader and the branch below call equals on it.
		id = getIntent().getStringExtra("id");
		state = getIntent().getStringExtra("state");

		// The default start date is tomorrow. Months
		// are 0-based, as Calendar and DatePickerDialog use them.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		start_year = c.get(Calendar.YEAR);
		start_month = c.get(Calendar.MONTH);
		start_day = c.get(Calendar.DATE);
		// initHeader runs before init, but its save listener reads lesson_time_number only when
		// clicked, after init has bound it.
		initHeader();
		init();
		// State "1" creates a new schedule, using the cached hourly fee until the teacher data
		// (action GETTEACHERDATACOUNT) returns. State "2" edits an existing order loaded by action GET_ORDER_INFO.
		if (state.equals("1")) {
			if (appContext.getHourfee() != null
					&& !appContext.getHourfee().equals(""))
				lesson_money = Float.valueOf(appContext.getHourfee());
			new AsyncLoad(this, this, AsyncCfg.GETTEACHERDATACOUNT, 0, false)
					.execute(new Integer[] { 1 });
		} else if (state.equals("2")) {
			new AsyncLoad(this, this, AsyncCfg.GET_ORDER_INFO, 0, true).execute(new Integer[] { 1 });
		}
	}

	private void initHeader() {
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		String str = getIntent().getStringExtra("state");
		if (str.equals("1"))
			head_view_title.setText("排课");
		else if (str.equals("2"))
			head_view_title.setText("修改排课");

		// Back sets RESULT_OK, the same code a successful save sets.
		but_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setResult(RESULT_OK);
				finishs();
			}
		});
		header_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String timenumber = lesson_time_number.getText().toString();
				// Checks run in order: start date chosen, total hours above zero, session count
				// filled and not "0"; only the first failing check shows a toast.
				if (!starttime_choice) {
					ToastUtils.showToast(LessonTimetableNewActivity.this,
							"请选择开始时间");
				} else if (totaltime <= 0) {
					ToastUtils.showToast(LessonTimetableNewActivity.this,
							"请添加课程");
				} else if (timenumber.equals("")) {
					ToastUtils.showToast(LessonTimetableNewActivity.this,
							"请填写上课次数");
				} else if (timenumber.equals("0")) {
					ToastUtils.showToast(LessonTimetableNewActivity.this,
							"上课次数不能为0");
				} else {
					// Copies only weekId, start and end time of each slot, so classtime leaves out
					// the weekday label and hours; one Monday 08:00–10:00 slot gives one object
					// with weekId 1.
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
					// Action ADDCOURSEPLAN sends the plan. getData reads start_time_text, lessonNum,
					// totalmoney, paymentWay and classtime.
					new AsyncLoad(LessonTimetableNewActivity.this,
							LessonTimetableNewActivity.this, AsyncCfg.ADDCOURSEPLAN, 0, true)
							.execute(new Integer[] { 1 });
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
		start_time_Ii = (LinearLayout) findViewById(R.id.start_time_Ii);
		notake_lesson_li = (LinearLayout) findViewById(R.id.notake_lesson_li);
		take_lesson_list = (HarmoniousListView) findViewById(R.id.take_lesson_list);
		lessAdp = new LessonTimeNewAdapter(this, lesson_list,
				take_lesson_list, notake_lesson_li);
		take_lesson_list.setAdapter(lessAdp);
		add_lessons_btn = (ImageView) findViewById(R.id.add_lessons_btn);
		add_lessons_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DateTimePickerDialog dialog = new DateTimePickerDialog(
						LessonTimetableNewActivity.this);
				dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
					// is_Repeat belongs to this listener, which is created anew on each click of
					// the add button.
					Boolean is_Repeat = false;

					@Override
					public void OnDateTimeSet(AlertDialog dialog, String week,
							String starttime, String endtime) {

						// A new slot is compared only with slots that have the same weekday label;
						// isTimeOverlap decides whether they clash.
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
							ToastUtils.showToast(LessonTimetableNewActivity.this, "选择的上课时间有重叠");
						} else {
							LessonArrangementMO time = new LessonArrangementMO();
							time.setWeek(week);
							time.setStartTime(starttime);
							time.setEndTime(endtime);
							// weekId comes from the label: 0 for 周日 through 6 for 周六, and -1 for
							// any other text.
							time.setWeekId(getWeekId(week));
							// getLessonTime returns 0 when the end is not after the start, which
							// rejects the slot below.
							Float hour = getLessonTime(starttime, endtime);
							if (hour != 0) {
								time.setLessontime(hour);
								lesson_list.add(time);
								notake_lesson_li.setVisibility(View.GONE);
								take_lesson_list.setVisibility(View.VISIBLE);
								lessAdp.setList(lesson_list);
								lessAdp.notifyDataSetChanged();
								// Without a start date the totals wait; onDateSet recomputes them
								// once a date is picked.
								if (starttime_choice) {
									getTakeLessonNum(lesson_list);
									upDateLessonTimeUI(lessonNum, totaltime);
								}
							} else {
								ToastUtils
										.showToast(LessonTimetableNewActivity.this,
												"开始时间不能大于或者等于结束时间");
							}
						}
					}
				});
				dialog.show();
			}
		});
		start_time_Ii.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The click posts a message rather than showing the dialog itself;
				// dateandtimeHandler turns it into showDialog.
				Message msg = new Message();
				msg.what = SHOW_START_DATA;
				dateandtimeHandler.sendMessage(msg);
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
				// An empty field leaves lessonNum at its last value; other text is parsed as an
				// int and recomputes hours and fee. This also runs when Update fills the field
				// from a loaded order.
				if (!s.toString().equals("")) {
					lessonNum = Integer.valueOf(s.toString());
					getTakeLessonNum(lesson_list);
					upDateLessonTimeUI(lessonNum, totaltime);
				}
			}

		});

	}

	/* 判断时间重叠 */
	private Boolean isTimeOverlap(LessonArrangementMO time, String starttime,
			String endtime) {
		// Reports no overlap when the new slot starts at or after the existing end, or ends at or
		// before the existing start, so touching slots are allowed. Example: with 08:00–10:00
		// stored, 10:00–11:00 compares 10:00 with 10:00 as 2, so there is no overlap; 09:00–11:00
		// gives 3 and then 1, so it overlaps.
		if (whichLarger(starttime, time.getEndTime()) == 1
				|| whichLarger(starttime, time.getEndTime()) == 2
				|| whichLarger(endtime, time.getStartTime()) == 3
				|| whichLarger(endtime, time.getStartTime()) == 2) {
			return false;
		} else
			return true;
	}

	// 比较谁大 1是one大，2是一样大，3是two大
	private int whichLarger(String one_time, String two_time) {
		// Expects "HH:mm", with two hour digits and the minutes from index 3. Compares hours, then
		// minutes, and returns 1, 2 or 3. The == between Integer objects matches by value here
		// only because Integer.valueOf caches -128 to 127, which covers hours and minutes.
		String a_time1 = one_time.substring(0, 2);
		String a_time2 = one_time.substring(3);
		String b_time1 = two_time.substring(0, 2);
		String b_time2 = two_time.substring(3);
		int isLager = 0;
		if (Integer.valueOf(a_time1) > Integer.valueOf(b_time1)) {
			isLager = 1;
		} else if (Integer.valueOf(a_time1) == (Integer.valueOf(b_time1))) {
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
	 * Maps the picker's weekday label to a number with Sunday as 0; getWeek reverses it.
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
	 * Gives slots loaded from an order the label that the same-weekday check in the add listener
	 * compares; ids outside 0–6 give null.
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
	 * Only fills fields; views are changed in Update. errorMess is cleared first so an error from
	 * an earlier action does not block this one.
	 */
	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		case AsyncCfg.ADDCOURSEPLAN:
			// Sends the start date as shown in start_time_text, lessonNum as a string, totalmoney
			// in Float form (750 becomes "750.0"), paymentWay and the JSON slots.
			NoDataModel model = appContext.addCoursePlan(id, start_time_text
					.getText().toString(),
					new StringBuilder(String.valueOf(lessonNum)).toString(), ""
							+ totalmoney, paymentWay, classtime);
			if (!model.isSuccess())
				errorMess = model.getDesc();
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
			// On success lesson_list points to the order's list; Update hands it to the adapter.
			ordeDetailMO = appContext.getOrderInfo(id);
			if (ordeDetailMO.isSuccess())
				lesson_list = ordeDetailMO.getLessons();
			else
				errorMess = ordeDetailMO.getDesc();
			break;
		}

	}

	@Override
	public void Update(int action, int whatRefresh) {
		// Any error from getData wins: no case below runs, and errorMess is shown instead.
		if (errorMess == null) {
			switch (action) {
			case REMOVE_LESSON_ITEM:
				if (starttime_choice) {
					getTakeLessonNum(lesson_list);
					upDateLessonTimeUI(lessonNum, totaltime);
				}
				break;
			case AsyncCfg.ADDCOURSEPLAN:
				ToastUtils.showToast(this, "提交课程成功");
				setResult(RESULT_OK);
				finishs();
				break;
			case AsyncCfg.GETTEACHERDATACOUNT:
				set_lesson_scroll.setVisibility(View.VISIBLE);
				// Stores the view count in the shared user model and caches the hourly fee, then
				// reloads lesson_money from that cache, replacing the value taken in onCreate.
				UserModel model = appContext.getUserModel();
				model.setViewNumber(viewcount);
				appContext.setUserModel(model);
				appContext.setHourfee(hourfee);
				if (appContext.getHourfee() != null
						&& !appContext.getHourfee().equals(""))
					lesson_money = Float.valueOf(appContext.getHourfee());
				break;
			case AsyncCfg.GET_ORDER_INFO:
				set_lesson_scroll.setVisibility(View.VISIBLE);
				// Loaded slots get their label and hours from their times, as picked slots do;
				// 14:30–16:00 gives 1.5 hours.
				if (lesson_list.size() > 0) {
					for (int i = 0; i < lesson_list.size(); i++) {
						LessonArrangementMO lesson = lesson_list.get(i);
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
				// Edit mode counts as a chosen start date even when the order has none, so totals
				// recompute and saving is allowed.
				starttime_choice = true;
				// Figures are restored only when price, amount, hours and session count are all
				// non-empty strings.
				if (!ordeDetailMO.getCoursePrise().equals("")
						&& !ordeDetailMO.getPaymentAmount().equals("")
						&& !ordeDetailMO.getCourseCount().equals("")
						&& !ordeDetailMO.getTeachingTimes().equals("")) {

					if (ordeDetailMO.getCourseStartTime() != null) {
						start_time_text.setText(StringUtils
								.TimeProcessTODAY(ordeDetailMO
										.getCourseStartTime()));
						start_year = Integer.valueOf(StringUtils
								.TimeProcessToYear(ordeDetailMO
										.getCourseStartTime()));
						// The parsed month is 1-based, so 1 is taken off for start_month.
						start_month = Integer.valueOf(StringUtils
								.TimeProcessToMouth(ordeDetailMO
										.getCourseStartTime())) - 1;
						start_day = Integer.valueOf(StringUtils
								.TimeProcessToDay(ordeDetailMO
										.getCourseStartTime()));
					} else {
						start_time_text.setText("请选择日期");
					}
					paymentWay = ordeDetailMO.getPaymentWay();
					lesson_money = Float.valueOf(ordeDetailMO.getCoursePrise());
					// totaltime and totalmoney come from the order, but the setText on
					// lesson_time_number below fires the text watcher, which recomputes both from
					// the slots, the start date and the order's price.
					totaltime = Float.valueOf(ordeDetailMO.getCourseCount());
					lesson_time_text.setText("累积：" + totaltime + "小时");
					totalmoney = Float.valueOf(ordeDetailMO.getPaymentAmount());
					lessonNum = Integer.valueOf(ordeDetailMO.getTeachingTimes());
					lesson_time_number.setText(ordeDetailMO.getTeachingTimes());
				}
			}
		} else {
			ToastUtils.showToast(this, errorMess);
		}
	}

	/**
	 * Created with the no-argument constructor on the activity's thread, so showDialog runs there;
	 * only SHOW_START_DATA is handled.
	 */
	Handler dateandtimeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_START_DATA:
				showDialog(START_DATE_DIALOG_ID);
				break;
			}
		}
	};

	/**
	 * The dialog is built once with the start date at that time; later showings reuse it, and
	 * onPrepareDialog moves it to the current start date.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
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

	/** 选择开始日期 **/
	private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// The picked date becomes the start date, marks a start as chosen, and refreshes the text
		// and the totals.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			Calendar s = Calendar.getInstance();
			s.set(Calendar.YEAR, year);
			s.set(Calendar.MONTH, monthOfYear);
			s.set(Calendar.DATE, dayOfMonth);
			long start_time = s.getTime().getTime();
			long present_time = c.getTime().getTime();
			start_year = year;
			start_month = monthOfYear;
			start_day = dayOfMonth;
			starttime_choice = true;
			updateDateDisplay(1);
		}
	};

	/* 显示开始日期 */
	private void updateDateDisplay(int i) {
		// Case 1 writes the date as year-MM-dd with zero padding; start_month 2 and start_day 5
		// give "-03-05" after the year. Other values of i only recompute the totals.
		if (i == 1) {
			start_time_text.setText(new StringBuilder()
					.append(start_year)
					.append("-")
					.append(
							((start_month + 1) < 10) ? "0" + (start_month + 1)
									: (start_month + 1))
					.append("-")
					.append(
							(start_day < 10) ? ("0" + start_day) : start_day));
		}
		if (starttime_choice) {
			getTakeLessonNum(lesson_list);
			upDateLessonTimeUI(lessonNum, totaltime);
		}
	}

	/* 更新界面的上课次数 */
	private void upDateLessonTimeUI(int lessonNum, Float totaltime) {
		// totalmoney is lesson_money times totaltime; at 100 per hour over 7.5 hours it is 750.
		lesson_num_text.setText("上课：" + lessonNum + "次");
		lesson_time_text.setText("累积：" + totaltime + "小时");
		totalmoney = lesson_money * totaltime;
	}

	/* 计算上课时间,并取到小时数 */
	private Float getLessonTime(String starttime, String endtime) {
		// Counts whole hours from the hour digits, then adds or removes half an hour when the end
		// minutes are above or below the start minutes. Examples: 08:00–10:30 gives 2.5,
		// 08:30–10:00 gives 1.5, 08:10–10:50 gives 2.5, 09:00–09:45 gives 0.5, and an end at or
		// before the start gives 0.
		int s1 = Integer.valueOf(starttime.substring(0, 2));
		int s2 = Integer.valueOf(starttime.substring(3, 5));
		int s3 = Integer.valueOf(endtime.substring(0, 2));
		int s4 = Integer.valueOf(endtime.substring(3, 5));
		Float hour = 0F;
		if (s1 > s3) {
			hour = 0F;
		} else if (s1 == s3) {
			if (s4 < s2 || s4 == s2) {
				hour = 0F;
			} else if (s4 > s2) {
				hour = 0.5F;
			}
		} else if (s1 < s3) {
			hour = Float.valueOf(s3) - Float.valueOf(s1);
			if (s4 > s2) {
				hour = (float) (hour.floatValue() + 0.5);
			} else if (s4 < s2) {
				hour = (float) (hour.floatValue() - 0.5);
			}
		}
		return hour;
	}

	/* 根据所选择的时间，来取到中国星期的时间 */
	private int getIntDayOfWeek(int year, int month, int day) {

		// Returns the start date's weekday from the start_* fields, as 0 for Sunday through 6 for
		// Saturday, from Calendar.DAY_OF_WEEK (1–7) minus one.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, start_year);
		c.set(Calendar.MONTH, start_month);
		c.set(Calendar.DATE, start_day);
		int week_day = c.get(Calendar.DAY_OF_WEEK) - 1;
		return week_day;
	}

	/* 计算总的上课时间 */
	private void getTakeLessonNum(List<LessonArrangementMO> lessons) {
		// Totals the hours of lessonNum sessions over the sorted weekly slots. Full weeks take
		// every slot; the leftover sessions take consecutive slots from the first one on or after
		// the start weekday, wrapping to the start of the list. Example: slots Mon 2h, Wed 1.5h
		// and Fri 1h, lessonNum 5, start Thursday. One full week gives 4.5, and the 2 left take
		// Fri and Mon for 3, so totaltime is 7.5.
		lessonSequence(lessons);
		Float lessonTotalTimes = 0F, weekTotalTimes = 0F, surplusTotalTimes = 0F;// 总的上课时间，周的上课时间,剩余的上课次数的时间
		int week = getIntDayOfWeek(start_year, start_month, start_day);
		// Sunday becomes 7 so the week runs from Monday 1 to Sunday 7, the order lessonSequence
		// uses.
		if (week == 0) {
			week = 7;
		}
		int periodTimes = 0;// 周期上课几整周
		int surplusTimes = 0;// 周期余下的上课次数
		// With no slots both counts stay 0, the loops add nothing and the total is 0.
		if (lessons.size() != 0) {
			periodTimes = lessonNum / lessons.size();
			surplusTimes = lessonNum % lessons.size();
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
			// surplusTimes is below the slot count, so m - lessons.size() is always a valid index
			// when m passes the end.
			if (week <= weekId) {
				bo = false;
				for (int j = 0; j < surplusTimes; j++) {
					int m = i + j;
					if (m < lessons.size()) {
						LessonArrangementMO mo = lessons.get(m);
						surplusTotalTimes += mo.getLessontime();
					} else {
						LessonArrangementMO mo = lessons.get(m - lessons.size());
						surplusTotalTimes += mo.getLessontime();
					}
				}
				break;
			}
		}
		// No slot falls on or after the start weekday, so the leftover sessions start next week
		// from the first slot.
		if (bo) {
			for (int j = 0; j < surplusTimes; j++) {
				LessonArrangementMO mo = lessons.get(j);
				surplusTotalTimes += mo.getLessontime();
			}
		}
		lessonTotalTimes += surplusTotalTimes;
		totaltime = lessonTotalTimes;
	}

	/**
	 * Sorts the list in place with Monday first and Sunday last, then by start hour. Minutes are
	 * ignored, so 09:00 and 09:30 on one day compare equal and keep their current order, since
	 * Collections.sort is stable.
	 */
	private void lessonSequence(List<LessonArrangementMO> lessons) {
		Collections.sort(lessons, new Comparator<LessonArrangementMO>() {

			@Override
			public int compare(LessonArrangementMO x, LessonArrangementMO y) {
				int i = -1;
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
				if (xId >= yId) {
					if (xId == yId) {
						if (xStartTime >= yStartTime) {
							if (xStartTime == yStartTime) {
								i = 0;
							} else {
								i = 1;
							}
						}
					} else {
						i = 1;
					}
				}
				return i;
			}
		});
	}

	/**
	 * With RESULT_OK, request CHOICE_PAYMENT replaces paymentWay with the "payment" extra, which
	 * the next save sends.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHOICE_PAYMENT:
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				paymentWay = b.getString("payment");
			}
			break;
		}
	}

	/**
	 * Returns RESULT_OK, as the header back button does.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finishs();
	}
}
