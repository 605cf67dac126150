/*
 * Serializable address-book contact whose friendMOs list holds related contacts of the same type,
 * so contacts can nest to any depth. The fields are protected, so subclasses and classes in the
 * same package can read them directly. The copy constructor makes a shallow field-by-field copy.
 */
package com.elbevia.teacher.util.Friend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人
 */
public class FriendMO implements Serializable {

	private static final long serialVersionUID = 4608734311230781716L;

	protected String id;	// 通讯录记录id
	protected String friendId;	// 联系人的用户id
	protected String friendName;	// 联系人姓名
	protected String familyId;	// 家庭id
	protected int markedType;	// 身份，见ContactsTypeEnum
	protected String phone;	// 手机号
	protected String isInvited;	// 0为未邀请
	/**
	 * Starts as an empty list, so getFriendMOs returns non-null unless setFriendMOs has been given
	 * null.
	 */
	protected List<FriendMO> friendMOs = new ArrayList<FriendMO>();	// 关联的孩子或家长

	public FriendMO() {
	}

	/**
	 * 复制一个联系人
	 */
	public FriendMO(FriendMO model) {
		// A null model throws NullPointerException here, before any field is set.
		this.id = model.id;
		this.friendId = model.friendId;
		this.friendName = model.friendName;
		this.familyId = model.familyId;
		this.markedType = model.markedType;
		this.phone = model.phone;
		this.isInvited = model.isInvited;
		// The list reference is shared, not copied: adding or removing children through either
		// object changes both, while the other fields are then independent.
		this.friendMOs = model.friendMOs;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public int getMarkedType() {
		return markedType;
	}

	public void setMarkedType(int markedType) {
		this.markedType = markedType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIsInvited() {
		return isInvited;
	}

	public void setIsInvited(String isInvited) {
		this.isInvited = isInvited;
	}

	public List<FriendMO> getFriendMOs() {
		return friendMOs;
	}

	public void setFriendMOs(List<FriendMO> friendMOs) {
		this.friendMOs = friendMOs;
	}
}
