/*
 * Lets the teacher remind a student to confirm class hours for one order, identified by the "id"
 * extra. Opening the page loads the order detail, and its Update starts loading the reminder
 * records. Sending validates the hours against the remaining hours, and on success reloads the
 * records. The record action uses listErrorMess and the other two actions use errorMess, so each
 * Update reports only its own failure.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.OrdeDetail;
import com.elbevia.t_base.util.RemindRecordMO;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.RemindListAdapter;
import com.elbevia.teacher.util.NoDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒课时确认：填写课时提醒学生确认，并列出本订单的提醒记录
 */
public class RemindStudentActivity extends BaseActivity implements AsyncLoad.TaskListener {

	/** 订单详情 */
	private static final int ACTION_ORDER_INFO = AsyncCfg.GET_ORDER_INFO;
	/** 本订单的提醒记录及状态 */
	private static final int ACTION_REMIND_LIST = 172;
	/** 提醒学生确认课时 */
	private static final int ACTION_REMIND = 173;

	private TextView remind_order_number, remind_student_name, remind_subject,
			remind_course_info, remind_list_empty;
	private EditText remind_course_time;
	private Button btn_remind_send;
	private ListView remind_listview;
	private RemindListAdapter remindListAdapter;
	/**
	 * Backs the adapter; changed only in Update, from loadedRecords.
	 */
	private List<RemindRecordMO> remindRecords = new ArrayList<RemindRecordMO>();

	private String id;
	/**
	 * The validated hours, set just before the send task starts.
	 */
	private String remindTime;
	private OrdeDetail ordeDetail;
	private String errorMess;
	private String listErrorMess;
	/**
	 * Filled by getData and copied into remindRecords by Update.
	 */
	private List<RemindRecordMO> loadedRecords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_student);
		id = getIntent().getStringExtra("id");
		initHeader();
		initView();
		new AsyncLoad(this, this, ACTION_ORDER_INFO, 0, true).execute(1);
	}

	private void initHeader() {
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		head_view_title.setText("提醒课时确认");
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
	}

	private void initView() {
		remind_order_number = (TextView) findViewById(R.id.remind_order_number);
		remind_student_name = (TextView) findViewById(R.id.remind_student_name);
		remind_subject = (TextView) findViewById(R.id.remind_subject);
		remind_course_info = (TextView) findViewById(R.id.remind_course_info);
		remind_list_empty = (TextView) findViewById(R.id.remind_list_empty);
		remind_course_time = (EditText) findViewById(R.id.remind_course_time);
		btn_remind_send = (Button) findViewById(R.id.btn_remind_send);
		remind_listview = (ListView) findViewById(R.id.remind_listview);
		remindListAdapter = new RemindListAdapter(this, remindRecords);
		remind_listview.setAdapter(remindListAdapter);
		// The empty view is shown while remindRecords has no entries.
		remind_listview.setEmptyView(remind_list_empty);

		btn_remind_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String time = remind_course_time.getText().toString().trim();
				// Short-circuiting keeps parseDouble from seeing empty or non-numeric text.
				if (StringUtils.isEmpty(time) || !StringUtils.isDouble(time)
						|| Double.parseDouble(time) <= 0) {
					ToastUtils.showToast(RemindStudentActivity.this, "请输入提醒课时");
				} else if (ordeDetail != null
						&& Double.parseDouble(time) > surplusCourse()) {
					ToastUtils.showToast(RemindStudentActivity.this, "提醒课时不能超过剩余课时"
							+ surplusCourse() + "小时");
				} else {
					remindTime = time;
					new AsyncLoad(RemindStudentActivity.this, RemindStudentActivity.this,
							ACTION_REMIND, 0, true).execute(1);
				}
			}
		});
	}

	/**
	 * 剩余课时 = 订单总课时 - 已确认课时
	 */
	private double surplusCourse() {
		// Requires ordeDetail to be loaded; callers check this first.
		return Double.valueOf(ordeDetail.getOrderCourseCount())
				- Double.valueOf(ordeDetail.getConfirmCourse());
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Resets only the error field of the action being run.
		if (action == ACTION_REMIND_LIST) {
			listErrorMess = null;
		} else {
			errorMess = null;
		}
		switch (action) {
		case ACTION_ORDER_INFO:
			OrdeDetail detail = appContext.getOrderInfo(id);
			if (detail.isSuccess()) {
				// On failure the previous detail is kept, which is null on the first load.
				ordeDetail = detail;
			} else {
				errorMess = detail.getDesc();
			}
			break;
		case ACTION_REMIND_LIST:
			NoDataModel status = appContext.queryRemindStatus(id);
			if (status.isSuccess()) {
				// data为本订单的提醒记录数组
				List<RemindRecordMO> list = null;
				// An empty description gives a null list, which clears the records in Update.
				if (!StringUtils.isEmpty(status.getDesc())) {
					list = JSON.parseArray(status.getDesc(), RemindRecordMO.class);
				}
				loadedRecords = list;
			} else {
				listErrorMess = status.getDesc();
			}
			break;
		case ACTION_REMIND:
			NoDataModel model = appContext.teacherRemindCourse(id, remindTime);
			if (!model.isSuccess()) {
				errorMess = model.getDesc();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		// Selects the error field that matches this action.
		String error = action == ACTION_REMIND_LIST ? listErrorMess : errorMess;
		if (error == null) {
			switch (action) {
			case ACTION_ORDER_INFO:
				// Reached only after a successful detail load, so ordeDetail is set.
				remind_order_number.setText("订单号：" + ordeDetail.getOrderNumber());
				remind_student_name.setText("学生：" + ordeDetail.getStudentName());
				remind_subject.setText("科目：" + ordeDetail.getSubjectName());
				remind_course_info.setText("订单总课时：" + ordeDetail.getOrderCourseCount()
						+ "小时，已确认：" + ordeDetail.getConfirmCourse() + "小时，剩余："
						+ surplusCourse() + "小时");
				break;
			case ACTION_REMIND_LIST:
				remindRecords.clear();
				if (loadedRecords != null) {
					remindRecords.addAll(loadedRecords);
				}
				remindListAdapter.notifyDataSetChanged();
				break;
			case ACTION_REMIND:
				ToastUtils.showToast(RemindStudentActivity.this, "已提醒学生确认课时");
				remind_course_time.setText("");
				// 返回后订单列表、订单详情刷新
				setResult(RESULT_OK);
				// Reloads the records so the new reminder appears.
				new AsyncLoad(this, this, ACTION_REMIND_LIST, 0, false).execute(1);
				break;
			default:
				break;
			}
		} else {
			ToastUtils.showToast(RemindStudentActivity.this, error);
		}
		// 订单详情加载完后再查提醒记录，两个任务不共用errorMess
		if (action == ACTION_ORDER_INFO) {
			// Runs whether or not the detail loaded, so the records are always requested.
			new AsyncLoad(this, this, ACTION_REMIND_LIST, 0, false).execute(1);
		}
	}
}
