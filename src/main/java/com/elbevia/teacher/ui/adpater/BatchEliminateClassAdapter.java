/*
 * Shows a checkable list of BatchClassModel orders, keeping each row's checked state in the
 * model's ischeck field rather than in the views, so it survives view recycling. A row is checked
 * either by tapping the row, which calls toggle and redraws, or through the checkbox listener,
 * which writes ischeck and calls ChooseBatchClassActivity.activity.handeUiBackgroud(). The
 * selection is read through a chain: getSelectedItemIndexes feeds getSelectedIdsArray, which feeds
 * getSelectedIdsString. Payment labels follow the same first-matching-digit order as the
 * class-student rows.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.ui.ChooseBatchClassActivity;
import com.elbevia.teacher.util.BatchClassModel;

import java.util.ArrayList;
import java.util.List;

public class BatchEliminateClassAdapter extends MyBaseAdapter {
	private LayoutInflater minflater;
	private Context mcontext;
	/**
	 * Holds the same list passed to the base class, cast once so the code can read ischeck and the
	 * getters without casting each item.
	 */
	private List<BatchClassModel> list;

	public BatchEliminateClassAdapter(Context context, List<?> list) {
		super(context, list);
		mcontext = context;
		minflater = LayoutInflater.from(context);
		this.list = (List<BatchClassModel>) list;

	}

	/**
	 * Counts first and then fills, so the array is sized exactly; ischeck values [true, false,
	 * true] give [0, 2]. A null or empty list gives an empty array.
	 */
	public int[] getSelectedItemIndexes() {
		if (list == null || list.size() == 0) {
			return new int[0];
		}
		int mlength = list.size();
		int selectedCount = 0;
		for (int i = 0; i < mlength; i++) {
			if (list.get(i).ischeck) {
				selectedCount++;
			}
		}
		int[] selectedIndexes = new int[selectedCount];
		int index = 0;
		for (int i = 0; i < mlength; i++) {
			if (list.get(i).ischeck) {
				selectedIndexes[index++] = i;
			}
		}
		return selectedIndexes;
	}

	/**
	 * Returns null rather than an empty array when nothing is selected, so callers must check for
	 * null.
	 */
	public String[] getSelectedIdsArray() {
		// 遍历所有选中索引
		int[] indexs = getSelectedItemIndexes();
		int indexCount = indexs.length;

		if (indexCount < 1) {
			return null;
		}

		String[] ids = new String[indexCount];
		for (int i = 0; i < indexCount; i++) {
			ids[i] = list.get(indexs[i]).getId();
		}
		return ids;
	}

	/**
	 * Uses List.toString formatting, so ids "12" and "15" become "[12, 15]"; with no selection it
	 * returns null.
	 */
	public String getSelectedIdsString() {
		String[] ids = getSelectedIdsArray();
		if (ids == null || ids.length == 0) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < ids.length; i++) {
			list.add(ids[i]);
		}
		return list.toString();
	}

	/**
	 * After the redraw, a visible row's setChecked in getView changes its checkbox, which fires
	 * the checkbox listener and so also reaches handeUiBackgroud.
	 */
	public void toggle(int position) {
		if (list.get(position).ischeck) {
			list.get(position).ischeck = false;
		} else {
			list.get(position).ischeck = true;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = minflater.inflate(R.layout.view_batch_item, null);
			viewHolder.cbx_batch_item = (CheckBox) convertView
					.findViewById(R.id.cbx_batch_item);
			viewHolder.txt_batch_name = (TextView) convertView
					.findViewById(R.id.txt_batch_name);
			viewHolder.txt_batch_price = (TextView) convertView
					.findViewById(R.id.txt_batch_price);
			viewHolder.txt_batch_orderid = (TextView) convertView
					.findViewById(R.id.txt_batch_orderid);
			viewHolder.txt_batch_not = (TextView) convertView
					.findViewById(R.id.txt_batch_not);
			viewHolder.txt_batch_remaining = (TextView) convertView
					.findViewById(R.id.txt_batch_remaining);
			viewHolder.txt_batch_class_time = (TextView) convertView
					.findViewById(R.id.txt_batch_class_time);
			viewHolder.txt_batch_total = (TextView) convertView
					.findViewById(R.id.txt_batch_total);
			viewHolder.linear_item = (LinearLayout) convertView
					.findViewById(R.id.linear_item);
			// Captured once per new row so each bind can restore the price color after the "7"
			// case.
			viewHolder.priceColors = viewHolder.txt_batch_price.getTextColors();
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BatchClassModel batchClassModel = list.get(position);
		final int index = position;
		viewHolder.txt_batch_name.setText(batchClassModel.getName());
		viewHolder.txt_batch_orderid.setText("订单号:"
				+ batchClassModel.getOrderNumber());
		viewHolder.txt_batch_remaining.setText("剩余课时数:"
				+ batchClassModel.getSurplusCourse() + "  ");
		viewHolder.txt_batch_total.setText("/"
				+ batchClassModel.getTotalCourse() + "小时");
		// The per-hour suffix is fixed text; the price itself goes in txt_batch_price.
		viewHolder.txt_batch_class_time.setText("/小时");
		viewHolder.txt_batch_price.setTextColor(viewHolder.priceColors);
		if(batchClassModel.getPaymentWay().contains("0")){
			viewHolder.txt_batch_not.setText("(按课支付)");
			viewHolder.txt_batch_price.setText("￥"
					+ batchClassModel.getCoursePrise());
		}else if(batchClassModel.getPaymentWay().contains("2")){
			viewHolder.txt_batch_not.setText("(按课支付)");
			viewHolder.txt_batch_price.setText("￥"
					+ batchClassModel.getCoursePrise());
		}else if(batchClassModel.getPaymentWay().contains("4")){
			viewHolder.txt_batch_not.setText("(按课结算)");
			viewHolder.txt_batch_price.setText("￥"
					+ batchClassModel.getCoursePrise());
		}else if(batchClassModel.getPaymentWay().contains("6")){
			viewHolder.txt_batch_not.setText("(按课结算)");
			viewHolder.txt_batch_price.setText("￥"
					+ batchClassModel.getCoursePrise());
		}else if(batchClassModel.getPaymentWay().contains("7")){
			viewHolder.txt_batch_not.setText("(已收取全部课时费)");
			viewHolder.txt_batch_price.setText("--");
			viewHolder.txt_batch_price.setTextColor(mcontext.getResources().getColor(R.color.black));
		}else{
			viewHolder.txt_batch_not.setText("");
			viewHolder.txt_batch_price.setText("￥"
					+ batchClassModel.getCoursePrise());
		}

		// The listener is replaced before setChecked. If the order were reversed, a recycled
		// checkbox's old listener would write this row's state into the previous row's model.
		viewHolder.cbx_batch_item
				.setOnCheckedChangeListener(new MyCheckBoxChangedListener(
						position));
		viewHolder.cbx_batch_item.setChecked(list.get(position)
				.ischeck);
		// Tapping anywhere on the row flips the model's state, not just the checkbox.
		viewHolder.linear_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle(index);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private CheckBox cbx_batch_item;
		private TextView txt_batch_name;
		private TextView txt_batch_price;
		private TextView txt_batch_orderid;
		private TextView txt_batch_not;
		private TextView txt_batch_remaining;
		private TextView txt_batch_class_time;
		private TextView txt_batch_total;
		private LinearLayout linear_item;
		private ColorStateList priceColors;
	}

	/**
	 * Bound to one list position, so each bind creates a new listener for its row.
	 */
	class MyCheckBoxChangedListener implements CompoundButton.OnCheckedChangeListener {

		int position;

		// 构造函数
		public MyCheckBoxChangedListener(int pos) {
			position = pos;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			list.get(position).ischeck = isChecked;
			// Reaches the host through a static field, which must be non-null whenever a checkbox
			// changes state.
			ChooseBatchClassActivity.activity.handeUiBackgroud();
		}

	}

}
