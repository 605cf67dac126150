/*
 * One phone-book entry with its name, number and sort key, plus a normalised copy of the number.
 */
package com.elbevia.teacher.util.Friend;

import java.io.Serializable;

/**
 * 手机通讯录里的一个号码
 */
public class PhoneContacts implements Serializable {

	private static final long serialVersionUID = 3348129466160233874L;

	public String name;	// 姓名
	public String phoneNumber;	// 手机号
	public String sortKey;	// 排序用的拼音
	public String simpleNumber;	// 去掉横线和空格的号码

	public PhoneContacts(String name, String phoneNumber, String sortKey) {
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.sortKey = sortKey;
		if (phoneNumber != null) {
			// Removes every hyphen and whitespace character, so "12-34 5" becomes "12345". It runs
			// only here, so later changes to the public phoneNumber field do not update it, and a
			// null number leaves it null.
			this.simpleNumber = phoneNumber.replaceAll("\\-|\\s", "");
		}
	}
}
