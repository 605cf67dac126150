/*
 * Lets a teacher confirm the class hours taken on one order and send them to the server as a
 * reminder to the student. onCreate binds the views, then initData checks the orderId extra and
 * starts GET_ORDER_INFO. For each action, AsyncLoad calls getData to fetch and Update to apply the
 * result, and the two share errorMess and ordeDetail. The chosen hours live in remindTimeIndex,
 * which the minus and plus buttons and the typed text change in 0.5-hour steps, capped by a daily
 * maximum and, once the order loads, by its remaining hours. Unsent hours are cached per order and
 * user when leaving and restored when the order loads; a successful send clears that cache and
 * closes the screen.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.common.ViewUtils;
import com.elbevia.t_base.enums.PaymentWayEnum;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.adpater.FinishHistoryListAdapter;
import com.elbevia.t_base.ui.wight.HarmoniousListView;
import com.elbevia.t_base.util.FinishClassHistroy;
import com.elbevia.t_base.util.InputEvluationCacheModel;
import com.elbevia.t_base.util.OrdeDetail;
import com.elbevia.t_base.util.PaymentMO;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

import java.util.ArrayList;
import java.util.List;

public class FinishClassActivity extends BaseActivity implements AsyncLoad.TaskListener {

	private TextView finish_class_text, finish_class_mark;
	private HarmoniousListView histroy_list;

	private TextView order_number, order_all_time, order_other_time,
			order_name, order_course, order_teaching_tyepe,
			finish_class_histroy, histroy_count, finish_class_time;
	private List<FinishClassHistroy> finishClassHistroys;

	private String orderId, errorMess;
	private OrdeDetail ordeDetail;

	private List<PaymentMO> paymentMOs;
	private LinearLayout confirm_order_amount;
	private TextView toast_alert;

	private EditText remind_time;
	private TextView remind_price, check_time_alert;
	private Button del_btn, add_btn, btn_save;
	private FinishHistoryListAdapter finishHistoryListAdapter;
	/**
	 * remindTimeIndex is the selected hours and remindTimeAmount the 0.5-hour step.
	 * surplusCourseCount stays at -1 until updateView computes the order's remaining hours, and -1
	 * means no order limit is applied yet.
	 */
	double remindTimeIndex = 0, remindTimeMax = 4, remindTimeAmount = 0.5,
			surplusCourseCount = -1;
	private LinearLayout student_remind_layout, teacher_remind_layout;
	MyTextWathcer myTextWathcer;

	/**
	 * 学生消课
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_class);
		// The watcher must exist before initView registers it on remind_time, and initListener
		// needs the buttons that initView finds.
		myTextWathcer = new MyTextWathcer();
		initHeader();
		initView();
		initListener();
		initData();
	}

	private void initView() {
		finish_class_text = (TextView) findViewById(R.id.finish_class_text);
		finish_class_mark = (TextView) findViewById(R.id.finish_class_mark);
		histroy_list = (HarmoniousListView) findViewById(R.id.histroy_list);
		order_number = (TextView) findViewById(R.id.order_number);
		order_all_time = (TextView) findViewById(R.id.order_all_time);
		order_other_time = (TextView) findViewById(R.id.order_other_time);
		order_name = (TextView) findViewById(R.id.order_name);
		order_course = (TextView) findViewById(R.id.order_course);
		order_teaching_tyepe = (TextView) findViewById(R.id.order_teaching_tyepe);
		finish_class_histroy = (TextView) findViewById(R.id.finish_class_histroy);
		// 隐藏课程历史
		finish_class_histroy.setVisibility(View.GONE);
		del_btn = (Button) findViewById(R.id.del_btn);
		add_btn = (Button) findViewById(R.id.add_btn);
		remind_time = (EditText) findViewById(R.id.remind_time);
		check_time_alert = (TextView) findViewById(R.id.check_time_alert);
		remind_price = (TextView) findViewById(R.id.remind_price);
		student_remind_layout = (LinearLayout) findViewById(R.id.student_remind_layout);
		teacher_remind_layout = (LinearLayout) findViewById(R.id.teacher_remind_layout);

		histroy_count = (TextView) findViewById(R.id.histroy_count);
		finish_class_time = (TextView) findViewById(R.id.finish_class_time);

		btn_save = (Button) findViewById(R.id.btn_save);

		confirm_order_amount = (LinearLayout) findViewById(R.id.confirm_order_amount);
		toast_alert = (TextView) findViewById(R.id.toast_alert);
		remind_time.addTextChangedListener(myTextWathcer);

	}

	private void initListener() {
		del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zero is ignored, and the value never drops below 0.5 once set: from 0.5, 0.5 -
				// 0.5 = 0 is under 0.5, so only the warning shows; from 1.0 it goes down to 0.5.
				if (remindTimeIndex != 0) {
					if (remindTimeIndex - remindTimeAmount < 0.5) {
						check_time_alert.setVisibility(View.VISIBLE);
						check_time_alert.setText("最少确认0.5小时");
					} else {
						if (check_time_alert.getVisibility() == View.VISIBLE) {
							check_time_alert.setVisibility(View.GONE);
						}
						remindTimeIndex = remindTimeIndex - remindTimeAmount;
						updateRemindPrice();
					}
				}
			}
		});
		add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (remindTimeIndex < remindTimeMax) {
					if (check_time_alert.getVisibility() == View.VISIBLE) {
						check_time_alert.setVisibility(View.GONE);
					}

					// A step that would pass the remaining hours does nothing and shows no
					// warning: with 1.5 hours left and 1.5 chosen, 2.0 > 1.5 leaves the value at
					// 1.5.
					if (surplusCourseCount == -1
							|| !((remindTimeIndex + remindTimeAmount) > surplusCourseCount)) {
						remindTimeIndex = remindTimeIndex + remindTimeAmount;
						updateRemindPrice();
					}
				} else {
					check_time_alert.setVisibility(View.VISIBLE);
					check_time_alert.setText("每天最多确认" + remindTimeMax + "小时");
				}
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEvalution();
			}
		});

	}

	private void setWatcherText(String mText) {
		// The listener is detached while the text is set, because afterTextChanged can call
		// updateRemindPrice, which calls back here and would loop. The cursor is then moved to the
		// end of the new text.
		remind_time.removeTextChangedListener(myTextWathcer);
		remind_time.setText(mText);
		remind_time.setSelection(mText.length());
		remind_time.addTextChangedListener(myTextWathcer);
	}

	/**
	 * 课时提醒
	 */
	private void sendEvalution() {
		if (remindTimeIndex == 0) {
			ToastUtils.showToast(FinishClassActivity.this, "请输入提醒课时");
		} else {
			// Disabled so a second tap cannot send twice; Update enables it again only on failure,
			// since success closes the screen.
			btn_save.setEnabled(false);
			new AsyncLoad(FinishClassActivity.this, FinishClassActivity.this,
					AsyncCfg.BATCHREMINDSTUDENT).execute(1);
		}
	}

	private void initHeader() {
		TextView mHeaderTitle = (TextView) findViewById(R.id.head_view_title);
		mHeaderTitle.setText("消课时");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back icon saves the typed hours the same way onBackPressed does.
				saveInputCanche();
				finishs();
			}
		});
	}

	private void initData() {
		// The list starts empty and is filled in place by updateView, so the adapter keeps the
		// same list object.
		paymentMOs = new ArrayList<PaymentMO>();
		histroy_count.setText("共" + 0 + "条");
		finishHistoryListAdapter = new FinishHistoryListAdapter(
				FinishClassActivity.this, paymentMOs);
		histroy_list.setAdapter(finishHistoryListAdapter);

		orderId = getIntent().getStringExtra("orderId");
		Log.d("test", orderId + "");
		// orderId must be an integer, because action BATCHREMINDSTUDENT parses it with Integer.valueOf.
		if (StringUtils.isEmpty(orderId) || !StringUtils.isInteger(orderId)) {
			ToastUtils.showToast(FinishClassActivity.this, "参数异常");
			finishs();
		} else {
			updateRemindView();
			new AsyncLoad(FinishClassActivity.this, FinishClassActivity.this,
					AsyncCfg.GET_ORDER_INFO).execute(1);
		}
	}

	private void updateRemindView() {
		student_remind_layout.setVisibility(View.VISIBLE);
		teacher_remind_layout.setVisibility(View.GONE);
	}

	/**
	 * 修改提醒价格
	 */
	private void updateRemindPrice() {
		// ordeDetail stays null until action GET_ORDER_INFO returns. The catch stops an early button press or
		// a price that is not a number from ending the screen.
		try {
			// Writes the value back into the input with the watcher detached. The price is hours
			// times the course price, so 1.5 hours at "100" gives 150.0. For payment way "7" the
			// total line shows hours, and otherwise it shows that amount.
			setWatcherText(String.valueOf(remindTimeIndex));
			finish_class_time.setText(String.valueOf(remindTimeIndex));
			double temp = remindTimeIndex
					* Double.parseDouble(ordeDetail.getCoursePrise());
			remind_price.setText(temp + "");
			if (ordeDetail.getPaymentWay().equals("7")) {
				finish_class_time.setText(String.valueOf(remindTimeIndex));
			} else {
				finish_class_time.setText(temp + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as updateRemindPrice but leaves the input text alone, so text the user is still typing,
	 * such as "1.", is not replaced.
	 */
	private void updateOnlyRemindPrice() {
		try {
			finish_class_time.setText(String.valueOf(remindTimeIndex));
			double temp = remindTimeIndex
					* Double.parseDouble(ordeDetail.getCoursePrise());
			remind_price.setText(temp + "");
			if (ordeDetail.getPaymentWay().equals("7")) {
				finish_class_time.setText(String.valueOf(remindTimeIndex));
			} else {
				finish_class_time.setText(temp + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateView() {
		if (ordeDetail != null) {
			// paymentMOs is the adapter's own list, so it is cleared and refilled rather than
			// replaced before notifyDataSetChanged.
			paymentMOs.clear();
			paymentMOs.addAll(ordeDetail.getPayments());
			finishHistoryListAdapter.setPaymentWay(ordeDetail.getPaymentWay());
			finishHistoryListAdapter.notifyDataSetChanged();

			if (ordeDetail.getOrderType() != 1) {
				confirm_order_amount.setVisibility(View.VISIBLE);
			} else {
				// 效课
				if (ordeDetail.getPaymentWay().equals("6")) {
					confirm_order_amount.setVisibility(View.VISIBLE);
					toast_alert.setVisibility(View.VISIBLE);
					toast_alert.setText("学生/家长效课时时，不会显示与学费相关的信息");
				}
				else {
					toast_alert.setVisibility(View.VISIBLE);
					toast_alert
							.setText("您已收取本订单所有的课时费，此次课时确认与课时费无关，课时确认后，学生就能对您的课程进行评价啦~");
				}
			}
			histroy_count.setText("共" + paymentMOs.size() + "条");

			// Payment way "7" counts in hours and every other way in money, matching the choice
			// made in updateRemindPrice.
			if (ordeDetail.getPaymentWay().equals("7")) {
				finish_class_text.setText("共计：");
				finish_class_mark.setText("小时");
			} else {
				finish_class_text.setText("收入：");
				finish_class_mark.setText("元");
			}
			order_number.setText("订单号：" + ordeDetail.getOrderNumber());
			order_name.setText("学生：" + ordeDetail.getStudentName());
			order_course.setText("科目：" + ordeDetail.getSubjectName());
			int paymentWay = Integer.valueOf(ordeDetail.getPaymentWay());
			PaymentWayEnum paymentWayEnum = PaymentWayEnum
					.valueOf(paymentWay);
			order_teaching_tyepe.setText("支付方式：" + paymentWayEnum.getName());

			// Replaces the -1 sentinel, so from here the plus button and the typed value are
			// limited by it: 10 total hours with 7.5 confirmed leaves 2.5.
			surplusCourseCount = Double.valueOf(ordeDetail.getOrderCourseCount())
					- Double.valueOf(ordeDetail.getConfirmCourse());
			String allTime = "订单总课时：" + ordeDetail.getOrderCourseCount() + "小时";
			String otherTime = "剩余课时数："
					+ (Double.valueOf(ordeDetail.getOrderCourseCount()) - Double
					.valueOf(ordeDetail.getConfirmCourse())) + "小时";

			ViewUtils.setSpanStr(order_all_time, allTime,
					getResources().getColor(R.color.color_1760D7));
			ViewUtils.setSpanStr(order_other_time, otherTime,
					getResources().getColor(R.color.color_1760D7));

			// The cache read must come after ordeDetail is set, because getKey uses the order id.
			// The restored value then refreshes the input and the price.
			try {
				InputEvluationCacheModel inputEvluationCacheModel = (InputEvluationCacheModel) (AppContext
						.getInstance()).readObject(getKey());
				if (inputEvluationCacheModel != null) {
					remindTimeIndex = inputEvluationCacheModel.getRemindIndex();
					updateRemindPrice();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared at the start so that Update reports only a failure from the action just run.
		errorMess = null;
		switch (action) {
			// GET_ORDER_INFO loads the order detail. BATCHREMINDSTUDENT sends the confirmed hours for this one order.
			case AsyncCfg.GET_ORDER_INFO:
				ordeDetail = AppContext.getInstance().getOrderInfo(orderId);
				if (!ordeDetail.isSuccess()) {
					errorMess = ordeDetail.getDesc();
				}
				break;
			case AsyncCfg.BATCHREMINDSTUDENT:
				// The single order id is sent as a JSON array, for example [42], and the hours as
				// the double's text, for example "1.5".
				List<Integer> ids = new ArrayList<Integer>(1);
				ids.add(Integer.valueOf(orderId));
				NoDataModel noDataModel = AppContext.getInstance()
						.batchRemindStudent(String.valueOf(remindTimeIndex),
								JSON.toJSONString(ids));
				if (!noDataModel.isSuccess()) {
					errorMess = noDataModel.getDesc();
				}
				break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
				case AsyncCfg.GET_ORDER_INFO:
					updateView();
					break;
				case AsyncCfg.BATCHREMINDSTUDENT:
					ToastUtils.showToast(FinishClassActivity.this, "发送成功");
					// Saving a new empty model under the same key replaces the cached input for
					// this order.
					AppContext.getInstance().saveObject(
							new InputEvluationCacheModel(), getKey());
					finishs();
					break;
			}
		} else {
			btn_save.setEnabled(true);
			ToastUtils.showToast(FinishClassActivity.this, errorMess);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		saveInputCanche();
	}

	private void saveInputCanche() {
		// 订单未加载时无法生成缓存键
		if (remindTimeIndex > 0 && ordeDetail != null) {
			InputEvluationCacheModel inputEvluationCacheModel = new InputEvluationCacheModel();
			inputEvluationCacheModel.setRemindIndex(remindTimeIndex);
			AppContext.getInstance().saveObject(inputEvluationCacheModel,
					getKey());
		}
	}

	private String getKey() {
		// The key combines the order id and the user id, so cached hours belong to one order for
		// one teacher. It needs ordeDetail to be non-null.
		return ordeDetail.getId() + "inputEvluationCacheModel"
				+ AppContext.getInstance().getUserId_2() + "teacher";
	}

	private class MyTextWathcer implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			String mContent = remind_time.getText().toString();
			// Empty, non-numeric and non-positive text all reset the hours to 0 but leave the text
			// as typed.
			if (StringUtils.isEmpty(mContent)) {
				remindTimeIndex = 0;
				updateOnlyRemindPrice();
			} else {
				if (StringUtils.isDouble(mContent)) {
					boolean iscomple = true;
					if (mContent.indexOf(".") == mContent.length() - 1) {
						iscomple = false;
					}
					double temp = Double.parseDouble(mContent);
					if (temp > 0) {
						// Rounds down to a multiple of 0.5 and keeps the remainder: "1.7" gives
						// count 3, temp 1.5 and a remainder of about 0.2.
						int count = (int) (temp / remindTimeAmount);
						double mod = temp % remindTimeAmount;
						temp = count * remindTimeAmount;
						// The cap is the daily maximum of 4 unless fewer hours remain on the
						// loaded order, in which case the remaining hours are the cap.
						if (surplusCourseCount == -1 || surplusCourseCount >= remindTimeMax) {
							checkTemp(temp, remindTimeMax, iscomple, mod);
						} else {
							checkTemp(temp, surplusCourseCount, iscomple, mod);
						}
					} else {
						remindTimeIndex = 0;
						updateOnlyRemindPrice();
					}
				} else {
					remindTimeIndex = 0;
					updateOnlyRemindPrice();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		private void checkTemp(double temp, double max,
							   boolean iscomple, double mod) {
			// Over the cap, the input is rewritten to the cap, so "9" becomes "4.0". Within it,
			// the text is rewritten only when rounding changed the value, so "1.7" becomes "1.5"
			// while "1" or "1." stays as typed.
			if (temp > max) {
				remindTimeIndex = max;
				updateRemindPrice();
			} else {
				remindTimeIndex = temp;
				if (mod != 0) {
					updateRemindPrice();
				} else {
					updateOnlyRemindPrice();
				}
			}
		}
	}
}
