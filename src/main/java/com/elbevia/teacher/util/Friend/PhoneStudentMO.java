/*
 * Serializable row for a student matched from the phone book, holding id, name, phone, a type
 * String and an int added-state. It has the same shape as PhoneParentsMO, with student fields in
 * place of parent fields.
 */
package com.elbevia.teacher.util.Friend;

import java.io.Serializable;

/**
 * 通讯录匹配到的学生
 */
public class PhoneStudentMO implements Serializable {

	private static final long serialVersionUID = 1260760499515323563L;

	private String studentId;	// 学生id
	private String studentName;	// 学生姓名
	private String studentPhone;	// 学生手机号
	private String type;	// 1学生 2家长
	/**
	 * Defaults to 0, the not-added state, until setIsAdd sets another value.
	 */
	private int isAdd;	// 0未添加 2已添加

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}
}
