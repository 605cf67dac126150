/*
 * Shows teaching-case results as list rows: each element of the inherited list is cast to
 * TeachingCase and its fields are written into one row. Row views are inflated once and then
 * recycled, with their child views cached in a ViewHolder kept in the view's tag. Each getView
 * call first gets or builds the row, then always rebinds every field. A recycled row therefore
 * never keeps text from the case it showed before.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevia.t_base.util.TeachingCase;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;

import java.util.List;

public class IntroductionCaseListAdapter extends MyBaseAdapter {

	/**
	 * Overwritten on each getView call; it only stays valid for the duration of that call.
	 */
	private ViewHolder holder = null;

	public IntroductionCaseListAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast requires every list element to be a TeachingCase; any other type throws
		// ClassCastException when its row is drawn.
		TeachingCase teacher = (TeachingCase) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.introductioncaselist_item, null);
			convertView.setTag(holder);
			holder.successcase_name = (TextView) convertView.findViewById(R.id.successcase_name);
			holder.successcase_fraction_before = (TextView) convertView
					.findViewById(R.id.successcase_fraction_before);
			holder.successcase_fraction_after = (TextView) convertView.findViewById(R.id.successcase_fraction_after);
			holder.successcase_school = (TextView) convertView.findViewById(R.id.successcase_school);
			holder.successcase_grade = (TextView) convertView.findViewById(R.id.successcase_grade);
			holder.successcase_course = (TextView) convertView.findViewById(R.id.successcase_course);
			holder.successcase_beforesituation = (TextView) convertView.findViewById(R.id.successcase_beforesituation);
			holder.successcase_grownote = (TextView) convertView.findViewById(R.id.successcase_grownote);
		} else {
			// A recycled row reuses its cached views, and the binding below replaces all of their
			// old text.
			holder = (ViewHolder) convertView.getTag();
		}
		// The prefix "成长手记：" is exactly five characters (four characters plus the full-width
		// colon), which is why the span below ends at index 5.
		String strs = "成长手记：" + teacher.getNote();
		SpannableStringBuilder style = new SpannableStringBuilder(strs);
		// Only characters 0 through 4, the label, are colored black; the note text after it keeps
		// the TextView's own color. For a note "进步很大", only the first five characters of
		// "成长手记：进步很大" turn black.
		style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.successcase_name.setText(teacher.getStudentName());
		// Scores are concatenated with the unit "分", so a before-score of 60 is shown as "60分".
		holder.successcase_fraction_before.setText(teacher.getBeforeScore() + "分");
		holder.successcase_fraction_after.setText(teacher.getAfterScore() + "分");
		holder.successcase_school.setText(teacher.getSchoolName());
		holder.successcase_grade.setText(teacher.getInputGrade());
		holder.successcase_course.setText(teacher.getSubject());
		// This field shows the plain note, while successcase_grownote shows the same note behind
		// the black label.
		holder.successcase_beforesituation.setText(teacher.getNote());
		holder.successcase_grownote.setText(style);
		return convertView;
	}

	static class ViewHolder {
		public TextView successcase_name;
		public TextView successcase_fraction_before;
		public TextView successcase_fraction_after;
		public TextView successcase_school;
		public TextView successcase_grade;
		public TextView successcase_course;
		public TextView successcase_beforesituation;
		public TextView successcase_grownote;
	}
}
