/*
 * Shows an order's payment summary and pays it, using an account balance where it covers the
 * amount and otherwise Alipay. onCreate reads the order id and loads the order with
 * GET_ORDER_INFO, and Update renders it. Rendering also sets availableBalance and paymentAmount,
 * which the pay button and action 126 read, so the order must load before paying. Action 126 asks
 * appContext for payment data, and Update either finishes at once or hands pay_info to Alipay on a
 * worker thread. That thread reports back through mHandler.
 */
package com.elbevia.teacher.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.AlipayMO;
import com.elbevia.t_base.util.OrdeDetail;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.zhifubao.PayResult;

import java.math.BigDecimal;

public class PaymentActivity extends BaseActivity implements View.OnClickListener,
		AsyncLoad.TaskListener {
	private TextView paymentStudentName, payment_subject, payment_phone,
			payment_address, payment_lesson, payment_price, payment_total,
			payment_total_money, balance_info_total, balance_info_use;
	private TextView headViewTitle;
	private ImageView butHeaderBack;
	private RelativeLayout payment_immediately_payment;
	private LinearLayout balance_info_lila;
	/**
	 * Order id from the intent extra "id"; both requests send it.
	 */
	private String id;
	private String errorMess;
	/**
	 * Balance as a decimal string; set to "0" when the order reports none.
	 */
	private String availableBalance;
	private String paymentAmount;
	/**
	 * Payment string returned by action 126 and passed unchanged to PayTask.pay.
	 */
	private String pay_info;
	/**
	 * Result code from action 126; Update acts on "0" and "1".
	 */
	private String code;
	private OrdeDetail confirmAppointment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment);
		initHeader();
		init();
		id = getIntent().getStringExtra("id");
		new AsyncLoad(this, this, AsyncCfg.GET_ORDER_INFO, 0,
				true).execute(1);
	}

	private void initHeader() {
		headViewTitle = (TextView) findViewById(R.id.head_view_title);
		butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);

		headViewTitle.setText("支付");
	}

	private void init() {
		paymentStudentName = (TextView) findViewById(R.id.payment_student_name);
		payment_subject = (TextView) findViewById(R.id.payment_subject);
		payment_phone = (TextView) findViewById(R.id.payment_phone);
		payment_address = (TextView) findViewById(R.id.payment_address);
		payment_lesson = (TextView) findViewById(R.id.payment_lesson);
		payment_price = (TextView) findViewById(R.id.payment_price);
		payment_total = (TextView) findViewById(R.id.payment_total);
		payment_total_money = (TextView) findViewById(R.id.payment_total_money);

		balance_info_lila = (LinearLayout) findViewById(R.id.balance_info_lila);
		balance_info_total = (TextView) findViewById(R.id.balance_info_total);
		balance_info_use = (TextView) findViewById(R.id.balance_info_use);
		payment_immediately_payment = (RelativeLayout) findViewById(R.id.payment_immediately_payment);
		payment_immediately_payment.setOnClickListener(this);
	}

	@Override
	public void getData(int actionType, int whatRefresh) {
		// Reset so that Update only reports an error from this run.
		errorMess = null;
		switch (actionType) {
		case AsyncCfg.GET_ORDER_INFO:
			confirmAppointment = appContext.getOrderInfo(id);
			if (!confirmAppointment.isSuccess()) {
				errorMess = confirmAppointment.getDesc();
			}
			break;
		case 126:
			AlipayMO models = appContext
					.confirmOrderAliPayData(id, !StringUtils
							.isEmpty(availableBalance) ? availableBalance : "0");
			if (models.isSuccess()) {
				pay_info = models.getAlipayUrl();
				code = models.getCode();
			} else {
				errorMess = models.getDesc();
			}
			break;
		}
	}

	@Override
	public void Update(int actionType, int whatRefresh) {
		if (errorMess == null) {
			switch (actionType) {
			case AsyncCfg.GET_ORDER_INFO:
				if (confirmAppointment != null) {
					paymentStudentName.setText(confirmAppointment
							.getStudentName());
					payment_subject.setText(confirmAppointment.getSubjectName());
					payment_phone.setText(confirmAppointment.getStudentPhone());
					payment_address.setText(confirmAppointment
							.getTeachingAddress());
					payment_lesson.setText(confirmAppointment
							.getOrderCourseCount() + "小时");
					payment_price.setText(confirmAppointment.getCoursePrise());
					payment_total.setText(confirmAppointment.getTotalAmount());

					// Normalising to "0" here lets the Float.valueOf calls below and in onClick
					// parse it.
					availableBalance = StringUtils
							.isEmpty(confirmAppointment.getAvailableBalance()) ? "0"
							: confirmAppointment.getAvailableBalance();
					paymentAmount = confirmAppointment.getPaymentAmount();
					String lailepayAmount = confirmAppointment
							.getLailepayAmount();
					// The balance panel appears when either the balance or the lailepay amount is
					// above zero; otherwise the full payment amount is shown as due.
					if ((!StringUtils.isEmpty(availableBalance)
							&& Float.valueOf(availableBalance) > 0)
							|| (!StringUtils.isEmpty(lailepayAmount)
							&& Float.valueOf(lailepayAmount) > 0)) {
						balance_info_lila.setVisibility(View.VISIBLE);
						// A positive lailepay amount takes precedence: it is shown as used, and
						// the rest is due, e.g. payment "150" with lailepay "30" shows "120.00".
						if (!StringUtils.isEmpty(lailepayAmount)
								&& Float.valueOf(lailepayAmount) > 0) {
							balance_info_total.setVisibility(View.GONE);
							balance_info_use.setText(lailepayAmount);
							payment_total_money.setText(setBigDecimal(
									paymentAmount, lailepayAmount));
						} else {
							balance_info_total.setVisibility(View.VISIBLE);
							balance_info_total.setText("共计" + availableBalance
									+ "元，");
							// A balance that covers the order uses the payment amount and leaves 0
							// due: "80" against "100" uses 80. "150" against "100" uses 100 and
							// leaves "50.00" due.
							if (Float.valueOf(paymentAmount) <= Float
									.valueOf(availableBalance)) {
								balance_info_use.setText(paymentAmount);
								payment_total_money.setText("0");
							} else {
								balance_info_use.setText(availableBalance);
								payment_total_money.setText(setBigDecimal(
										paymentAmount, availableBalance));
							}
						}
					} else {
						balance_info_lila.setVisibility(View.GONE);
						payment_total_money.setText(confirmAppointment
								.getPaymentAmount());
					}
				}
				break;
			case 126:
				// Code "0" is treated as paid: toast, RESULT_OK for the caller, and close. Code
				// "1" starts Alipay; any other code does nothing.
				if (code.equals("0")) {
					ToastUtils.showToast(this, "支付成功");
					setResult(RESULT_OK);
					finishs();
				} else if (code.equals("1")) {
					// PayTask.pay blocks until the user leaves the Alipay flow, so it runs on a
					// new thread and posts the result string to mHandler instead of touching
					// views.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(PaymentActivity.this);
							String result = alipay.pay(pay_info);
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};

					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}
				break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
		}
	}

	/**
	 * Subtracts s2 from s1 as floats and rounds half-up to two decimals, which also hides float
	 * error: "10.1" minus "3" gives 7.1000004, shown as "7.10".
	 */
	private String setBigDecimal(String s1, String s2) {
		BigDecimal bdec = new BigDecimal(Float.valueOf(s1).floatValue()
				- Float.valueOf(s2).floatValue());
		return bdec.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_header_back:
			finishs();
			break;
		case R.id.payment_immediately_payment:
			// When the balance covers the amount, action 126 starts only from the confirmation
			// dialog's callback; otherwise it starts at once.
			if (Float.valueOf(paymentAmount) <= Float.valueOf(availableBalance)) {
				DialogUtils.customDialog(this, "", "取消", "确定", "您确定支付该订单吗？",
						new DialogUtils.DialogCallback() {
							@Override
							public void PositiveButton(int cid) {
								if (cid == DialogInterface.BUTTON_NEGATIVE) {
									new AsyncLoad(PaymentActivity.this,
											PaymentActivity.this,
											126,
											0, true).execute(1);
								}
							}
						}, false, true);
			} else {
				new AsyncLoad(this, this,
						126, 0, true)
						.execute(1);
			}
			break;
		}
	}

	/**
	 * Message tag that links the Alipay thread's message to its case in mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Created with the activity on the main thread, so handleMessage may show toasts, set the
	 * result and finish.
	 */
	private Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				// "9000" finishes with RESULT_OK. "8000" only reports that the result is being
				// confirmed and leaves the screen open, and any other status reports failure.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PaymentActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finishs();
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PaymentActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PaymentActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

}
