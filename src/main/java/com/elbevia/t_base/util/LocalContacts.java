/*
 * Serializable bean for one phone-book entry: a name, a number and two timestamps, all Strings,
 * with no format enforced here.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 手机通讯录里的一个号码
 */
public class LocalContacts implements Serializable {

	private static final long serialVersionUID = -1824729776967747111L;

	private String name;	// 姓名
	private String phone;	// 手机号
	/**
	 * Kept as text; no date parsing happens in this class, so callers parse it in whatever format
	 * the source supplies.
	 */
	private String gmtCreate;	// 创建时间
	private String gmtModified;	// 修改时间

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

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getGmtModified() {
		return gmtModified;
	}

	public void setGmtModified(String gmtModified) {
		this.gmtModified = gmtModified;
	}
}
