/*
 * Shows LessonArrangementMO time slots, each with its week, start and end text, in recycled rows
 * from R.layout.item_lesson_time. Each row has a delete icon that takes its slot out of the shared
 * list and refreshes the adapter. The icon then starts an AsyncLoad request keyed by
 * LessonTimetableNewActivity.REMOVE_LESSON_ITEM. When no slots remain, the list view is hidden and
 * the placeholder layout is made visible. The context is cast to Activity and to
 * AsyncLoad.TaskListener for that request.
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
import com.elbevia.teacher.ui.LessonTimetableNewActivity;

import java.util.List;

public class LessonTimeNewAdapter extends MyBaseAdapter {

	private ViewHolder holder = null;
	private LinearLayout linearlayout;
	/**
	 * Hidden, and the layout passed alongside it shown, only when a delete leaves the list empty.
	 */
	private HarmoniousListView listview;

	public LessonTimeNewAdapter(Context context, List<? extends Object> list,HarmoniousListView listview,
			LinearLayout linearlayout) {
		super(context, list);
		this.listview=listview;
		this.linearlayout = linearlayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Elements must be LessonArrangementMO. The slot is captured final so the delete listener
		// acts on this row's slot, not on a later position.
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
		// The listener is replaced on every bind because recycled rows move between slots.
		holder.lesson_time_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The slot is removed by equality from the inherited list, and
				// notifyDataSetChanged redraws the rows before any request is made. With three
				// slots, deleting one leaves two rows and the list stays visible.
				getList().remove(time);
				notifyDataSetChanged();
				// Only an empty list swaps the list view for the placeholder layout.
				if (getList().size() == 0) {
					listview.setVisibility(View.GONE);
					linearlayout.setVisibility(View.VISIBLE);
				}
				// The task is executed with argument 1 after the local removal. The context must
				// be an Activity that also implements AsyncLoad.TaskListener.
				new AsyncLoad((Activity) context, (AsyncLoad.TaskListener) context, LessonTimetableNewActivity.REMOVE_LESSON_ITEM, 0,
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
