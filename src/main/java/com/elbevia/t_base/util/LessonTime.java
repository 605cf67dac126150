/*
 * Serializable bean holding one date string; it is one element of the month's lesson-date list.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 有课的日期
 */
public class LessonTime implements Serializable {

	private static final long serialVersionUID = -397166456149109409L;

	private String date;	// 日期 yyyy-MM-dd

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
