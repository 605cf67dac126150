/*
 * Serializable pair of a school stage and a subject, each held as a value plus a display name;
 * TeacherInfoMO keeps a list of these.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 授课科目
 */
public class TeachingSubject implements Serializable {

	private static final long serialVersionUID = -3226470989041677040L;

	/**
	 * Each value and its name field are set independently; nothing here keeps them consistent.
	 */
	private String stage;	// 学段
	private String stageName;	// 学段名
	private String subject;	// 科目
	private String subjectName;	// 科目名

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
