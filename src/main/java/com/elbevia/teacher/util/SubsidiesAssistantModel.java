/*
 * Serializable pending-payment order with its record id, order number, creation time and the
 * student's name and phone, all Strings. The id and flyNumber are two separate identifiers, and
 * nothing here links or checks them.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 待支付的飞单
 */
public class SubsidiesAssistantModel implements Serializable {

	private static final long serialVersionUID = 4008811094584581394L;

	private String id;	// 飞单id
	private String flyNumber;	// 飞单号
	private String gmtCreate;	// 创建时间
	private String studentName;	// 学生姓名
	private String studentPhone;	// 学生手机号

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlyNumber() {
		return flyNumber;
	}

	public void setFlyNumber(String flyNumber) {
		this.flyNumber = flyNumber;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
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
}
