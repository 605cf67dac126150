/*
 * Keeps a month cursor on day 1 and moves it by whole months. Each move updates the title TextView
 * and hands out a clone, so callers cannot move the cursor. getCalendasList turns a month's first
 * day into 42 day cells, starting from the Sunday on or before that day. It marks which cells fall
 * in the month and which dates have a lesson.
 */
package com.elbevia.t_base.ui.calendar;

import android.widget.TextView;

import com.elbevia.t_base.util.Calendars;
import com.elbevia.t_base.util.LessonTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 月历数据：当前显示的月份、上/下月切换，以及月历格子（6行7列，周日开头）
 */
public class CalendarDataHelp {

	/** 月历格子数：6行 × 7天 */
	private static final int CELL_COUNT = 42;

	/** 当前显示月份的1号 */
	private Calendar mouthFristDay;
	/** 显示"yyyy年MM月"的标题 */
	private TextView title;

	/**
	 * @param calendar
	 *            要显示的月份中的任一天
	 * @param title
	 *            月份标题
	 */
	public CalendarDataHelp(Calendar calendar, TextView title) {
		this.title = title;
		// Cloned so that moving the cursor never changes the caller's Calendar.
		mouthFristDay = (Calendar) calendar.clone();
		mouthFristDay.set(Calendar.DAY_OF_MONTH, 1);
	}

	/**
	 * 当前月的1号
	 */
	public Calendar thisMouthFristDay() {
		// Also rewrites the title, so call it once to show the starting month.
		return update();
	}

	/**
	 * 切换到上个月，返回其1号
	 */
	public Calendar lastMouthFristDay() {
		// Calendar.add carries into the year, so going back from the first month lands on the
		// previous year's last month.
		mouthFristDay.add(Calendar.MONTH, -1);
		return update();
	}

	/**
	 * 切换到下个月，返回其1号
	 */
	public Calendar nextMouthFristDay() {
		mouthFristDay.add(Calendar.MONTH, 1);
		return update();
	}

	/**
	 * 当前月，格式 yyyy-MM，如 2016-03
	 */
	public String thisMouth() {
		return new SimpleDateFormat("yyyy-MM", Locale.CHINA)
				.format(mouthFristDay.getTime());
	}

	private Calendar update() {
		title.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA)
				.format(mouthFristDay.getTime()));
		// A clone is returned so the caller can change it without moving the cursor.
		return (Calendar) mouthFristDay.clone();
	}

	/**
	 * 月历格子：从1号所在周的周日起共42天
	 * 
	 * @param fristDay
	 *            月份的1号
	 * @param timeList
	 *            有课的日期（date 以 yyyy-MM-dd 开头），可为null
	 */
	public ArrayList<Calendars> getCalendasList(Calendar fristDay,
			List<LessonTime> timeList) {
		ArrayList<Calendars> list = new ArrayList<Calendars>();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// Month index of the shown month, used to flag cells that belong to the neighbouring
		// months.
		int month = fristDay.get(Calendar.MONTH);

		Calendar day = (Calendar) fristDay.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		// 退到该周的周日
		day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));

		for (int i = 0; i < CELL_COUNT; i++) {
			Calendars cell = new Calendars();
			cell.setCalendarsdate(day.getTime());
			cell.setDay(day.get(Calendar.DAY_OF_MONTH));
			cell.setIsthismouth(day.get(Calendar.MONTH) == month);
			// Row index from 0 to 5, since there are 7 cells per row.
			cell.setRows(i / 7);
			boolean haveLesson = false;
			if (timeList != null) {
				String date = df.format(day.getTime());
				for (LessonTime time : timeList) {
					// Each cell scans timeList in a loop, so the work is 42 times the list length;
					// entries with a null date are skipped.
					if (time.getDate() != null && time.getDate().startsWith(date)) {
						haveLesson = true;
						break;
					}
				}
			}
			cell.setIshavelesson(haveLesson);
			list.add(cell);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}
}
