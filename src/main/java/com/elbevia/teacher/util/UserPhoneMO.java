/*
 * Serializable phone entry that links one number to an owner user id and a contact id, with its
 * own record id. All four values are Strings with no checks.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 联系人的电话
 */
public class UserPhoneMO implements Serializable {

	private static final long serialVersionUID = -1048219445947871472L;

	private String id;	// 电话id
	private String userId;	// 用户id
	private String friendId;	// 联系人id
	private String phone;	// 电话

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
