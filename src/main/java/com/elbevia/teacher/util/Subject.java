/*
 * Serializable subject a teacher teaches: int stage and subject codes, each with its display name.
 * Unlike StageSubject it keeps the two names apart and has no chosen flag. Unset codes read as 0.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 老师的授课科目
 */
public class Subject implements Serializable {

	private static final long serialVersionUID = -3296619556361768655L;

	private int stage;	// 学段
	private int subject;	// 科目
	private String stageName;	// 学段名
	private String subjectName;	// 科目名

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public int getSubject() {
		return subject;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
