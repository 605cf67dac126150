/*
 * Maps the two identities an unrecognized contact can be added as to the codes 1 and 2.
 */
package com.elbevia.teacher.enums;

/**
 * 通讯录未识别成员被添加成的身份枚举：学生1、家长2（与ContactsTypeEnum的值一致）
 * 
 */
public enum ContactsUnknownTypeEnum {

	STUDNET(1),

	PARENT(2);

	private final int value;

	ContactsUnknownTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
