/*
 * Holds one lesson as a plain serializable bean: eleven String fields, each with a getter and
 * setter and no logic or validation. Every field is a String, including status and complaint, so
 * flag checks must compare text, as in "1".equals(getComplaint()). An int comparison will not
 * compile, and == on Strings compares references, not contents.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 一节课
 */
public class CourseMO implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible edits; changing it makes
	 * older serialized copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -867520687136257068L;

	private String id;	// 课程id
	private String courseNumber;	// 课程编号
	private String startTime;	// 开始时间
	private String endTime;	// 结束时间
	/**
	 * Held as text, so a new or unfilled instance has null here, and null matches none of the
	 * listed codes.
	 */
	private String status;	// 1立即上课 2 3待确认 4点评
	private String complaint;	// 1为被投诉
	private String studentName;	// 学生姓名
	private String studentPhone;	// 学生手机号
	private String subjectName;	// 科目
	private String teachingName;	// 授课方式
	private String teachingAddress;	// 授课地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourseNumber() {
		return courseNumber;
	}

	public void setCourseNumber(String courseNumber) {
		this.courseNumber = courseNumber;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComplaint() {
		return complaint;
	}

	public void setComplaint(String complaint) {
		this.complaint = complaint;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentPhone() {
		return studentPhone;
	}

	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getTeachingName() {
		return teachingName;
	}

	public void setTeachingName(String teachingName) {
		this.teachingName = teachingName;
	}

	public String getTeachingAddress() {
		return teachingAddress;
	}

	public void setTeachingAddress(String teachingAddress) {
		this.teachingAddress = teachingAddress;
	}
}
