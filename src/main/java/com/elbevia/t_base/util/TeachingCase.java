/*
 * Serializable record for one success case: student, school, grade, subject, scores before and
 * after tutoring, and a growth note, all kept as strings with matching getters and setters and no
 * logic of its own.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 经典教案(成功案例)
 */
public class TeachingCase implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible edits;
	 * changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -231764673253759356L;

	private String id;	// 教案id
	private String studentName;	// 学生姓名
	private String schoolName;	// 学校
	private String inputGrade;	// 年级
	private String subject;	// 科目
	/**
	 * Scores are strings, so a caller must parse them before comparing or subtracting.
	 */
	private String beforeScore;	// 辅导前分数
	private String afterScore;	// 辅导后分数
	private String note;	// 成长手记

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getInputGrade() {
		return inputGrade;
	}

	public void setInputGrade(String inputGrade) {
		this.inputGrade = inputGrade;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBeforeScore() {
		return beforeScore;
	}

	public void setBeforeScore(String beforeScore) {
		this.beforeScore = beforeScore;
	}

	public String getAfterScore() {
		return afterScore;
	}

	public void setAfterScore(String afterScore) {
		this.afterScore = afterScore;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
