/*
 * Serializable teaching feature with an id and text. The id is a String, so the new-item marker is
 * the text "0", compared by value.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 教学特点
 */
public class TeachingFeature implements Serializable {

	private static final long serialVersionUID = -3717823972994443754L;

	private String id;	// 特点id，0为新建
	private String content;	// 内容

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
