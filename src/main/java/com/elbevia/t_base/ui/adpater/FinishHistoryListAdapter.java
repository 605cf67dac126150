/*
 * Binds PaymentMO records into rows of time, hours and amount. Whether the amount shows depends on
 * paymentWay, a single value that setPaymentWay stores for the whole list. While paymentWay is
 * null or differs from the one-time code, every row shows its amount.
 */
package com.elbevia.t_base.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.util.PaymentMO;
import com.elbevia.teacher.R;

import java.util.List;

/**
 * 订单的消课记录：时间、课时、金额。一次性付款（支付方式"7"）的订单不显示金额。列表元素须为PaymentMO
 */
public class FinishHistoryListAdapter extends MyBaseAdapter {

	/** 一次性付款 */
	private static final String PAYMENT_WAY_ONCE = "7";

	private ViewHolder holder = null;
	/**
	 * Null until setPaymentWay is called; the comparison is made from the constant's side, so null
	 * just means the amount is shown.
	 */
	private String paymentWay;

	public FinishHistoryListAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}

	/**
	 * 订单的支付方式
	 */
	public void setPaymentWay(String paymentWay) {
		// Rows already drawn keep their old state until they are bound again, so call
		// notifyDataSetChanged afterwards.
		this.paymentWay = paymentWay;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentMO payment = (PaymentMO) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.confirm_payment_info, null);
			convertView.setTag(holder);
			holder.paymentinfo_time = (TextView) convertView.findViewById(R.id.paymentinfo_time);
			holder.paymentinfo_class = (TextView) convertView.findViewById(R.id.paymentinfo_class);
			holder.paymentinfo_money = (TextView) convertView.findViewById(R.id.paymentinfo_money);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.paymentinfo_time.setText(StringUtils.TimeNoPay(payment.getGmtCreate()));
		holder.paymentinfo_class.setText("课时:" + payment.getCourseCount() + "小时");
		if (PAYMENT_WAY_ONCE.equals(paymentWay)) {
			// INVISIBLE rather than GONE keeps the space of the amount view in the row layout.
			holder.paymentinfo_money.setVisibility(View.INVISIBLE);
		} else {
			// Visibility is restored explicitly because a recycled row may have been hidden under
			// an earlier payment way.
			holder.paymentinfo_money.setVisibility(View.VISIBLE);
			holder.paymentinfo_money.setText(payment.getPaymentAmount());
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView paymentinfo_time;
		public TextView paymentinfo_class;
		public TextView paymentinfo_money;
	}
}
