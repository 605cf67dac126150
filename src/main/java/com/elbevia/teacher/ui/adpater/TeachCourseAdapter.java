/*
 * Shows each StageSubject as a checkbox labelled with its name and keeps the check state in the
 * model itself. The selection survives row recycling, and the caller can read it back from the
 * list.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.StageSubject;

import java.util.List;

public class TeachCourseAdapter extends MyBaseAdapter {
	static class ViewHolder {
		// 复选框
		public CheckBox teach_course;
	}

	private ViewHolder holder = null;

	public TeachCourseAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final StageSubject stagesubject = (StageSubject) getList().get(position);
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.teach_course_item, null);

			holder.teach_course = (CheckBox) view.findViewById(R.id.check_teach_course);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.teach_course.setText(stagesubject.getStageSubjectName());
		// Cleared before setChecked; otherwise the listener left from the view's previous row
		// would fire and write this row's state into that other model.
		holder.teach_course.setOnCheckedChangeListener(null);
		if (stagesubject.getIsCheck()) {
			holder.teach_course.setChecked(true);
		} else {
			holder.teach_course.setChecked(false);
		}
		// A fresh listener bound to this row's model writes each user toggle back to it.
		holder.teach_course.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					stagesubject.setIsCheck(true);
				} else {
					stagesubject.setIsCheck(false);
				}
			}
		});
		return view;
	}
}
