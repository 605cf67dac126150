/*
 * Plain serializable bean for one group member; fastjson fills it from each element of the members
 * array by matching keys to these setters.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 群成员
 */
public class GroupUserMO implements Serializable {

	private static final long serialVersionUID = 2999123686710634085L;

	private String name;	// 姓名
	private String phone;	// 手机号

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
}
