/*
 * Lets a teacher enter lesson hours and a unit price, pick a payment method and submit, which
 * creates, edits or renews an order depending on the "state" extra ("1", "2" or "3"). onCreate
 * reads the order "id" and starts a GET_ORDER_INFO load. getData fills confirmAppointment and
 * errorMess, and Update uses them to fill the form; when editing or renewing it also prefills
 * hours, price, totals and payment. Two text watchers keep both total views equal to price times
 * hours, the minus and plus buttons step hours by 0.5, and the ChoicePaymentActivity result sets
 * paymentWay. The confirm button validates the inputs and starts action 118; when that succeeds
 * the screen shows a toast, returns RESULT_OK and closes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.OrdeDetail;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

/**
 * 生成订单
 */
public class GenerationOrderActivity extends BaseActivity implements View.OnClickListener, AsyncLoad.TaskListener{
	
	/**
	 * Set by getData when a request fails. Update then shows it as a toast instead of applying
	 * results, and getData clears it first so an earlier failure does not block a later success.
	 */
	private String errorMess;
	private TextView generation_student_name, generation_subject, gengeration_phone, generation_address;
	private TextView generation_totalprice,gener_total_money;
	private TextView generation_payway;
	private RelativeLayout gener_payment_li;
	private EditText generationPrice;//单价
	private EditText generationClass;//课时
	private Button add_btn,del_btn; 
	/**
	 * Taken from the "id" extra and passed to getOrderInfo, createOrderAgreement and
	 * continuedOrder.
	 */
	private String id;
	/**
	 * Read in initHeader and compared as a string by every branch; unmatched values fall through
	 * without action.
	 */
	private String state;
	
	private static final int CHOICE_PAYMENT = 1;
	/**
	 * "0" means no method chosen yet, and onClick refuses to submit while it stays "0"; it is sent
	 * as the last argument of both order calls.
	 */
	private String paymentWay = "0";
	private RelativeLayout generation_order_btn;
	
