/*
 * Lists contact roles, each with an int code, a Chinese label and that code as a string; declared
 * as 4, 3, 1, 2, 0, so ordinal() differs from getValue().
 */
package com.elbevia.teacher.enums;

/**
 * 数据库通讯录成员的身份枚举
 * 
 */
public enum ContactsTypeEnum {
	IGNORE(4, "忽略", "4"),

	STUDNETANDPARENT(3, "学生家长组", "3"),

	STUDNET(1, "学生", "1"),

	PARENT(2, "家长", "2"),

	UNKNOWN(0, "未知", "0");

	private final int value;

	private final String name;

	private final String valName;

	ContactsTypeEnum(int value, String name, String valName) {
		this.value = value;
		this.name = name;
		this.valName = valName;
	}

	public String getValName() {
		return valName;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

}
