/*
 * Serializable row for a parent matched from the phone book, holding id, name, phone, a type
 * String and an int added-state.
 */
package com.elbevia.teacher.util.Friend;

import java.io.Serializable;

/**
 * 通讯录匹配到的家长
 */
public class PhoneParentsMO implements Serializable {

	private static final long serialVersionUID = 475004330062964735L;

	private String parentId;	// 家长id
	private String parentName;	// 家长姓名
	private String parentPhone;	// 家长手机号
	/**
	 * Held as text, so checks compare strings such as "2" by value.
	 */
	private String type;	// 1学生 2家长
	/**
	 * As an int it starts at 0, the not-added state, until setIsAdd changes it.
	 */
	private int isAdd;	// 0未添加 2已添加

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
