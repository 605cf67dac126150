/*
 * Serializable pair of a matched student and that student's parent, each given by id, name and
 * phone, with one added-state for the pair. Unlike PhoneStudentMO and PhoneParentsMO it has no
 * type field, because each role is fixed by the field names.
 */
package com.elbevia.teacher.util.Friend;

import java.io.Serializable;

/**
 * 通讯录匹配到的学生和家长
 */
public class PhoneStudentAndParentMO implements Serializable {

	private static final long serialVersionUID = -3850965289335394633L;

	private String studentId;	// 学生id
	private String studentName;	// 学生姓名
	private String studentPhone;	// 学生手机号
	private String parentId;	// 家长id
	private String parentName;	// 家长姓名
	private String parentPhone;	// 家长手机号
	/**
	 * A single flag covers both people, so the student and the parent cannot be marked separately
	 * here. A new instance starts at 0.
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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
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

	public int getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}
}
