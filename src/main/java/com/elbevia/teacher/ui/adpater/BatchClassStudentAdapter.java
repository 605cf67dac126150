/*
 * Binds BatchClassModel rows for a batch class, showing each student's name, a payment label, the
 * price and the hours. The payment label and price are picked by searching the payment-way string
 * for digits. The hours shown are the smaller of the student's remaining hours and the class time
 * given to the constructor.
 */
package com.elbevia.teacher.ui.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.BatchClassModel;

import java.util.List;

public class BatchClassStudentAdapter extends MyBaseAdapter {

	private Activity mactivity;
	private LayoutInflater minflater;
	private Context mcontext;
	private String mclassTime;

	public BatchClassStudentAdapter(Context context, List<?> list,String classTime, 
			Activity activity) {
		super(context, list);
		mcontext = context;
		minflater = LayoutInflater.from(context);
		mclassTime=classTime;
		mactivity=activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view without a tag is rebuilt, because its holder cannot be recovered.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = minflater.inflate(R.layout.view_batch_class_student,
					null);
			viewHolder.txt_batch_student_name = (TextView) convertView
					.findViewById(R.id.txt_batch_student_name);
			viewHolder.txt_batch_student_class = (TextView) convertView
					.findViewById(R.id.txt_batch_student_class);
			viewHolder.txt_batch_student_time = (TextView) convertView
					.findViewById(R.id.txt_batch_student_time);
			viewHolder.txt_batch_student_price = (TextView) convertView
					.findViewById(R.id.txt_batch_student_price);
			// The layout's default price colors are captured so each bind can restore them after
			// the "7" case turns the price black.
			viewHolder.price_default_colors = viewHolder.txt_batch_student_price
					.getTextColors();

			// Measures the new row against the window's decor view size, which is 0 before the
			// window's first layout.
			int width = mactivity.getWindow().getDecorView().getWidth();
			int height = mactivity.getWindow().getDecorView().getHeight();
			convertView.measure(width, height);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BatchClassModel batchClassModel = (BatchClassModel) list.get(position);
		viewHolder.txt_batch_student_name.setText(batchClassModel
				.getName());
		// Resets the color first, since a recycled row may still be black from the "7" case.
		viewHolder.txt_batch_student_price.setTextColor(viewHolder.price_default_colors);
		// Checks run in order and the first contained digit wins. For example, "47" matches "4"
		// and shows the per-class settlement label, not the "7" all-fees-collected case; 0 and 2
		// label per-class payment.
		if(batchClassModel.getPaymentWay().contains("0")){
			viewHolder.txt_batch_student_class.setText("(按课支付)");
			viewHolder.txt_batch_student_price.setText("￥"
					+ batchClassModel.getCoursePrise());
		}else if(batchClassModel.getPaymentWay().contains("2")){
			viewHolder.txt_batch_student_class.setText("(按课支付)");
			viewHolder.txt_batch_student_price.setText("￥"
					+ batchClassModel.getCoursePrise());
		}else if(batchClassModel.getPaymentWay().contains("4")){
			viewHolder.txt_batch_student_class.setText("(按课结算)");
			viewHolder.txt_batch_student_price.setText("￥"
					+ batchClassModel.getCoursePrise());
		}else if(batchClassModel.getPaymentWay().contains("6")){
			viewHolder.txt_batch_student_class.setText("(按课结算)");
			viewHolder.txt_batch_student_price.setText("￥"
					+ batchClassModel.getCoursePrise());
		}else if(batchClassModel.getPaymentWay().contains("7")){
			viewHolder.txt_batch_student_class.setText("(已收取全部课时费)");
			viewHolder.txt_batch_student_price.setText("--");
			viewHolder.txt_batch_student_price.setTextColor(mcontext.getResources().getColor(R.color.black));
		}else{
			viewHolder.txt_batch_student_class.setText("");
			viewHolder.txt_batch_student_price.setText("￥"
					+ batchClassModel.getCoursePrise());
		}
		
		// Show the smaller of the class time and the remaining hours
		if (Float.parseFloat(batchClassModel
				.getSurplusCourse()) >= Float.parseFloat(mclassTime)) {
			// Example: remaining "5" with class time "2" shows "2小时", while remaining "1.5" shows
			// "1.5小时". The original text is shown, not the parsed float, and non-numeric text
			// throws NumberFormatException.
			viewHolder.txt_batch_student_time.setText(mclassTime + "小时");
		} else {
			viewHolder.txt_batch_student_time.setText(batchClassModel
					.getSurplusCourse() + "小时");
		}

		return convertView;

	}

	/**
	 * Per-row cache of the text views plus the price's default colors.
	 */
	private class ViewHolder {
		private TextView txt_batch_student_name;
		private TextView txt_batch_student_class;
		private TextView txt_batch_student_time;
		private TextView txt_batch_student_price;
		private ColorStateList price_default_colors;

	}

}
