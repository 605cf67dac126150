/*
 * Binds each Order in the adapter's list to an order row. It fills the time, number, name,
 * subject, phone, teaching type and address fields, and turns the status code (refined by payment
 * way, timeout, reminder and contact fields) into a status message plus the label and visibility
 * of two action buttons. Each button then gets a ButClickListener keyed on the label just written,
 * which either starts an AsyncLoad request reported to the hosting Activity or opens another
 * screen for result with the list-refresh request code. The study-status panel is shown or hidden
 * from a flag kept on the Order and redrawn through notifyDataSetChanged.
 */
package com.elbevia.teacher.ui.adpater;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.common.DialogUtils.DialogCallback;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.http.AsyncLoad.TaskListener;
import com.elbevia.t_base.util.Order;
import com.elbevia.t_base.util.webview.ParamsMap;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.ConfirmOrderActivity;
import com.elbevia.teacher.ui.ConfirmPaymentActivity;
import com.elbevia.teacher.ui.GenerationOrderActivity;
import com.elbevia.teacher.ui.OrderListActivity;
import com.elbevia.teacher.ui.PaymentActivity;
import com.elbevia.teacher.ui.RemindStudentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The context given to the constructor is cast to Activity for screen starts and to TaskListener
 * for requests, so it must be an Activity that implements TaskListener or a ClassCastException is
 * thrown on click.
 */
