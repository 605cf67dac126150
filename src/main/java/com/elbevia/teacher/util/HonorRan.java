/*
 * Serializable entry in a teacher ranking: the teacher, their avatar, score, place and
 * stage-subject label. Score and place are Strings, so they must be converted before numeric
 * sorting; compared as text, "10" sorts before "9".
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 教誉排名中的一名老师
 */
public class HonorRan implements Serializable {

	private static final long serialVersionUID = -212493429288106554L;

	private String teacherId;	// 老师id
	private String teacherName;	// 老师姓名
	private String avatar;	// 头像
	private String honorScore;	// 教誉
	/**
	 * Kept exactly as set, with no check that it is a number or matches its position in any list.
	 */
	private String rankNumber;	// 名次
	private String stageSubjectName;	// 学段科目

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getHonorScore() {
		return honorScore;
	}

	public void setHonorScore(String honorScore) {
		this.honorScore = honorScore;
	}

	public String getRankNumber() {
		return rankNumber;
	}

	public void setRankNumber(String rankNumber) {
		this.rankNumber = rankNumber;
	}

	public String getStageSubjectName() {
		return stageSubjectName;
	}

	public void setStageSubjectName(String stageSubjectName) {
		this.stageSubjectName = stageSubjectName;
	}
}
