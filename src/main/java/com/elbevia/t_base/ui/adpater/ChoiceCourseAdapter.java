/*
 * Binds a list of Order items to single-choice rows that show the student, the stage subject and
 * the hours consumed. A row's checkbox is drawn checked only when its index equals choicePosition.
 * Checking a box stores that index and redraws the list so that every other row unchecks.
 * getChioceOrder maps the stored index back to the list element.
 */
package com.elbevia.t_base.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elbevia.t_base.util.Order;
import com.elbevia.teacher.R;

import java.util.List;

/**
 * 选择要消课时的订单（单选）：每行一个CheckBox，其id为行号，由页面的点击事件切换；
 * 选中的订单由getChioceOrder取得。列表元素须为Order
 */
public class ChoiceCourseAdapter extends MyBaseAdapter {

	/**
	 * Holds the views of the row being bound and is reassigned on every getView call, so it only
	 * refers to the current row.
	 */
	private ViewHolder holder = null;
	/** 选中的行，-1为未选 */
	private int choicePosition = -1;

	public ChoiceCourseAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}

	/**
	 * 选中的订单，未选时为null
	 */
	public Order getChioceOrder() {
		// Returns null when nothing is selected or when the index is left over after the list
		// shrank, e.g. choicePosition 5 with 3 items.
		if (choicePosition < 0 || choicePosition >= getCount()) {
			return null;
		}
		// Throws ClassCastException if the list holds anything other than Order.
		return (Order) getList().get(choicePosition);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Order order = (Order) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.choice_course_item, null);
			convertView.setTag(holder);
			holder.choice_course_chbox = (CheckBox) convertView.findViewById(R.id.choice_course_chbox);
			// 点击交给所在的行
			holder.choice_course_chbox.setFocusable(false);
			holder.choice_course_chbox.setClickable(false);
			holder.choice_course_name = (TextView) convertView.findViewById(R.id.choice_course_name);
			holder.choice_course_subject = (TextView) convertView.findViewById(R.id.choice_course_subject);
			holder.choice_course_hours = (TextView) convertView.findViewById(R.id.choice_course_hours);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The checkbox id is reset to the row index on every bind, so a recycled row carries its
		// new position.
		holder.choice_course_chbox.setId(position);
		holder.choice_course_name.setText(order.getStudentName());
		holder.choice_course_subject.setText(order.getStageSubjectName());
		// 如 "已消课时 4/20 小时"
		holder.choice_course_hours.setText("已消课时 " + order.getConfirmCourse() + "/" + order.getOrderCourseCount() + " 小时");
		// 先去掉监听，复用的行设置勾选状态时不触发
		holder.choice_course_chbox.setOnCheckedChangeListener(null);
		// Only the row whose index equals choicePosition is checked; while choicePosition is -1,
		// no row is.
		holder.choice_course_chbox.setChecked(position == choicePosition);
		holder.choice_course_chbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					choicePosition = position;
					// 刷新以取消其它行的勾选
					notifyDataSetChanged();
				} else if (choicePosition == position) {
					// Unchecking the selected row clears the choice; unchecking any other row
					// leaves the choice as it is.
					choicePosition = -1;
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public CheckBox choice_course_chbox;
		public TextView choice_course_name;
		public TextView choice_course_subject;
		public TextView choice_course_hours;
	}
}
