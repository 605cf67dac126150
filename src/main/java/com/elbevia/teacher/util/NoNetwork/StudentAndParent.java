/*
 * Serializable student-and-parent pair uploaded in a batch, with each side carrying name, phone
 * and its own role type as Strings. Unlike PhoneStudentAndParentMO, each side's role is a separate
 * field set by the caller. No field is checked, so either side may stay null.
 */
package com.elbevia.teacher.util.NoNetwork;

import java.io.Serializable;

/**
 * 一键添加时上传的学生/家长
 */
public class StudentAndParent implements Serializable {

	private static final long serialVersionUID = -1889009314989434176L;

	private String studentName;	// 学生姓名
	private String studentPhone;	// 学生手机号
	/**
	 * Nothing ties this value to the field name; it is whatever text the caller sets.
	 */
	private String studentType;	// 学生身份
	private String parentName;	// 家长姓名
	private String parentPhone;	// 家长手机号
	private String parentType;	// 家长身份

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

	public String getStudentType() {
		return studentType;
	}

	public void setStudentType(String studentType) {
		this.studentType = studentType;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getParentPhone() {
		return parentPhone;
	}

	public void setParentPhone(String parentPhone) {
		this.parentPhone = parentPhone;
	}

	public String getParentType() {
		return parentType;
	}

	public void setParentType(String parentType) {
		this.parentType = parentType;
	}
}
