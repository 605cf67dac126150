/*
 * Binds TeachingExperience items to rows of school name, a date range and description. Both dates
 * go through StringUtils.TimeProcessTODAY separately and are joined into one line.
 */
package com.elbevia.t_base.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.util.TeachingExperience;
import com.elbevia.teacher.R;

import java.util.List;

/**
 * 教学经历列表：学校、起止日期、描述。列表元素须为TeachingExperience
 */
public class TeachingExperienceAdapter extends MyBaseAdapter {

	/**
	 * Holds the views of the row being bound and is reassigned on every getView call.
	 */
	private ViewHolder holder = null;

	public TeachingExperienceAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Throws ClassCastException for any element that is not a TeachingExperience.
		TeachingExperience experience = (TeachingExperience) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.teaching_experience_item, null);
			convertView.setTag(holder);
			holder.experience_item_school = (TextView) convertView.findViewById(R.id.experience_item_school);
			holder.experience_item_time = (TextView) convertView.findViewById(R.id.experience_item_time);
			holder.experience_item_description = (TextView) convertView
					.findViewById(R.id.experience_item_description);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.experience_item_school.setText(experience.getSchoolName());
		// 如 2012-09-01 至 2015-07-01
		holder.experience_item_time.setText(StringUtils.TimeProcessTODAY(experience.getStartDate()) + " 至 "
				+ StringUtils.TimeProcessTODAY(experience.getEndDate()));
		holder.experience_item_description.setText(experience.getDescription());
		return convertView;
	}

	static class ViewHolder {
		public TextView experience_item_school;
		public TextView experience_item_time;
		public TextView experience_item_description;
	}
}
