/*
 * Shows each string in the list as the label of a non-clickable button, styled by the flag passed
 * at construction. Flag 1 gives blue text on one background and flag 2 gives black text on
 * another.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;

import java.util.List;

public class ServiceAdapter extends MyBaseAdapter {
	static class ViewHolder {
		public Button services_btn;
	}

	private ViewHolder holder = null;
	/**
	 * Styling mode fixed for the adapter's lifetime; values other than 1 or 2 leave the button
	 * styled as the layout defines it.
	 */
	private int flag = 1;


	public ServiceAdapter(Context context, List<? extends Object> list, int flag) {
		super(context, list);
		this.flag = flag;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String content = (String) getList().get(position);
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.services_item, null);
			view.setTag(holder);
			holder.services_btn = (Button) view.findViewById(R.id.services_btn);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (flag == 1) {
			holder.services_btn.setTextColor(context.getResources().getColor(
					R.color.teahcer_text_blue));
			holder.services_btn
					.setBackgroundResource(R.drawable.grade_info_bg4_2_2);
		}
		if (flag == 2) {
			holder.services_btn.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.services_btn
					.setBackgroundResource(R.drawable.grade_info_bg4_1);
		}
		holder.services_btn.setText(content);
		// Set on every bind so the button does not take the tap and the list row itself receives
		// it.
		holder.services_btn.setClickable(false);
		return view;
	}

}
