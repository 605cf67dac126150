/*
 * Serializable selectable option pairing int stage and subject codes with a display name and a
 * chosen flag.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 可选的学段科目
 */
public class StageSubject implements Serializable {

	private static final long serialVersionUID = 1580000437312370117L;

	private int stage;	// 学段
	private int subject;	// 科目
	private String stageSubjectName;	// 学段科目名
	/**
	 * A boolean field defaults to false, so a new option starts unchosen. The accessor pair is
	 * getIsCheck and setIsCheck.
	 */
	private boolean isCheck;	// 是否已选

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

	public String getStageSubjectName() {
		return stageSubjectName;
	}

	public void setStageSubjectName(String stageSubjectName) {
		this.stageSubjectName = stageSubjectName;
	}

	public boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
