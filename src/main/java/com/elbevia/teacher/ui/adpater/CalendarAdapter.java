/*
 * Binds each Calendars entry in the base adapter's list to a grid cell. Each cell shows the day
 * number, a small circle when the day has a lesson, and a normal or grey background depending on
 * whether the day belongs to the shown month. When the cell's formatted date equals choiceDate,
 * its checkbox is checked and its text turns white. The owner sets the selected date through the
 * constructor or setChoiceDay and then redraws. While binding, the adapter records the matching
 * cell's position in pos, which getPos returns.
 */
package com.elbevia.teacher.ui.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.util.Calendars;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class CalendarAdapter extends MyBaseAdapter {

	static class ViewHolder {
		private TextView item_calendar_text;
		private RelativeLayout item_calendar_bg;
		private CheckBox item_calendar_checkbox;
		private ImageView item_little_circle;
	}

	/**
	 * Shared by every getView call, so it only holds the holder of the row currently being bound.
	 */
	private ViewHolder holder = null;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private String choiceDate;// 当前选择的日期
	/**
	 * Position of the cell whose date equalled choiceDate in the latest binding; it changes only
	 * when such a cell is bound, so it keeps its old value if no visible cell matches.
	 */
	private int pos;

	public void setChoiceDay(String choiceDate) {
		this.choiceDate = choiceDate;
	}
	public String getChoiceDay() {
		return choiceDate;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public CalendarAdapter(Context context, List<? extends Object> list, String choiceDate) {
		super(context, list);
		this.choiceDate = choiceDate;
	}

	
	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		Calendars calendars = (Calendars) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.calendar_item, null);
			convertView.setTag(holder);
			holder.item_calendar_bg = (RelativeLayout) convertView.findViewById(R.id.item_calendar_bg);
			holder.item_calendar_text = (TextView) convertView.findViewById(R.id.item_calendar_text);
			holder.item_little_circle = (ImageView) convertView.findViewById(R.id.item_little_circle);
			holder.item_calendar_checkbox = (CheckBox) convertView.findViewById(R.id.item_calendar_checkbox);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (calendars.getIshavelesson()) {
			holder.item_little_circle.setVisibility(View.VISIBLE);
		} else {
			holder.item_little_circle.setVisibility(View.GONE);
		}

		holder.item_calendar_checkbox.setId(position);
		// The user cannot toggle the checkbox directly; its checked state comes only from the
		// choiceDate comparison below.
		holder.item_calendar_checkbox.setClickable(false);

		// Each branch below sets both the checked state and the text colour, because a recycled
		// cell still shows what its previous day left there.
		String da = df.format(calendars.getCalendarsdate());
		if (da.equals(choiceDate)) {
			holder.item_calendar_checkbox.setChecked(true);

			holder.item_calendar_text.setTextColor(context.getResources().getColor(R.color.white));
			pos = position;
		} else {
			holder.item_calendar_checkbox.setChecked(false);
			holder.item_calendar_text.setTextColor(context.getResources().getColor(R.color.gray));
		}

		if (calendars.getIsthismouth()) {
			holder.item_calendar_bg
					.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_calendar_grid_normal));
		} else {
			holder.item_calendar_bg
					.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_calendar_grid_grey2));
		}		
		// The empty-string prefix turns the int day into text; passing the int itself to setText
		// would treat it as a string resource id.
		holder.item_calendar_text.setText(""+calendars.getDay());

		return convertView;
	}

}
