/*
 * Binds a list of UserPhoneMO entries, one phone number per row, with the details_phone_item
 * layout. The first row hides its title_lines view and every later row shows it. pos is held for
 * callers through getPos and setPos.
 */
package com.elbevia.teacher.ui.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.UserPhoneMO;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 类名：DetailPhoneMosAdapter
 */
public class DetailPhoneMosAdapter extends MyBaseAdapter {
	/**
	 * Scratch holder for the row being bound, reassigned on each getView call.
	 */
	private ViewHolder holder = null;

	public DetailPhoneMosAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}
	
	@SuppressLint("SimpleDateFormat")
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Plain value that callers set and read through setPos and getPos.
	 */
	private int pos;
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list must hold UserPhoneMO items, or this cast throws ClassCastException.
		final UserPhoneMO userPhoneMO = (UserPhoneMO) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.details_phone_item, null);
			convertView.setTag(holder);
			holder.phone_txt = (TextView) convertView.findViewById(R.id.phone_txt);
			holder.title_lines = (TextView) convertView.findViewById(R.id.title_lines);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.phone_txt.setText(userPhoneMO.getPhone());
		// Row 0 hides title_lines. Every other row shows it, so a recycled view is reset.
		if (position == 0) {
			holder.title_lines.setVisibility(View.GONE);
		} else {
			holder.title_lines.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView phone_txt;
		private TextView title_lines;
	}
}