	//初始化回显数据值
	OrdeDetail confirmAppointment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generationorder);
		
		initHeader();
		init();

		// Must be set before the load starts, because getData passes it to getOrderInfo.
		id = getIntent().getStringExtra("id");		
		// Action code GET_ORDER_INFO has to match the case labels in getData and Update, which load and then
		// show this order's details.
		AsyncLoad load = new AsyncLoad(this, this, AsyncCfg.GET_ORDER_INFO, 0, true);
		load.execute(1);// 请求网络的标志位
	}

	private void initHeader() {
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);;
		TextView generation_order_txt = (TextView) findViewById(R.id.generation_order_txt);
		
		// The extra has to be present: calling equals on a null state would throw before the
		// screen is built.
		state = getIntent().getStringExtra("state");//state为 1--生成订单，2--修改订单，3--生成续单
		// States "1" and "3" share the create wording; any other value keeps the layout's own
		// text.
		if(state.equals("1") || state.equals("3")){
			head_view_title.setText("生成订单");
			generation_order_txt.setText("确认生成订单");
		}else if(state.equals("2")){
			head_view_title.setText("修改订单");
			generation_order_txt.setText("确认修改订单");
		}
		
		but_header_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishs();
					}
				});
		
	}
	
	private void init() {
		generation_student_name = (TextView) findViewById(R.id.generation_student_name);
		generation_subject = (TextView) findViewById(R.id.generation_subject);
		gengeration_phone = (TextView) findViewById(R.id.gengeration_phone);
		generation_address = (TextView) findViewById(R.id.generation_address);
		
		generationPrice = (EditText) findViewById(R.id.generation_price);
		generationClass = (EditText) findViewById(R.id.generation_class);
		generation_totalprice = (TextView) findViewById(R.id.generation_totalprice);		
		gener_total_money = (TextView) findViewById(R.id.gener_total_money);		
		
		generation_payway = (TextView) findViewById(R.id.generation_payway);
		gener_payment_li = (RelativeLayout) findViewById(R.id.gener_payment_li);
		// Passes the current paymentWay so the chooser can show it; the pick comes back in
		// onActivityResult under CHOICE_PAYMENT.
		gener_payment_li.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GenerationOrderActivity.this, ChoicePaymentActivity.class);
				intent.putExtra("paymentWay", paymentWay);
				startActivityForResult(intent, CHOICE_PAYMENT);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		});
		
		del_btn = (Button) findViewById(R.id.del_btn);
		add_btn = (Button) findViewById(R.id.add_btn);
		generation_order_btn = (RelativeLayout)findViewById(R.id.generation_order_btn);
		generation_order_btn.setOnClickListener(this);
		
		del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String time = generationClass.getText().toString();
				if(!StringUtils.isEmpty(time)){
					// Steps down by half an hour and clamps at zero: "1.5" becomes 1.0, shown as
					// "1.0", while "0.5" gives 0.0 and is written as "0". Setting the text fires
					// the hours watcher, so the totals follow.
					float classHour = (float) (Float.valueOf(time) - 0.5);
					
					if(classHour <= 0f){
						generationClass.setText("0");
					}else{
						generationClass.setText(classHour+"");
					}
				}
				
			}
		});
		
		add_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String time = generationClass.getText().toString();
				// An empty field starts at 0.5; otherwise 0.5 is added as a double, so "2" becomes
				// "2.5".
				if(StringUtils.isEmpty(time)){
					generationClass.setText("0.5");
				}else{
					float t = Float.valueOf(time);
					generationClass.setText((t+0.5)+"");
				}
				
			}
		});
		
		
		// The price is parsed as an int and the hours as a float, and the float product goes to
		// both total views. For example, price "100" and hours "1.5" show "150.0", and if either
		// field is empty both totals show "0".
		generationPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String price = s.toString();
				String time = generationClass.getText().toString();
				if(StringUtils.isEmpty(price) || StringUtils.isEmpty(time)){
					generation_totalprice.setText("0");
					gener_total_money.setText("0");
				}else{
					int k = Integer.valueOf(price);//单价
					float f = Float.valueOf(time);//课时
					generation_totalprice.setText((k * f)+"");
					gener_total_money.setText((k * f)+"");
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
		
		// Mirrors the price watcher with the roles swapped, so editing either field recomputes the
		// same totals.
		generationClass.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String time =s.toString();
				String price = generationPrice.getText().toString();
				if(StringUtils.isEmpty(price) || StringUtils.isEmpty(time)){
					generation_totalprice.setText("0");
					gener_total_money.setText("0");
				}else{
					int k = Integer.valueOf(price);//单价
					float f = Float.valueOf(time);//课时
					generation_totalprice.setText((k * f)+"");
					gener_total_money.setText((k * f)+"");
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
	
	/**
	 * Maps a payment id to its label. "5" and "6" share one label, and any other id, including the
	 * unchosen "0", returns null.
	 */
	private String getPayment(String paymentId) {
		String payment = null;
		if (paymentId.equals("1")) {
			payment = "现金支付";
		} else if (paymentId.equals("4")) {
			payment = "学生家长在线支付";
		} else if (paymentId.equals("5")) {
			payment = "收取现金，老师代为在线支付（按课结算）";
		} else if (paymentId.equals("6")) {//收取现金，老师代为在线支付（按课结算）
			payment = "收取现金，老师代为在线支付（按课结算）";
		}
		return payment;
	}

	@Override
	public void getData(int action, int whatRefresh) {
		//获取生成订单信息
		errorMess = null;
		switch (action) {
		case AsyncCfg.GET_ORDER_INFO:
			confirmAppointment = appContext.getOrderInfo(id);
			if (!confirmAppointment.isSuccess()) {
				errorMess = confirmAppointment.getDesc();
			}
			break;
		// Submit action started by onClick after validation. States "1" and "2" both go through
		// createOrderAgreement and "3" through continuedOrder, each with the raw hours and price
		// text, a fixed "0" and paymentWay.
		case 118:
			NoDataModel nodatamodel = null;
			if(state.equals("1") || state.equals("2")){//生成订单或者修改订单，都调用此接口
				nodatamodel = appContext.createOrderAgreement(id, appContext.getUserId_2(),
						generationClass.getText().toString(), generationPrice.getText().toString(),"0",paymentWay);
			}else if(state.equals("3")){//生成续单
				nodatamodel = appContext.continuedOrder(id, appContext.getUserId_2(), generationClass.getText().toString(), generationPrice.getText().toString(),"0",paymentWay);
			}
			if (!nodatamodel.isSuccess()) {
				errorMess = nodatamodel.getDesc();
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
			case AsyncCfg.GET_ORDER_INFO:
				// State "1" fills in only the student details. States "2" and "3" also prefill
				// hours and price, which fires the watchers; the server totals set just after
				// overwrite what the watchers computed.
				if(state.equals("1")){
					generation_student_name.setText(confirmAppointment.getStudentName());
					generation_subject.setText(confirmAppointment.getSubjectName());
					gengeration_phone.setText(confirmAppointment.getStudentPhone());
					generation_address.setText(confirmAppointment.getTeachingAddress());
				}else if(state.equals("2") || state.equals("3")){
					generation_student_name.setText(confirmAppointment.getStudentName());
					generation_subject.setText(confirmAppointment.getSubjectName());
					gengeration_phone.setText(confirmAppointment.getStudentPhone());
					generation_address.setText(confirmAppointment.getTeachingAddress());
					
					generationClass.setText(confirmAppointment.getOrderCourseCount().toString());
					generationPrice.setText(confirmAppointment.getCoursePrise().toString());
					generation_totalprice.setText(confirmAppointment.getTotalAmount());
					gener_total_money.setText(confirmAppointment.getPaymentAmount());
					
					if(!StringUtils.isEmpty(confirmAppointment.getPaymentWay())){
						// A stored "5" is shown and kept as "6", so a later submit sends "6". An
						// empty stored value leaves the current paymentWay unchanged.
						paymentWay = confirmAppointment.getPaymentWay().equals("5") ? "6" : confirmAppointment.getPaymentWay();
					}
					generation_payway.setText(getPayment(paymentWay));
				}
				break;
			case 118:
				if(state.equals("1")){
					ToastUtils.showToast(this, "生成订单成功");
				}else if(state.equals("2")){
					ToastUtils.showToast(this, "修改订单成功");
				}else if(state.equals("3")){
					ToastUtils.showToast(this, "续单成功");
				}
				// Lets the calling screen know the order changed before this one closes.
				setResult(RESULT_OK);
				finishs();
				break;
			default:
				break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
		}

	}

	//确定  生成订单
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.generation_order_btn:
			// Checks run in a fixed order (hours, price, payment) and only the first failure is
			// toasted. Only an empty string or an exact "0" is rejected for hours and price.
			String money = generationPrice.getText().toString();
			String clas = generationClass.getText().toString();
			if(clas.equals("")){
				ToastUtils.showToast(this, "请填写课时");
			}else if(clas.equals("0")){
				ToastUtils.showToast(this, "课时不能为0");
			}else if(money.equals("")){
				ToastUtils.showToast(this, "请填写单价");
			}else if(money.equals("0")){
				ToastUtils.showToast(this, "单价不能为0");
			}else if(paymentWay.equals("0")){
				ToastUtils.showToast(this, "请选择付款方式");
			}else{
				AsyncLoad load = new AsyncLoad(this, this, 118, 0,true);
				load.execute(1);// 请求网络的标志位
			}
			break;
		case R.id.but_header_back:
			finishs();
			break;
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHOICE_PAYMENT:
			if(resultCode == RESULT_OK){
				// Stores the id from the "payment" extra; a cancelled chooser keeps the previous
				// choice.
				paymentWay = data.getExtras().getString("payment");
				generation_payway.setText(getPayment(paymentWay));
			}
			break;
		}
	}
	
	

}
