/*
 * Serializable wrapper around a single organisation name String.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 机构
 */
public class TeacherOrgModel implements Serializable {

	private static final long serialVersionUID = -1213082098567074580L;

	private String orgName;	// 机构名

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
}
