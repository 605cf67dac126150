/*
 * Carries a teacher's public profile as received from the server. Name, avatar, fee, teaching age
 * and total score are strings; there is also a philosophy text, the taught subjects as
 * TeachingSubject entries, two evaluation counts and four verification flags. The static parse
 * method routes the raw response through Base.Http_error first and, on success, binds the "data"
 * member with fastjson through the bean accessors below.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师的公开资料
 */
public class TeacherInfoMO extends Base {

	private static final long serialVersionUID = 1615659596466767352L;

	private String name;	// 姓名
	private String avatar;	// 头像
	private String coursePrise;	// 课时费
	private String teachingAge;	// 教龄
	private String commentTotalScore;	// 评价总分
	private String signature;	// 教育理念
	/**
	 * Initialised to an empty list so callers of a default-built object can iterate without a null
	 * check; the setter can still replace it with null.
	 */
	private List<TeachingSubject> teachingSubjects = new ArrayList<TeachingSubject>();	// 授课科目
	private int effectEval;	// 有效评价数
	private int sysEval;	// 系统默认好评数
	/**
	 * Each flag reads false until set, so an unverified state and a value that never arrived look
	 * the same.
	 */
	private boolean realNameAuthentication;	// 实名认证
	private boolean teacherAuthentication;	// 教师认证
	private boolean academicDegreeAuthentication;	// 学历认证
	private boolean prsAuthentication;	// 专业认证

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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public List<TeachingSubject> getTeachingSubjects() {
		return teachingSubjects;
	}

	public void setTeachingSubjects(List<TeachingSubject> teachingSubjects) {
		this.teachingSubjects = teachingSubjects;
	}

	public int getEffectEval() {
		return effectEval;
	}

	public void setEffectEval(int effectEval) {
		this.effectEval = effectEval;
	}

	public int getSysEval() {
		return sysEval;
	}

	public void setSysEval(int sysEval) {
		this.sysEval = sysEval;
	}

	public boolean isRealNameAuthentication() {
		return realNameAuthentication;
	}

	public void setRealNameAuthentication(boolean realNameAuthentication) {
		this.realNameAuthentication = realNameAuthentication;
	}

	public boolean isTeacherAuthentication() {
		return teacherAuthentication;
	}

	public void setTeacherAuthentication(boolean teacherAuthentication) {
		this.teacherAuthentication = teacherAuthentication;
	}

	public boolean isAcademicDegreeAuthentication() {
		return academicDegreeAuthentication;
	}

	public void setAcademicDegreeAuthentication(boolean academicDegreeAuthentication) {
		this.academicDegreeAuthentication = academicDegreeAuthentication;
	}

	public boolean isPrsAuthentication() {
		return prsAuthentication;
	}

	public void setPrsAuthentication(boolean prsAuthentication) {
		this.prsAuthentication = prsAuthentication;
	}

	/**
	 * On failure keeps the object returned by Http_error; on success replaces it with one built
	 * only from data, whose keys must match these property names for fastjson to fill them.
	 */
	public static TeacherInfoMO parse(String json) throws JSONException {
		TeacherInfoMO info = new TeacherInfoMO();
		info = (TeacherInfoMO) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			info = JSON.parseObject(data, TeacherInfoMO.class);
		}
		return info;
	}
}
