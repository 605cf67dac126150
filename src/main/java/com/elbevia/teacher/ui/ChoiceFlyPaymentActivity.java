/*
 * Lets the user choose one of three payment methods, stored as the codes 1 (cash row), 6 (course
 * row) and 7 (order row). The "allowanced" extra picks which set of explanatory texts is shown and
 * whether the subsidy sub-layouts are visible. The "paymentWay" extra preselects a method. setView
 * redraws the tick marks and the expandable explanation panels from the current code. Row taps
 * update the code and call setView, and each explanation header can also be toggled by hand. The
 * header's Done button returns the code with RESULT_OK, but only once a method is chosen.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;

/**
 * 选择飞单付款方式
 *
 */
public class ChoiceFlyPaymentActivity extends BaseActivity {
	private LinearLayout payment_course_explain_header;
	private LinearLayout payment_course_explain_lila;
	private LinearLayout payment_order_explain_header;
	private LinearLayout payment_order_explain_lila;
	private LinearLayout course_pay_lila;
	private LinearLayout cash_pay_lila;
	private LinearLayout order_pay_lila;
	private ImageView course_pay_image;
	private ImageView order_pay_image;
	private ImageView cash_pay_image;
	private ImageView fly_course_arrow;
	private ImageView fly_order_arrow;
	/**
	 * 0 means no method is chosen. Otherwise it holds 1, 6 or 7, set by the intent extra or by a
	 * row tap, and it is the value returned to the caller.
	 */
	private int paymentWay;
	/**
	 * Only "0" and "1" change the texts and subsidy layouts in init; any other value leaves the
	 * layout's own content in place.
	 */
	private String allowanced;
	private TextView cash_pay_text;// 现金付款底部文字
	private TextView order_pay_text;// 订单付款底部文字
	private TextView course_pay_text;// 课时付款底部文字
	private LinearLayout payment_course_explain_allowanced_lila;// 课时付款补贴布局
	private LinearLayout payment_order_explain_allowanced_lila;// 订单付款补贴布局
	private TextView payment_order_explain_allowanced_text;// 订单付款补贴布局文字
	private TextView payment_course_explain_allowanced_text;// 课时付款补贴布局文字

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_fly_payment_view);
		allowanced = getIntent().getStringExtra("allowanced");

		// init must run before setView, because setView uses the views that init looks up.
		initHeader();
		init();

		// For example, an extra of 7 ticks the order row and expands its explanation. A missing
		// extra gives 0, and setView then clears every tick and collapses both panels.
		paymentWay = getIntent().getIntExtra("paymentWay", 0);
		setView(paymentWay);

	}

	/**
	 * 初始化header
	 */
	private void initHeader() {
		TextView headTitle = (TextView) findViewById(R.id.head_view_title);
		headTitle.setText("付款方式");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChoiceFlyPaymentActivity.this.finishs();
			}
		});
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("完成");
		header_right_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Done does nothing but show a toast until paymentWay is non-zero.
				if (paymentWay == 0) {
					ToastUtils.showToast(ChoiceFlyPaymentActivity.this, "请选择付款方式");
				} else {
					Intent intent = new Intent();
					// Only the numeric code goes back to the caller, under the same "paymentWay"
					// key that this screen reads.
					intent.putExtra("paymentWay", paymentWay);
					setResult(RESULT_OK, intent);
					finishs();
				}

			}
		});
	}

	/**
	 * 查找控件及初始化
	 */
	private void init() {
		payment_order_explain_allowanced_text = (TextView) findViewById(R.id.payment_order_explain_allowanced_text);
		payment_course_explain_allowanced_text = (TextView) findViewById(R.id.payment_course_explain_allowanced_text);
		payment_course_explain_allowanced_lila = (LinearLayout) findViewById(R.id.payment_course_explain_allowanced_lila);
		payment_order_explain_allowanced_lila = (LinearLayout) findViewById(R.id.payment_order_explain_allowanced_lila);
		course_pay_image = (ImageView) findViewById(R.id.course_pay_image);
		order_pay_image = (ImageView) findViewById(R.id.order_pay_image);
		cash_pay_image = (ImageView) findViewById(R.id.cash_pay_image);
		fly_course_arrow = (ImageView) findViewById(R.id.fly_course_arrow);
		fly_order_arrow = (ImageView) findViewById(R.id.fly_order_arrow);
		payment_course_explain_header = (LinearLayout) findViewById(R.id.payment_course_explain_header);
		payment_course_explain_lila = (LinearLayout) findViewById(R.id.payment_course_explain_lila);
		payment_order_explain_header = (LinearLayout) findViewById(R.id.payment_order_explain_header);
		payment_order_explain_lila = (LinearLayout) findViewById(R.id.payment_order_explain_lila);
		// Opens or closes the course explanation on its own, without changing the selection. An up
		// arrow marks the panel as expanded, and setView keeps the same arrow-to-panel pairing.
		payment_course_explain_header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (payment_course_explain_lila.getVisibility() == View.VISIBLE) {
					fly_course_arrow
							.setBackgroundResource(R.drawable.fly_payment_arrow_bottom);
					payment_course_explain_lila.setVisibility(View.GONE);
				} else {
					fly_course_arrow
							.setBackgroundResource(R.drawable.fly_payment_arrow_up);
					payment_course_explain_lila.setVisibility(View.VISIBLE);
				}
			}
		});
		payment_order_explain_header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (payment_order_explain_lila.getVisibility() == View.VISIBLE) {
					fly_order_arrow
							.setBackgroundResource(R.drawable.fly_payment_arrow_bottom);
					payment_order_explain_lila.setVisibility(View.GONE);
				} else {
					fly_order_arrow
							.setBackgroundResource(R.drawable.fly_payment_arrow_up);
					payment_order_explain_lila.setVisibility(View.VISIBLE);
				}
			}
		});

		cash_pay_lila = (LinearLayout) findViewById(R.id.cash_pay_lila);
		course_pay_lila = (LinearLayout) findViewById(R.id.course_pay_lila);
		order_pay_lila = (LinearLayout) findViewById(R.id.order_pay_lila);
		cash_pay_text = (TextView) findViewById(R.id.cash_pay_text);
		course_pay_text = (TextView) findViewById(R.id.course_pay_text);
		order_pay_text = (TextView) findViewById(R.id.order_pay_text);

		// With "0", the texts leave out subsidies and both subsidy sub-layouts are hidden. With
		// "1", the texts mention subsidies and both sub-layouts are shown.
		if (allowanced.equals("0")) {
			cash_pay_text.setText("没有教誉");
			order_pay_text.setText("可获教誉");
			course_pay_text.setText("可获教誉，87%的老师选择这种付款方式");
			payment_order_explain_allowanced_text
					.setText("       老师支付后 ，平台将所有课时费立刻存入老师的学费宝账户。");
			payment_course_explain_allowanced_text
					.setText("       课程结束后，老师提醒学生/家长消课时，学生/家长确认后，平台将把对应的课时费存入老师的学费宝账户。");
			payment_course_explain_allowanced_lila.setVisibility(View.GONE);
			payment_order_explain_allowanced_lila.setVisibility(View.GONE);
		} else if (allowanced.equals("1")) {
			cash_pay_text.setText("没有补贴和教誉");
			order_pay_text.setText("可获补贴和教誉");
			course_pay_text.setText("可获8倍补贴和教誉，87%的老师选择这种付款方式");
			payment_order_explain_allowanced_text
					.setText("       老师支付后 ，在订单不被抽查的情况下，平台将所有课时费立刻存入老师的学费宝账户。");
			payment_course_explain_allowanced_text
					.setText("       课程结束后，老师提醒学生/家长消课时，学生/家长确认后，平台将把对应的课时费存入老师的学费宝账户，同时平台将按以下方式将补贴发放到老师的学费宝账户。");
			payment_course_explain_allowanced_lila.setVisibility(View.VISIBLE);
			payment_order_explain_allowanced_lila.setVisibility(View.VISIBLE);
		}

		// Each row tap stores its code in the field and redraws the screen: the course row stores
		// 6, the cash row 1, and the order row 7.
		course_pay_lila.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paymentWay = 6;
				setView(paymentWay);
			}
		});
		cash_pay_lila.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paymentWay = 1;
				setView(paymentWay);
			}
		});
		order_pay_lila.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paymentWay = 7;
				setView(paymentWay);
			}
		});
	}

	/**
	 * 设置显示效果
	 *
	 * @param paymentWay
	 */
	private void setView(int paymentWay) {
		// The parameter shadows the field of the same name. For 6 or 7, only that row's tick is
		// shown, its panel expands, and the other panel collapses. For 1, only the cash tick is
		// shown and both panels collapse. Any other value, 0 included, hides all ticks and
		// collapses both panels.
		if (paymentWay == 1) {
			course_pay_image.setVisibility(View.GONE);
			order_pay_image.setVisibility(View.GONE);
			cash_pay_image.setVisibility(View.VISIBLE);
			fly_order_arrow
					.setBackgroundResource(R.drawable.fly_payment_arrow_bottom);
			payment_order_explain_lila.setVisibility(View.GONE);
			fly_course_arrow
					.setBackgroundResource(R.drawable.fly_payment_arrow_bottom);
			payment_course_explain_lila.setVisibility(View.GONE);
		} else if (paymentWay == 6) {
			course_pay_image.setVisibility(View.VISIBLE);
			order_pay_image.setVisibility(View.GONE);
			cash_pay_image.setVisibility(View.GONE);
			fly_order_arrow
					.setBackgroundResource(R.drawable.fly_payment_arrow_bottom);
			payment_order_explain_lila.setVisibility(View.GONE);
			fly_course_arrow
					.setBackgroundResource(R.drawable.fly_payment_arrow_up);
			payment_course_explain_lila.setVisibility(View.VISIBLE);
		} else if (paymentWay == 7) {
			course_pay_image.setVisibility(View.GONE);
			order_pay_image.setVisibility(View.VISIBLE);
			cash_pay_image.setVisibility(View.GONE);
			fly_order_arrow
					.setBackgroundResource(R.drawable.fly_payment_arrow_up);
			payment_order_explain_lila.setVisibility(View.VISIBLE);
			fly_course_arrow
					.setBackgroundResource(R.drawable.fly_payment_arrow_bottom);
			payment_course_explain_lila.setVisibility(View.GONE);
		} else {
			course_pay_image.setVisibility(View.GONE);
			order_pay_image.setVisibility(View.GONE);
			cash_pay_image.setVisibility(View.GONE);
			fly_order_arrow
					.setBackgroundResource(R.drawable.fly_payment_arrow_bottom);
			payment_order_explain_lila.setVisibility(View.GONE);
			fly_course_arrow
					.setBackgroundResource(R.drawable.fly_payment_arrow_bottom);
			payment_course_explain_lila.setVisibility(View.GONE);
		}
	}

}
