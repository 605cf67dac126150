/*
 * Shows an order's details and lets the teacher confirm the payment for it. onCreate reads the
 * order id and starts task GET_ORDER_INFO, whose getData fetches the order into confirmAppointment
 * and whose Update fills the text views. The confirm button starts task CONFIRMORDER for the same
 * id. Both tasks report failure through errorMess, which getData clears at the start of each run
 * and Update checks before touching views. A failed lookup also stores a result code, and code 3
 * closes the screen with RESULT_OK after the error toast.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.OrdeDetail;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

public class ConfirmPaymentActivity extends BaseActivity implements
		View.OnClickListener, AsyncLoad.TaskListener {
	TextView headViewTitle;
	ImageView butHeaderBack;
	/**
	 * Set by the GET_ORDER_INFO task in getData and read by its Update; stays null until then.
	 */
	private OrdeDetail confirmAppointment;
	TextView confirmStudentName, confirm_subject, confirm_phone,
			confirm_address, confirm_payment_way, confirm_lesson,
			confirm_price, confirm_total, confirm_discount, confirm_total_money;
	RelativeLayout confirmOrderBtn;
	/**
	 * errorMess is null after a successful task; result is only written by a failed order lookup
	 * and is never cleared afterwards.
	 */
	private String errorMess,result;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_payment);
		initHeader();
		init();
		// id must be read before task GET_ORDER_INFO starts, because getData uses it for both the order lookup
		// and the confirmation.
		id = getIntent().getStringExtra("id");
		new AsyncLoad(this, this, AsyncCfg.GET_ORDER_INFO, 0, true).execute(1);
	}

	private void initHeader() {
		headViewTitle = (TextView) findViewById(R.id.head_view_title);
		butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);
		headViewTitle.setText("确认收款");
	}

	private void init() {
		confirmStudentName = (TextView) findViewById(R.id.confirm_student_name);
		confirm_subject = (TextView) findViewById(R.id.confirm_subject);
		confirm_phone = (TextView) findViewById(R.id.confirm_phone);
		confirm_address = (TextView) findViewById(R.id.confirm_address);
		confirm_payment_way = (TextView) findViewById(R.id.confirm_payment_way);
		confirm_lesson = (TextView) findViewById(R.id.confirm_lesson);
		confirm_price = (TextView) findViewById(R.id.confirm_price);
		confirm_total = (TextView) findViewById(R.id.confirm_total);
		confirm_discount = (TextView) findViewById(R.id.confirm_discount);
		confirm_total_money = (TextView) findViewById(R.id.confirm_total_money);
		confirmOrderBtn = (RelativeLayout) findViewById(R.id.confirm_order_btn);
		confirmOrderBtn.setOnClickListener(this);
	}

	@Override
	public void getData(int taskId, int whatRefresh) {
		// Reset per run so Update reacts only to this task's outcome.
		errorMess = null;
		switch (taskId) {
		case AsyncCfg.GET_ORDER_INFO:
			confirmAppointment = appContext
					.getOrderInfo(
							id);
			if (!confirmAppointment.isSuccess()) {
				errorMess = confirmAppointment.getDesc();
				// Kept so Update can decide whether to leave the screen after the error toast.
				result = confirmAppointment.getResult();
			}
			break;
		case AsyncCfg.CONFIRMORDER:
			NoDataModel nodatamodel = appContext.confirmOrder(id);
			if (!nodatamodel.isSuccess()) {
				errorMess = nodatamodel.getDesc();
			}
			break;
		}

	}

	@Override
	public void Update(int taskId, int whatRefresh) {
		if (errorMess == null) {
			switch (taskId) {
			case AsyncCfg.GET_ORDER_INFO:
				// Guards the case where getData has not filled the model.
				if (confirmAppointment != null) {
					confirmStudentName
							.setText(confirmAppointment.getStudentName());
					confirm_subject.setText(confirmAppointment.getSubjectName());
					confirm_phone.setText(confirmAppointment.getStudentPhone());
					confirm_address.setText(confirmAppointment
							.getTeachingAddress());

					// Course count with an hours suffix, e.g. 2 is shown as 2 followed by the
					// suffix.
					confirm_lesson.setText(confirmAppointment
							.getOrderCourseCount() + "小时");
					confirm_price.setText(confirmAppointment.getCoursePrise());
					confirm_total.setText(confirmAppointment.getTotalAmount());
					confirm_total_money.setText(confirmAppointment
							.getPaymentAmount());

					// Codes 1 and 4 to 7 map to fixed labels and any other non-null code to a
					// catch-all label; a null code leaves the view as the layout set it.
					if (confirmAppointment.getPaymentWay() != null) {
						if (confirmAppointment.getPaymentWay().equals("1")) {
							confirm_payment_way.setText("现金支付");// 现金支付
						} else if (confirmAppointment.getPaymentWay().equals(
								"4")) {
							confirm_payment_way.setText("学生家长在线支付");// 学生家长在线支付
						} else if (confirmAppointment.getPaymentWay().equals(
								"5")) {
							confirm_payment_way.setText("收取现金,老师代为在线支付");// 收取现金,老师代为在线支付
						} else if (confirmAppointment.getPaymentWay().equals(
								"6")) {
							confirm_payment_way.setText("收取现金，老师代为在线支付（按课结算）");
						} else if (confirmAppointment.getPaymentWay().equals(
								"7")) {
							confirm_payment_way.setText("收取现金，老师代为在线支付（一次性付）");
						} else {
							confirm_payment_way.setText("其他支付方式");
						}

					}

				}
				break;
			case AsyncCfg.CONFIRMORDER:
				ToastUtils.showToast(ConfirmPaymentActivity.this, "确认收款成功");
				// Returns RESULT_OK to the caller before closing.
				setResult(RESULT_OK);
				finishs();
				break;
			}
		} else {
			ToastUtils.showToast(ConfirmPaymentActivity.this, errorMess);
			// Example: a failed lookup with result "3" shows the toast, then finishes with
			// RESULT_OK; result "2" or null only shows the toast and keeps the screen open.
			if (result != null
					&& !"".equals(result)
					&& result.equals("3")) {
				setResult(RESULT_OK);
				finishs();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_order_btn:
			// Task CONFIRMORDER sends the confirmation for the order id read in onCreate.
			new AsyncLoad(this, this, AsyncCfg.CONFIRMORDER, 0, true).execute(1);
			break;
		case R.id.but_header_back:
			finishs();
			break;
		}
	}
}
