/*
 * Runs batch class-hour deduction. The screen loads the orders whose teaching is finished, sends
 * their ids to ChooseBatchClassActivity to pick students, and then submits one reminder for all
 * the chosen orders with the entered hours. Each AsyncLoad action calls getData, which makes the
 * AppContext request and fills finishList or errorMess, and then Update, which shows the result.
 * Both actions share errorMess, which getData resets at the start of each run.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.BatchEliminateListClassModel;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.BatchClassStudentAdapter;
import com.elbevia.teacher.util.BatchClassModel;
import com.elbevia.teacher.util.NoDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量消课：查出已授课完毕的订单，选择学生，填写本次课时，批量提醒学生确认课时
 */
public class BatchEliminateClassActivity extends BaseActivity implements AsyncLoad.TaskListener {

	/** 选择学生页面的请求码，选择学生页面以结果码1返回 */
	private static final int REQUEST_CHOOSE_STUDENT = 1;
	/**
	 * Compared against resultCode in onActivityResult; it happens to equal the request code but
	 * has a separate meaning.
	 */
	private static final int RESULT_CHOOSE_STUDENT = 1;
	/** 查询已授课完毕的班级 */
	private static final int ACTION_FINISH_SUBJECT = 0x0A3;
	/** 批量提醒消课 */
	private static final int ACTION_BATCH_REMIND = AsyncCfg.GET_BATCHREMINDSTUDENT;

	private TextView txt_batch_finish_hint, txt_batch_student_count;
	private EditText edit_batch_class_time;
	private LinearLayout linear_batch_choose_student;
	private ListView batch_student_listview;
	private Button btn_batch_submit;

	private BatchClassStudentAdapter studentAdapter;
	/** 已授课完毕的订单 */
	private List<BatchClassModel> finishList = new ArrayList<BatchClassModel>();
	/** 选中的学生 */
	private List<BatchClassModel> studentList = new ArrayList<BatchClassModel>();
	/**
	 * The trimmed text of the hours field, and the value sent with the reminder.
	 */
	private String classTime = "";
	/**
	 * Declared here, so it hides BaseActivity.errorMess; only this field is read by getData and
	 * Update.
	 */
	private String errorMess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batch_eliminate_class);
		initHeader();
		initView();
		// Loads the finished orders as soon as the page opens; the hint text is set in Update.
		new AsyncLoad(this, this, ACTION_FINISH_SUBJECT, 0, true).execute(1);
	}

	private void initHeader() {
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		head_view_title.setText("批量消课");
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
	}

	private void initView() {
		txt_batch_finish_hint = (TextView) findViewById(R.id.txt_batch_finish_hint);
		txt_batch_student_count = (TextView) findViewById(R.id.txt_batch_student_count);
		edit_batch_class_time = (EditText) findViewById(R.id.edit_batch_class_time);
		linear_batch_choose_student = (LinearLayout) findViewById(R.id.linear_batch_choose_student);
		batch_student_listview = (ListView) findViewById(R.id.batch_student_listview);
		btn_batch_submit = (Button) findViewById(R.id.btn_batch_submit);
		// Gives the list an adapter and shows "0 students selected" before anything is chosen.
		updateStudentList();

		edit_batch_class_time.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 课时变化后重新计算每个学生本次消耗的课时
				classTime = s.toString().trim();
				// Rebuilds the adapter on every edit so each row's hours follow the field.
				updateStudentList();
			}
		});

		linear_batch_choose_student.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (finishList.isEmpty()) {
					ToastUtils.showToast(BatchEliminateClassActivity.this, "暂无已授课完毕的班级");
					return;
				}
				List<String> orderIds = new ArrayList<String>();
				for (BatchClassModel model : finishList) {
					orderIds.add(model.getOrderId());
				}
				Intent intent = new Intent(BatchEliminateClassActivity.this, ChooseBatchClassActivity.class);
				// Passes the ids of all finished orders as one JSON array string.
				intent.putExtra("orderids", JSON.toJSONString(orderIds));
				startActivityForResult(intent, REQUEST_CHOOSE_STUDENT);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		btn_batch_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Students are checked before hours, so only the first missing item is reported.
				if (studentList.isEmpty()) {
					ToastUtils.showToast(BatchEliminateClassActivity.this, "请选择需要消课的学生");
				} else if (!isClassTime()) {
					ToastUtils.showToast(BatchEliminateClassActivity.this, "请输入本次课时");
				} else {
					new AsyncLoad(BatchEliminateClassActivity.this, BatchEliminateClassActivity.this,
							ACTION_BATCH_REMIND, 0, true).execute(1);
				}
			}
		});
	}

	/**
	 * 本次课时是否为大于0的数字
	 */
	private boolean isClassTime() {
		// isDouble runs before parseDouble because of short-circuiting: "1.5" passes, while "0",
		// "-2" and "abc" fail.
		return !StringUtils.isEmpty(classTime) && StringUtils.isDouble(classTime)
				&& Double.parseDouble(classTime) > 0;
	}

	/**
	 * 刷新选中的学生列表，课时未填写时按0小时显示
	 */
	private void updateStudentList() {
		studentAdapter = new BatchClassStudentAdapter(this, studentList,
				isClassTime() ? classTime : "0", this);
		batch_student_listview.setAdapter(studentAdapter);
		txt_batch_student_count.setText("已选择" + studentList.size() + "名学生");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CHOOSE_STUDENT && resultCode == RESULT_CHOOSE_STUDENT
				&& data != null) {
			List<BatchClassModel> list = (List<BatchClassModel>) data.getSerializableExtra("list");
			// A new selection replaces the old one completely; a missing list clears it.
			studentList.clear();
			if (list != null) {
				studentList.addAll(list);
			}
			updateStudentList();
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		case ACTION_FINISH_SUBJECT:
			// On failure finishList keeps its previous contents and the description goes to
			// Update.
			BatchEliminateListClassModel model = appContext.getFinishSubject();
			if (model.isSuccess()) {
				finishList.clear();
				if (model.getList() != null) {
					finishList.addAll(model.getList());
				}
			} else {
				errorMess = model.getDesc();
			}
			break;
		case ACTION_BATCH_REMIND:
			List<String> orderIds = new ArrayList<String>();
			// The request takes the order id of each chosen student together with the shared
			// hours.
			for (BatchClassModel student : studentList) {
				orderIds.add(student.getOrderId());
			}
			NoDataModel noDataModel = appContext.geTbatchremindstudent(classTime, orderIds);
			if (!noDataModel.isSuccess()) {
				errorMess = noDataModel.getDesc();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case ACTION_FINISH_SUBJECT:
				if (finishList.isEmpty()) {
					txt_batch_finish_hint.setText("暂无已授课完毕的班级");
				} else {
					txt_batch_finish_hint.setText("有" + finishList.size()
							+ "个订单已授课完毕，请选择学生并填写本次课时");
				}
				break;
			case ACTION_BATCH_REMIND:
				ToastUtils.showToast(BatchEliminateClassActivity.this, "发送成功");
				finishs();
				break;
			default:
				break;
			}
		} else {
			// Both actions report failure the same way: a toast of the server description, and the
			// page stays open.
			ToastUtils.showToast(BatchEliminateClassActivity.this, errorMess);
		}
	}
}
