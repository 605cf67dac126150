/*
 * Serializable record of one teaching post: its id, the owning teacher's id, start and end dates,
 * school and description, all as strings with plain accessors; TeachingExperienceModel fills lists
 * of it from server data.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 教学经历
 */
public class TeachingExperience implements Serializable {

	private static final long serialVersionUID = 2255816885255853010L;

	private String id;	// 经历id
	private String teacherId;	// 老师id
	/**
	 * Dates stay as the raw strings received; no format is checked or enforced here.
	 */
	private String startDate;	// 开始时间
	private String endDate;	// 结束时间
	private String schoolName;	// 任教学校
	private String description;	// 经历描述

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
