/*
 * Serializable bean for one reminder to confirm lesson hours. Only remindTime is typed as a Date;
 * all other fields are text.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;
import java.util.Date;

/**
 * 提醒确认课时的记录
 */
public class RemindRecordMO implements Serializable {

	private static final long serialVersionUID = -3509439390356926495L;

	/**
	 * A Date rather than a String, so fastjson has to convert the incoming value, and callers must
	 * format it for display themselves.
	 */
	private Date remindTime;	// 提醒时间
	private String courseCount;	// 课时数
	private String courseAmount;	// 课时费
	private String handleTimeLimit;	// 学生处理时限
	/**
	 * Compare with "3".equals(getStatus()), since == on Strings compares references.
	 */
	private String status;	// 状态，3为已处理

	public Date getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(Date remindTime) {
		this.remindTime = remindTime;
	}

	public String getCourseCount() {
		return courseCount;
	}

	public void setCourseCount(String courseCount) {
		this.courseCount = courseCount;
	}

	public String getCourseAmount() {
		return courseAmount;
	}

	public void setCourseAmount(String courseAmount) {
		this.courseAmount = courseAmount;
	}

	public String getHandleTimeLimit() {
		return handleTimeLimit;
	}

	public void setHandleTimeLimit(String handleTimeLimit) {
		this.handleTimeLimit = handleTimeLimit;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
