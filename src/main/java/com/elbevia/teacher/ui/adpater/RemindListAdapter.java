/*
 * Fills reminder rows from RemindRecordMO items with send time, course count, course amount and
 * handling time limit. Each row's views are looked up once after inflation and cached in a
 * ViewHolder set as the view tag. A recycled row only has its text rebound.
 */
package com.elbevia.teacher.ui.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevia.t_base.util.RemindRecordMO;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class RemindListAdapter extends MyBaseAdapter {
	static class ViewHolder {
		public TextView item_remind_send_time; 
		public TextView item_remind_course_count;
		public TextView item_remind_course_amount;
		public TextView item_remind_studetn_resolve_time ;
	}
	
	private ViewHolder holder = null;
	
	public RemindListAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RemindRecordMO remindRecord = (RemindRecordMO)getList().get(position);
		if(view == null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.remind_list_item, null);
			view.setTag(holder);
			holder.item_remind_send_time= (TextView) view.findViewById(R.id.txt_remind_send_time);
			holder.item_remind_course_count= (TextView) view.findViewById(R.id.txt_remind_course_count);
			holder.item_remind_course_amount= (TextView) view.findViewById(R.id.txt_remind_course_amount);
			holder.item_remind_studetn_resolve_time = (TextView) view.findViewById(R.id.txt_remind_studetn_resolve_time);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		// The pattern gives a zero-padded year-month-day date with a 24-hour time to the second; a
		// new formatter is built on each bind.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		holder.item_remind_send_time.setText(formatter.format(remindRecord.getRemindTime()));
		// String.valueOf turns whatever type the record returns into its text form before it is
		// shown.
		holder.item_remind_course_count.setText(String.valueOf(remindRecord.getCourseCount()));
		holder.item_remind_course_amount.setText(String.valueOf(remindRecord.getCourseAmount()));
		holder.item_remind_studetn_resolve_time.setText(remindRecord.getHandleTimeLimit());
		// For status "3" the amount and time limit are set again from the same getters, so the row
		// shows the same values as for any other status.
		if("3".equals(remindRecord.getStatus())){
			holder.item_remind_course_amount.setText(String.valueOf(remindRecord.getCourseAmount()));
			holder.item_remind_studetn_resolve_time.setText(remindRecord.getHandleTimeLimit());
		}
		return view; 
	}
	
	/**
	 * Ignores its argument and joins fixed day, hour and minute values, always returning
	 * "1天20小时6分"; getView does not call it.
	 */
	public String ResolveTime(String reminTime){
		int day = 1;
		int hour =20;
		int minute = 6;
		return day+"天"+hour+"小时"+minute+"分";
	}
}
