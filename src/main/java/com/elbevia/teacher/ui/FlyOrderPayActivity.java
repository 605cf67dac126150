/*
 * Loads a pending fly order by the order_id extra, lets the teacher set teaching type,
 * grade-subject, address, hours, unit price and payment way, and submits the order for payment.
 * Each AsyncLoad carries a flag: getData fetches or submits for that flag and stores flyorder,
 * pay_info and pay_code, or errorMess; Update applies the stored result to the screen. Every
 * change to hours or price, and every return from the payment-way chooser, reruns setPaymentDate.
 * setPaymentDate derives the amount, balance use, amount due, allowance and honor from flyorder,
 * availableBalance, lailepayAmount and paymentWay. For online ways that get pay_code "1", the
 * Alipay PayTask runs on a worker thread and mHandler handles its result on the main thread.
 */
package com.elbevia.teacher.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.adpater.SingleChoiceAdapter;
import com.elbevia.t_base.ui.wight.HarmoniousGridView;
import com.elbevia.t_base.util.AlipayMO;
import com.elbevia.t_base.util.ChoiceMO;
import com.elbevia.t_base.util.TeachingSubject;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.AllowanceLevelMO;
import com.elbevia.teacher.util.FlyOrderMO;
import com.elbevia.teacher.util.FlyOrderPushMO;
import com.elbevia.teacher.zhifubao.PayResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FlyOrderPayActivity extends BaseActivity implements AsyncLoad.TaskListener {
	/** UI */
	private HarmoniousGridView teaching_type_gridview, teaching_stage_gridview;
	private TextView teaching_pay_text, teaching_pay_note, order_course_amount, order_payment_amount,
			teaching_type_text, teaching_stage_text, order_student_phone, order_pay_account, 
			order_allowance_amount, no_allowace_reason, order_student_name, 
			order_honor_amount, balance_info_use, balance_info_total;
	private EditText order_course_time, order_course_price, order_teaching_address;
	private ImageView  order_del_btn, order_add_btn, order_allowance_times;
	private Button btn_confirm_order;
	private RelativeLayout fly_order_view, balance_info_lila, teaching_pay_rela;
	private LinearLayout zhifubao_pay_lila, fly_allowance_lila;
	
	/**
	 * Each adapter holds the current single choice of its grid; the confirm button reads
	 * getChoiceMO from both.
	 */
	private SingleChoiceAdapter teachingTypeAdapter, teachingStageAdapter;
	/**
	 * Both lists stay empty until Update receives the order data.
	 */
	private List<ChoiceMO> teaching_type_list = new ArrayList<ChoiceMO>();
	private List<ChoiceMO> teaching_stage_list = new ArrayList<ChoiceMO>();
	
	private String order_id;//订单id
	/**
	 * Set in getData; the click handlers, setPaymentDate and layoutPaymentWayView dereference it,
	 * so they rely on the order load having succeeded.
	 */
	private FlyOrderMO flyorder;
	/**
	 * Built by the confirm button and serialized with fastjson in getData for the
	 * PAYMENT_FLY_ORDER request.
	 */
	private FlyOrderPushMO flyOrderMO;
	
	/** control signal */
	private final static int CHOICE_FLY_PAYMENT = 3;
	/**
	 * The what value of the message the payment thread sends to mHandler.
	 */
	private final static int SDK_PAY_FLAG = 1;
	
	/** 教学方式   判断*/
	private int teachingType = 0;
	/**
	 * Each flag is 1 when that piece of teaching info is missing, and 0 otherwise; all four go to
	 * FlyOrderInfoComplementActivity.
	 */
	private int teacherAddress = 0;
	private int payAccount = 0;
	private int teachingSubject = 0;
	
	/**
	 * 0 means no way chosen and 1 means cash with order confirmation only; 5, 6 and 7 go through
	 * online payment. The value comes from the order, then from the chooser's result.
	 */
	private int paymentWay = 0;
	private int allowance = 0;//补贴
	private float availableBalance;//可用余额
	private float payAmount;
	/**
	 * When nonzero, setPaymentDate deducts this amount instead of availableBalance.
	 */
	private float lailepayAmount;
	/**
	 * pay_info is handed to PayTask.pay; pay_code decides whether the online payment is already
	 * done or still needs Alipay.
	 */
	private String pay_info, pay_code;//支付信息和支付code
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fly_order_pay_view);
		// Used for the order fetch and passed on to the info-completion screen.
		order_id = getIntent().getStringExtra("order_id");
		initHeader();
		// Views, adapters and listeners must exist before the load below, because Update fills
		// them.
		initView();
		// Flag GET_FLY_ORDER_FOR_PAYMENT selects the order-loading branch in getData and Update. PAYMENT_FLY_ORDER selects
		// submission.
		new AsyncLoad(this, this , AsyncCfg.GET_FLY_ORDER_FOR_PAYMENT).execute(1);
	}

	/** 设置头部标题 */
	private void initHeader() {

		ImageView but_header_back = (ImageView) this.findViewById(R.id.but_header_back);
		TextView title = (TextView) this.findViewById(R.id.head_view_title);
		title.setText("订单详情");

		but_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
	}
	
	private void initView() {
		balance_info_lila = (RelativeLayout) this.findViewById(R.id.balance_info_lila);
		balance_info_total = (TextView) this.findViewById(R.id.balance_info_total);
		balance_info_use = (TextView) this.findViewById(R.id.balance_info_use);
		order_allowance_times = (ImageView) this.findViewById(R.id.order_allowance_times);//补贴倍数
		fly_order_view = (RelativeLayout) this.findViewById(R.id.fly_order_view);
		zhifubao_pay_lila = (LinearLayout) this.findViewById(R.id.zhifubao_pay_lila);
		teaching_pay_rela = (RelativeLayout) this.findViewById(R.id.teaching_pay_rela);
		fly_allowance_lila = (LinearLayout) this.findViewById(R.id.fly_allowance_lila);
		teaching_pay_text = (TextView) this.findViewById(R.id.teaching_pay_text);
		teaching_pay_note = (TextView) this.findViewById(R.id.teaching_pay_note);
		order_student_name = (TextView) this.findViewById(R.id.order_student_name);
		order_student_phone = (TextView) this.findViewById(R.id.order_student_phone);
		order_pay_account = (TextView) this.findViewById(R.id.order_pay_account);
		order_allowance_amount = (TextView) this.findViewById(R.id.order_allowance_amount);
		no_allowace_reason = (TextView) this.findViewById(R.id.no_allowace_reason);
		order_course_amount = (TextView) this.findViewById(R.id.order_course_amount);
		order_payment_amount = (TextView) this.findViewById(R.id.order_payment_amount);
		order_honor_amount = (TextView) this.findViewById(R.id.order_honor_amount);
		order_teaching_address = (EditText) this.findViewById(R.id.order_teaching_address);
		order_del_btn = (ImageView) this.findViewById(R.id.order_del_btn);
		order_add_btn = (ImageView) this.findViewById(R.id.order_add_btn);
		btn_confirm_order = (Button) this.findViewById(R.id.btn_confirm_order);
		
		//授课方式选择列表
		teaching_type_text = (TextView) this.findViewById(R.id.teaching_type_text);
		teaching_type_gridview = (HarmoniousGridView) this.findViewById(R.id.teaching_type_gridview);
		// 50 is also the mark the click listener adds to a position to find that cell's CheckBox;
		// Update passes i + 50 to setTemp for the preselected cell.
		teachingTypeAdapter = new SingleChoiceAdapter(this,	teaching_type_list, 50);
		teaching_type_gridview.setAdapter(teachingTypeAdapter);
		// Type 1 marks this as the teaching-type grid, so a pick here can also fill the address
		// field.
		teaching_type_gridview.setOnItemClickListener(new FilterSingleClickListener(teaching_type_text, teachingTypeAdapter, 50, 1));
		//年级科目选择列表
		teaching_stage_text = (TextView) this.findViewById(R.id.teaching_stage_text);
		teaching_stage_gridview = (HarmoniousGridView) this.findViewById(R.id.teaching_stage_gridview);
		// The stage grid uses 100 as its mark, the same way the type grid uses 50.
		teachingStageAdapter = new SingleChoiceAdapter(this,teaching_stage_list, 100);
		teaching_stage_gridview.setAdapter(teachingStageAdapter);
		teaching_stage_gridview.setOnItemClickListener(new FilterSingleClickListener(teaching_stage_text, teachingStageAdapter, 100, 2));
		
		//授课时间和单价
		order_course_time = (EditText) this.findViewById(R.id.order_course_time);
		order_course_price = (EditText) this.findViewById(R.id.order_course_price);
		// Both fields share one kind of watcher, so editing either one recomputes all amounts.
		order_course_time.addTextChangedListener(new TextChangedListener());
		order_course_price.addTextChangedListener(new TextChangedListener());
		//确定支付
		btn_confirm_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoiceMO choiceType_temp = teachingTypeAdapter.getChoiceMO();
				ChoiceMO choiceStage_temp = teachingStageAdapter.getChoiceMO();
				String time_temp = order_course_time.getText().toString();
				String price_temp = order_course_price.getText().toString();
				String address_temp = order_teaching_address.getText().toString();
				
				// Checks run in this order; the first failure shows a toast and nothing is
				// submitted.
				if (paymentWay == 0) {
					ToastUtils.showToast(FlyOrderPayActivity.this, "请选择付款方式");
				} else if (choiceStage_temp == null) {
					ToastUtils.showToast(FlyOrderPayActivity.this, "请选择授课科目");
				} else if (choiceType_temp == null) {
					ToastUtils.showToast(FlyOrderPayActivity.this, "请选择授课方式");
				} else if (StringUtils.isEmpty(address_temp)) {
					ToastUtils.showToast(FlyOrderPayActivity.this, "请输入授课地点");
				} else if (StringUtils.isEmpty(time_temp) || time_temp.equals("0")) {
					ToastUtils.showToast(FlyOrderPayActivity.this, "课时不能为0");
				} else if (StringUtils.isEmpty(price_temp) || price_temp.equals("0")) {
					ToastUtils.showToast(FlyOrderPayActivity.this, "单价不能为0");
				} else {
					flyOrderMO = new FlyOrderPushMO();
					flyOrderMO.setId(flyorder.getId());
					flyOrderMO.setTeachingType(choiceType_temp.getKey());
					// Stage and subject are stored as strings in ChoiceMO and converted to Integer
					// for the request.
					flyOrderMO.setStageType(Integer.valueOf(choiceStage_temp.getStage()));
					flyOrderMO.setSubjectType(Integer.valueOf(choiceStage_temp.getSubject()));
					flyOrderMO.setCourseCount(time_temp);
					flyOrderMO.setCoursePrice(Integer.valueOf(price_temp));
					flyOrderMO.setTeachingAddress(address_temp);
					flyOrderMO.setPaymentWay(paymentWay);
					flyOrderMO.setAvailableBalance(availableBalance + "");
					// If the balance covers the whole amount, a confirmation dialog comes first;
					// otherwise the order is submitted at once.
					if(availableBalance >= payAmount) {
						//余额足够支付时先弹出确认框
						DialogUtils.customDialog(FlyOrderPayActivity.this, "", "取消", "确定", "您确定支付该订单吗？", new DialogUtils.DialogCallback() {
							public void PositiveButton(int which) {
								if (which == DialogInterface.BUTTON_NEGATIVE) {
									new AsyncLoad(FlyOrderPayActivity.this, FlyOrderPayActivity.this, AsyncCfg.PAYMENT_FLY_ORDER, 0, true).execute(1);//提交订单并支付
								}
							}}, false, true);
					}else {
						new AsyncLoad(FlyOrderPayActivity.this, FlyOrderPayActivity.this , AsyncCfg.PAYMENT_FLY_ORDER).execute(1);//提交订单并支付
					}
				}
			}});
		
		//授课时间减少
		order_del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subtracts half an hour and clamps at zero, so "1.0" becomes "0.5" and "0.5"
				// becomes "0"; empty text counts as 0.
				String tt = order_course_time.getText().toString();
				
				if (StringUtils.isEmpty(tt)) {
					tt = "0";
				}
				float ft = Float.valueOf(tt);
				
				float temp = (float) (ft - 0.5);              
				if (temp <= 0f) {
					order_course_time.setText("0");
				} else {
					order_course_time.setText(temp + "");
				}
			}
		});
		
		//授课时间增多
		order_add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = order_course_time.getText().toString();
				if (StringUtils.isEmpty(temp)) {
					temp = "0.5";
					order_course_time.setText(temp);
				} else {
					// A float plus the double 0.5 turns "1.5" into "2.0". Each setText fires the
					// watcher and recomputes the amounts.
					order_course_time.setText(Float.valueOf(temp) + 0.5 + "");
				}
			}
		});
		
		teaching_pay_rela.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				// The chooser gets the allowance flag and the current way; its answer returns
				// through onActivityResult under CHOICE_FLY_PAYMENT.
				Intent i = new Intent(FlyOrderPayActivity.this, ChoiceFlyPaymentActivity.class);
				i.putExtra("allowanced", flyorder.getAllowanced());
				i.putExtra("paymentWay", paymentWay);
				FlyOrderPayActivity.this.startActivityForResult(i, CHOICE_FLY_PAYMENT);
				FlyOrderPayActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	
	/**
	 * 订单支付金额，补贴金额，荣誉值的计算
	 */
	private void setPaymentDate(){
		// Both fields must be non-empty; otherwise the else branch at the end zeroes the amounts.
		String course_time = order_course_time.getText().toString();
		String unit_price = order_course_price.getText().toString();
		
		if(!StringUtils.isEmpty(course_time) && !StringUtils.isEmpty(unit_price)){
			// Example: 2.5 hours at 100 gives payAmount 250.0.
			payAmount = Float.valueOf(course_time) * Float.valueOf(unit_price);
			// Picks the allowance level for this amount; only the online branch below shows it.
			allowance = allowanceNum(flyorder.getAllowanceLevelMOs(), payAmount);//送补贴
			order_course_amount.setText(payAmount + "");
			
			// With lailepayAmount 0 and balance 300, 250 is due 0 and uses 250. With balance 100,
			// 150.00 is due and 100 is used. A nonzero lailepayAmount is always the amount
			// deducted.
			if (availableBalance >= payAmount && lailepayAmount == 0f) {//可用余额 >= 扣费
				order_payment_amount.setText("0");
				balance_info_use.setText(payAmount + "");
			} else if(availableBalance < 0f && lailepayAmount == 0f) {
				order_payment_amount.setText(payAmount + "");
				balance_info_use.setText("0");
			} else if(lailepayAmount != 0f){
				order_payment_amount.setText(setBigDecimal(payAmount + "", lailepayAmount + ""));
				balance_info_use.setText(lailepayAmount + "");
			} else {
				order_payment_amount.setText(setBigDecimal(payAmount + "", availableBalance + ""));
				balance_info_use.setText(availableBalance + "");
			}
			
			// Online ways 5, 6 and 7 show the allowance panel and earn honor.
			if(paymentWay != 1 && paymentWay != 0){
				fly_allowance_lila.setVisibility(View.VISIBLE);
				// The cast applies to payAmount before the division, so the division is integer:
				// 255.0 gives 255/10 = 25, plus 15, which is 40.
				order_honor_amount.setText((int)payAmount/10 + 15 + "");
				// Allowance flag "0" means the activity is over, whatever the hours or price.
				if(flyorder.getAllowanced().equals("0")){//赠送活动是否有效
					order_allowance_amount.setText("0");
					no_allowace_reason.setVisibility(View.VISIBLE);
					no_allowace_reason.setText("本次补贴活动已结束");
				} else if(Float.valueOf(course_time) >= 5 && Float.valueOf(unit_price) >= 50){//课时、单价、赠送活动都满足
					no_allowace_reason.setVisibility(View.GONE);
					// Way 6 multiplies the level amount by 8, so a level of 30 shows 240.
					order_allowance_amount.setText((paymentWay == 6 ? allowance * 8 : allowance) + "");
				} else if(Float.valueOf(course_time) < 5){//课时是否满足5小时
					no_allowace_reason.setVisibility(View.VISIBLE);
					no_allowace_reason.setText("课时数小于5没有补贴");
					order_allowance_amount.setText("0");
				} else if(Float.valueOf(unit_price) < 50){//课时是否满足50元
					no_allowace_reason.setVisibility(View.VISIBLE);
					no_allowace_reason.setText("单价小于50没有补贴");
					order_allowance_amount.setText("0");
				} else {
					no_allowace_reason.setVisibility(View.VISIBLE);
					no_allowace_reason.setText("课时数小于5没有补贴");
					order_allowance_amount.setText("0");
				}
			} else {
				// Way 0 or 1: the whole amount is due with no balance, allowance or honor. The
				// panel is hidden only for cash.
				if(paymentWay == 1){
					fly_allowance_lila.setVisibility(View.GONE);
				} else {
					fly_allowance_lila.setVisibility(View.VISIBLE);
				}
				if(flyorder.getAllowanced().equals("0")){
					no_allowace_reason.setVisibility(View.VISIBLE);
					no_allowace_reason.setText("本次补贴活动已结束");
				} else {
					no_allowace_reason.setVisibility(View.GONE);
				}
				order_payment_amount.setText(payAmount + "");
				balance_info_use.setText("0");
				order_allowance_amount.setText("0");
				order_honor_amount.setText("0");
			}
		} else {
			// The honor and reason labels keep their previous values here.
			order_course_amount.setText("0");
			order_allowance_amount.setText("0");
			order_payment_amount.setText("0");
			balance_info_use.setText("0");
		}
	}
	
	private String setBigDecimal(String hunminus, String colminus){
		// Subtracts as floats, wraps the result as a BigDecimal and rounds it half up to two
		// places, so "250.0" and "100.0" give "150.00". Both strings must parse as floats.
		BigDecimal bigDecimal = new BigDecimal(Float.valueOf(hunminus) - Float.valueOf(colminus));
		BigDecimal bg = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bg.toString();
	}

	@Override
	public void getData(int flag, int whatRefresh) {
		// Reset first, so Update sees only a failure from this request.
		errorMess = null;
		switch(flag){
			case AsyncCfg.GET_FLY_ORDER_FOR_PAYMENT:
				// If isSuccess is false, the server's description becomes the error to show.
				flyorder = AppContext.getInstance().getFlyOrderForPayment(order_id);
				if (!flyorder.isSuccess()) {//code == false
					errorMess = flyorder.getDesc();
				}
				break;
			case AsyncCfg.PAYMENT_FLY_ORDER:
				AlipayMO model = AppContext.getInstance().paymentFlyOrder(JSON.toJSONString(flyOrderMO));
				if (model.isSuccess()) {//code == true
					// Kept for Update: the Alipay order string and the code that says whether
					// Alipay is still needed.
					pay_info = model.getAlipayUrl();
					pay_code = model.getCode();
				} else {
					errorMess = model.getDesc();
				}
				break;
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void Update(int flag, int whatRefresh) {
		// Any error only shows a toast; the screen and fields stay as they were.
		if (errorMess == null) {
			switch(flag){
				case AsyncCfg.GET_FLY_ORDER_FOR_PAYMENT:
					fly_order_view.setVisibility(View.VISIBLE);
					// Ids and names are comma lists paired by index; an empty one skips the whole
					// type list.
					String supports = flyorder.getSupportTeachingType();
					String supportsName = flyorder.getSupportTeachingTypeName();
					if (StringUtils.isEmpty(supports) || StringUtils.isEmpty(supportsName)) {
					} else {
						String[] supMeto = supports.split(",");
						String[] supName = supportsName.split(",");
						//授课方式列表
						for (int i = 0; i < supMeto.length; i++) {
							ChoiceMO choice_one = new ChoiceMO();
							choice_one.setKey(Integer.valueOf(supMeto[i]));
							// The name 附近公共场所 is shown as 协商地点.
							String value_str = supName[i].equals("附近公共场所") ? "协商地点" : supName[i];
							choice_one.setValue(value_str);
							// Preselects the order's current type; i + 50 matches the CheckBox
							// mark the grid's listener uses.
							if(supMeto[i].equals(flyorder.getTeachingType())){
								teachingTypeAdapter.setChoiceMO(choice_one);
								teachingTypeAdapter.setTemp(i + 50);
								teaching_type_text.setText(choice_one.getValue());
							}
							teaching_type_list.add(choice_one);
						}
						teachingTypeAdapter.setList(teaching_type_list);
						teachingTypeAdapter.notifyDataSetChanged();
					}

					List<TeachingSubject> teachingSubj = flyorder.getTeachingSubjectList();
					for (int j = 0; j < teachingSubj.size(); j++) {
						TeachingSubject subject_one = teachingSubj.get(j);
						ChoiceMO choice_one = new ChoiceMO();
						choice_one.setStage(subject_one.getStage());
						choice_one.setSubject(subject_one.getSubject());
						choice_one.setValue(subject_one.getStageName()+subject_one.getSubjectName());
						// The order's subject is preselected only when both stage and subject
						// match.
						if(subject_one.getStage().equals(flyorder.getStageType()) && subject_one.getSubject().equals(flyorder.getSubjectType())){
							teachingStageAdapter.setChoiceMO(choice_one);
							teachingStageAdapter.setTemp(j + 100);
							teaching_stage_text.setText(choice_one.getValue());
						}
						teaching_stage_list.add(choice_one);
					}
					teachingStageAdapter.setList(teaching_stage_list);
					teachingStageAdapter.notifyDataSetChanged();
					
					order_student_name.setText(flyorder.getStudentName());
					order_student_phone.setText(flyorder.getStudentPhone());
					order_pay_account.setText(flyorder.getZfbAccount());

					layoutPaymentWayView(flyorder.getPaymentWay());
					
					// Set before the setText calls below, because those fire setPaymentDate, which
					// needs both values.
					availableBalance = flyorder.getAvailableBalance();
					lailepayAmount = flyorder.getLailepayAmount();
					
					teachingType = StringUtils.isEmpty(supports) || StringUtils.isEmpty(supportsName)?1:0;
					teacherAddress = StringUtils.isEmpty(flyorder.getTeacherAddress())?1:0;
					payAccount = StringUtils.isEmpty(flyorder.getZfbAccount())?1:0;
					teachingSubject = flyorder.getTeachingSubjectList().size() == 0?1:0;
					// If anything is missing, the dialog sends the teacher to the completion
					// screen and closes this one.
					if(teachingType == 1 || teacherAddress == 1 || payAccount == 1 || teachingSubject == 1){
						
						//弹出框
						DialogUtils.showDialogFlyOrder(this, "", "您尚有授课信息未完善，请先完善信息再进行支付", new DialogUtils.DialogCallback() {
							public void PositiveButton(int which) {
								Intent intent = new Intent(FlyOrderPayActivity.this, FlyOrderInfoComplementActivity.class);
								intent.putExtra("teachingType", teachingType);
								intent.putExtra("teacherAddress", teacherAddress);
								intent.putExtra("payAccount", payAccount);
								intent.putExtra("teachingSubject", teachingSubject);
								intent.putExtra("order_id", order_id);
								startActivity(intent);
								finish();
							}});
					}
					
					// Assigned before the hours and price setText calls, so the recompute they
					// fire uses the order's way.
					paymentWay = StringUtils.isEmpty(flyorder.getPaymentWay()) ? 0 : Integer.valueOf(flyorder.getPaymentWay());
					order_teaching_address.setText(flyorder.getTeachingAddress());
					// Status "1" locks every input and shows the saved hours and price; each
					// setText recomputes the amounts.
					if(flyorder.getStatus().equals("1")){//老师已填写订单信息
						order_del_btn.setEnabled(false);
						order_add_btn.setEnabled(false);
						order_course_time.setEnabled(false);
						order_course_price.setEnabled(false);
						teaching_type_gridview.setEnabled(false);
						teaching_stage_gridview.setEnabled(false);
						teaching_pay_rela.setEnabled(false);
						order_teaching_address.setEnabled(false);
						
						order_course_time.setText(flyorder.getCourseCount());
						order_course_price.setText(flyorder.getCoursePrice());
						paymentWay = Integer.valueOf(flyorder.getPaymentWay());
						balance_info_total.setVisibility(View.GONE);
						ToastUtils.showToast(this,"您已经填写过订单信息，请点击【立即支付】进行支付");
					} else {
						order_del_btn.setEnabled(true);
						order_add_btn.setEnabled(true);
						order_course_time.setEnabled(true);
						order_course_price.setEnabled(true);
						teaching_type_gridview.setEnabled(true);
						teaching_stage_gridview.setEnabled(true);
						teaching_pay_rela.setEnabled(true);
						order_teaching_address.setEnabled(true);
						balance_info_total.setVisibility(View.VISIBLE);
					}
					// Runs after any recompute above, so the used-balance label shows
					// lailepayAmount until the next edit.
					balance_info_total.setText("共计" + availableBalance + "元，");
					balance_info_use.setText(lailepayAmount + "");
					break;
				case AsyncCfg.PAYMENT_FLY_ORDER:
					// For online ways, code "0" finishes with RESULT_OK without Alipay and "1"
					// starts Alipay; other codes do nothing.
					if (paymentWay ==5 || paymentWay ==6 || paymentWay ==7) {
						if (pay_code.equals("0")) {
							ToastUtils.showToast(FlyOrderPayActivity.this, "支付成功");
							FlyOrderPayActivity.this.setResult(FlyOrderPayActivity.RESULT_OK);
							FlyOrderPayActivity.this.finishs();
						} else if (pay_code.equals("1")) {
							// PayTask.pay blocks until the Alipay flow ends, so it runs on its own
							// thread and posts the raw result to mHandler.
							Runnable payRunnable = new Runnable() {
								@Override
								public void run() {
									PayTask alipay = new PayTask(FlyOrderPayActivity.this);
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
					}else {
						// Cash confirmation closes the screen without setting a result.
						if (paymentWay == 1) {
							ToastUtils.showToast(FlyOrderPayActivity.this, "确认订单成功");
							FlyOrderPayActivity.this.finishs();
						}
					}
					break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
		}
	}
	
	/**
	 * Created on the activity's main thread, so handleMessage runs there and may update views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签
					payResult.getResult();
					// Compared as a string: 9000 finishes with RESULT_OK, and every other value
					// keeps the screen open.
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(FlyOrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						FlyOrderPayActivity.this.setResult(FlyOrderPayActivity.RESULT_OK);
						FlyOrderPayActivity.this.finishs();
					} else {
						// “8000”代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(FlyOrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值判断为支付失败
							Toast.makeText(FlyOrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						}	
						
						// On pending or failed payment, the order inputs are locked except the
						// address, and the confirm button stays enabled.
						order_del_btn.setEnabled(false);
						order_add_btn.setEnabled(false);
						order_course_time.setEnabled(false);
						order_course_price.setEnabled(false);
						teaching_type_gridview.setEnabled(false);
						teaching_stage_gridview.setEnabled(false);
						teaching_pay_rela.setEnabled(false);
					}
					break;
				default:
					break;
			}
		};
	};
	
	/**
	 * Returns the amount of the first level where floor ≤ num < ceiling, or 0 if none matches or
	 * the list is empty. With levels [0,500)→10 and [500,1000)→30, 500 gives 30.
	 */
	private int allowanceNum(List<AllowanceLevelMO> lst, float num){
		int allowanceAmount = 0;
		for(AllowanceLevelMO obj : lst){
			if(num >= obj.getFloor() && num < obj.getCeiling()){
				allowanceAmount = obj.getAllowanceAmount();
				break;
			}
		}
		return allowanceAmount;
	}
	
	/**
	 * Only onTextChanged acts; the other two callbacks are left empty.
	 */
	public class TextChangedListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Fires for programmatic setText too, such as the plus and minus buttons and Update.
			setPaymentDate();
		}
	
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	
	/**
	 * 年级、科目、授课方式列表封装点击事件
	 */
	public class FilterSingleClickListener implements AdapterView.OnItemClickListener {
		/**
		 * mark is the CheckBox id base of the grid (50 or 100); type 1 is the teaching-type grid
		 * and 2 the stage grid.
		 */
		private int mark, type;
		private TextView choiceText;
		private SingleChoiceAdapter adapter;
		
		public FilterSingleClickListener(TextView _choiceText, SingleChoiceAdapter _adapter, int _mark, int _type) {
			this.type = _type;
			this.mark = _mark;
			this.choiceText= _choiceText;
			this.adapter = _adapter;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The cell's CheckBox has id mark + position, so the third stage cell is 102. Its
			// state is flipped, and then the adapter's current choice is read.
			CheckBox choice_user_chbox = (CheckBox) view.findViewById(mark+ position);
			choice_user_chbox.isChecked();
			if (choice_user_chbox.isChecked()) {
				choice_user_chbox.setChecked(false);
			} else {
				choice_user_chbox.setChecked(true);
			}
			ChoiceMO choice = this.adapter.getChoiceMO();
			if (choice != null) {
				choiceText.setText(choice.getValue());//为选项赋值
			} else {
				choiceText.setText("");//为空
			}
			if (choice != null) {
				// For teaching type, key 1 fills the student's address, 2 the teacher's address
				// and 3 clears it; a stage pick only updates the label.
				if (type == 1 && choice.getKey() == 1) {
					order_teaching_address.setText(flyorder.getStudentAddress());
				} else if (type == 1 && choice.getKey() == 2){
					order_teaching_address.setText(flyorder.getTeacherAddress());
				} else if (type == 1 && choice.getKey() == 3){
					order_teaching_address.setText("");
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    	// Only an OK result from the chooser changes the way, redraws the payment row and
    	// recomputes; a cancel leaves everything as it was.
    	if (requestCode == CHOICE_FLY_PAYMENT && resultCode == RESULT_OK) {
    		paymentWay = data.getExtras().getInt("paymentWay");
    		layoutPaymentWayView(paymentWay + "");
    		
    		setPaymentDate();
    	}
    }
	
	
	
	/**
	 * Empty does nothing; "1", "6" and "5"/"7" each set the button text, label and note; any other
	 * value shows the choose hint.
	 */
	private void layoutPaymentWayView(String payway){
		if(StringUtils.isEmpty(payway)){
			
		} else if (payway.equals("1")) {//现金支付-确认订单
			order_allowance_times.setVisibility(View.GONE);
			zhifubao_pay_lila.setVisibility(View.GONE);
			teaching_pay_note.setVisibility(View.VISIBLE);
			btn_confirm_order.setText("确认订单");
			teaching_pay_text.setText("现金支付");
			
			// The note depends on the allowance flag; values other than "0" and "1" leave the
			// previous note.
			if(flyorder.getAllowanced().equals("0")){
				teaching_pay_note.setText("没有教誉");
			} else if (flyorder.getAllowanced().equals("1")){
				teaching_pay_note.setText("没有补贴");
			}
		} else if (payway.equals("6")) {//收取现金，老师代为在线支付（按课结算）
			zhifubao_pay_lila.setVisibility(View.VISIBLE);
			teaching_pay_note.setVisibility(View.VISIBLE);
			btn_confirm_order.setText("立即支付");
			teaching_pay_text.setText("收取现金，老师代为在线支付（按课结算）");
			if(flyorder.getAllowanced().equals("0")){
				teaching_pay_note.setText("可获教誉");
				order_allowance_times.setVisibility(View.GONE);
			} else if (flyorder.getAllowanced().equals("1")){
				teaching_pay_note.setText("可获得8倍补贴和教誉");
				order_allowance_times.setVisibility(View.VISIBLE);
			}
		} else if(payway.equals("5") || payway.equals("7")){//收取现金，老师代为在线支付（一次性付）
			order_allowance_times.setVisibility(View.GONE);
			zhifubao_pay_lila.setVisibility(View.VISIBLE);
			teaching_pay_note.setVisibility(View.VISIBLE);
			btn_confirm_order.setText("立即支付");
			teaching_pay_text.setText("收取现金，老师代为在线支付（一次性付）");
			
			if(flyorder.getAllowanced().equals("0")){
				teaching_pay_note.setText("可获教誉");
			} else if (flyorder.getAllowanced().equals("1")){
				teaching_pay_note.setText("可获得补贴和教誉");
			}
		} else {
			teaching_pay_text.setHint("请选择支付方式");
			order_allowance_times.setVisibility(View.GONE);
			zhifubao_pay_lila.setVisibility(View.VISIBLE);
			teaching_pay_note.setVisibility(View.GONE);
		}
	}
	
}
