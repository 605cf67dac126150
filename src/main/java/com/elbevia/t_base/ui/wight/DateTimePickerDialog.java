/*
 * AlertDialog with three NumberPickers side by side. Their integer values are indices into a
 * weekday array and into a table of 48 half-hour times. On the positive button, the chosen indices
 * are mapped back to strings and passed to the listener. The negative button only lets the dialog
 * close.
 */
package com.elbevia.t_base.ui.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 选择上课时间段的对话框：星期（周一至周日）、开始时间、结束时间（半小时一档，"HH:mm"）
 */
public class DateTimePickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener {

	private static final String[] WEEKS = { "周一", "周二", "周三", "周四", "周五",
			"周六", "周日" };
	/** 00:00 到 23:30，每半小时一档 */
	private static final String[] TIMES = new String[48];
	static {
		for (int i = 0; i < TIMES.length; i++) {
			// Index i maps to hour i/2 and minute (i%2)*30, e.g. 17 gives 08:30 and 47 gives
			// 23:30.
			TIMES[i] = String.format("%02d:%02d", i / 2, (i % 2) * 30);
		}
	}
	/** 默认 08:00 - 10:00 */
	private static final int DEFAULT_START = 16;
	private static final int DEFAULT_END = 20;

	private NumberPicker weekPicker, startPicker, endPicker;
	private OnDateTimeSetListener onDateTimeSetListener;

	/**
	 * 点击确定时回调选中的星期和时间
	 */
	public interface OnDateTimeSetListener {
		public void OnDateTimeSet(AlertDialog dialog, String week,
				String starttime, String endtime);
	}

	public DateTimePickerDialog(Context context) {
		super(context);
		setTitle("选择上课时间");

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER);
		weekPicker = addPicker(context, root, WEEKS, 0);
		startPicker = addPicker(context, root, TIMES, DEFAULT_START);
		endPicker = addPicker(context, root, TIMES, DEFAULT_END);
		setView(root);

		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	private NumberPicker addPicker(Context context, LinearLayout parent,
			String[] values, int value) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		// The range 0..length-1 matches the displayed array, so getValue can index it directly.
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setValue(value);
		// Without wrapping, scrolling past the last entry does not return to the first.
		picker.setWrapSelectorWheel(false);
		// Keeps the picker's inner text field from taking focus, so values are only scrolled, not
		// typed.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// A width of zero with weight 1 splits the row into equal columns.
		parent.addView(picker, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		onDateTimeSetListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// One listener handles both buttons, so this check keeps the cancel button from reporting
		// a choice.
		if (which == BUTTON_POSITIVE && onDateTimeSetListener != null) {
			onDateTimeSetListener.OnDateTimeSet(this,
					WEEKS[weekPicker.getValue()], TIMES[startPicker.getValue()],
					TIMES[endPicker.getValue()]);
		}
	}
}
