/*
 * Serializable contact sent up when a match is confirmed, carrying role type, name, phone and a
 * deleted flag, all as Strings.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 确认匹配时上传的联系人
 */
public class ConfimUploadModel implements Serializable {

	private static final long serialVersionUID = -611210305480338237L;

	private String type;	// 身份，见ContactsTypeEnum
	private String name;	// 姓名
	private String phone;	// 手机号
	/**
	 * The flag is text, so callers compare strings such as "0" or "2" rather than numbers.
	 */
	private String deleted;	// 0添加 2忽略

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
}
