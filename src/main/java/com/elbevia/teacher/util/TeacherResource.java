/*
 * Serializable album photo with id, file path and a placeholder flag. isNoDate defaults to false,
 * so an instance counts as a real photo unless setIsNoDate(true) marks it as an empty slot.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 相册照片
 */
public class TeacherResource implements Serializable {

	private static final long serialVersionUID = 2983005994366325514L;

	private String id;	// 照片id
	private String filePath;	// 照片路径
	private boolean isNoDate;	// 是否为占位(没有照片)

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean getIsNoDate() {
		return isNoDate;
	}

	public void setIsNoDate(boolean isNoDate) {
		this.isNoDate = isNoDate;
	}
}
