/*
 * Serializable self-evaluation with the same id-and-text shape as TeachingFeature. An id of "0"
 * marks a new entry.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 自我评价
 */
public class TeachingSelfComment implements Serializable {

	private static final long serialVersionUID = 688499943831812979L;

	private String id;	// 评价id，0为新建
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
