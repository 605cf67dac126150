/*
 * Binds TeachingCase items to rows that show the student, school and grade, subject, scores before
 * and after, and the growth note. Several of these texts are built by string concatenation of the
 * getter values.
 */
package com.elbevia.t_base.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevia.t_base.util.TeachingCase;
import com.elbevia.teacher.R;

import java.util.List;

/**
 * 成功案例列表：学生、学校与年级、科目、提分前后、成长手记。列表元素须为TeachingCase
 */
public class TeachingCaseListAdapter extends MyBaseAdapter {

	/**
	 * Holds the views of the row being bound and is reassigned on every getView call.
	 */
	private ViewHolder holder = null;

	public TeachingCaseListAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Throws ClassCastException for any element that is not a TeachingCase.
		TeachingCase teachingCase = (TeachingCase) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.teachingcase_list_item, null);
			convertView.setTag(holder);
			holder.teachingcase_name = (TextView) convertView.findViewById(R.id.teachingcase_name);
			holder.teachingcase_school_grade = (TextView) convertView.findViewById(R.id.teachingcase_school_grade);
			holder.teachingcase_subject = (TextView) convertView.findViewById(R.id.teachingcase_subject);
			holder.teachingcase_score = (TextView) convertView.findViewById(R.id.teachingcase_score);
			holder.teachingcase_note = (TextView) convertView.findViewById(R.id.teachingcase_note);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.teachingcase_name.setText(teachingCase.getStudentName());
		// School and grade are joined by two spaces; because this is string concatenation, a null
		// part shows as the text "null".
		holder.teachingcase_school_grade.setText(teachingCase.getSchoolName() + "  " + teachingCase.getInputGrade());
		holder.teachingcase_subject.setText(teachingCase.getSubject());
		// 如 "75分 → 92分"
		holder.teachingcase_score.setText(teachingCase.getBeforeScore() + "分 → " + teachingCase.getAfterScore() + "分");
		// The note follows a fixed label; a null note would read as the label followed by "null".
		holder.teachingcase_note.setText("成长手记：" + teachingCase.getNote());
		return convertView;
	}

	static class ViewHolder {
		public TextView teachingcase_name;
		public TextView teachingcase_school_grade;
		public TextView teachingcase_subject;
		public TextView teachingcase_score;
		public TextView teachingcase_note;
	}
}