public class OrderListAdapter extends MyBaseAdapter {
	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolder holder = null;
	/**
	 * Order id of the latest hurry or confirm-trial request; ButClickListener stores it just
	 * before starting the AsyncLoad, and getAppointmentid exposes it.
	 */
	private String appointmentid;
	public OrderListAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}
	
	public String getAppointmentid() {
		return appointmentid;
	}

	public void setAppointmentid(String appointmentid) {
		this.appointmentid = appointmentid;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every list entry must be an Order; anything else throws ClassCastException here.
		final Order order = (Order) this.getList().get(position); 
		// A new row is inflated and its child views are looked up once and cached in the tag; a
		// recycled row reuses that holder and is only rebound below.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_list_new_item, null);
			convertView.setTag(holder);
			holder.item_orderdetail=(LinearLayout) convertView.findViewById(R.id.item_orderdetail);
			holder.item_order_time=(TextView)convertView.findViewById(R.id.item_order_time);
			holder.item_order_num = (TextView) convertView.findViewById(R.id.item_order_num);
			holder.item_order_name=(TextView) convertView.findViewById(R.id.item_order_name);
			holder.item_order_grade=(TextView) convertView.findViewById(R.id.item_order_grade);
			holder.item_order_phone=(TextView) convertView.findViewById(R.id.item_order_phone);
			holder.item_order_teachtype =(TextView) convertView.findViewById(R.id.item_order_teachtype);
			holder.item_order_address=(TextView) convertView.findViewById(R.id.item_order_address);
			holder.item_order_state=(TextView) convertView.findViewById(R.id.item_order_state);
			holder.item_order_button1=(Button) convertView.findViewById(R.id.item_order_button1);
			holder.item_order_button2=(Button) convertView.findViewById(R.id.item_order_button2);
			holder.item_student_info_text=(TextView) convertView.findViewById(R.id.item_student_info_text);
			holder.item_student_info_li=(RelativeLayout) convertView.findViewById(R.id.item_student_info_li);
			holder.item_student_info_btn=(RadioButton) convertView.findViewById(R.id.item_student_info_btn);
			holder.lin = (TextView) convertView.findViewById(R.id.lin);
		}else{
			holder = (ViewHolder) convertView.getTag(); 
		}
		holder.item_order_time.setText(StringUtils.TimeProcess(order.getGmtCreate()));
		holder.item_order_num.setText(order.getOrderNumber());
		// An empty name with a phone longer than 10 characters shows the phone masked from index 3
		// up to 7, e.g. "13812345678" becomes "138****5678"; otherwise the name is shown as is.
		if(order.getStudentPhone()!=null && !order.getStudentPhone().equals("") && order.getStudentPhone().length()>10){
			holder.item_order_name.setText(order.getStudentName().equals("") ? (order.getStudentPhone().substring(0, 3)+"****"+order.getStudentPhone().substring(7)) : order.getStudentName());
		}else{
			holder.item_order_name.setText(order.getStudentName());
		}
		
		holder.item_order_grade.setText(order.getStageSubjectName());
		holder.item_order_phone.setText("手机号："+order.getStudentPhone());
		holder.item_order_teachtype.setText(order.getTeachingName());
		holder.item_order_address.setText(order.getTeachingAddress());
		//查看订单详情
		holder.item_orderdetail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,ConfirmOrderActivity.class);
				ParamsMap mp = new ParamsMap();
				mp.put("id", order.getId());
				intent.putExtra("ParamsMap", mp);
				((Activity)context).startActivityForResult(intent, OrderListActivity.REFRESH_ORDER_LISTVIEW);
				((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		});
		// An empty study status shows a placeholder text instead; a null status would throw here.
		if(order.getStudentState().equals("")){
			holder.item_student_info_text.setText("家长/学生未填写学习状况");
		}else{
			holder.item_student_info_text.setText(order.getStudentState());
		}
		// The panel's open state lives on the Order rather than on the row, so a recycled row
		// always shows the state of the order it now holds.
		if(order.getIsShow()){
			holder.item_student_info_li.setVisibility(View.VISIBLE);
			holder.item_student_info_btn.setChecked(true);
		}else{
			holder.item_student_info_li.setVisibility(View.GONE);
			holder.item_student_info_btn.setChecked(false);
		}
		// Every status branch below sets the visibility of both buttons and the separator, because
		// a recycled row would otherwise keep the previous order's settings. Both labels are set
		// even when hidden, since the click listeners are built from the label text.
		if(order.getStatus().equals("0")){
			holder.item_order_button1.setVisibility(View.GONE);
			holder.item_order_button2.setVisibility(View.GONE);
			holder.lin.setVisibility(View.GONE);
			holder.item_order_button1.setText("试讲完成");
			holder.item_order_button2.setText("举报");
			holder.item_order_state.setText("系统审核中");
		}else if(order.getStatus().equals("1")){
			holder.item_order_button1.setVisibility(View.GONE);
			holder.item_order_button2.setVisibility(View.GONE);
			holder.lin.setVisibility(View.GONE);
			holder.item_order_button1.setText("试讲完成");
			holder.item_order_button2.setText("关闭约课");
			holder.item_order_state.setText("系统审核不通过");
		}else if(order.getStatus().equals("2")){
			// A timeout of "1", a non-empty hurry time or a teacher-contact flag of "1" hides the
			// second (hurry-student) button, leaving only the generate-order button.
			if(order.getTimeOut().equals("1") || (order.getHurryTime()!=null && !order.getHurryTime().equals("")) || order.getTeacherContact().equals("1")){
				holder.item_order_button1.setVisibility(View.VISIBLE);
				holder.item_order_button2.setVisibility(View.GONE);
				holder.lin.setVisibility(View.VISIBLE);
				holder.item_order_button1.setText("生成订单");
				holder.item_order_button2.setText("催学生确认");
				holder.item_order_state.setText("学生已约课，请联系学生安排上课时间");
			}else{
				holder.item_order_button1.setVisibility(View.VISIBLE);
				holder.item_order_button2.setVisibility(View.VISIBLE);
				holder.lin.setVisibility(View.VISIBLE);
				holder.item_order_button1.setText("生成订单");
				holder.item_order_button2.setText("催学生确认");
				holder.item_order_state.setText("学生已约课，请联系学生安排上课时间");
			}
		}else if(order.getStatus().equals("3")){
			holder.item_order_button1.setVisibility(View.VISIBLE);
			holder.item_order_button2.setVisibility(View.GONE);
			holder.lin.setVisibility(View.VISIBLE);
			holder.item_order_button1.setText("生成订单");
			holder.item_order_button2.setText("取消订单");
			holder.item_order_state.setText("已联系学生安排上课时间，待下单（老师获得30教誉）");
		}else if(order.getStatus().equals("4")){
			// When timed out or already hurried, only the second button shows and it carries the
			// trial-done label; otherwise both buttons show with the labels swapped.
			if(order.getTimeOut().equals("1")||(order.getHurryTime()!=null && !order.getHurryTime().equals(""))){
				holder.item_order_button1.setVisibility(View.GONE);
				holder.item_order_button2.setVisibility(View.VISIBLE);
				holder.lin.setVisibility(View.VISIBLE);
				holder.item_order_button1.setText("催学生确认");
				holder.item_order_button2.setText("试讲完成");
				holder.item_order_state.setText("学生已约课，请联系学生试讲");
			}else{
				holder.item_order_button1.setVisibility(View.VISIBLE);
				holder.item_order_button2.setVisibility(View.VISIBLE);
				holder.lin.setVisibility(View.VISIBLE);
				holder.item_order_button1.setText("试讲完成");
				holder.item_order_button2.setText("催学生确认");
				holder.item_order_state.setText("学生已约课，请联系学生试讲");
			}
		}else if(order.getStatus().equals("5")){
			holder.item_order_button1.setVisibility(View.VISIBLE);
			holder.item_order_button2.setVisibility(View.GONE);
			holder.lin.setVisibility(View.VISIBLE);
			holder.item_order_button1.setText("试讲完成");
			holder.item_order_button2.setText("取消订单");
			holder.item_order_state.setText("学生已确认试讲时间，请做试讲准备（老师获得50教誉）");
		}else if(order.getStatus().equals("6")){
			holder.item_order_button1.setVisibility(View.VISIBLE);
			holder.item_order_button2.setVisibility(View.GONE);
			holder.lin.setVisibility(View.VISIBLE);
			holder.item_order_button1.setText("生成订单");
			holder.item_order_button2.setText("取消订单");
			holder.item_order_state.setText("已试讲，待下单");
		}else if(order.getStatus().equals("7")){
			// Status "7" is split by payment way. Way "1" is split again by creation type: "1"
			// gives a confirm-receipt button and "2" gives a modify button. Ways "5" to "7" show
			// both modify and pay, and any other combination shows the error text with no buttons.
			if(order.getPaymentWay().equals("4")){
				holder.item_order_button1.setVisibility(View.VISIBLE);
				holder.item_order_button2.setVisibility(View.GONE);
				holder.lin.setVisibility(View.VISIBLE);
				holder.item_order_button1.setText("修改订单");
				holder.item_order_button2.setText("取消订单");
				holder.item_order_state.setText("已下单，待支付");
			}else if(order.getPaymentWay().equals("1") && order.getCreateOrderType().equals("1")){
				holder.item_order_button1.setVisibility(View.VISIBLE);
				holder.item_order_button2.setVisibility(View.GONE);
				holder.lin.setVisibility(View.VISIBLE);
				holder.item_order_button1.setText("确认收款");
				holder.item_order_button2.setText("取消订单");
				holder.item_order_state.setText("学生已下单，待老师确认");
			}else if(order.getPaymentWay().equals("1") && order.getCreateOrderType().equals("2")){
				holder.item_order_button1.setVisibility(View.VISIBLE);
				holder.item_order_button2.setVisibility(View.GONE);
				holder.lin.setVisibility(View.VISIBLE);
				holder.item_order_button1.setText("修改订单");
				holder.item_order_button2.setText("取消订单");
				holder.item_order_state.setText("老师已下单，待学生确认");
			}else if(order.getPaymentWay().equals("5")||order.getPaymentWay().equals("6")||order.getPaymentWay().equals("7")){
				holder.item_order_button1.setVisibility(View.VISIBLE);
				holder.item_order_button2.setVisibility(View.VISIBLE);
				holder.lin.setVisibility(View.VISIBLE);
				holder.item_order_button1.setText("修改订单");
				holder.item_order_button2.setText("支付");
				holder.item_order_state.setText("已下单，待支付");
			}else{
				holder.item_order_button1.setVisibility(View.GONE);
				holder.item_order_button2.setVisibility(View.GONE);
				holder.lin.setVisibility(View.GONE);
				holder.item_order_button1.setText("试讲完成");
				holder.item_order_button2.setText("关闭约课");
				holder.item_order_state.setText("状态出错");
			}
			
		}else if(order.getStatus().equals("8")){
			// Any payment way other than "1" shows the remind-hours button and the prepaid and
			// confirmed hour counts, e.g. 10 and 4 give the text with 10 and 4 filled in.
			if(!order.getPaymentWay().equals("1")){
				holder.item_order_button1.setVisibility(View.VISIBLE);
				holder.item_order_button2.setVisibility(View.GONE);
				holder.lin.setVisibility(View.VISIBLE);
				holder.item_order_button1.setText("提醒课时确认");
				holder.item_order_button2.setText("取消订单");
				holder.item_order_state.setText("已预支付"+order.getOrderCourseCount()+"课时学费，已确认"+order.getConfirmCourse()+"课时学费");
			}else if(order.getPaymentWay().equals("1")){
				holder.item_order_button1.setVisibility(View.GONE);
				holder.item_order_button2.setVisibility(View.GONE);
				holder.lin.setVisibility(View.GONE);
				holder.item_order_button1.setText("提醒课时确认");
				holder.item_order_button2.setText("取消订单");
				holder.item_order_state.setText("订单已确认");
			}
		}else if(order.getStatus().equals("9")){
			// A continued-finish value of "0" shows the renewal button and "1" hides it.
			if(order.getContinuedFinish().equals("0")){
				holder.item_order_button1.setVisibility(View.VISIBLE);
			}else if(order.getContinuedFinish().equals("1")){
				holder.item_order_button1.setVisibility(View.GONE);
			}
			holder.item_order_button2.setVisibility(View.GONE);
			holder.lin.setVisibility(View.GONE);
			holder.item_order_button1.setText("续单");
			holder.item_order_button2.setText("关闭约课");
			holder.item_order_state.setText("订单已结束");
		}else if(order.getStatus().equals("10")){
			holder.item_order_button1.setVisibility(View.GONE);
			holder.item_order_button2.setVisibility(View.GONE);
			holder.lin.setVisibility(View.GONE);
			holder.item_order_button1.setText("举报");
			holder.item_order_button2.setText("关闭约课");
			holder.item_order_state.setText("订单已取消");
		}else if(order.getStatus().equals("11")){
			holder.item_order_button1.setVisibility(View.GONE);
			holder.item_order_button2.setVisibility(View.GONE);
			holder.lin.setVisibility(View.GONE);
			holder.item_order_button1.setText("试讲完成");
			holder.item_order_button2.setText("关闭约课");
			holder.item_order_state.setText("冻结中，待审核");
		}else{
			holder.item_order_button1.setVisibility(View.GONE);
			holder.item_order_button2.setVisibility(View.GONE);
			holder.lin.setVisibility(View.GONE);
			holder.item_order_button1.setText("试讲完成");
			holder.item_order_button2.setText("关闭约课");
			holder.item_order_state.setText("状态出错");
		}
		
		//按钮事件
		holder.item_order_button1.setOnClickListener(new ButClickListener(order,holder.item_order_button1.getText().toString()));
		holder.item_order_button2.setOnClickListener(new ButClickListener(order,holder.item_order_button2.getText().toString()));

		// Both button colours are reset to true_blue on every bind.
		holder.item_order_button1.setTextColor(context.getResources().getColor(R.color.true_blue));
		holder.item_order_button2.setTextColor(context.getResources().getColor(R.color.true_blue));
		// Flips the order's flag and redraws the whole list, and the isShow check above then opens
		// or closes the panel.
		holder.item_student_info_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(order.getIsShow()){
					order.setIsShow(false);
				}else{
					order.setIsShow(true);
				}
				OrderListAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}


	/**
	 * Chooses its action from the button label captured at bind time, not from the view clicked,
	 * and uses the captured Order's id for every request or screen.
	 */
	public class ButClickListener implements OnClickListener{
		private Order order;
		private String butstr;
		public ButClickListener(Order o,String s){
			order = o;
			butstr = s;
		}

		/**
		 * Labels are compared exactly. Labels without a branch (cancel, report, close appointment)
		 * do nothing when clicked.
		 */
		public void onClick(View v) {
			Intent intent = new Intent();
			// The id is stored on the adapter before the request starts, and the hosting Activity
			// receives the task callbacks as the TaskListener.
			if (butstr.equals("催学生确认")) {
				setAppointmentid(order.getId());
				new AsyncLoad(context, (TaskListener) context,AsyncCfg.HURRYSTUDENT,0,true).execute(1);
			} else if (butstr.equals("试讲完成")) {
				MobclickAgent.onEvent(context,"shijianghaole");
				// Only the dialog's positive button starts the confirm-trial request; any other
				// button id falls through the switch without action.
				DialogUtils.customDialog((Activity)context,"试讲好了？", "确定,已经试讲完成", "取消,还没有试讲","请先和家长或者学生联系，确认试讲", new DialogCallback() {
					@Override
					public void PositiveButton(int id) {
						switch (id) {
						case Dialog.BUTTON_POSITIVE:
							setAppointmentid(order.getId());
							new AsyncLoad(context, (TaskListener) context,AsyncCfg.CONFIRMTRIAL,0,true).execute(1);
							break;
						}
					}
				},true,true);
			} else if (butstr.equals("生成订单")) {
				intent.setClass(context, GenerationOrderActivity.class);
				intent.putExtra("id", order.getId());
				// GenerationOrderActivity receives state "1" to generate a new order, "2" to
				// modify one and "3" to renew one.
				intent.putExtra("state", "1");
				((Activity)context).startActivityForResult(intent, OrderListActivity.REFRESH_ORDER_LISTVIEW);
				((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			} else if (butstr.equals("修改订单")) {
				intent.setClass(context, GenerationOrderActivity.class);
				intent.putExtra("id", order.getId());
				intent.putExtra("state", "2");
				((Activity)context).startActivityForResult(intent, OrderListActivity.REFRESH_ORDER_LISTVIEW);
				((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}else if(butstr.equals("提醒课时确认")){
				intent.setClass(context, RemindStudentActivity.class);
				intent.putExtra("id", order.getId());
				((Activity)context).startActivityForResult(intent, OrderListActivity.REFRESH_ORDER_LISTVIEW);
				((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}else if (butstr.equals("确认收款")) {
				intent.setClass(context, ConfirmPaymentActivity.class);
				intent.putExtra("id", order.getId());
				((Activity)context).startActivityForResult(intent, OrderListActivity.REFRESH_ORDER_LISTVIEW);
				((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}else if (butstr.equals("支付")){
				intent.setClass(context, PaymentActivity.class);
				intent.putExtra("id", order.getId());
				((Activity)context).startActivityForResult(intent, OrderListActivity.REFRESH_ORDER_LISTVIEW);
				((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}else if(butstr.equals("续单")){
				intent.setClass(context, GenerationOrderActivity.class);
				intent.putExtra("id", order.getId());
				intent.putExtra("state", "3");
				((Activity)context).startActivityForResult(intent, OrderListActivity.REFRESH_ORDER_LISTVIEW);
				((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}

		}

	}
	
	/**
	 * Caches one row's child views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView item_order_time;
		public TextView item_order_num;
		public TextView item_order_name;
		public TextView item_order_grade;
		public TextView item_order_phone;
		public TextView item_order_address;
		public TextView item_order_state;
		public Button item_order_button1;
		public Button item_order_button2;
		public TextView item_student_info_text;
		public RelativeLayout item_student_info_li;
		public RadioButton item_student_info_btn;
		public TextView item_order_teachtype;
		public TextView item_order_islecture;
		public TextView lin;
		public LinearLayout item_orderdetail;
		
	}
	
	/**
	 * Maps a teaching-mode code to its label. An empty code, or a numeric code other than 1 to 3,
	 * returns the default "未选择". For example, "2" returns the student-travels label.
	 */
	public String getSchoolMode(String skfs){
		String s = "未选择";
		if(!StringUtils.isEmpty(skfs)){
			// Integer.valueOf throws NumberFormatException on a non-numeric code such as "a".
			switch(Integer.valueOf(skfs)){
			case 1:
				s = "教师上门";
				break;
			case 2:
				s = "学生上门";
				break;
			case 3:
				s = "附件公共场所";
				break;
			}
		}
		return s;
	}
	
}
