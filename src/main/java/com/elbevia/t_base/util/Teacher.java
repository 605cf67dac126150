/*
 * Serializable bean for one teacher shown on the map. Every scalar is text, including fee,
 * teaching age, score and distance, so sorting or filtering by them needs parsing first.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的老师
 */
public class Teacher implements Serializable {

	private static final long serialVersionUID = 749482529152857292L;

	private String id;	// 老师id
	private String name;	// 姓名
	private String avatar;	// 头像
	private String coursePrise;	// 课时费
	private String teachingAge;	// 教龄
	/**
	 * Parse this before comparing scores; Double.parseDouble(null) throws NullPointerException.
	 */
	private String commentTotalScore;	// 评价总分
	/**
	 * Text, so comparing two distances as strings puts "10" before "9"; parse to a number before
	 * sorting.
	 */
	private String distance;	// 距离
	/**
	 * Starts empty, so a teacher with no subjects set returns an empty list, not null.
	 */
	private List<TeachingSubject> teachingSubjects = new ArrayList<TeachingSubject>();	// 授课科目

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCoursePrise() {
		return coursePrise;
	}

	public void setCoursePrise(String coursePrise) {
		this.coursePrise = coursePrise;
	}

	public String getTeachingAge() {
		return teachingAge;
	}

	public void setTeachingAge(String teachingAge) {
		this.teachingAge = teachingAge;
	}

	public String getCommentTotalScore() {
		return commentTotalScore;
	}

	public void setCommentTotalScore(String commentTotalScore) {
		this.commentTotalScore = commentTotalScore;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public List<TeachingSubject> getTeachingSubjects() {
		return teachingSubjects;
	}

	public void setTeachingSubjects(List<TeachingSubject> teachingSubjects) {
		this.teachingSubjects = teachingSubjects;
	}
}
