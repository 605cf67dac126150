/*
 * Lists tasks numbered from 1 with their name and score, under section headers. A header is shown
 * only where a task's getOneTime value differs from the previous row's. Each group gets a single
 * header only when the list is sorted by that value.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.Task;

import java.util.List;

public class TaskExplainAdapter extends MyBaseAdapter {
	static class ViewHolder {
		public TextView item_task_title;
		public TextView item_task_info;
		public TextView item_task_state;
		public LinearLayout item_task_state_li;
		public ImageView item_task_state_image;
		public LinearLayout item_title_li;
		public TextView item_title;
	}

	private ViewHolder holder = null;

	public TaskExplainAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}

	/**
	 * Fetches the preceding row's task, which getView compares against to decide whether a header
	 * is needed.
	 */
	private Task getTask(int position) {
		return (Task) getList().get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Task task = (Task) getList().get(position);
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.main_task_list_item, null);
			view.setTag(holder);

			holder.item_task_title = (TextView) view
					.findViewById(R.id.item_task_title);
			holder.item_task_info = (TextView) view
					.findViewById(R.id.item_task_info);
			holder.item_task_state = (TextView) view
					.findViewById(R.id.item_task_state);
			holder.item_task_state_li = (LinearLayout) view
					.findViewById(R.id.item_task_state_li);
			holder.item_task_state_image = (ImageView) view
					.findViewById(R.id.item_task_state_image);
			holder.item_title_li = (LinearLayout) view
					.findViewById(R.id.item_title_li);
			holder.item_title = (TextView) view.findViewById(R.id.item_title);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Position 0 is shown as "1." followed by the name; the score is prefixed with "+".
		holder.item_task_title.setText((position + 1) + "." + task.getTaskName());
		holder.item_task_state.setText("+" + task.getTaskScore());
		// Example: oneTime values "1", "1", "0" show headers on rows 0 and 2 only, and row 1 hides
		// both title views. The else branch makes them visible again because a recycled row may
		// have had them hidden.
		if (position != 0
				&& task.getOneTime().equals(getTask(position - 1).getOneTime())) {
			holder.item_title.setVisibility(View.GONE);
			holder.item_title_li.setVisibility(View.GONE);
		} else {
			// Any value other than "1" is labelled as a repeatable task.
			if (task.getOneTime().equals("1"))
				holder.item_title.setText("一次性任务");
			else
				holder.item_title.setText("可重复任务");
			holder.item_title.setVisibility(View.VISIBLE);
			holder.item_title_li.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
