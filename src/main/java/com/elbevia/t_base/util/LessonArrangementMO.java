/*
 * Serializable bean describing one weekly lesson slot; fastjson fills it when an order detail's
 * lessons array is parsed.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 每周排课时间
 */
public class LessonArrangementMO implements Serializable {

	private static final long serialVersionUID = 532362323211357547L;

	/**
	 * As an int this reads 0 when the key is absent, which looks the same as Sunday.
	 */
	private int weekId;	// 星期几，0为星期日
	private String week;	// 星期的文字
	private String startTime;	// 开始时间
	private String endTime;	// 结束时间
	/**
	 * Boxed Float, so it stays null when absent instead of reading 0.
	 */
	private Float lessontime;	// 课时长(小时)

	public int getWeekId() {
		return weekId;
	}

	public void setWeekId(int weekId) {
		this.weekId = weekId;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Float getLessontime() {
		return lessontime;
	}

	public void setLessontime(Float lessontime) {
		this.lessontime = lessontime;
	}
}
