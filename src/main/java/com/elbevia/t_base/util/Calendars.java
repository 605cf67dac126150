/*
 * Serializable value for one cell of a month calendar, with getters and setters only. Nothing here
 * checks that the date, day number and row agree with one another.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;
import java.util.Date;

/**
 * 日历上的一天
 */
public class Calendars implements Serializable {

	private static final long serialVersionUID = 1615659596466767352L;

	private Date calendarsdate;	// 日期
	private int day;	// 几号
	private boolean ishavelesson;	// 当天是否有课
	private boolean isthismouth;	// 是否本月的日期
	private int rows;	// 所在的行(从0起)

	public Date getCalendarsdate() {
		return calendarsdate;
	}

	public void setCalendarsdate(Date calendarsdate) {
		this.calendarsdate = calendarsdate;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public boolean getIshavelesson() {
		return ishavelesson;
	}

	public void setIshavelesson(boolean ishavelesson) {
		this.ishavelesson = ishavelesson;
	}

	public boolean getIsthismouth() {
		return isthismouth;
	}

	public void setIsthismouth(boolean isthismouth) {
		this.isthismouth = isthismouth;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}
}
