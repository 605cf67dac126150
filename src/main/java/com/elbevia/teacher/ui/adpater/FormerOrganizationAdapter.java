/*
 * Shows a list of strings as non-clickable buttons with the former_organization_item layout. They
 * are styled by a flag fixed at construction: 1 gives blue text on one background, and 2 gives
 * black text on another.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;

import java.util.List;

/**
 * 类名：FormerOrganizationAdapter
 */
public class FormerOrganizationAdapter extends MyBaseAdapter {
	private ViewHolder holder = null;
	/**
	 * Style selector set by the constructor; a value other than 1 or 2 applies neither style and
	 * leaves the layout's own colours.
	 */
	private int flag = 1;

	public FormerOrganizationAdapter(Context context, List<? extends Object> list, int flag) {
		super(context, list);
		this.flag = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each list item must be a String, or this cast throws.
		String text = (String) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.former_organization_item, null);
			convertView.setTag(holder);
			holder.Organization_btn = (Button) convertView.findViewById(R.id.Organization_btn);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.Organization_btn.setText(text);
		// A non-clickable button lets touches pass through to the list row instead of being taken
		// by the button.
		holder.Organization_btn.setClickable(false);
		if (flag == 1) {
			holder.Organization_btn.setTextColor(context.getResources().getColor(R.color.teahcer_text_blue));
			holder.Organization_btn.setBackgroundResource(R.drawable.grade_info_bg4_2_2);
		}
		if (flag == 2) {
			holder.Organization_btn.setTextColor(context.getResources().getColor(R.color.black));
			holder.Organization_btn.setBackgroundResource(R.drawable.grade_info_bg4_1);
		}
		return convertView;
	}

	static class ViewHolder {
		public Button Organization_btn;
	}
}
