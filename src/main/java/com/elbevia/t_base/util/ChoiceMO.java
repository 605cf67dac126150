/*
 * Serializable option for a choice list, with a key, display text, stage and subject, and getters
 * and setters only.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 单选项
 */
public class ChoiceMO implements Serializable {

	private static final long serialVersionUID = 1001016421294103094L;

	/**
	 * Boxed Integer, so an absent key stays null, and unboxing a null key into an int throws
	 * NullPointerException.
	 */
	private Integer key;	// 选项值
	private String value;	// 显示的文字
	private String stage;	// 学段
	private String subject;	// 科目

	public Integer getKey() {
		return key;
	}

	public void setKey(Integer key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
