/*
 * Lists a teacher's weekly lesson time slots (LessonArrangementMO) and lets each one be deleted
 * from its row. A delete click first removes the slot from the adapter's list and refreshes the
 * view. When the list becomes empty, the given HarmoniousListView is hidden and the given
 * LinearLayout is shown in its place. An AsyncLoad task using
 * LessonTimetableActivity.REMOVE_LESSON_ITEM then runs, with the context as both Activity and
 * TaskListener.
 */
package com.elbevia.teacher.ui.adpater;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.HarmoniousListView;
import com.elbevia.t_base.util.LessonArrangementMO;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.ui.LessonTimetableActivity;

import java.util.List;

public class LessonTimeAdapter extends MyBaseAdapter {

	private ViewHolder holder = null;
	/**
	 * Shown in place of the list once the last time slot has been deleted.
	 */
	private LinearLayout linearlayout;
	/**
	 * Hidden once the last time slot has been deleted.
	 */
	private HarmoniousListView listview;

	public LessonTimeAdapter(Context context, List<? extends Object> list,HarmoniousListView listview,LinearLayout linearlayout) {
		super(context, list);
		this.listview=listview;
		this.linearlayout=linearlayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the delete listener removes exactly the slot this row was bound to, even if
		// positions shift later.
		final LessonArrangementMO time = (LessonArrangementMO) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_lesson_time, null);
			holder.lesson_time_week = (TextView) convertView.findViewById(R.id.lesson_time_week);
			holder.lesson_time_start = (TextView) convertView.findViewById(R.id.lesson_time_start);
			holder.lesson_time_end = (TextView) convertView.findViewById(R.id.lesson_time_end);
			holder.lesson_time_delete = (ImageView) convertView.findViewById(R.id.lesson_time_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.lesson_time_week.setText(time.getWeek());
		holder.lesson_time_start.setText(time.getStartTime());
		holder.lesson_time_end.setText(time.getEndTime());
		// A new listener is set on each bind, so a recycled row deletes the slot it currently
		// shows.
		holder.lesson_time_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// List.remove(Object) removes the first element equal to this slot. The backing
				// list must support removal, or it throws UnsupportedOperationException.
				getList().remove(time);
				notifyDataSetChanged();
				// The swap to the empty layout happens only when the size reaches zero, so
				// deleting one of two slots keeps the list visible.
				if(getList().size()==0){
					listview.setVisibility(View.GONE);
					linearlayout.setVisibility(View.VISIBLE);
				}
				// The removal runs locally before this task starts. The context must be an
				// Activity implementing AsyncLoad.TaskListener, or these casts throw
				// ClassCastException.
				new AsyncLoad((Activity) context, (AsyncLoad.TaskListener) context, LessonTimetableActivity.REMOVE_LESSON_ITEM, 0,
						false).execute(1);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public TextView lesson_time_week;
		public TextView lesson_time_start;
		public TextView lesson_time_end;
		public ImageView lesson_time_delete;
	}
}
