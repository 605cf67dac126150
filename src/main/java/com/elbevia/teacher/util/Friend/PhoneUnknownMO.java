/*
 * Serializable phone-book number with no matched role, holding id, name, phone and the role it was
 * later added as. The copy constructor copies all four fields.
 */
package com.elbevia.teacher.util.Friend;

import java.io.Serializable;

/**
 * 通讯录里未匹配到身份的号码
 */
public class PhoneUnknownMO implements Serializable {

	private static final long serialVersionUID = -1953201747390284511L;

	protected String id;	// 联系人id
	protected String name;	// 姓名
	protected String phone;	// 手机号
	protected int isAdd;	// 已添加的身份，见ContactsUnknownTypeEnum

	public PhoneUnknownMO() {
	}

	/**
	 * 复制一个号码
	 */
	public PhoneUnknownMO(PhoneUnknownMO model) {
		// A null model throws NullPointerException. Strings are immutable and isAdd is a
		// primitive, so the copy shares no changeable state with model.
		this.id = model.id;
		this.name = model.name;
		this.phone = model.phone;
		this.isAdd = model.isAdd;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}
}
